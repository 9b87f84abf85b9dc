/*
 * Wraps the gateway auth library's one-tap phone-number login in a lazily created singleton.
 * initAuth must run first: it builds the token listener, creates the PhoneNumberAuthHelper with it
 * and configures the authorization page. Until then, checkEnvAvailable, preFetchToken and
 * startLogin do not touch the helper. On a token success carrying code 600000, loginWithToken
 * exchanges the token with the server and the login is recorded. applyLoginActions then either
 * opens the real-name fragment or finishes the login. Results also flow through shared state:
 * WyMiddle.isEnableOneClick, SdkConfig.oneClickFailText, tokenReady, and two callbacks that fire
 * at most once and are then cleared.
 */
package com.lorlenix.sdk.user.login.fast;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.db.AccountDb;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.result.ResultLogin.ResulLoginActions;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;
import com.lorlenix.sdk.user.login.LoginViewDialogFrame;
import com.lorlenix.sdk.user.login.realname.RealNameFragment;
import com.lorlenix.sdk.utils.ApiRequester;
import com.lorlenix.sdk.utils.CryptoUtils;
import com.lorlenix.sdk.utils.FragmentUtil;
import com.lorlenix.sdk.utils.LogUtil;
import com.lorlenix.sdk.utils.RequestBuilder;
import com.lorlenix.sdk.utils.ResourceUtil;
import com.lorlenix.sdk.utils.ToastUtil;

import java.util.List;

public class OneClickUtils {
    private PhoneNumberAuthHelper authHelper;
    private TokenResultListener tokenListener;
    /**
     * The field is volatile so the double-checked locking in getInstance never hands out a
     * reference before the constructor has finished.
     */
    private static volatile OneClickUtils instance = null;
    /**
     * Host fragment whose FragmentManager shows the real-name screen; it is set on each startLogin
     * call and is null before the first one.
     */
    private Fragment fragment;
    private ProgressDialog loadingDialog;
    /**
     * Sent as the vendor parameter alongside the token in loginWithToken.
     */
    private String vendor = "aliyun";
    private CallBackListener<String> loginCallback;
    private CallBackListener<String> tokenCallback;
    /**
     * True after the latest token callback succeeded and false after one failed; it starts false.
     */
    public boolean tokenReady =false;
    /**
     * Set by startLogin so that the next failure shows one toast, and cleared once that toast is
     * shown.
     */
    private boolean hintPending=false;
    private boolean loginPending;

