/*
 * Builds a dialog whose content is a shade holding a WebView and, if asked, a close button, all
 * from settings that showPopupDialog stores before the fragment is shown. Every way out goes
 * through finish: a tap on the shade or the close button, the back key, or the page loading the
 * return-to-game address. finish asks WyMiddle to remove the dialog and then reports success with
 * adSource. A null activity never reaches the fragment manager and reports failure instead.
 */
package com.lorlenix.sdk.subscribe.MqttPopup.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.base.BaseDialogFragment;
import com.lorlenix.sdk.ui.JsBridge;
import com.lorlenix.sdk.utils.DensityUtil;
import com.lorlenix.sdk.utils.ResourceUtil;

/**
 * An H5 page in a dialog of its own, such as the offer shown before a payment. When the player
 * closes it, or the page returns to the game, the listener hears success with the ad source and
 * the flow it interrupted goes on; a dialog that cannot show reports failure.
 */
public class PopupDialogFrame extends BaseDialogFragment {

    /**
     * Copied from showPopupDialog's arguments and read only in onCreateDialog, so they must be set
     * before show is called.
     */
    private Activity activity;
    private int width;
    private int height;
    private String url;
    private boolean isClose;
    private boolean isAlpha;
    private boolean isShowCloseBtn;
    private String landscape;
    private boolean isCanBack;
    private String adSource;
    private CallBackListener<String> listener;

    /**
     * A size of 0 or more than the screen fills the screen. landscape goes to the page as a
     * parameter; isCloseDocker is handled by WyMiddle, which hides the ball for every dialog.
     */
    public void showPopupDialog(Activity activity, int width, int height, String url, boolean isClose, boolean isAlpha,
                                boolean isShowCloseBtn, String landscape, boolean isCloseDocker, boolean isCanBack,
                                String adSource, CallBackListener<String> listener) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.url = url;
        this.isClose = isClose;
        this.isAlpha = isAlpha;
        this.isShowCloseBtn = isShowCloseBtn;
        this.landscape = landscape;
        this.isCanBack = isCanBack;
        this.adSource = adSource;
        this.listener = listener;
        // The fields are stored before this check. With no activity the listener hears a failure
        // made of the wy_parameter_error string followed by ",msg:activity is null", and the
        // dialog is never shown.
        if (activity == null) {
            if (listener != null) {
                listener.onFail(ResourceUtil.getString(ResourceUtil.getId("wy_parameter_error", "string")) + ",msg:activity is null");
            }
            return;
        }
        show(activity.getFragmentManager(), "wy_popup_dialog");
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(activity, ResourceUtil.getId("wy_transparent_theme", "style"));
        FrameLayout shade = new FrameLayout(activity);
        // 0x99000000 is black at alpha 0x99, about 60% opaque, which dims the game; isAlpha leaves
        // the game fully visible.
        shade.setBackgroundColor(isAlpha ? Color.TRANSPARENT : 0x99000000);
        if (isClose) {
            shade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Exposes JsBridge to the page's scripts under the name WyGameSdk, bound to the same
        // activity as the dialog.
        webView.addJavascriptInterface(new JsBridge(activity, webView), "WyGameSdk");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String target) {
                // Finishes when the wy_return_game string ends with the requested address, so the
                // page returns to the game by loading it. Returning true stops the WebView from
                // loading it.
                if (ResourceUtil.getString(ResourceUtil.getId("wy_return_game", "string")).endsWith(target)) {
                    finish();
                    return true;
                }
                return false;
            }
        });
        int screenWidth = DensityUtil.getScreenWidth();
        int screenHeight = DensityUtil.getScreenHeight();
        // Sizes are in pixels. 0, a negative value or one above the screen becomes the full screen
        // size: on a 1080-wide screen, width 0 or 2000 gives 1080, and 600 stays 600.
        shade.addView(webView, new FrameLayout.LayoutParams(width <= 0 || width > screenWidth ? screenWidth : width,
                height <= 0 || height > screenHeight ? screenHeight : height, Gravity.CENTER));
        // Appends landscape as a query parameter, with & when the address already has a query:
        // page becomes page?landscape=1 and page?a=1 becomes page?a=1&landscape=1.
        webView.loadUrl(url + (url.contains("?") ? "&" : "?") + "landscape=" + landscape);
        if (isShowCloseBtn) {
            ImageView closeView = new ImageView(activity);
            closeView.setImageResource(ResourceUtil.getId("wy_iv_close", "drawable"));
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            int closeSize = DensityUtil.dp2px(30);
            shade.addView(closeView, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END));
        }
        dialog.setContentView(shade);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Not cancelable, so back and outside touches never dismiss the dialog by themselves, and
        // every close passes through finish and the listener.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                // Every back event is consumed, but only the key-up closes, so one press finishes
                // once and not on both down and up.
                if (isCanBack && event.getAction() == KeyEvent.ACTION_UP) {
                    finish();
                }
                return true;
            }
        });
        return dialog;
    }

    private void finish() {
        WyMiddle.removePopupDialog();
        if (listener != null) {
            listener.onSuccess(adSource);
        }
    }

    /**
     * Dismisses even after the activity has saved its state, where a plain dismiss would throw.
     */
    public void onRemove() {
        dismissAllowingStateLoss();
    }
}
