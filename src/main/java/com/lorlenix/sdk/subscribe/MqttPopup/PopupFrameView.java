package com.lorlenix.sdk.subscribe.MqttPopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorlenix.sdk.api.InitUtil;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.ui.ActivityStack;
import com.lorlenix.sdk.ui.JsBridge;
import com.lorlenix.sdk.utils.DensityUtil;
import com.lorlenix.sdk.utils.ResourceUtil;

/**
 * An H5 page shown over the game, on a shade that dims the game unless it is see-through. A size of
 * 0 or more than the screen fills the screen. The page talks to the SDK through JsBridge.
 */
public class PopupFrameView extends FrameLayout {

    private final WebView webView;
    private final ImageView closeView;
    private boolean hidBall;

    protected PopupFrameView(Context context) {
        super(context);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The page starts at 0 by 0. add() sets its real size each time it is shown.
        addView(webView, new LayoutParams(0, 0, Gravity.CENTER));
        int closeSize = DensityUtil.dp2px(30);
        closeView = new ImageView(context);
        closeView.setImageResource(ResourceUtil.getId("wy_iv_close", "drawable"));
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(false);
            }
        });
        addView(closeView, new LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END));
    }

    public static PopupFrameView get() {
        return new PopupFrameView(ResourceUtil.getContext());
    }

    /**
     * Shows the page on the given activity, or on the one on top. landscape goes to the page as a
     * parameter; isCloseDocker hides the floating ball while the page is up; isClose lets a tap on
     * the shade close it and isCanBack the back key.
     */
    @SuppressLint("JavascriptInterface")
    public PopupFrameView add(Activity activity, int width, int height, String url, boolean isClose, boolean isAlpha,
                              boolean isShowCloseBtn, String landscape, boolean isCloseDocker, final boolean isCanBack) {
        // The host is the given activity, else the top one, else the main activity. It can still
        // be null, and then the view is not attached.
        Activity host = activity != null ? activity : ActivityStack.getInstance().getTopActivity();
        if (host == null) {
            host = WyMiddle.mainActivity;
        }
        // 0x99000000 is black at alpha 0x99 (153 of 255), about 60% dim. Transparent leaves the
        // game fully visible.
        setBackgroundColor(isAlpha ? Color.TRANSPARENT : 0x99000000);
        setOnClickListener(isClose ? new OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(false);
            }
        } : null);
        // A clickable shade takes every touch, so taps never reach the game below, even when
        // isClose is false.
        setClickable(true);
        int screenWidth = DensityUtil.getScreenWidth();
        int screenHeight = DensityUtil.getScreenHeight();
        LayoutParams params = (LayoutParams) webView.getLayoutParams();
        // Example: on a screen 1080 px wide, a width of 0 or 2000 becomes 1080, and 800 stays 800.
        params.width = width <= 0 || width > screenWidth ? screenWidth : width;
        params.height = height <= 0 || height > screenHeight ? screenHeight : height;
        webView.setLayoutParams(params);
        // An interface added to a WebView is seen only after the next load, so it must be added
        // before loadUrl below.
        webView.addJavascriptInterface(new JsBridge(host, webView), "WyGameSdk");
        // "a?x=1" becomes "a?x=1&landscape=…" and "a" becomes "a?landscape=…". A null url throws
        // here.
        webView.loadUrl(url + (url.contains("?") ? "&" : "?") + "landscape=" + landscape);
        closeView.setVisibility(isShowCloseBtn ? VISIBLE : GONE);
        // Without focus in touch mode, requestFocus() in show() fails and the key listener never
        // hears the back key.
        setFocusableInTouchMode(true);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                // Back closes only on key up, so one press closes once.
                if (isCanBack && event.getAction() == KeyEvent.ACTION_UP) {
                    remove(false);
                }
                // Back is always consumed, so with isCanBack false it never reaches the activity.
                return true;
            }
        });
        // The view is attached once. Calling add() again on an attached view only reconfigures it.
        if (getParent() == null && host != null) {
            ((ViewGroup) host.findViewById(android.R.id.content)).addView(this,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (isCloseDocker) {
            // The view notes that it hid the ball, so remove() shows the ball again only in that
            // case.
            hidBall = true;
            InitUtil.isShowCenterBall = false;
            WyMiddle.hideCenterBall();
        }
        show();
        return this;
    }

    public void show() {
        setVisibility(VISIBLE);
        requestFocus();
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Takes the page off the game; a destroyed one cannot be shown again.
     */
    public void remove(boolean isDestroy) {
        // Safe to call when already detached.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (isDestroy) {
            // A destroyed WebView cannot load again, so use true only for the last removal.
            webView.destroy();
        }
        // The flag is cleared first, so a second remove() does not show the ball again.
        if (hidBall) {
            hidBall = false;
            InitUtil.isShowCenterBall = true;
            WyMiddle.showCenterBall();
        }
    }
}
