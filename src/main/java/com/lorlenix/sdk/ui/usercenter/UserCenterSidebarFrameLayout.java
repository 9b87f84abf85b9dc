/*
 * Shows the SDK's user-centre web page in a WebView inside a frameless dialog fragment, and turns
 * the page's custom-scheme links into native SDK actions. One lazily created instance is kept in a
 * static field. showSidebar attaches it to an activity, then onCreateView inflates a portrait or
 * landscape layout, and initViews sizes the web panel and starts the first load through
 * refreshWebView. Static flags shared with other classes steer later behaviour. pendingUrl and
 * pendingOpenPage feed the next load and are cleared once used, needReloadOnShow and reloadPending
 * decide whether setLayoutVisible reloads, and closeOnRotate decides whether a configuration
 * change closes the centre. onRemove dismisses the instance, clears the static reference and
 * destroys the WebView.
 */
package com.lorlenix.sdk.ui.usercenter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorlenix.sdk.api.InitUtil;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.listener.SwitchAccountListener;
import com.lorlenix.sdk.base.BaseDialogFragment;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.fusion.Api;
import com.lorlenix.sdk.ui.CommonDialog;
import com.lorlenix.sdk.ui.JsBridge;
import com.lorlenix.sdk.ui.SplUtil;
import com.lorlenix.sdk.utils.SharedPrefUtils;
import com.lorlenix.sdk.utils.DensityUtil;
import com.lorlenix.sdk.utils.CryptoUtil;
import com.lorlenix.sdk.utils.LogUtil;
import com.lorlenix.sdk.utils.NetworkUtils;
import com.lorlenix.sdk.utils.ToastUtil;
import com.lorlenix.sdk.utils.UriUtils;
import com.lorlenix.sdk.utils.ShareUtils;
import com.lorlenix.sdk.utils.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

