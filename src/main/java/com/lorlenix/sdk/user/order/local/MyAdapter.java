/*
 * Binds the payment-method rows built by LocalPayFragment to a list layout and keeps one selected
 * row. Each row's map supplies the title, up to three detail texts and a left-icon URL for
 * ImageLoader, while the check icon and row background follow selectedPosition. A row tap first
 * notifies OnItemSelectListener, then marks that row, stores the position and calls
 * notifyDataSetChanged so the other rows redraw as unselected.
 */
package com.lorlenix.sdk.user.order.local;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenix.sdk.utils.ImageLoader;
import com.lorlenix.sdk.utils.ResourceUtil;

import java.util.List;
import java.util.Map;

public class MyAdapter extends BaseAdapter {

    /**
     * Held by reference, so changes to the caller's list appear after notifyDataSetChanged.
     */
    private List<Map<String, Object>> items;
    private Context context;
    private int layoutRes;//listItem 布局
    /**
     * Starts at 0, so the first row is drawn selected until a tap, matching the fragment's own
     * default.
     */
    private int selectedPosition = 0;
    /**
     * Must be set before the first tap, because the click handler calls it without a null check.
     */
    private OnItemSelectListener listener;

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public MyAdapter(List<Map<String, Object>> items, Context context, int layoutRes) {
        this.items = items;
        this.context = context;
        this.layoutRes = layoutRes;
    }

    @Nullable
    @Override
    public CharSequence[] getAutofillOptions() {
        return new CharSequence[0];
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderExtraViewHolder viewHolder;
        // New views get a holder stored as the tag and recycled views reuse it, so each value
        // below is set on every call to avoid showing another row's data.
        if (convertView == null) {
            viewHolder = new OrderExtraViewHolder();
            convertView = LayoutInflater.from(context).inflate(layoutRes, null);

            viewHolder.titleText = (TextView) convertView.findViewById(ResourceUtil.getResId("wy_pay_info_type_title", "id"));
            viewHolder.rootLayout = (RelativeLayout) convertView.findViewById(ResourceUtil.getResId("wy_pay_main_ry", "id"));
            viewHolder.contentLayout = (LinearLayout) convertView.findViewById(ResourceUtil.getResId("wy_pay_info_type_extend_ly", "id"));
            viewHolder.priceText = (TextView) convertView.findViewById(ResourceUtil.getResId("wy_pay_info_type_extend1", "id"));
            viewHolder.descText = (TextView) convertView.findViewById(ResourceUtil.getResId("wy_pay_info_type_extend2", "id"));
            viewHolder.actionText = (TextView) convertView.findViewById(ResourceUtil.getResId("wy_pay_info_type_extend3", "id"));

            viewHolder.iconView = (ImageView) convertView.findViewById(ResourceUtil.getResId("wy_pay_left_icon", "id"));
            viewHolder.logoView = (ImageView) convertView.findViewById(ResourceUtil.getResId("wy_pay_right_icon", "id"));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OrderExtraViewHolder) convertView.getTag();
        }
        // Values are cast to String; an absent key reads as null, which TextUtils.isEmpty treats
        // as empty.
        Map<String, Object> data = items.get(position);

        viewHolder.titleText.setText((String) data.get("wy_pay_info_type_title"));

        // An empty extend1 hides the detail block. When extend2 is also present all three parts
        // are shown, otherwise only extend1, and a recycled row's other parts are cleared.
        if (TextUtils.isEmpty((String) data.get("wy_pay_info_type_extend1"))) {
            viewHolder.contentLayout.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty((String) data.get("wy_pay_info_type_extend1")) && !TextUtils.isEmpty((String) data.get("wy_pay_info_type_extend2"))) {
            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            viewHolder.priceText.setText((String) data.get("wy_pay_info_type_extend1"));
            viewHolder.descText.setText((String) data.get("wy_pay_info_type_extend2"));
            viewHolder.actionText.setText((String) data.get("wy_pay_info_type_extend3"));
        } else if (!TextUtils.isEmpty((String) data.get("wy_pay_info_type_extend1"))) {
            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            viewHolder.priceText.setText((String) data.get("wy_pay_info_type_extend1"));
            viewHolder.descText.setText("");
            viewHolder.actionText.setText("");
        }
        ImageLoader.loadImage((String) data.get("wy_pay_left_icon"), viewHolder.iconView);
        // Both branches set icon and background, so a recycled row does not keep an earlier
        // selection.
        if (position == selectedPosition) {
            viewHolder.logoView.setImageDrawable(ResourceUtil.getContext().getResources().getDrawable(ResourceUtil.getResId("wy_iv_coupon_true", "drawable")));
            viewHolder.rootLayout.setBackgroundResource(ResourceUtil.getResId("wy_coupon_select_list_bg", "drawable"));
        } else {
            viewHolder.logoView.setImageDrawable(ResourceUtil.getContext().getResources().getDrawable(ResourceUtil.getResId("wy_iv_pay_un_check", "drawable")));
            viewHolder.rootLayout.setBackgroundResource(ResourceUtil.getResId("wy_coupon_un_select_list_bg", "drawable"));
        }
        // Final copies let the click handler restyle this row at once, before the list redraws.
        final ImageView logoView = viewHolder.logoView;
        final RelativeLayout rootLayout = viewHolder.rootLayout;
        // The handler is replaced on every bind, so a recycled view reports the position it
        // currently shows.
        viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears the tap before selectedPosition changes here.
                listener.onItemSelected(v, position, true);

                logoView.setImageDrawable(ResourceUtil.getContext().getResources().getDrawable(ResourceUtil.getResId("wy_iv_coupon_true", "drawable")));
                rootLayout.setBackgroundResource(ResourceUtil.getResId("wy_coupon_select_list_bg", "drawable"));
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * isClick is true from the only call in this adapter.
     */
    public interface OnItemSelectListener {
        void onItemSelected(View view, int postion, boolean isClick);
    }


}
