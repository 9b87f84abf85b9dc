/*
 * A dialog in the wy_my_dialog style with an optional title, scrollable content and one, two or
 * three buttons, chosen by the type argument. The constructor only stores the texts, listeners and
 * type. onCreate inflates the layout and fills in each non-empty text. It then hides the views
 * that the chosen button count does not use, and gives each remaining button its listener, or one
 * that dismisses the dialog when none was given. disableBackKey can be called to make the back key
 * do nothing.
 */
package com.lorlenix.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lorlenix.sdk.utils.ResourceUtil;

/**
 * 描述: 自定义dialog
 */

public class CustomMyDialog extends Dialog {

    private String titleText, contentText, button1Text, button2Text, button3Text, button2BackText;
    /**
     * The constructor overwrites this default. A type other than 1, 2 or 3 matches no case, so
     * every view stays as the layout has it and no button gets a listener.
     */
    private int buttonType = 2;
    private View.OnClickListener button1Listener, button2Listener, button3Listener;

    /**
     * 新的dialog，有title，内容，1-3个按钮
     *
     * @param type            dialog按钮个数
     * @param context         当前上下文
     * @param titleText       title文字
     * @param contentText     内容
     * @param button1Listener 按钮一的回调事件
     * @param button2Listener 按钮二的回调事件
     * @param button3Listener 按钮三的回调事件
     * @param button1Text     按钮一的文本内容
     * @param button2Text     按钮二的文本内容
     * @param button3Text     按钮三的文本内容
     */
    public CustomMyDialog(int type, Context context, String titleText, String contentText,
                          View.OnClickListener button1Listener, View.OnClickListener button2Listener,
                          View.OnClickListener button3Listener, String button1Text, String button2Text, String button3Text) {
        super(context, ResourceUtil.getResourceId("wy_my_dialog", "style"));
        this.titleText = titleText;
        this.contentText = contentText;
        this.button1Text = button1Text;
        this.button2Text = button2Text;
        // The same second-button text is kept twice. button2Text labels button2Tx, which the
        // two-button layout uses, and button2BackText labels button2BackTx, which the three-button
        // layout shows in its place.
        this.button2BackText = button2Text;
        this.button3Text = button3Text;
        this.button1Listener = button1Listener;
        this.button2Listener = button2Listener;
        this.button3Listener = button3Listener;
        this.buttonType = type;
    }

    public void disableBackKey() {
        // Replaces any key listener set before, since a Dialog keeps only one.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the release of back is consumed. Dialog cancels on the back key's release,
                // so consuming it stops the cancel, while the press passes through as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                } else {
                    return false; //默认返回 false
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceId("wy_custom_my_dialog", "layout"));

        TextView titleTv = findViewById(ResourceUtil.getResourceId("wy_my_dialog_title_tv", "id"));
        TextView contentTv = findViewById(ResourceUtil.getResourceId("wy_my_dialog_content_tv", "id"));
        TextView button1Tx = findViewById(ResourceUtil.getResourceId("wy_my_dialog_button1_tx", "id"));
        TextView button2Tx = findViewById(ResourceUtil.getResourceId("wy_my_dialog_button2_tx", "id"));
        TextView button2BackTx = findViewById(ResourceUtil.getResourceId("wy_my_dialog_button2_back_tx", "id"));
        TextView button3Tx = findViewById(ResourceUtil.getResourceId("wy_my_dialog_button3_tx", "id"));
        View button1View = findViewById(ResourceUtil.getResourceId("wy_my_dialog_button1_view", "id"));
        View button2View = findViewById(ResourceUtil.getResourceId("wy_my_dialog_button2_view", "id"));
        View button3View = findViewById(ResourceUtil.getResourceId("wy_my_dialog_button3_view", "id"));

        // Lets long content scroll inside its TextView rather than stretching the dialog.
        contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());

        if (!TextUtils.isEmpty(titleText)) {
            titleTv.setText(titleText);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(contentText)) {
            contentTv.setText(contentText);
        } else {
            contentTv.setVisibility(View.GONE);
        }

        // Empty or null button texts leave the layout's own labels in place.
        if (!TextUtils.isEmpty(button1Text)) {
            button1Tx.setText(button1Text);
        }

        if (!TextUtils.isEmpty(button2Text)) {
            button2Tx.setText(button2Text);
        }

        if (!TextUtils.isEmpty(button2BackText)) {
            button2BackTx.setText(button2BackText);
        }

        if (!TextUtils.isEmpty(button3Text)) {
            button3Tx.setText(button3Text);
        }

        switch (buttonType) {
            // One button: the three button view containers and the other button texts are hidden,
            // leaving button1Tx alone.
            case 1:
                //按钮一
                button1View.setVisibility(View.GONE);
                button2View.setVisibility(View.GONE);
                button3View.setVisibility(View.GONE);

                button2Tx.setVisibility(View.GONE);
                button2BackTx.setVisibility(View.GONE);
                button3Tx.setVisibility(View.GONE);
                // A supplied listener replaces the dismiss fallback, so it must dismiss the dialog
                // itself if it should close.
                button1Tx.setOnClickListener(button1Listener != null ? button1Listener : new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CustomMyDialog.this.dismiss();
                    }
                });

                button1Tx.setBackgroundResource(ResourceUtil.getResourceId("wy_shape_btn_square", "drawable"));
                break;
            // Two buttons: button1Tx and button2Tx stay visible, along with button1View. The
            // back-label button, button3Tx and their view containers are hidden.
            case 2:
                //按钮二
                button2View.setVisibility(View.GONE);
                button3View.setVisibility(View.GONE);
                button2BackTx.setVisibility(View.GONE);
                button3Tx.setVisibility(View.GONE);
                button1Tx.setOnClickListener(button1Listener != null ? button1Listener : new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CustomMyDialog.this.dismiss();
                    }
                });
                button2Tx.setOnClickListener(button2Listener != null ? button2Listener : new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CustomMyDialog.this.dismiss();
                    }
                });

                button1Tx.setBackgroundResource(ResourceUtil.getResourceId("wy_shape_btn_square", "drawable"));
                button2Tx.setBackgroundResource(ResourceUtil.getResourceId("wy_shape_btn_square", "drawable"));
                break;
            // Three buttons: button1View and button2Tx are hidden. button1Tx, button2BackTx and
            // button3Tx stay, with button2View and button3View.
            case 3:
                //按钮三
                button1View.setVisibility(View.GONE);
                button2Tx.setVisibility(View.GONE);
                button1Tx.setOnClickListener(button1Listener != null ? button1Listener : new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CustomMyDialog.this.dismiss();
                    }
                });
                // In this layout, the second listener goes to button2BackTx, not button2Tx,
                // because button2Tx is hidden here.
                button2BackTx.setOnClickListener(button2Listener != null ? button2Listener : new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CustomMyDialog.this.dismiss();
                    }
                });
                button3Tx.setOnClickListener(button3Listener != null ? button3Listener : new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CustomMyDialog.this.dismiss();
                    }
                });

                button1Tx.setBackgroundResource(ResourceUtil.getResourceId("wy_shape_btn_square", "drawable"));
                button2BackTx.setBackgroundResource(ResourceUtil.getResourceId("wy_shape_btn_square", "drawable"));
                button3Tx.setBackgroundResource(ResourceUtil.getResourceId("wy_shape_btn_square", "drawable"));
                break;
        }
    }
}