public class UserCenterSidebarFrameLayout extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Set when the bind-phone link is followed. setLayoutVisible reloads only when this flag and
     * reloadPending are both true, and it clears this flag on any show.
     */
    public static boolean needReloadOnShow = false;
    /**
     * Never set in this class; it only gates the reload in setLayoutVisible together with
     * needReloadOnShow.
     */
    public static boolean reloadPending = false;
    /**
     * Holds the single instance. It is volatile so that the double-checked lock in getInstance
     * sees a fully built object, and onRemove sets it back to null.
     */
    private static volatile UserCenterSidebarFrameLayout instance;
    private RelativeLayout drawerLayout;
    private ImageView ballCloseImage;
    private ImageView ballDisplayImage;
    private WebView webView;
    /**
     * Host activity given to showSidebar; the confirm dialogs and the finish() in showCloseConfirm
     * use it, so it must be set before they run.
     */
    public Activity activity;
    private ProgressBar progressBar;
    private LinearLayout ballLayout;
    private RelativeLayout ballCloseLayout;
    private LinearLayout wxLoginProgressLayout;
    private LinearLayout sharkShowLayout;
    private ImageView sharkCloseImage;
    /**
     * Cleared when a WeChat login request is sent, so the rotation that may follow doesn't close
     * the centre; no code in this class sets it back to true.
     */
    public static boolean closeOnRotate = true;
    private TextView errorText;
    private RelativeLayout webViewLayout;
    /**
     * Set by the error callbacks only when the network is down. onPageFinished reads it to pick
     * the error view and then resets it, so a failure affects only one page load.
     */
    private boolean loadFailed = false;
    private IWXAPI wxApi;
    /**
     * One-shot URL for the next refreshWebView call; it is loaded as is, without the token or
     * landscape parameters, and then emptied.
     */
    public static String pendingUrl = "";
    /**
     * One-shot value appended as open_page to the next load of the configured centre URL, then
     * emptied.
     */
    public static String pendingOpenPage = "";

    /**
     * Finds each view by resource name through ResourceUtil, sizes the web panel for the current
     * orientation, builds the WebView and starts the first load. Every other method that touches
     * these fields depends on this having run first.
     */
    private void initViews(View view) {

        drawerLayout = (RelativeLayout) view.findViewById(ResourceUtil.getId("wy_drawer_layout", "id"));
        wxLoginProgressLayout = (LinearLayout) view.findViewById(ResourceUtil.getId("wy_center_ball_wx_login_progress_ll", "id"));
        ballLayout = (LinearLayout) view.findViewById(ResourceUtil.getId("wy_ly_center_ball", "id"));
        sharkShowLayout = (LinearLayout) view.findViewById(ResourceUtil.getId("wy_ly_shark_show", "id"));
        ballCloseLayout = (RelativeLayout) view.findViewById(ResourceUtil.getId("wy_ly_center_ball_close", "id"));
        ballCloseImage = (ImageView) view.findViewById(ResourceUtil.getId("wy_center_ball_close_iv", "id"));
        ballDisplayImage = (ImageView) view.findViewById(ResourceUtil.getId("wy_center_ball_display_iv", "id"));
        sharkCloseImage = (ImageView) view.findViewById(ResourceUtil.getId("wy_ly_shark_show_close_iv", "id"));
        errorText = (TextView) view.findViewById(ResourceUtil.getId("wy_center_ball_error_tv", "id"));
        progressBar = (ProgressBar) view.findViewById(ResourceUtil.getId("wy_center_ball_progress", "id"));
        webViewLayout = (RelativeLayout) view.findViewById(ResourceUtil.getId("wy_center_web_view_ly", "id"));
        // In landscape, the configured size sets the panel width. For example, a configured "360"
        // becomes dp2px(360); if both sources are empty, realWidth stays 0 and the 420dp default
        // applies.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams params = webViewLayout.getLayoutParams();
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            webViewLayout.measure(w, h);
            int realWidth = 0;
            // The in-memory SdkConfig value takes priority over the one stored in shared
            // preferences. Either value is parsed as a whole number of dp, so a non-numeric string
            // throws NumberFormatException here.
            if (!TextUtils.isEmpty(SdkConfig.centerH5Width)) {
                realWidth = Integer.parseInt(SdkConfig.centerH5Width);
            } else {
                if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("sCenterH5Width"))) {
                    realWidth = Integer.parseInt(SharedPrefUtils.getInstance().getString("sCenterH5Width"));
                }
            }
            if (realWidth != 0) {
                params.width = DensityUtil.dp2px(realWidth);
            } else {
                params.width = DensityUtil.dp2px(420);
            }
            webViewLayout.setLayoutParams(params);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams params = webViewLayout.getLayoutParams();
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            webViewLayout.measure(w, h);
            int realHeight = 0;
            if (!TextUtils.isEmpty(SdkConfig.centerH5Width)) {
                realHeight = Integer.parseInt(SdkConfig.centerH5Width);
            } else {
                if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("sCenterH5Width"))) {
                    realHeight = Integer.parseInt(SharedPrefUtils.getInstance().getString("sCenterH5Width"));
                }
            }
            if (realHeight != 0) {
                params.height = DensityUtil.dp2px(realHeight);
            } else {
                params.height = DensityUtil.dp2px(420);
            }
            webViewLayout.setLayoutParams(params);
        }
        // The hint stays hidden until a load fails; tapping it goes through onClick back into
        // refreshWebView.
        errorText.setText("加载超时，请检查您的网络\n点击页面重试");
        // The WebView must exist before refreshWebView runs, because that method calls loadUrl on
        // it at once.
        initWebView(view);
        refreshWebView();
        // Every listener goes to onClick, which dispatches on view id. The WeChat progress and
        // shark panels have no branch there, but registering a listener makes them clickable, so
        // they take taps that would otherwise reach the views behind them.
        wxLoginProgressLayout.setOnClickListener(this);
        sharkShowLayout.setOnClickListener(this);
        ballCloseLayout.setOnClickListener(this);
        ballCloseImage.setOnClickListener(this);
        ballDisplayImage.setOnClickListener(this);
        sharkCloseImage.setOnClickListener(this);
        errorText.setOnClickListener(this);
    }


    private void initWebView(View view) {
        webView = (WebView) view.findViewById(ResourceUtil.getId("wy_center_ball_wv", "id"));
        // The page needs JavaScript and DOM storage, and its scripts reach native code through the
        // JsBridge exposed below as WyGameSdk.
        webView.getSettings().setJavaScriptEnabled(true);//js权限
        // LOAD_NO_CACHE makes every load, including each refresh, go to the network instead of the
        // WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        // getActivity() is the attached host here, because initWebView runs from onCreateView.
        webView.addJavascriptInterface(new JsBridge(getActivity()), "WyGameSdk");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
        // The client drives the progress and error views. onPageStarted shows the spinner, the
        // error callbacks may flag a failure, and onPageFinished picks either the web view or the
        // error text.
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                // No failure was flagged during this load, so the page is shown. Otherwise the
                // error text replaces it and the flag is reset so that the next load starts clean.
                if (!loadFailed) {
                    errorText.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                } else {
                    loadFailed = false;
                    errorText.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // getDescription is read only on API 23 and above; older devices log just the
                // fixed text.
                LogUtil.i(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? "center onReceivedError:" + error.getDescription() : "center onReceivedError");
                // An error while the network is up is only logged, and the page still counts as
                // loaded; a failure is recorded only when there is no connection.
                if (!NetworkUtils.isNetworkAvailable()) {
                    loadFailed = true;
                    progressBar.setVisibility(View.GONE);
                }
            }

            // This callback exists from API 23 on, and the annotation lets it compile against a
            // lower minimum SDK. It handles failures the same way onReceivedError does.
            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                LogUtil.i("center onReceivedHttpError:" + errorResponse.getStatusCode());
                if (!NetworkUtils.isNetworkAvailable()) {
                    loadFailed = true;
                    progressBar.setVisibility(View.GONE);
                }
            }


            // Dispatches the SDK's custom URL schemes; only http(s) links of the page's own site
            // load in it
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // An exact match on the switch-account URL shows a confirm dialog. On confirm, the
                // centre closes, and then either the account switches or the user is logged out,
                // depending on SdkConfig.switchAccountDirectly. After that the logout listener is
                // notified. Returning true keeps the WebView from navigating.
                if (url.equals(ResourceUtil.getString(ResourceUtil.getId("wy_switch_account_url", "string")))) {
                    new CommonDialog(activity, true, ResourceUtil.getId("wy_my_dialog", "style")
                            , ResourceUtil.getString(ResourceUtil.getId("wy_switch_account_hint", "string")), new CommonDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                hideCenter();
                                if (SdkConfig.switchAccountDirectly) {
                                    WySDK.switchAccount();
                                } else {
                                    WySDK.logout(getActivity());
                                }
                                SwitchAccountListener switchAccountListener = WySDK.sSwitchAccountListener;
                                if (switchAccountListener != null) {
                                    switchAccountListener.onLogout();
                                    LogUtil.i("sSwitchAccountListener.onLogout()");
                                    // The Spl logout hook runs only when a listener exists, a spl
                                    // id is configured and spl is enabled.
                                    if (!TextUtils.isEmpty(SdkConfig.splId)) {
                                        if (SdkConfig.splEnabled) {
                                            SplUtil.handleLogout();
                                        }
                                    }
                                }
                            }
                            // Both buttons reach this line, so the dialog closes whether or not
                            // the user confirmed.
                            dialog.dismiss();
                        }
                    }).setSureText(ResourceUtil.getString(ResourceUtil.getId("wy_game_confirm", "string")))
                            .setCancelText(ResourceUtil.getString(ResourceUtil.getId("wy_game_cancel", "string")))
                            .setTitleText(ResourceUtil.getString(ResourceUtil.getId("wy_is_switch_account", "string"))).show();
                    return true;
                }
                // The remaining checks form one else-if chain, so the first URL that matches wins.
                // Re-login skips the confirmation: it closes the centre, notifies the listener and
                // switches account.
                if (url.equals(ResourceUtil.getString(ResourceUtil.getId("wy_re_login_url", "string")))) {
                    hideCenter();
                    SwitchAccountListener switchAccountListener = WySDK.sSwitchAccountListener;
                    if (switchAccountListener != null) {
                        switchAccountListener.onLogout();
                    }
                    WySDK.switchAccount();
                } else if (url.startsWith(ResourceUtil.getString(ResourceUtil.getId("wy_bind_phone_url", "string")))) {
                    // Marks the page for a reload the next time the sidebar is shown, which
                    // setLayoutVisible performs when reloadPending is also set.
                    needReloadOnShow = true;
                    CenterMagnetView.hideSidebar();
                    WyMiddle.showBindMobileFragment(false);
                } else if (url.startsWith(ResourceUtil.getString(ResourceUtil.getId("wy_change_password_url", "string")))) {
                    CenterMagnetView.hideSidebar();
                    WyMiddle.showChangePwdFragment(false);
                } else if (url.startsWith(ResourceUtil.getString(ResourceUtil.getId("wy_call_phone_url", "string")))) {
                    // The number is the rest of the URL after the call-phone prefix, taken without
                    // URL-decoding.
                    String tel = url.substring(ResourceUtil.getString(ResourceUtil.getId("wy_call_phone_url", "string")).length());
                    ResourceUtil.callPhone(tel);
                } else if (url.startsWith(ResourceUtil.getString(ResourceUtil.getId("wy_open_other_url", "string")))) {
                    // Here the whole URL is decoded before the prefix length is cut off, so the
                    // cut is measured on the decoded text. The remainder opens in the external
                    // browser.
                    ResourceUtil.openBrowser(ResourceUtil.decodeUrl(url).substring(ResourceUtil.getString(ResourceUtil.getId("wy_open_other_url", "string")).length()));
                } else if (url.equals(ResourceUtil.getString(ResourceUtil.getId("wy_app_back", "string")))) {
                    CenterMagnetView.closeCenter();
                } else if (url.equals(ResourceUtil.getString(ResourceUtil.getId("wy_app_close", "string")))) {
                    CenterMagnetView.closeCenter();
                } else if (url.startsWith(ResourceUtil.getString(ResourceUtil.getId("wy_app_wx_login", "string")))) {

                    // The app id comes encrypted after the prefix. It is decrypted into the global
                    // SdkConfig.wxAppId, and an empty result leads to the parameter-error toast.
                    SdkConfig.wxAppId = CryptoUtil.decrypt(url.substring(ResourceUtil.getString(ResourceUtil.getId("wy_app_wx_login", "string")).length()));
                    String hintText;
                    if (TextUtils.isEmpty(SdkConfig.wxAppId)) {
                        hintText = "wy_wx_login_parameter_error";
                    } else {
                        wxApi = WXAPIFactory.createWXAPI(ResourceUtil.getContext(), SdkConfig.wxAppId, false);
                        wxApi.registerApp(SdkConfig.wxAppId);
                        // When the app is installed, the overlay is shown, rotation no longer
                        // closes the centre, and an auth request with scope snsapi_userinfo is
                        // sent. The early return skips the toast, and onResume hides the overlay
                        // again.
                        if (wxApi.isWXAppInstalled()) {
                            wxLoginProgressLayout.setVisibility(View.VISIBLE);
                            wxLoginProgressLayout.setOnClickListener(null);
                            closeOnRotate = false;
                            SendAuth.Req req = new SendAuth.Req();
                            req.scope = "snsapi_userinfo";
                            req.state = "wechat_sdk_demo_test";
                            wxApi.sendReq(req);
                            return true;
                        } else {
                            hintText = "wy_no_install_wx";
                        }
                    }

                    // hintText holds a string resource name, which is resolved only here. This
                    // line is reached only when the id is missing or the app is not installed.
                    ToastUtil.showToast(ResourceUtil.getString(ResourceUtil.getId(hintText, "string")));
                } else if (url.startsWith("weixin:") || url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ResourceUtil.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showToast(ResourceUtil.getString(ResourceUtil.getId("wy_check_client_install", "string")));
                    }
                } else if (url.startsWith(ResourceUtil.getString(ResourceUtil.getId("wy_copy_text", "string")))) {
                    try {
                        ClipboardManager cm = (ClipboardManager) ResourceUtil.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        // The text after the prefix is URL-decoded (unlike the open-other case,
                        // where decoding comes first) and placed on the clipboard. Any failure is
                        // only logged.
                        cm.setPrimaryClip(ClipData.newPlainText("Label", ResourceUtil.decodeUrl(url.substring(ResourceUtil.getString(ResourceUtil.getId("wy_copy_text", "string")).length()))));
                        ToastUtil.showSuccessToast(ResourceUtil.getString(ResourceUtil.getId("wy_copy_success", "string")));
                    } catch (Exception e) {
                        LogUtil.e("copy text error");
                    }
                } else if (url.startsWith(ResourceUtil.getString(ResourceUtil.getId("wy_app_wx_share", "string")))) {
                    // ShareUtils receives the whole URL, prefix included.
                    ShareUtils.shareByUrl(url);
                } else if (url.startsWith("mqqwpa:") || url.startsWith("mqqapi:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ResourceUtil.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showToast(ResourceUtil.getString(ResourceUtil.getId("wy_check_client_install", "string")));
                    }
                } else if (url.startsWith(ResourceUtil.getString(ResourceUtil.getId("wy_return_game", "string")))) {
                    // Reloads through refreshWebView, so a pendingUrl or pendingOpenPage set
                    // elsewhere is used up here.
                    refreshWebView();
                } else if (url.startsWith(ResourceUtil.getString(ResourceUtil.getId("wy_click_popup_web_view", "string")))) {
                    WyMiddle.analysisUrl(url);
                }else if (url.startsWith(ResourceUtil.getString(ResourceUtil.getId("wy_click_open_center", "string")))){
                    // An optional url query parameter is decoded and opened in the centre; if it
                    // is missing or empty, the default centre page opens.
                    String needUrl = UriUtils.getQueryParameter(Uri.parse(url), "url");
                    if(!TextUtils.isEmpty(needUrl)){
                        CenterMagnetView.openCenter(ResourceUtil.decodeUrl(needUrl), "");
                    }else{
                        CenterMagnetView.openCenter("", "");
                    }
                } else if (url.startsWith(ResourceUtil.getString(ResourceUtil.getId("wy_click_close_center", "string")))){
                    CenterMagnetView.closeCenter();
                }
                else if (url.startsWith(ResourceUtil.getString(ResourceUtil.getId("wy_click_open_real_name", "string")))) {
                    String force = UriUtils.getQueryParameter(Uri.parse(url), "force");
                    // A force value of "0" requests the optional real-name step; any other value
                    // requests the mandatory one. The value is stored before the fragment is
                    // shown.
                    SdkConfig.pendingAction = force.equals("0") ? "real_name" : "real_name_must";
                    WyMiddle.showRealNameFragment(false);
                }else if (url.startsWith(ResourceUtil.getString(ResourceUtil.getId("wy_click_open_xxbox", "string")))) {
                    Uri uri = Uri.parse(url);
                    String to_post_activity = UriUtils.getQueryParameter(uri, "activity");
                    String to_post_packagename = UriUtils.getQueryParameter(uri, "package_name");
                    // If the target package is not installed, the link is consumed silently.
                    if(!com.lorlenix.sdk.utils.ApkUtils.isAppInstalled(ResourceUtil.getContext(), to_post_packagename)){
                        return true;
                    }
                    Intent launchIntent = ResourceUtil.getContext().getPackageManager().getLaunchIntentForPackage(to_post_packagename);
                    // The launch carries an sdkData bundle holding the target activity, an
                    // isSdkOpen flag and this app's package name, and it starts through the
                    // fragment's startActivity.
                    Bundle bundle = new Bundle();
                    bundle.putString("activity", to_post_activity);
                    bundle.putBoolean("isSdkOpen",true);
                    launchIntent.setAction(Intent.ACTION_MAIN);
                    launchIntent.addCategory("start");
                    bundle.putString("package_name",ResourceUtil.getContext().getPackageName());
                    launchIntent.putExtra("sdkData", bundle);
                    startActivity(launchIntent);
                }else if (url.startsWith(ResourceUtil.getString(ResourceUtil.getId("wy_account_remove", "string")))) {
                    // Account removal is handed to Api along with the host activity.
                    Api.getInstance().accountRemove(getActivity());
                }else if(url.startsWith("http://")||url.startsWith("https://")){
                    // Only the centre's own site loads here, where pages reach the SDK's bridge; a
                    // link to another site opens in the browser.
                    if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(String.valueOf(view.getUrl())).getHost())) {
                        return super.shouldOverrideUrlLoading(view,url);
                    }
                    ResourceUtil.openBrowser(url);
                }
                // Any other URL, including unknown schemes, is consumed, so the WebView never
                // tries to load it itself.
                return true;
            }
        };
        webView.setWebViewClient(webViewClient);
    }

    private void hideCenter() {
        CenterMagnetView.closeCenter();
    }

    /**
     * Double-checked locking: the lock is taken only while instance is null, and the volatile
     * field makes the finished object visible to other threads.
     */
    public static UserCenterSidebarFrameLayout getInstance() {
        if (instance == null) {
            synchronized (UserCenterSidebarFrameLayout.class) {
                if (instance == null) {
                    instance = new UserCenterSidebarFrameLayout();
                }
            }
        }
        return instance;
    }

    /**
     * 显示用户中心界面
     *
     * @param activity 当前Activity
     */
    public void showSidebar(Activity activity) {
        // Shows the instance held in the static field under the tag "pay", so call this on the
        // object returned by getInstance. Cancelable is turned off after show, so back presses and
        // outside taps don't dismiss it. A null activity only produces a toast and a log entry.
        if (activity != null) {
            this.activity = activity;
            instance.show(activity.getFragmentManager(), "pay");
            instance.setCancelable(false);
        } else {
            ToastUtil.showToast(ResourceUtil.getString(ResourceUtil.getId("wy_center_parameters_error", "string")));
            LogUtil.e(ResourceUtil.getString(ResourceUtil.getId("wy_center_parameters_error", "string")));
        }
    }

    public void setLayoutVisible(boolean visible) {
        if (visible) {
            drawerLayout.setVisibility(View.VISIBLE);
            // needReloadOnShow is cleared on every show while it is set, even when reloadPending
            // is false, so an earlier request never carries over to a later show.
            if (needReloadOnShow) {
                if (reloadPending) {
                    refreshWebView();
                }
                needReloadOnShow = false;
            }
        } else {
            drawerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Chooses the window animation: a down-up animation in portrait and a side animation in
        // landscape. Any other orientation keeps the default.
        if (getDialog().getWindow() != null) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                getDialog().getWindow().getAttributes().windowAnimations = ResourceUtil.getId("wy_fragment_dialog_down_up_animation", "style");
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                getDialog().getWindow().getAttributes().windowAnimations = ResourceUtil.getId("wy_fragment_dialog_animation", "style");
            else {
                return;
            }
        }
    }


    @Override
    public void onClick(View view) {
        // The close icon and the close area both close the centre, the display icon asks for
        // confirmation, the shark close icon hides both the sidebar and the floating ball, and the
        // error text retries the load.
        if (view.getId() == ResourceUtil.getId("wy_center_ball_close_iv", "id") || view.getId() == ResourceUtil.getId("wy_ly_center_ball_close", "id")) {
            hideCenter();
        } else if (view.getId() == ResourceUtil.getId("wy_center_ball_display_iv", "id")) {
            showCloseConfirm();
        } else if (view.getId() == ResourceUtil.getId("wy_ly_shark_show_close_iv", "id")) {
            CenterMagnetView.hideSidebar();
            InitUtil.isShowCenterBall = false;
            WyMiddle.hideCenterBall();
        } else if (view.getId() == ResourceUtil.getId("wy_center_ball_error_tv", "id")) {
            refreshWebView();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation closes the centre unless a pending WeChat login has turned closeOnRotate off.
        if (closeOnRotate) {
            CenterMagnetView.closeCenter();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with the transparent theme removes the dialog frame, so only the inflated
        // layout is drawn.
        setStyle(STYLE_NO_FRAME, ResourceUtil.getId("wy_transparent_theme", "style"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        // Inflates the portrait or landscape layout. initViews then fills every view field before
        // the view is returned.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            v = inflater.inflate(ResourceUtil.getId("wy_dialog_user_center_sidebar_portrait", "layout"), container, false);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            v = inflater.inflate(ResourceUtil.getId("wy_dialog_user_center_sidebar", "layout"), container, false);
        }

        initViews(v);
        return v;
    }


    /**
     * dismissAllowingStateLoss also works after the host has saved its state. The static reference
     * is cleared only if dismissing doesn't throw. The WebView is destroyed afterwards, so this
     * object can't be shown again, and the next getInstance call builds a new one.
     */
    public void onRemove() {
        if (instance != null) {
            try {
                instance.dismissAllowingStateLoss();
                instance = null;
            } catch (Exception e) {
                LogUtil.e("dismiss e");
            }
        }
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the WeChat login overlay whenever the fragment resumes, for example after
        // returning from the login app. The null check covers a resume before any view exists.
        if (wxLoginProgressLayout != null) {
            wxLoginProgressLayout.setVisibility(View.GONE);
        }
    }

    private void showCloseConfirm() {
        // The ball panel is hidden before the dialog opens, and cancelling leaves it hidden.
        // Confirming turns the floating ball off, hides it, and finishes the host activity with a
        // slide-left transition.
        ballLayout.setVisibility(View.GONE);
        new CommonDialog(activity, true, ResourceUtil.getId("wy_my_dialog", "style")
                , ResourceUtil.getString(ResourceUtil.getId("wy_shark_phone_show_center", "string")), new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    InitUtil.isShowCenterBall = false;
                    WyMiddle.hideCenterBall();
                    activity.finish();
                    activity.overridePendingTransition(ResourceUtil.getId("wy_push_left_in", "animator"), ResourceUtil.getId("wy_push_left_out", "animator"));
                }
                dialog.dismiss();
            }
        }).setSureText(ResourceUtil.getString(ResourceUtil.getId("wy_game_confirm", "string")))
                .setCancelText(ResourceUtil.getString(ResourceUtil.getId("wy_game_cancel", "string")))
                .setTitleText(ResourceUtil.getString(ResourceUtil.getId("wy_warm_prompt", "string"))).show();

    }

    //刷新状态
    public void refreshWebView() {
        progressBar.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(pendingUrl)) {
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("kds-token", SdkConfig.token);
            webView.loadUrl(pendingUrl, extraHeaders);
            pendingUrl = "";
        } else {
            String url = "";
            if (!TextUtils.isEmpty(SdkConfig.centerH5Url)) {
                url = SdkConfig.centerH5Url;
            } else {
                if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("sCenterH5Url"))) {
                    url = SharedPrefUtils.getInstance().getString("sCenterH5Url");
                } else {
                    // With no URL from either source, the error text is shown so the user can tap
                    // it to retry.
                    progressBar.setVisibility(View.GONE);
                    errorText.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    return;
                }
            }
            //手机横竖屏
            int isLandscape = DensityUtil.getScreenWidth() > DensityUtil.getScreenHeight() ? 1 : 2;
            // The token is added only when centerNeedToken is exactly "1". The separator is "&" if
            // the URL already holds a "?", and "?" otherwise.
            if (SdkConfig.centerNeedToken.equals("1")) {
                if (url.contains("?")) {
                    url = url + "&token=" + SdkConfig.token + "&landscape=" + isLandscape;
                } else {
                    url = url + "?token=" + SdkConfig.token + "&landscape=" + isLandscape;
                }
            } else if (!url.contains("?")) {
                url = url + "?landscape=" + isLandscape;
            } else {
                url = url + "&landscape=" + isLandscape;
            }
            if(!TextUtils.isEmpty(pendingOpenPage)){
                // open_page always uses "&", because the landscape step has already ensured the
                // URL contains a "?".
                url += "&open_page=" + pendingOpenPage;
                pendingOpenPage = "";
            }
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("kds-token", SdkConfig.token);
            webView.loadUrl(url, extraHeaders);
        }
    }

}
