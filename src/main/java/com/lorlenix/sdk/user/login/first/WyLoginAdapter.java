/*
 * Feeds a RecyclerView with one item per login method. Each item shows an icon and a title from
 * its config entry and reports icon taps to an OnLoginMethodClickListener. The fragment creates it
 * with a list and a per-item width once the container is measured, and calls updateItems when the
 * list changes; the width is applied to each item as it is bound. The static order list and
 * type-to-icon table are shared, and the fragment sorts methods by that order.
 */
package com.lorlenix.sdk.user.login.first;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenix.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin.ResultInitSkinLogin;
import com.lorlenix.sdk.utils.ImageLoader;
import com.lorlenix.sdk.utils.ResourceUtil;
import com.lorlenix.sdk.utils.ViewUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WyLoginAdapter extends RecyclerView.Adapter<WyLoginAdapter.LoginMethodViewHolder> {
    private List<ResultInitSkinLogin.ConfigMap> configs;
    private Context context;
    private OnLoginMethodClickListener clickListener;
    // 登录方式固定顺序
    public static List<String> loginMethodOrder = Arrays.asList("register", "guest", "mobile", "weixin", "one_click");
    /**
     * Default drawable per type, filled once in the static block and used when a config entry has
     * no image URL.
     */
    private static final Map<String, Integer> iconResByType = new HashMap<>();
    private int itemWidth = 0; // 每个Item的宽度

    static {
        // 游客登录默认图标
        iconResByType.put("guest", ResourceUtil.getResId("wy_iv_visitor_login", "drawable"));
        // 账号注册/登录默认图标
        iconResByType.put("register", ResourceUtil.getResId("wy_iv_account_register", "drawable"));
        // 手机登录默认图标
        iconResByType.put("mobile", ResourceUtil.getResId("wy_iv_phone_login", "drawable"));
        // 微信登录默认图标
        iconResByType.put("weixin", ResourceUtil.getResId("wy_iv_wx_login", "drawable"));
        // 一键登录默认图标
        iconResByType.put("one_click", ResourceUtil.getResId("wy_iv_one_click_login", "drawable"));
    }

    @NonNull
    @Override
    public LoginMethodViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getResId("wy_login_method_item", "layout"), parent, false);
        return new LoginMethodViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return configs.size();
    }

    /**
     * The id is the position, so an item's id changes whenever the list is replaced.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    // 构造方法接收每个Item的宽度
    public WyLoginAdapter(List<ResultInitSkinLogin.ConfigMap> configs, Context context, OnLoginMethodClickListener clickListener, int itemWidth) {
        // Copies the list, so later changes to the caller's list, such as the clear in
        // updateVisibleLoginMethods, do not reach the adapter.
        this.configs = new ArrayList<>(configs);
        this.context = context;
        this.clickListener = clickListener;
        this.itemWidth = itemWidth;
    }

    //对外暴露
    public static Integer getIconRes(String type) {
        // Returns null for a type with no default icon.
        return iconResByType.get(type);
    }

    @Override
    public void onBindViewHolder(LoginMethodViewHolder b, int position) {
        // 动态设置Item宽度
        if (itemWidth > 0) {
            // Applied only when itemWidth is positive, so a zero width keeps the item layout's own
            // width.
            ViewGroup.LayoutParams params = b.itemView.getLayoutParams();
            params.width = itemWidth;
            b.itemView.setLayoutParams(params);
        }
        final ResultInitSkinLogin.ConfigMap item = configs.get(position);
        b.titleView.setText(item.text);
        b.bind(item.type, item.image, item.color);
        // Only the icon is clickable; taps on the title are not handled.
        b.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(item);
                }
            }
        });
    }

    // 更新数据方法
    public void updateItems(List<ResultInitSkinLogin.ConfigMap> items, int itemWidth) {
        // Swaps in a copy of the new list and the new width, then rebinds every item, and each
        // rebind applies the new width in onBindViewHolder.
        this.configs.clear();
        this.configs = new ArrayList<>(items);
        this.itemWidth = itemWidth;
        notifyDataSetChanged();
    }

    static class LoginMethodViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;

        public LoginMethodViewHolder(@NonNull View containerView) {
            super(containerView);
            iconView = containerView.findViewById(ResourceUtil.getResId("wy_login_method_iv", "id"));
            titleView = containerView.findViewById(ResourceUtil.getResId("wy_login_method_tv", "id"));
        }

        public void bind(String type, String image, String color) {
            // 设置图标：优先使用接口返回的图片url，无则使用默认本地图标
            if (!TextUtils.isEmpty(image)) {
                // An image URL from the configuration wins over the default icon; an unknown type
                // without a URL leaves the icon unchanged.
                ImageLoader.loadImage(image, iconView);
            } else {
                Integer defaultIconRes = getIconRes(type);
                if (defaultIconRes != null) {
                    iconView.setImageResource(defaultIconRes);
                }
            }
            // 设置文字颜色
            if (!TextUtils.isEmpty(color)) {
                // A configured color is parsed by ResourceUtil.parseColor; an empty one falls back
                // to the skin text style.
                titleView.setTextColor(ResourceUtil.parseColor(color));
            } else {
                ViewUtil.applyTextSkin(titleView);
            }
        }

    }

    public interface OnLoginMethodClickListener {
        void onItemClick(ResultInitSkinLogin.ConfigMap configMap);
    }
}
