/*
 * A top-anchored, full-width dialog that slides in with an animation and shows a hint chosen by
 * envType. onCreate sets up the window first and then calls initHintText. initHintText finds the
 * hint view and, in portrait, resizes it when envType is not "0". For "1" or "2" it sets one of
 * two string resources in black text; any other value keeps the layout's text. It finally applies
 * the cancelable flag.
 */
package com.lorlenix.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.sdk.utils.DensityUtil;
import com.lorlenix.sdk.utils.ResourceUtil;

/**
 * 描述:权限提示dialog
 */

public class PermissionHintDialog extends Dialog {

    private boolean cancelable = true;
    private Context context;
    /**
     * The constructor replaces this default. The value must be non-null, because equals and the
     * string switch below both call methods on it.
     */
    private String envType = "0";
    private TextView hintView;

    public PermissionHintDialog(Context context, boolean cancelable, int resourceId, String envType) {
        super(context, resourceId);
        this.context = context;
        this.envType = envType;
        this.cancelable = cancelable;
    }

    /**
     * 初始化
     */
    private void initHintText() {

        hintView = findViewById(ResourceUtil.getResourceId("wy_test_env_tv", "id"));

        //如果不是默认
        if (!envType.equals("0")) {
            // Only in portrait: the hint gets full width and a fixed 50dp height, margins of 10,
            // 30, 10 and 10 dp (left, top, right, bottom), centred gravity, and 5dp horizontal
            // padding.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(50)
                );
                params.setMargins(DensityUtil.dpToPx(10), DensityUtil.dpToPx(30), DensityUtil.dpToPx(10), DensityUtil.dpToPx(10));
                params.gravity = Gravity.CENTER;
                hintView.setLayoutParams(params);
                hintView.setPadding(DensityUtil.dpToPx(5), 0, DensityUtil.dpToPx(5), 0);
            }
        }

        switch (envType) {

            case "1":
                hintView.setText(ResourceUtil.getString(ResourceUtil.getResourceId("wy_test_evn_phone_permission", "string")));
                hintView.setTextColor(ResourceUtil.getColor(ResourceUtil.getResourceId("wy_black_text_color", "color")));
                break;
            case "2":
                hintView.setText(ResourceUtil.getString(ResourceUtil.getResourceId("wy_test_evn_write_permission", "string")));
                hintView.setTextColor(ResourceUtil.getColor(ResourceUtil.getResourceId("wy_black_text_color", "color")));
                break;
            // Any other envType, including "0", keeps whatever text and colour the layout gives
            // the hint view.
            default:

                break;
        }
        // This governs the back key only; onCreate has already turned off cancel on outside touch.
        setCancelable(cancelable);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceId("wy_test_frame_layout", "layout"));
        //设置从上掉落
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.TOP);
            // Full width and content height, anchored to the top by the gravity set above, so the
            // dialog sits as a strip along the top edge.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            getWindow().setWindowAnimations(ResourceUtil.getResourceId("wy_fragment_dialog_up_down_animation", "style"));
        }
        setCanceledOnTouchOutside(false);
        // Runs after setContentView, because initHintText looks up the hint view in the inflated
        // layout.
        initHintText();
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
