/*
 * A themed message dialog with a scrollable message, an optional title and one or two buttons,
 * which reports the chosen button to an OnCloseListener. The constructor only stores the message,
 * listener and cancelable flag. The chainable setters store the optional texts, which initViews
 * reads once, from onCreate, so they must be set before the dialog is first shown. onClick reports
 * cancel as false and then dismisses. It reports sure as true but leaves dismissing to the
 * listener. After any click it reapplies immersive mode to the window of WyMiddle.mainActivity, if
 * one is set.
 */
package com.lorlenix.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.utils.DensityUtil;
import com.lorlenix.sdk.utils.ResourceUtil;
import com.lorlenix.sdk.utils.ViewUtil;

/**
 * 描述:提示信息的dialog
 */

public class CommonDialog extends Dialog implements View.OnClickListener {

    /**
     * The constructor overwrites this default. initViews applies it through setCancelable, which
     * governs the back key only, because onCreate turns off cancel on outside touch separately.
     */
    private boolean cancelable = true;
    private String messageText, sureText, cancelText, titleText;
    private TextView messageView, sureButton, cancelButton, titleView;
    private View buttonDivider;
    private OnCloseListener closeListener;

    /**
     * dialog有确定和取消按钮
     *
     * @param context       当前上下文
     * @param cancelable    是否可以按返回键消失
     * @param resourceId    dialog主题
     * @param messageText   提示内容
     * @param closeListener 按钮回调
     */
    public CommonDialog(Context context, boolean cancelable, int resourceId,
                        String messageText, OnCloseListener closeListener) {
        super(context, resourceId);
        this.messageText = messageText;
        this.closeListener = closeListener;
        this.cancelable = cancelable;
    }

    /**
     * 初始化
     */
    private void initViews() {

        messageView = findViewById(ResourceUtil.getResourceId("wy_common_dialog_msg", "id"));
        titleView = findViewById(ResourceUtil.getResourceId("wy_common_dialog_title", "id"));
        sureButton = findViewById(ResourceUtil.getResourceId("wy_common_dialog_sure", "id"));
        sureButton.setOnClickListener(this);
        cancelButton = findViewById(ResourceUtil.getResourceId("wy_common_dialog_cancel", "id"));
        cancelButton.setOnClickListener(this);
        buttonDivider = findViewById(ResourceUtil.getResourceId("wy_common_dialog_view", "id"));

        //可滑动
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // messageText must be non-null, since length() is called on it here. The check runs before
        // the line-break replacement below, so each escaped break counts as two characters toward
        // the 20.
        if (messageText.length() < 20) {
            messageView.setGravity(Gravity.CENTER);
        }

        // Turns each two-character backslash-n sequence into a real line break, so a message
        // passed as a single escaped line still wraps.
        messageText = messageText.replace("\\n", "\n");
        messageView.setText(messageText);
        // An empty sure text keeps the label from the layout.
        if (!TextUtils.isEmpty(sureText)) {
            sureButton.setText(sureText);
        }
        // Without cancel text, the dialog becomes single-button: the cancel button and the divider
        // next to it are both hidden.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        } else {
            cancelButton.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        } else {
            titleView.setVisibility(View.GONE);
        }

        setCancelable(cancelable);

        //防止多次点击
        ViewUtil.preventDoubleClick(cancelButton);
        ViewUtil.preventDoubleClick(sureButton);
    }

    public CommonDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public CommonDialog setSureText(String sureText) {
        this.sureText = sureText;
        return this;
    }

    public CommonDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    @Override
    public void onClick(View v) {

        // IDs are resolved by name through ResourceUtil on each click and compared with the
        // clicked view's ID. A view matching neither ID still reaches the immersive-window step
        // below.
        if (v.getId() == ResourceUtil.getResourceId("wy_common_dialog_cancel", "id")) {

            if (closeListener != null) {
                closeListener.onClick(this, false);
            }
            // Only the cancel path dismisses here. A sure click stays open unless the listener
            // dismisses the dialog it receives.
            this.dismiss();
        } else if (v.getId() == ResourceUtil.getResourceId("wy_common_dialog_sure", "id")) {

            if (closeListener != null) {
                closeListener.onClick(this, true);
            }

        }

        // Runs after every click, because the window reset happens outside both branches. It is
        // skipped when WyMiddle.mainActivity or its window is null.
        Window window = null;
        Activity mainActivity = WyMiddle.mainActivity;
        if (mainActivity != null) {
            window = mainActivity.getWindow();
        }
        if (window != null) {
            DensityUtil.setImmersiveWindow(window);
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews, whose findViewById calls would otherwise
        // find nothing.
        setContentView(ResourceUtil.getResourceId("wy_dialog_common", "layout"));
        setCanceledOnTouchOutside(false);
        initViews();
    }
}
