/*
 * Hosts the web payment page and hands off either to a native payment app or to the status-check
 * screen. onCreate reads the order id into the shared WyMiddle.wyOrderId, along with the pay URL
 * and a show-web flag from the arguments. onActivityCreated configures the WebView and loads the
 * URL. Payment-app URL schemes launch an external activity and set WyMiddle.isReturnGame, which
 * onResume checks to close the flow on return. closePayFlow removes the pay activity or opens
 * CheckPayStatusFragment at most once per instance, and it dismisses the waiting dialog and its
 * timer on every call.
 */
package com.lorlenix.sdk.user.order.spl;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.utils.FragmentUtil;
import com.lorlenix.sdk.utils.LogUtil;
import com.lorlenix.sdk.utils.ResourceUtil;
import com.lorlenix.sdk.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class SplPayFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout payLayout;
    private WebView webView;
    private ImageView closeButton;
    private ProgressDialog progressDialog;
    private String payUrl;
    /**
     * One-shot timer that dismisses the waiting dialog after a configured delay. It is null when
     * not running.
     */
    private Timer delayTimer;
    /**
     * Read from the is_show_web_pay argument. When false, the page is hidden behind a spinner and
     * closing never opens the status screen.
     */
    private boolean showWebPay = false;
    /**
     * Guards closePayFlow, so the activity removal or the status screen happens only once even if
     * the close button, the return URL and onResume all fire.
     */
    private boolean payClosed = false;

    public static SplPayFragment newInstance() {
        SplPayFragment fragment = new SplPayFragment();
        return fragment;
    }

    private void initViews(View rootView) {
        this.payLayout = rootView.findViewById(ResourceUtil.getResourceId("wy_h5_pay_ll", "id"));
        this.webView = rootView.findViewById(ResourceUtil.getResourceId("wy_pay_wv", "id"));
        this.closeButton = rootView.findViewById(ResourceUtil.getResourceId("wy_close_btn", "id"));
        this.closeButton.setOnClickListener(this);

        // initViews runs from onCreateView, after onCreate has read showWebPay. When neither web
        // pay nor the cache flag is set, the page is hidden and the waiting spinner shows instead.
        if (!showWebPay && !SdkConfig.cacheFlag) {
            payLayout.setVisibility(View.GONE);
            showProgress(getActivity(), "正在等待支付中...");
        }
    }

    private void closePayFlow() {
        if (!this.payClosed) {
            // The status screen opens only when web pay is shown and an order id is set. The
            // failed-launch path clears wyOrderId first, so it removes the activity instead.
            if (!this.showWebPay || TextUtils.isEmpty(WyMiddle.wyOrderId)) {
                WyMiddle.removePayActivity();
            } else {
                openStatusFragment();
            }
            this.payClosed = true;
        }
        cancelDelayAndDismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtil.getResourceId("wy_dialog_spl_pay", "layout"), container, false);
        rootView.setOnTouchListener(this);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initWebView needs webView, which is found in onCreateView; onActivityCreated runs after
        // that.
        initWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // In hidden-page mode only: once a payment app was launched (isReturnGame true), coming
        // back to this fragment closes the flow.
        if (!this.showWebPay && WyMiddle.isReturnGame) {
            closePayFlow();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Writes the shared order id that CheckPayStatusFragment later reads and then clears.
            WyMiddle.wyOrderId = args.getString(ResourceUtil.getString(ResourceUtil.getResourceId("wy_order_id", "string")));
            this.payUrl = args.getString(ResourceUtil.getString(ResourceUtil.getResourceId("wy_key_pay_url", "string")));
            this.showWebPay = args.getBoolean("is_show_web_pay");
        }
    }

    private void initWebView() {
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.requestFocus(View.FOCUS_DOWN);

        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
            }

            @TargetApi(23)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Only logs failed favicon requests for sub-frames. Every other HTTP error gets
                // only the default handling above.
                if (!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")) {
                    // 这里处理favicon.ico请求错误的情况
                    LogUtil.d("favicon.ico 请求错误" + errorResponse.getStatusCode() + errorResponse.getReasonPhrase());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // The check is true when the return-game resource string ends with the whole url;
                // such a URL closes the flow instead of loading.
                if (ResourceUtil.getString(ResourceUtil.getResourceId("wy_return_game", "string")).endsWith(url)) {
                    closePayFlow();
                    return true;
                }
                // 如果是weixin或者alipay请求，交给系统打开
                if (url.startsWith("weixin:") || url.startsWith("alipays:") || url.startsWith("alipay")) {
                    //唤醒第三方
                    try {
                        // Set before the launch so onResume knows the user left for a payment app.
                        WyMiddle.isReturnGame = true;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Launched from the context ResourceUtil returns, with
                        // FLAG_ACTIVITY_NEW_TASK set on the intent just above.
                        ResourceUtil.getContext().startActivity(intent);
                        cancelDelayAndDismiss();
                    } catch (Exception e) {
                        // Clearing the order id makes the closePayFlow call below remove the
                        // activity rather than open the status screen.
                        WyMiddle.wyOrderId = "";
                        ToastUtil.show(ResourceUtil.getString(ResourceUtil.getResourceId("wy_check_client_install", "string")));
                        e.printStackTrace();
                        cancelDelayAndDismiss();
                        if (WyMiddle.sPayCallbackListener != null) {
                            if (WyMiddle.sPayCallbackListener != null) {
                                WyMiddle.sPayCallbackListener.onFail(ResourceUtil.getString(ResourceUtil.getResourceId("wy_check_client_install", "string")));
                            }
                        }
                        closePayFlow();
                    }
                    return true;
                }

                // 如果url是http链接，则调用super方法使用webView加载该页面
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // http and https links load inside the WebView through the default handling.
                    // Every other scheme is swallowed by returning true.
                    return super.shouldOverrideUrlLoading(webView, url);
                }
                // 其他链接不加载
                return true;
            }
        });

        this.webView.loadUrl(this.payUrl);
    }

    private void openStatusFragment() {
        Fragment orderStatusFragment = new CheckPayStatusFragment();
        Bundle bundle = new Bundle();
        // Passes the shared order id under the same resource key that CheckPayStatusFragment
        // reads.
        bundle.putString(ResourceUtil.getString(ResourceUtil.getResourceId("wy_order_id", "string")), WyMiddle.wyOrderId);
        orderStatusFragment.setArguments(bundle);
        FragmentUtil.showFragment(getFragmentManager(), orderStatusFragment, ResourceUtil.getResourceId("wy_base_fragment", "id"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getResourceId("wy_close_btn", "id")) {
            closePayFlow();
        }
    }

    /**
     * Reuses one dialog until it is dismissed, then builds a new one. Each call shows it again,
     * but the delay timer starts only if none is running.
     */
    public void showProgress(Context context, String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
        startDelayTimer();
    }

    /**
     * Can be called repeatedly: each member is nulled after it is cancelled or dismissed.
     */
    public void cancelDelayAndDismiss() {
        if (null != delayTimer) {
            delayTimer.cancel();
            delayTimer = null;
        }
        if (null != progressDialog) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Created at field initialisation on the thread that builds the fragment. The timer thread
     * posts message 99 here so dismissal runs on that thread.
     */
    private final Handler dismissHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 99) {
                cancelDelayAndDismiss();
            }
            return true;
        }
    });

    public void startDelayTimer() {
        if (delayTimer == null) {
            // A non-daemon, one-shot timer that fires once after the delay resource, in
            // milliseconds.
            delayTimer = new Timer();
            delayTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 99;
                    dismissHandler.sendMessage(message);
                }
            }, ResourceUtil.getInteger(ResourceUtil.getResourceId("wy_delayed_pay_duration", "integer")));
        }
    }
}