    /**
     * Only a caller that finds no instance takes the lock; later calls return the cached instance
     * without synchronizing.
     */
    public static OneClickUtils getInstance() {
        if (instance == null) {
            synchronized (OneClickUtils.class) {
                if (instance == null) {
                    instance = new OneClickUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing until initAuth has created the helper; the argument 2 is passed through
     * unchanged.
     */
    public void checkEnvAvailable() {
        if (authHelper != null) {
            authHelper.checkEnvAvailable(2);
        }
    }

    /**
     * Warms up the authorization page with the given timeout. Success is only logged, failure is
     * ignored, and nothing happens before initAuth.
     */
    public void preFetchToken(int timeOut) {
        if (authHelper != null) {
            authHelper.accelerateLoginPage(timeOut, new PreLoginResultListener() {
                @Override
                public void onTokenSuccess(String result) {
                    LogUtil.info("预取号成功: " + result);
                }

                @Override
                public void onTokenFailed(String result, String msg) {

                }
            });
        }
    }

    /**
     * The fragment is recorded even when the helper is missing, in which case no token is
     * requested and no spinner shows. Otherwise the helper is fetched again with the current
     * tokenListener, a token is requested with a 5000 timeout, and hintPending arms a single
     * failure toast.
     */
    public  void startLogin(Activity activity, Fragment fragment) {
        this.fragment = fragment;
        if (authHelper != null) {
            hintPending=true;
            authHelper = PhoneNumberAuthHelper.getInstance(ResourceUtil.getContext(), tokenListener);
            authHelper.getLoginToken(ResourceUtil.getContext(), 5000);
            showLoading(activity, ResourceUtil.getString(ResourceUtil.getResId("wy_fast_login_loading_hide", "string")));
        }

    }

    /**
     * The dialog reference is kept after dismissing, so repeated calls dismiss the same dialog
     * again.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Any earlier dialog is dismissed first, so hideLoading closes the only one on screen.
     */
    public void showLoading(Context context, String waitingMsg) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage(waitingMsg);
        // Back can dismiss the spinner, but nothing here cancels the token request, whose callback
        // calls hideLoading later.
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    /**
     * tokenCallback is one-shot: the first success or failure reports to it and then clears it.
     * Each call builds a fresh listener and reconfigures the helper.
     */
    public void initAuth(CallBackListener<String> tokenCallback) {
        this.tokenCallback = tokenCallback;
        tokenListener = new TokenResultListener() {

            @Override
            public void onTokenFailed(final String s) {
                // Listeners hear of the failure before local state changes. tokenCallback is
                // called whenever it is set; loginCallback only while LoginViewDialogFrame is
                // showing, and otherwise it stays set for a later result.
                if (OneClickUtils.this.tokenCallback != null) {
                    OneClickUtils.this.tokenCallback.onFail("");
                    OneClickUtils.this.tokenCallback = null;
                }
                // The raw failure text is kept in SdkConfig.oneClickFailText.
                SdkConfig.oneClickFailText = s;
                tokenReady=false;
                hideLoading();
                if (OneClickUtils.this.loginCallback != null && LoginViewDialogFrame.isShowing) {
                    OneClickUtils.this.loginCallback.onFail("");
                    OneClickUtils.this.loginCallback = null;
                }
                // 用户主动取消时不关闭一键登录
                if (!s.contains("取消登录")) {
                    // Any failure other than a user cancel turns one-click off for the whole SDK,
                    // until a later token success turns it on again.
                    WyMiddle.isEnableOneClick=false;

                    // The raw text is split on a quote followed by a comma, and any segment
                    // containing msg is shown with the hide hint. For text {"code":"c","msg":"m"},
                    // the second piece "msg":"m"} is shown. hintPending limits this to one toast
                    // per startLogin.
                    for (String str : s.split("\",")) {
                        if (str.contains("msg")){
                            if (hintPending) {
                                ToastUtil.showTip(str + "，" + ResourceUtil.getString(ResourceUtil.getResId("wy_fast_login_fail_hide", "string")));
                                hintPending = false;
                            }
                        }
                    }
                }
                // Every failure, including a cancel, ends by quitting the authorization page.
                loginPending=false;
                dismissLoginPage();

            }

            @Override
            public void onTokenSuccess(final String s) {
                // As on failure, tokenCallback hears first and is then cleared. isEnableOneClick
                // turns on for every success callback, whatever its code.
                if (OneClickUtils.this.tokenCallback != null) {
                    OneClickUtils.this.tokenCallback.onSuccess("");
                    OneClickUtils.this.tokenCallback = null;
                }
                tokenReady=true;
                hideLoading();
                WyMiddle.isEnableOneClick = true;
                try {
                    // The code is read from the JSON text. Parse errors are only printed, and the
                    // loginCallback below still reports success.
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    if ("600001".equals(tokenRet.getCode())) {
                    }
                    if ("600024".equals(tokenRet.getCode())) {
                        // 预取号
                        preFetchToken(5000);
                    }
                    if ("600000".equals(tokenRet.getCode())) {
                        //取消监听
                        authHelper.setAuthListener(null);
                        // Only this code triggers loginWithToken, and the auth listener is cleared
                        // before that exchange starts.
                        loginPending=false;
                        loginWithToken(tokenRet.getToken());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (OneClickUtils.this.loginCallback != null && LoginViewDialogFrame.isShowing) {
                    OneClickUtils.this.loginCallback.onSuccess("");
                    OneClickUtils.this.loginCallback = null;
                }
            }
        };
        // The helper is created with the new listener before it is configured. Existing XML and
        // view registrations are removed first, so a repeated initAuth registers the title layout
        // once.
        authHelper = PhoneNumberAuthHelper.getInstance(ResourceUtil.getContext(), tokenListener);
        authHelper.getReporter().setLoggerEnable(true);
        authHelper.setAuthSDKInfo(SdkConfig.authSdkInfo);
        authHelper.checkEnvAvailable(2);
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();
        authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(ResourceUtil.getResId("wy_include_title",
                        "layout"),
                        new AbstractPnsViewDelegate() {
                            @Override
                            public void onViewCreated(View view) {
                                // The back icon in the custom title layout quits the authorization
                                // page.
                                View back_iv = findViewById(ResourceUtil.getResId("wy_back_iv", "id"));
                                back_iv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        authHelper.quitLoginPage();
                                    }
                                });
                            }
                        }).build());
        // The privacy link name comes from a string resource and its target from
        // SdkConfig.userAgreementText, or an empty string when that is null. The remaining builder
        // calls fix sizes, offsets and animations, each labelled by its own note.
        this.authHelper.setAuthUIConfig(
                new AuthUIConfig.Builder()
                        .setAppPrivacyOne(
                                ResourceUtil.getString(ResourceUtil.getResId("wy_user_agreement", "string")),
                                SdkConfig.userAgreementText != null ? SdkConfig.userAgreementText : "")
                        .setAppPrivacyColor(Color.GRAY, Color.RED)

                        //授权页隐藏标题栏
                        .setNavHidden(true)
                        //隐藏勾选框
                        .setCheckboxHidden(true)

                        //授权页logo隐藏
                        .setLogoHidden(true)
                        //授权页slogan不隐藏
                        .setSloganHidden(false)

                        //切换其他登录方式隐藏
                        .setSwitchAccHidden(true)
                        //授权页号码栏X轴偏移量
                        .setNumberFieldOffsetX(0)
                        //授权页号码栏停靠方式
                        .setNumberLayoutGravity(Gravity.CENTER)
                        //授权页号码字体大小
                        .setNumberSize(24)
                        //授权页号码栏Y轴偏移量
                        .setNumFieldOffsetY(0)
                        //授权页协议根布局Y轴偏移量
                        .setPrivacyOffsetY(130)
                        //授权页协议前的文字
                        .setPrivacyBefore(ResourceUtil.getString(ResourceUtil.getResId("wy_fast_login_hit", "string")))
                        //授权页背景
                        .setPageBackgroundPath("dialog_page_background")
                        //授权页登录按钮Y轴偏移量
                        .setLogBtnOffsetY(60)
                        //授权页导航栏标题
                        .setNavText(ResourceUtil.getString(ResourceUtil.getResId("wy_fast_login_btn_tv", "string")))
                        //授权页导航栏标题字体大小
                        .setNavTextSize(15)
                        //授权页slogan Y轴偏移量
                        .setSloganOffsetY(33)
                        //授权页slogan字体大小
                        .setSloganTextSize(12)
                        //登录按钮左右边距
                        .setLogBtnMarginLeftAndRight(0)
                        //登录按钮宽度
                        .setLogBtnWidth(250)
                        //登录按钮居中
                        .setLogBtnLayoutGravity(Gravity.CENTER)
                        //登录按钮高度
                        .setLogBtnHeight(50)
                        //登录按钮图片
                        .setLogBtnBackgroundPath("wy_yj_login_btn_bg")
                        //dialog宽度
                        .setDialogWidth(350)
                        //dialog高度
                        .setDialogHeight(240)
                        //dialog居中
                        .setDialogBottom(false)
                        //授权页进入动画
                        .setAuthPageActIn("in_activity", "out_activity")
                        //授权页退出动画
                        .setAuthPageActOut("in_activity", "out_activity")
                        .setVendorPrivacyPrefix("《")
                        .setVendorPrivacySuffix("》")
                        .setProtocolGravity(Gravity.CENTER_VERTICAL)
                        //授权页屏幕方向
                        .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR)
                        .create()
        );

    }

    /**
     * Quits the authorization page if the helper exists, then hands the result to
     * WyMiddle.removeLoginView. It is used for every success that does not open real name.
     */
    private void finishLogin(final boolean isSuccess, UserInfo account, String msg) {
        if (authHelper != null) {
            authHelper.quitLoginPage();
        }
        WyMiddle.removeLoginView(isSuccess, account, msg);
    }

    /**
     * Sends a fast-type login request carrying the gateway token and vendor, with empty strings
     * for the other fields; the same type string is also the request's login type. Network errors
     * and bad replies only toast and log through showError, leaving the page and login view as
     * they are.
     */
    protected void loginWithToken(@NonNull String token) {
        ApiRequester.getInstance().login(
                RequestBuilder.getInstance().buildLoginParams("", "","", "",
                        ResourceUtil.getString(ResourceUtil.getResId("wy_login_type_fast", "string")),
                        "", "", "",token, vendor, null), ResourceUtil.getString(ResourceUtil.getResId("wy_login_type_fast", "string"))
                , new WyObserver<ResponseBody>("") {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        showError(ResourceUtil.getString(ResourceUtil.getResId("wy_net_work_error", "string")) + ",msg:" + e);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        super.onNext(responseBody);
                        try {
                            ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                            if (resultLoginBody != null) {
                                if (resultLoginBody.getStatus().equals("ok")) {
                                    if (resultLoginBody.getUser() != null) {
                                        // A created value of "1" marks a new account. When report
                                        // is also "1", the registration is reported with the
                                        // "oneclick" tag, and any register listener gets the id
                                        // and token before the login continues.
                                        if (resultLoginBody.getUser().getCreated() != null && resultLoginBody.getUser().getCreated().equals("1")){
                                            //注册行为
                                            if (resultLoginBody.getUser().getReport() != null && resultLoginBody.getUser().getReport().equals("1")){
                                                //注册上报
                                                FusionUtil.getInstance().fusionRegister("oneclick",resultLoginBody.getUser().getId());
                                            }
                                            if (WySDK.sRegisterAccountListener != null){
                                                WyUserInfo wyUserInfo = new WyUserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
                                                WySDK.sRegisterAccountListener.onRegister(wyUserInfo);
                                            }
                                        }
                                        // The account is built from the server's id, name,
                                        // password and token, tagged with the fast login type, an
                                        // empty string and the current time in milliseconds.
                                        final UserInfo account = new UserInfo(resultLoginBody.getUser().getId(),
                                                resultLoginBody.getUser().getName(), resultLoginBody.getUser().getPassword(),
                                                resultLoginBody.getUser().getToken(), ResourceUtil.getString(ResourceUtil.getResId("wy_login_type_fast", "string")), "", System.currentTimeMillis());
                                        saveAndReport(account, resultLoginBody);
                                    } else {
                                        showError(ResourceUtil.getString(ResourceUtil.getResId("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                                    }
                                } else {
                                    showError(resultLoginBody.getErrmsg());
                                }
                            } else {
                                showError(ResourceUtil.getString(ResourceUtil.getResId("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                            }
                        } catch (Exception e) {
                            // Exceptions thrown later in saveAndReport or applyLoginActions also
                            // land here and are shown as login failures.
                            e.printStackTrace();
                            showError(ResourceUtil.getString(ResourceUtil.getResId("wy_login_fail", "string")) + ",msg:" + e);
                        }
                    }
                });
    }

    private void notifyLoginSuccess(UserInfo account) {
        if (WyMiddle.sLoginCallbackListener != null) {
            WyUserInfo wyUserInfo = new WyUserInfo(account.getUid(), account.getToken());
            WyMiddle.sLoginCallbackListener.onSuccess(wyUserInfo);
        }
    }

    /**
     * The order is fixed: the reply is saved, then a local login record is written with the
     * password encrypted and login type "6", and only then are the server actions applied.
     */
    private void saveAndReport(UserInfo account, ResultLoginBody body) {
        ResourceUtil.saveLoginInfo(body, null);

        final String name = body.getUser().getName();
        String userPwd = body.getUser().getPassword();
        reportLoginRecord(body.getUser().getId(), name, CryptoUtils.encrypt(userPwd),
                body.getUser().getToken(), "6", "");

        applyLoginActions(account, body);
    }

    /**
     * 登录记录保存方法
     *
     * @param userId    用户id
     * @param user      要保存的用户账号
     * @param userPwd   要保存的用户密码
     * @param userToken 要保存的用户Token
     * @param loginType 登录方式
     * @param remark    备注
     */
    private void reportLoginRecord(@NonNull String userId, @NonNull String user, @NonNull String userPwd,
                                   @NonNull String userToken, @NonNull String loginType, @NonNull String remark) {
        AccountDb.saveLoginRecord(userId, user, userPwd, userToken, loginType, remark);
    }

    /**
     * Quits the authorization page; this does nothing before initAuth.
     */
    private void dismissLoginPage() {
        if (authHelper != null) {
            authHelper.quitLoginPage();
        }
    }

    /**
     * Reports the error without changing screens.
     */
    private void showError(final String message) {
        ToastUtil.showMsg(message);
        LogUtil.error(message);
    }

    /**
     * Builds the same flag string as LoginPresenterImpl.handleLoginResult and stores it in
     * SdkConfig, but only the real-name flags lead to a screen. For example, a single mobile
     * action with force "1" gives "mobile_must", which falls to the default branch and finishes
     * the login as a success without phone binding.
     */
    public void applyLoginActions(UserInfo account, ResultLoginBody body) {
        List<ResulLoginActions> actions = body.getActions();
        String actions_flag = "";
        boolean need_subscribe = false;
        if(actions != null && actions.size()>0){
            String mobile_flag = "";
            String real_flag = "";
            // A later action of the same type overwrites the earlier flag. An entry with a null
            // type or force throws, and loginWithToken's catch reports that as a failure.
            for(ResulLoginActions action : actions){
                if(action.getType().equals("subscribe")){
                    need_subscribe = true;
                }
                if(action.getType().equals("mobile")){
                    if(action.getForce().equals("1")){
                        mobile_flag = "mobile_must";
                    }else{
                        mobile_flag = "mobile";
                    }
                }
                if(action.getType().equals("real_name")){
                    if(action.getForce().equals("1")){
                        real_flag = "real_name_must";
                    }else{
                        real_flag = "real_name";
                    }
                }
            }
            // 两项都有时用 & 连接
            if(mobile_flag.equals("") || real_flag.equals("")){
                if(!mobile_flag.equals("") || !real_flag.equals("")){
                    actions_flag = mobile_flag + real_flag;
                }
            }else {
                actions_flag = mobile_flag + "&" + real_flag;
            }
        }
        // Both values are overwritten on each login, so agreementAccepted is false unless this
        // reply lists subscribe.
        SdkConfig.pendingAction = actions_flag;
        SdkConfig.agreementAccepted = need_subscribe;

        // With immediate callback on, the listener is notified before the real-name screen opens
        // or the login finishes.
        if(WyMiddle.mIsCallBackImmediately) {
            notifyLoginSuccess(account);
        }

        // 一键登录只处理实名认证，其余情况直接结束登录
        if(!actions_flag.equals("")) {
            switch (actions_flag) {
                case "real_name":
                case "real_name_must":
                    showRealNameFragment(account);
                    break;
                default:
                    finishLogin(true, account, "");
                    break;
            }
            // Runs for every non-empty flag, after the real-name fragment is placed or the login
            // has finished.
            dismissLoginPage();
        }else {
            finishLogin(true, account, "");
        }
    }

    /**
     * The account is passed as a Parcelable under a key taken from string resources. The new
     * fragment replaces whatever fills the wy_base_fragment container in the host fragment's
     * manager. With no host recorded by startLogin, the login ends as a success instead.
     */
    public void showRealNameFragment(UserInfo account) {
        Fragment realNameFragment = new RealNameFragment();
        Bundle gameBundle = new Bundle();
        gameBundle.putParcelable(ResourceUtil.getString(ResourceUtil.getResId("wy_key_account_info", "string")), account);
        realNameFragment.setArguments(gameBundle);
        if(fragment != null) {
            FragmentUtil.replaceFragment(fragment.getFragmentManager(), realNameFragment, ResourceUtil.getResId("wy_base_fragment", "id"));
        }else {
            WyMiddle.removeLoginView(true, account, "");
        }
    }
}
