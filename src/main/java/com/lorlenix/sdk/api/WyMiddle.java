/*
 * Static hub between the game-facing SDK calls and the SDK's login, payment, floating ball, popup
 * and push features, keeping all session state in static fields. Initialisation must report
 * through sInitCallbackListener before login proceeds: login checks initState, and a login
 * requested too early is remembered in isClickLogin and replayed once init succeeds. Successful
 * logins arrive at sLoginCallbackListener, which records uid and token, marks the session logged
 * in, shows the floating ball and subscribes to push messages; several other entry points refuse
 * with a toast or a failure callback until that flag is set. Each dialog or view is held in one
 * static field, and opening login or payment hides the floating ball until the view is removed. In
 * login, switchAccount, pay and exit the fusion layer is called first, and the SDK's own UI opens
 * only when that call returns false.
 */
package com.lorlenix.sdk.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyRoleInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.fusion.Api;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.req.ReqCreateOrder.ReqCreateOrderExtend;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;
import com.lorlenix.sdk.net.result.ResultPublic.ResultPublicBody;
import com.lorlenix.sdk.subscribe.Marquee.MarqueeFrameView;
import com.lorlenix.sdk.subscribe.MqttPopup.PopupFrameView;
import com.lorlenix.sdk.subscribe.MqttPopup.dialog.PopupDialogFrame;
import com.lorlenix.sdk.subscribe.WyMqttService;
import com.lorlenix.sdk.ui.ActivityStack;
import com.lorlenix.sdk.ui.CommonDialog;
import com.lorlenix.sdk.ui.PermissionHintDialog;
import com.lorlenix.sdk.ui.WyUserAgreementActivity;
import com.lorlenix.sdk.ui.WyVideoActivity;
import com.lorlenix.sdk.ui.usercenter.CenterBallManager;
import com.lorlenix.sdk.ui.usercenter.CenterMagnetView;
import com.lorlenix.sdk.ui.usercenter.TestEnv.TestEnvManager;
import com.lorlenix.sdk.user.login.LoginViewDialogFrame;
import com.lorlenix.sdk.user.login.fast.OneClickUtils;
import com.lorlenix.sdk.user.login.fast.FastLoginManager;
import com.lorlenix.sdk.user.order.PayDialogFrame;
import com.lorlenix.sdk.utils.SharedPrefUtils;
import com.lorlenix.sdk.utils.AppInitializer;
import com.lorlenix.sdk.utils.DensityUtil;
import com.lorlenix.sdk.utils.LogUtil;
import com.lorlenix.sdk.utils.RequestBuilder;
import com.lorlenix.sdk.utils.ApiRequester;
import com.lorlenix.sdk.utils.ShakeDetector;
import com.lorlenix.sdk.utils.ToastUtil;
import com.lorlenix.sdk.utils.UriUtils;
import com.lorlenix.sdk.utils.ResourceUtil;

public final class WyMiddle {
    public static Activity mainActivity; // Using this parameter with care. It may cause a memory leak.

    public static CallBackListener<String> mOneClickLoginCallBackListener;
    /**
     * Receives the outcome of initialisation. Success sets initState to 2, the only state in which
     * login goes ahead. Failure sets it to 0, so the next login call starts initialisation again.
     */
    public static CallBackListener<String> sInitCallbackListener = new CallBackListener<String>() {
        @Override
        public void onSuccess(final String result) {
            setInitState(2);
            if (WySDK.sCallBackListenerInit != null)
                WySDK.sCallBackListenerInit.onSuccess(result);
            // Fast-login SDKs start only when the floating ball is enabled and one-click login is
            // switched on, and each one starts only when its own config string is present.
            if (FusionUtil.getInstance().isShowFloat && SdkConfig.oneClickEnabled) {
                try {
                    if (!TextUtils.isEmpty(SdkConfig.shanyanAppId)) {
                        FastLoginManager.getInstance().initSdk();
                    }
                    if (!TextUtils.isEmpty(SdkConfig.authSdkInfo)) {
                        fastLoginInit();
                    }
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                }
            }
            FusionUtil.getInstance().fusionAfterInit();
            // isClickLogin is set by login() when it ran before init finished. The request is
            // replayed once with the saved activity, callback mode and login type, unless a login
            // view is already up or no activity was stored.
            if (isClickLogin) {
                isClickLogin = false;
                if (!LoginViewDialogFrame.isShowing && mainActivity != null)
                    login(mainActivity, mIsCallBackImmediately, mLoginType);
            }
            LogUtil.log("初始化成功:" + SdkConfig.productId);
        }

        @Override
        public void onFail(String msg) {
            setInitState(0);
            ToastUtil.showLong(msg);
            LogUtil.log(msg);
            if (WySDK.sCallBackListenerInit != null)
                WySDK.sCallBackListenerInit.onFail(msg);
        }
    };
    /**
     * Receives completed logins, including those passed on by callBackCp. A failure only clears
     * the logged-in flag and forwards the message; it leaves any uid or token stored by an earlier
     * success in place.
     */
    public static CallBackListener<WyUserInfo> sLoginCallbackListener = new CallBackListener<WyUserInfo>() {
        @Override
        public void onSuccess(final WyUserInfo info) {
            // uid and token are stored in SdkConfig because cleanAccountInfo clears them there and
            // callBackCp can rebuild the user from them.
            SdkConfig.uid = info.getUid();
            SdkConfig.userToken = info.getToken();
            sIsLoginSuccess = true;
            if (FusionUtil.getInstance().isShowFloat) {
                initCenterBall();
            }
            FusionUtil.getInstance().fusionLogin();
            // Push subscription runs only after the user accepted the agreement; otherwise a log
            // line records that the connection was skipped.
            if (SdkConfig.agreementAccepted) {
                ResourceUtil.prepareSubscribe();
                WyMqttService.subscribe(info.getUid(), info.getToken());
            } else {
                LogUtil.log("SubscribeConnect：false");
            }
            if (WySDK.sCallBackListenerLoginInfo != null) {
                WySDK.sCallBackListenerLoginInfo.onSuccess(info);
            }
            // Nothing here resets the counter, so it counts successes over the life of the
            // process, including re-logins after switchAccount.
            WySDK.sLoginSuccessTimes++;
            LogUtil.log("登录成功次数: " + WySDK.sLoginSuccessTimes + "，id:" + info.getUid());

            // The test-environment frame appears only when runEnv is exactly "test" and an
            // activity has been stored.
            if (mainActivity != null && SdkConfig.runEnv.equals("test")) {
                initTestFrame("0");
            }
            // A successful login stores false under the auto-login key, while cleanAccountInfo
            // stores true. After a login the stored flag is false, and after a logout or account
            // switch it is true.
            saveAutoLoginState(false);
        }

        @Override
        public void onFail(String msg) {
            sIsLoginSuccess = false;
            LogUtil.log(msg);

            if (WySDK.sCallBackListenerLoginInfo != null) {
                WySDK.sCallBackListenerLoginInfo.onFail(msg);
            }
        }
    };
    /**
     * Routes payment results to the coin-pay or the normal pay listener of WySDK. The choice
     * follows mIsCoinPay as it stands when the result arrives, which is whatever the latest pay
     * call set. If no listener is registered for that kind of payment, the result is dropped.
     */
    public static CallBackListener<String> sPayCallbackListener = new CallBackListener<String>() {
        @Override
        public void onSuccess(final String result) {
            if (mIsCoinPay) {
                if (WySDK.sCallBackListenerCoinPay == null) {
                    return;
                }
                WySDK.sCallBackListenerCoinPay.onSuccess(result);
            } else {
                if (WySDK.sCallBackListenerPay == null) {
                    return;
                }
                WySDK.sCallBackListenerPay.onSuccess(result);
            }
        }

        @Override
        public void onFail(String msg) {
            if (mIsCoinPay) {
                if (WySDK.sCallBackListenerCoinPay != null) {
                    WySDK.sCallBackListenerCoinPay.onFail(msg);
                }
            } else {
                if (WySDK.sCallBackListenerPay != null) {
                    WySDK.sCallBackListenerPay.onFail(msg);
                }
            }

            // A failed payment clears isReturnGame, which lets pay accept a new order again.
            if (isReturnGame){
                isReturnGame = false;
            }
        }
    };

    public static boolean isFusionSdkInit;
    /**
     * Set by onLogout and consumed by switchAccount, which then treats the earlier logout like an
     * active session.
     */
    public static boolean sIsLogout;
    /**
     * When true, removeLoginView skips its callback to the game and re-arms
     * LoginViewDialogFrame.isCancelable instead.
     */
    public static boolean mIsCallBackImmediately;
    public static boolean mIsCoinPay;
    /**
     * Set true only by a successful login, and false by a failed login, onLogout and
     * switchAccount. Role reports, payments, ads, mini games and the user center check it before
     * acting.
     */
    private static boolean sIsLoginSuccess;
    /**
     * While true, pay refuses new orders with a retry toast, and postDelayedCheckOrder may reopen
     * the pay dialog.
     */
    public static boolean isReturnGame;
    /**
     * Order id passed to the pay dialog. postDelayedCheckOrder acts only when it is not empty.
     */
    public static String wyOrderId = "";
    public static boolean isEnableOneClick;

    private static final String AUTO_LOGIN = "wy_auto_login";
    /**
     * Set through setInitState: 2 after success and 0 after failure. login also handles 1 and
     * treats any other value as not initialised.
     */
    private static int initState;

    /**
     * login accepts only "0" and "1"; any other value fails the login callback with a type-error
     * message.
     */
    private static String mLoginType = "0"; // 登录方式类型
    /**
     * Records that login was requested before init finished, so sInitCallbackListener can replay
     * the request.
     */
    private static boolean isClickLogin;
    /**
     * Failure count for fastLoginInit retries, shared across calls. It goes back to 0 only once
     * the retry limit is passed.
     */
    private static int connectTimes;

    /**
     * Created on the first successful login when the float is enabled, and cleared by
     * removeCenterBall. Every ball helper checks it for null first.
     */
    @SuppressLint("StaticFieldLeak")
    private static CenterBallManager sCenterBall;
    /**
     * Each held view is set to null when it is removed, so a later show call fetches or creates a
     * fresh one.
     */
    private static LoginViewDialogFrame sLoginView;
    private static PayDialogFrame sPayDialog;
    private static PopupDialogFrame sPopupDialog;
    private static PermissionHintDialog permissionHintDialog;

    @SuppressLint("StaticFieldLeak")
    private static MarqueeFrameView marqueeFrameView;
    @SuppressLint("StaticFieldLeak")
    private static PopupFrameView popupFrameView;
    @SuppressLint("StaticFieldLeak")
    private static TestEnvManager testFrameView;

    /**
     * Stores the activity and arguments first, so a deferred login can be replayed with them. With
     * initState 2, type "0" asks the fusion layer first and opens the SDK login view (index "0",
     * cancellable) only when that returns false; it first sets up one-click auth if auth config
     * exists and one-click is not enabled yet. Type "1" starts a visitor login. State 1 only marks
     * the request, state 0 marks it and restarts initialisation, and any other state shows a
     * not-initialised toast.
     */
    protected static void login(@NonNull Activity activity, boolean isCallBackImmediately, String type) {
        mainActivity = activity;
        mIsCallBackImmediately = isCallBackImmediately;
        mLoginType = type;
        if (getInitState() == 2) {
            switch (mLoginType) {
                case "0":
                    if (!FusionUtil.getInstance().fusionLogin(activity)) {
                        if (!TextUtils.isEmpty(SdkConfig.authSdkInfo) && !isEnableOneClick) {
                            // The login view opens whether auth setup succeeds or fails; the
                            // callback only delays it until setup has finished.
                            OneClickUtils.getInstance().initAuth(new CallBackListener<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    initLoginView("0", true);
                                }

                                @Override
                                public void onFail(String msg) {
                                    initLoginView("0", true);
                                }
                            });
                        } else {
                            initLoginView("0", true);
                        }
                    }
                    break;
                case "1":
                    Api.getInstance().visitorLogin(activity);
                    break;
                default:
                    if (WySDK.sCallBackListenerLoginInfo != null)
                        WySDK.sCallBackListenerLoginInfo.onFail(ResourceUtil.getString(ResourceUtil.getId("wy_login_fail", "string"))
                                + ",msg:登录方式类型错误");
                    break;
            }
        } else if (getInitState() == 1) {
            isClickLogin = true;
            LogUtil.log("wait for initialization to complete");
        } else if (getInitState() == 0) {
            isClickLogin = true;
            InitUtil.getsInstance().onCreate(activity);
        } else {
            ToastUtil.showLong(ResourceUtil.getString(ResourceUtil.getId("wy_un_init", "string")));
        }
    }

    /**
     * Calls InitUtil.onCreate only when initState is 1. In any other state, including 0 after a
     * failure, it just logs.
     */
    protected static void init(@NonNull Activity activity) {
        mainActivity = activity;
        if (getInitState() == 1) {
            InitUtil.getsInstance().onCreate(activity);
        } else {
            LogUtil.log("init loading");
        }
    }

    /**
     * Logs out only an active session: it clears account data, disconnects push, hides the
     * floating ball and tells the fusion layer. It then sets sIsLogout so that a later
     * switchAccount still goes ahead. Without a session, only the please-login toast appears.
     */
    protected static void onLogout(Activity activity) {
        String message = "wy_please_login_first";
        if (sIsLoginSuccess) {
            sIsLoginSuccess = false;
            sIsLogout = true;
            cleanAccountInfo();
            WyMqttService.getInstance().disconnect();
            hideCenterBall();
            FusionUtil.getInstance().fusionLogout(activity);
            message = "wy_logged_out";
        }
        ToastUtil.showShort(ResourceUtil.getString(ResourceUtil.getId(message, "string")));
    }

    /**
     * The checks for empty or "0" fields only log; the role is still stored and sent. For example,
     * a role with roleLev "0" logs the parameter warning and is reported anyway.
     */
    protected static void commitRoleInfo(@NonNull final WyRoleInfo info, final boolean isCallFusionLevUp) {
        if (TextUtils.isEmpty(info.getGameServerId())
                || TextUtils.isEmpty(info.getRoleLev())
                || TextUtils.isEmpty(info.getRoleName())
                || TextUtils.isEmpty(info.getUid())
                || TextUtils.isEmpty(info.getRoleId())
                || info.getGameServerId().equals("0")
                || info.getRoleLev().equals("0")
                || info.getUid().equals("0")
                || info.getRoleId().equals("0")) {
            LogUtil.log("commitRoleInfo接口参数异常:"
                    + info.toString());
        }
        if (TextUtils.isEmpty(info.getGameServerName())) {
            LogUtil.log(SdkConfig.sdkVersion + ",commitRoleInfo缺少区服名称参数！");
        }

        // Server and role ids are kept even when no one is logged in, and empty values leave the
        // earlier ids in place.
        saveMiniGameData(info.getGameServerId(), info.getRoleId());

        // The report is sent only with a logged-in session; otherwise only a toast appears.
        if (sIsLoginSuccess) {
            ApiRequester.getInstance().sendRoleInfo(
                    RequestBuilder.getInstance().createRoleInfoBody(info),
                    new WyObserver<ResponseBody>() {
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
                        }

                        @Override
                        public void onNext(@NonNull ResponseBody responseBody) {
                            super.onNext(responseBody);
                            try {
                                ResultPublicBody resultPublicBody = getBody(ResultPublicBody.class);
                                if (resultPublicBody != null) {
                                    // On status "ok" the role string is cached in
                                    // SdkConfig.roleInfo. The fusion layer is told only when
                                    // isCallFusionLevUp is true; createRoleInfo and enterGame pass
                                    // false, since each has already made its own fusion call.
                                    if (resultPublicBody.getStatus().equals("ok")) {
                                        if (isCallFusionLevUp) {
                                            FusionUtil.getInstance().fusionSendRoleInfo(info);
                                        }
                                        SdkConfig.roleInfo = info.toString();
                                    } else {
                                        if (resultPublicBody.getErrmsg() != null)
                                            LogUtil.log("角色信息汇报error:" + resultPublicBody.getErrmsg());
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception while reading the body is printed and swallowed,
                                // including one from a null status string, so a failed role report
                                // stays silent.
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            ToastUtil.showShort(ResourceUtil.getString(ResourceUtil.getId("wy_please_login_first", "string")));
        }
    }

    /**
     * Validation only logs. The fusion layer hears of the new role before the report is sent, and
     * the report then goes through commitRoleInfo without a second fusion call.
     */
    protected static void createRoleInfo(@NonNull WyRoleInfo info) {
        if (TextUtils.isEmpty(info.getGameServerId())
                || TextUtils.isEmpty(info.getGameServerName())
                || TextUtils.isEmpty(info.getRoleLev())
                || TextUtils.isEmpty(info.getRoleName())
                || TextUtils.isEmpty(info.getUid())
                || TextUtils.isEmpty(info.getRoleId())
                || info.getUid().equals("0")) {
            LogUtil.log("createRoleInfo接口参数异常：" + info.toString());
        }
        FusionUtil.getInstance().fusionCreateRole(info);

        commitRoleInfo(info, false);
    }

    /**
     * Same flow as createRoleInfo, except that the fusion layer is told the role entered the game.
     */
    protected static void enterGame(@NonNull WyRoleInfo info) {
        if (TextUtils.isEmpty(info.getGameServerId())
                || TextUtils.isEmpty(info.getGameServerName())
                || TextUtils.isEmpty(info.getRoleLev())
                || TextUtils.isEmpty(info.getRoleName())
                || TextUtils.isEmpty(info.getUid())
                || TextUtils.isEmpty(info.getRoleId())
                || info.getUid().equals("0")) {
            LogUtil.log("enterGame接口参数异常:"
                    + info.toString());
        }
        FusionUtil.getInstance().fusionEnterGame(info);

        commitRoleInfo(info, false);
    }

    /**
     * The amount must pass ResourceUtil.isNumber, or the order fails through sPayCallbackListener
     * without a toast. A new order is refused while a previous one is still marked isReturnGame,
     * and the refusal leaves mIsCoinPay as that pending order set it.
     */
    protected static void pay(@NonNull Activity activity, @NonNull WyPayInfo payInfo, boolean isCoinPay) {
        if (ResourceUtil.isNumber(payInfo.getOrderAmount())) {
            if (sIsLoginSuccess && !isReturnGame) {
                mIsCoinPay = isCoinPay;
                if (TextUtils.isEmpty(payInfo.getServerName())) {
                    LogUtil.log(SdkConfig.sdkVersion + ",支付缺少区服名称参数！");
                }
                // When the fusion layer returns true it handles the payment. Otherwise the SDK's
                // own pay dialog opens and hides the floating ball.
                if (!FusionUtil.getInstance().fusionPayAction(activity, payInfo)) {
                    initPayDialogFrame(activity, payInfo, isCoinPay);
                }
            } else {
                // The retry message comes first: a pending order shows it even if the session has
                // also ended.
                int resource = isReturnGame ? ResourceUtil.getId("wy_paying_please_retry", "string") : ResourceUtil.getId("wy_please_login_first", "string");
                ToastUtil.showShort(ResourceUtil.getString(resource));
            }
        } else {
            // mIsCoinPay is set before failing, so the failure reaches the listener for this
            // order's kind.
            mIsCoinPay = isCoinPay;
            if (sPayCallbackListener != null) {
                sPayCallbackListener.onFail(ResourceUtil.getString(ResourceUtil.getId("wy_input_completely", "string"))
                        + "msg:This order amount parameter is abnormal:" + payInfo.getOrderAmount());
                LogUtil.log("pay fail:This order amount parameter is abnormal:" + payInfo.getOrderAmount());
            }
        }
    }

    /**
     * Closes the login view and decides whether the game hears a result. The callback runs only
     * when the view was cancellable, immediate-callback mode is off and the view was marked
     * showing. With login info, the floating ball returns and callBackCp reports success; without
     * it, a non-empty msg is reported as a failure. In every other case isCancelable is reset to
     * true for the next view.
     */
    public static void removeLoginView(boolean isHaveLoginInfo, UserInfo userInfo, String msg) {
        if (sLoginView != null) {
            sLoginView.onRemove();
            sLoginView = null;
        }

        if (LoginViewDialogFrame.isCancelable && !mIsCallBackImmediately) {
            if (LoginViewDialogFrame.isShowing) {
                if (isHaveLoginInfo) {
                    InitUtil.isShowCenterBall = true;
                    showCenterBall();
                    callBackCp(userInfo);
                } else {
                    if (!TextUtils.isEmpty(msg) && sLoginCallbackListener != null) {
                        sLoginCallbackListener.onFail(msg);
                    }
                }
            }
        } else {
            LoginViewDialogFrame.isCancelable = true;
        }

        // Cleared only after the check above, which needs the old value. Clearing it also lets
        // initLoginView open a view again.
        LoginViewDialogFrame.isShowing = false;
        SdkConfig.agreementChecked = false;
    }

    /**
     * Drops the pay dialog and shows the floating ball again, even when no dialog was held.
     */
    public static void removePayActivity() {
        if (sPayDialog != null) {
            sPayDialog.onRemove();
            sPayDialog = null;
        }
        InitUtil.isShowCenterBall = true;
        showCenterBall();
    }

    /**
     * Same pattern as removePayActivity, applied to the popup dialog.
     */
    public static void removePopupDialog() {
        if (sPopupDialog != null) {
            sPopupDialog.onRemove();
            sPopupDialog = null;
        }
        InitUtil.isShowCenterBall = true;
        showCenterBall();
    }

    /**
     * Empty ids only log; the values are passed to the fusion layer unchanged.
     */
    protected static void selectServer(String serverId, String serverName, String roleId) {
        if (TextUtils.isEmpty(serverId)
                || TextUtils.isEmpty(serverName)
                || TextUtils.isEmpty(roleId)) {
            LogUtil.log("selectServer接口参数异常,gameServerId:" + serverId
                    + ",gameServerName:" + serverName
                    + ",uid:" + roleId);
        }
        FusionUtil.getInstance().fusionSelectServer(serverId, serverName, roleId);
    }

    /**
     * Both branches do the same work and differ only in which flag they clear: sIsLogout after
     * onLogout, or sIsLoginSuccess for an active session. The fusion layer gets the first chance
     * at the new login. When it returns false, the SDK opens its login view at index "1".
     * One-click availability is checked again when auth config is present.
     */
    protected static void switchAccount() {
        // pendingFlag is cleared even when the call is refused because there is no session.
        SdkConfig.pendingFlag = false;
        if (sIsLogout) {
            sIsLogout = false;
            cleanAccountInfo();
            WyMqttService.getInstance().disconnect();
            if (!FusionUtil.getInstance().fusionLogin(mainActivity)) {
                showSwitchLoginAccountFragment(true);
            }
            if (!TextUtils.isEmpty(SdkConfig.authSdkInfo)) {
                OneClickUtils.getInstance().checkEnvAvailable();
            }
        } else if (sIsLoginSuccess) {
            sIsLoginSuccess = false;
            cleanAccountInfo();
            WyMqttService.getInstance().disconnect();
            if (!FusionUtil.getInstance().fusionLogin(mainActivity)) {
                showSwitchLoginAccountFragment(true);
            }
            if (!TextUtils.isEmpty(SdkConfig.authSdkInfo)) {
                OneClickUtils.getInstance().checkEnvAvailable();
            }
        } else {
            ToastUtil.showShort(ResourceUtil.getString(ResourceUtil.getId("wy_please_login_first", "string")));
        }
    }

    /**
     * When the fusion layer does not handle the exit, a confirm dialog is shown. Confirming always
     * reports the exit time. The teardown and process kill run only when the game has registered
     * an exit listener; without one, the dialog just closes.
     */
    protected static void exit(@NonNull Activity activity) {
        if (!FusionUtil.getInstance().exitGame(activity)) {
            CommonDialog dialog = new CommonDialog(activity, true, ResourceUtil.getId("wy_my_dialog", "style"),
                    ResourceUtil.getString(ResourceUtil.getId("wy_sure_quit_game", "string")),
                    new CommonDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                // The exit report sends an empty first argument and the current
                                // time in milliseconds as a string.
                                DensityUtil.reportExit("", String.valueOf(System.currentTimeMillis()));

                                if (WySDK.sOnExitListener != null) {
                                    WySDK.sOnExitListener.onExit();
                                    removeCenterBall();
                                    FusionUtil.getInstance().fusionExitGame(activity);
                                    WyMqttService.getInstance().disconnect();
                                    // restartApp finishes every activity and ends the process,
                                    // so the game closes. Nothing after killProcess runs.
                                    ActivityStack.getInstance().restartApp(ResourceUtil.getContext());
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            }
                            // Reached when the user cancels, or confirms while no exit listener is
                            // registered.
                            dialog.dismiss();
                        }
                    });
            dialog.setSureText(ResourceUtil.getString(ResourceUtil.getId("wy_game_confirm", "string")));
            dialog.setCancelText(ResourceUtil.getString(ResourceUtil.getId("wy_game_cancel", "string")));
            dialog.setTitleText(ResourceUtil.getString(ResourceUtil.getId("wy_warm_prompt", "string")));
            dialog.show();
        }
    }

    /**
     * Does nothing when the floating ball has not been created.
     */
    public static void centerBallNotification(String type, String json) {
        if (sCenterBall != null) {
            sCenterBall.showNotification(type, json);
        }
    }

    /**
     * The show helpers open the login view at fixed indexes: "5" here, "2" for change password,
     * "3" for bind mobile and "4" for real name; switchAccount uses "1".
     */
    public static void showAskBindPhoneFragment(boolean isDismiss) {
        initLoginView("5", isDismiss);
    }

    public static void showChangePwdFragment(boolean isDismiss) {
        initLoginView("2", isDismiss);
    }

    public static void showBindMobileFragment(boolean isDismiss) {
        initLoginView("3", isDismiss);
    }

    public static void showRealNameFragment(boolean isDismiss) {
        initLoginView("4", isDismiss);
    }

    /**
     * Reads popup settings from the query of url. action "close" hides the current popup but keeps
     * it for reuse; any other action opens an image popup when the url parameter is not empty.
     * Flags are on only for the value "1". shade_close and close_docker default to false when
     * absent, and is_can_back defaults to true.
     */
    public static void analysisUrl(String url) {
        Uri uri = Uri.parse(url);
        String imgUrl = UriUtils.getParam(uri, "url");
        String actionType = UriUtils.getParam(uri, "action");
        String landscape = UriUtils.getParam(uri, "landscape");
        boolean isAlpha = UriUtils.getParam(uri, "is_alpha").equals("1");
        boolean isShowCloseBtn = UriUtils.getParam(uri, "close_button").equals("1");
        if (actionType.equals("close")) {
            removePopup(false);
        } else {
            // Sizes are given in dp and converted to pixels, and a missing or bad value stays 0.
            // For example, width=200&height=x sets width to dp2px(200), and when parsing height
            // throws, height stays 0.
            int width = 0;
            int height = 0;
            try {
                if (!TextUtils.isEmpty(UriUtils.getParam(uri, "width")))
                    width = DensityUtil.dp2px(Integer.parseInt(UriUtils.getParam(uri, "width")));
                if (!TextUtils.isEmpty(UriUtils.getParam(uri, "height")))
                    height = DensityUtil.dp2px(Integer.parseInt(UriUtils.getParam(uri, "height")));
            } catch (Exception e) {
                LogUtil.logWarn("popup宽度异常，重置为0");
            }
            boolean isClose;
            if (!TextUtils.isEmpty(UriUtils.getParam(uri, "shade_close"))) {
                isClose = UriUtils.getParam(uri, "shade_close").equals("1");
            } else {
                isClose = false;
            }
            boolean isCloseDocker;
            if (!TextUtils.isEmpty(UriUtils.getParam(uri, "close_docker"))) {
                isCloseDocker = UriUtils.getParam(uri, "close_docker").equals("1");
            } else {
                isCloseDocker = false;
            }
            boolean isCanBack;
            if (!TextUtils.isEmpty(UriUtils.getParam(uri, "is_can_back"))) {
                isCanBack = UriUtils.getParam(uri, "is_can_back").equals("1");
            } else {
                isCanBack = true;
            }
            if (!TextUtils.isEmpty(imgUrl))
                initPopup(null, width, height, ResourceUtil.formatUrl(imgUrl), isClose, isAlpha, isShowCloseBtn, landscape, isCloseDocker, isCanBack);
        }
    }


    /**
     * Starts the video screen in a new task, with the address under "video_url". Any failure to
     * start it is logged, not thrown.
     */
    public static void showVideo(Activity activity, String videoUrl) {
        try {
            Intent intent = new Intent(activity, WyVideoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("video_url", videoUrl);
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil.log("视频播放失败，无法跳转视频页！");
        }
    }

    /**
     * The marquee view is created on first use, and later calls add to the same instance until
     * removeMarqee(true) drops it.
     */
    public static void initMarqee(Context context,
                           String panoramaStatus, String forcedFlag, String repeatedTimes, String orientation, String allowClose, String panoramaWidth, String panoramaHeight, String panoramaType, boolean isUpdate,
                           String videoContent, String tel) {
        if (marqueeFrameView == null) {
            marqueeFrameView = MarqueeFrameView.get().add(context, panoramaStatus, forcedFlag, repeatedTimes, orientation, allowClose, panoramaWidth, panoramaHeight, panoramaType, isUpdate, videoContent, tel);
        } else {
            marqueeFrameView.add(
                    context, panoramaStatus, forcedFlag, repeatedTimes, orientation, allowClose, panoramaWidth, panoramaHeight, panoramaType, isUpdate, videoContent, tel);
        }
    }

    /**
     * remove() always runs. Only isDestroy true drops the reference, so the next initMarqee
     * creates a fresh view.
     */
    public static void removeMarqee(boolean isDestroy) {
        if (marqueeFrameView != null) {
            marqueeFrameView.remove();
            if (isDestroy) {
                marqueeFrameView = null;
            }
        }
    }

    /**
     * Works as a toggle. If a dialog is already held, it is dismissed and nothing new is shown;
     * otherwise a hint dialog with permissionText opens.
     */
    public static void initPermissionDialog(Activity activity, String permissionText) {
        if (permissionHintDialog != null) {
            permissionHintDialog.dismiss();
            permissionHintDialog = null;
        } else {
            permissionHintDialog = new PermissionHintDialog(activity, false,
                    ResourceUtil.getId("wy_my_dialog", "style"),
                    permissionText);
            permissionHintDialog.show();
        }
    }

    public static void removePermissionDialog() {
        if (permissionHintDialog != null) {
            permissionHintDialog.dismiss();
            permissionHintDialog = null;
        }
    }

    /**
     * Does nothing for an empty imgUrl. Otherwise it creates the popup view once and adds to it on
     * later calls, as initMarqee does.
     */
    public static void initPopup(Activity activity, int width, int height, String imgUrl, boolean isClose, boolean isAlpha, boolean isShowCloseBtn, String landscape, boolean isCloseDocker, boolean isCanBack) {
        if (!TextUtils.isEmpty(imgUrl)) {
            if (popupFrameView == null) {
                popupFrameView = PopupFrameView.get().add(activity, width, height, imgUrl, isClose, isAlpha, isShowCloseBtn, landscape, isCloseDocker, isCanBack);
            } else {
                popupFrameView.add(
                        activity, width, height, imgUrl, isClose, isAlpha, isShowCloseBtn, landscape, isCloseDocker, isCanBack);
            }
        }
    }

    /**
     * Each call makes a new frame and stores it in sPopupDialog. The floating ball stays hidden
     * until removePopupDialog.
     */
    public static void initPopupDialogFrame(Activity activity, int width, int height, String imgUrl, boolean isClose, boolean isAlpha, boolean isShowCloseBtn, String landscape,
                                     boolean isCloseDocker, String adSource, CallBackListener<String> callBackListener) {
        sPopupDialog = new PopupDialogFrame();
        sPopupDialog.showPopupDialog(activity, width, height, imgUrl, isClose, isAlpha, isShowCloseBtn, landscape, false, isCloseDocker, adSource, callBackListener);
        InitUtil.isShowCenterBall = false;
        hideCenterBall();
    }

    /**
     * Both branches call show. The first branch also caches the singleton so removeTestFrame can
     * dismiss it.
     */
    public static void initTestFrame(String type) {
        if (testFrameView == null) {
            testFrameView = TestEnvManager.getInstance();
            testFrameView.show(type);
        } else {
            testFrameView.show(type);
        }
    }

    /**
     * isDestroy is passed to the view as well as deciding whether the reference is dropped.
     */
    public static void removePopup(boolean isDestroy) {
        if (popupFrameView != null) {
            popupFrameView.remove(isDestroy);
            if (isDestroy) {
                popupFrameView = null;
            }
        }
    }

    /**
     * readyFlag is stored in SdkConfig first. With readyFlag true, a stored acceptance under
     * "showPrivacyPolicy" skips the screen and reports success at once. With readyFlag false, the
     * agreement screen opens every time. A launch failure is only logged, and no callback fires.
     */
    public static void showPrivacyPolicy(@NonNull Activity activity, boolean readyFlag) {
        mainActivity = activity;
        SdkConfig.readyFlag = readyFlag;
        if (readyFlag) {
            if (SharedPrefUtils.getInstance().getBoolean("showPrivacyPolicy", false)) {
                LogUtil.log("用户已同意过隐私协议，不再展示");
                if (WySDK.sCallBackListenerPrivacyPolicy != null) {
                    WySDK.sCallBackListenerPrivacyPolicy.onSuccess("用户同意隐私协议");
                }
            } else {
                try {
                    Intent intent = new Intent(activity, WyUserAgreementActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    LogUtil.log("隐私协议弹窗加载失败：" + e);
                }
            }
        } else {
            try {
                Intent intent = new Intent(activity, WyUserAgreementActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                LogUtil.log("隐私协议弹窗加载失败：" + e);
            }
        }
    }

    /**
     * Opens the sidebar only with a logged-in session; otherwise a please-login toast appears.
     */
    public static void openUserCenterSidebar(String type) {
        if (sIsLoginSuccess) {
            CenterMagnetView.openSidebar("", type);
        } else {
            ToastUtil.showShort(ResourceUtil.getString(ResourceUtil.getId("wy_please_login_first", "string")));
        }
    }

    /**
     * Without a session, the no-UI real-name listener gets the failure and the message is also
     * logged.
     */
    public static void reportRealNameInfo(String username, String idCard) {
        if (sIsLoginSuccess) {
            Api.getInstance().reportRealNameInfo(username, idCard);
        } else {
            if (WySDK.sCallBackListenerRealNameNoUI != null) {
                WySDK.sCallBackListenerRealNameNoUI.onFail(ResourceUtil.getString(ResourceUtil.getId("wy_please_login_first", "string")));
            }
            LogUtil.log(ResourceUtil.getString(ResourceUtil.getId("wy_please_login_first", "string")));
        }
    }

    public static void setOneClickLogin(CallBackListener<String> callBackListener) {
        mOneClickLoginCallBackListener = callBackListener;
    }

    /**
     * Without a session, the mini-game listener is told the game finished, with "0" and false.
     */
    public static void showWyMiniGame(Activity activity, String gameId) {
        if (sIsLoginSuccess) {
            WyMiniGame.getInstance().showMiniGame(activity, gameId);
        } else {
            ToastUtil.showShort(ResourceUtil.getString(ResourceUtil.getId("wy_please_login_first", "string")));
            if (WySDK.mMiniGameListener != null) {
                WySDK.mMiniGameListener.onFinish("0", false);
            }
        }
    }

    public static void removeTestFrame() {
        if (testFrameView != null) {
            testFrameView.dismiss();
            testFrameView = null;
        }
    }

    /**
     * Order matters: the application initializer runs first with the context cast to Application,
     * then the channel-specific fusion init, then the fusion onCreate. Only after all three is
     * isFusionSdkInit set.
     */
    public static void fusionInit(Activity activity) {
        new AppInitializer().init((Application) ResourceUtil.getContext());
        fusionSynchronizationInit(activity);
        FusionUtil.getInstance().fusionOnCreate(activity);
        isFusionSdkInit = true;
    }

    /**
     * Without a session, the ads listener gets a please-login failure instead of an ad.
     */
    public static void wyShowAds(Activity activity, String uid, String adName) {
        if (sIsLoginSuccess) {
            FusionUtil.getInstance().fusionShowAds(activity, uid, adName);
        } else {
            if (WySDK.sShowAdsListener != null) {
                WySDK.sShowAdsListener.onFail(ResourceUtil.getString(ResourceUtil.getId("wy_please_login_first", "string")));
            }
        }
    }

    public static void setFusionOaid(String oaid) {
        FusionUtil.getInstance().setOaid(oaid);
    }

    /**
     * Picks which configured platform keys go to the fusion rule init, based on channelNum "1" to
     * "6", and fills unused slots with empty strings. Any other channel value does nothing.
     */
    public static void fusionAssemblyRuleInit(Context context) {
        switch (FusionUtil.getInstance().channelNum) {
            case "1":
                FusionUtil.getInstance().fusionAssemblyRuleInit(context, SdkConfig.platformKeyM, SdkConfig.platformKeyN, SdkConfig.packageId, "", "");
                break;
            case "2":
                FusionUtil.getInstance().fusionAssemblyRuleInit(context, SdkConfig.platformKeyO, SdkConfig.platformKeyP, "", "", "");
                break;
            case "3":
                FusionUtil.getInstance().fusionAssemblyRuleInit(context, "", "", "", "", "");
                break;
            case "4":
                FusionUtil.getInstance().fusionAssemblyRuleInit(context, SdkConfig.platformKeyQ, SdkConfig.platformKeyR, "", "", "");
                break;
            case "5":
                FusionUtil.getInstance().fusionAssemblyRuleInit(context, SdkConfig.platformKeyS, SdkConfig.platformKeyT, SdkConfig.platformKeyU, "", "");
                break;
            case "6":
                FusionUtil.getInstance().fusionAssemblyRuleInit(context, SdkConfig.platformKeyV, SdkConfig.platformKeyW, SdkConfig.platformKeyX, SdkConfig.platformKeyY, SdkConfig.platformKeyZ);
                break;
        }
    }

    protected static void fusionSdkPayInit(String fusionComId, WyPayInfo info, ReqCreateOrderExtend extend) {
        Api.getInstance().fusionPay(fusionComId, info, extend);
    }

    protected static void fusionSdkLogin(String userId, String gameConfig, String gamePassport, String sign, ReqLoginOauthUserExtend extend) {
        Api.getInstance().fusionLogin(userId, gameConfig, gamePassport, sign, extend);
    }

    public static void setInitState(int initState) {
        WyMiddle.initState = initState;
    }

    public static int getInitState() {
        return initState;
    }

    /**
     * The app id is taken from SdkConfig.configWxAppId, and when that is empty it is loaded from the
     * stored "wxAppId". Returns null when neither exists. Each call creates and registers a new
     * IWXAPI.
     */
    public static IWXAPI getWxApi() {
        if (TextUtils.isEmpty(SdkConfig.configWxAppId)) {
            if (TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("wxAppId"))) {
                return null;
            }
            SdkConfig.configWxAppId = SharedPrefUtils.getInstance().getString("wxAppId");
        }
        IWXAPI api = WXAPIFactory.createWXAPI(ResourceUtil.getContext(), SdkConfig.configWxAppId, false);
        api.registerApp(SdkConfig.configWxAppId);
        return api;
    }

    /**
     * Reads the stored flag, which is false when it has never been written. It is written by
     * saveAutoLoginState, which cleanAccountInfo also calls.
     */
    public static boolean getAutoLoginState() {
        return SharedPrefUtils.getInstance().getBoolean(AUTO_LOGIN, false);
    }

    public static void saveAutoLoginState(boolean isAutoLogin) {
        SharedPrefUtils.getInstance().putBoolean(AUTO_LOGIN, isAutoLogin);
    }

    /**
     * Allows only one login view at a time. isShowing is set before the view is shown, so a second
     * call in the meantime gets the retry toast. Opening the view hides the floating ball and
     * marks it hidden, so a shake can bring it back.
     */
    private static void initLoginView(String viewIndex, boolean isCancel) {
        if (!LoginViewDialogFrame.isShowing) {
            LoginViewDialogFrame.isShowing = true;

            if (sLoginView != null) {
                sLoginView = null;
            }

            sLoginView = LoginViewDialogFrame.getInstance();
            sLoginView.showLoginView(mainActivity, viewIndex, isCancel);
            InitUtil.isShowCenterBall = false;
            hideCenterBall();
        } else {
            ToastUtil.showShort(ResourceUtil.getString(ResourceUtil.getId("wy_logging_please_retry", "string")));
        }
    }

    public static void hideCenterBall() {
        if (sCenterBall != null) {
            sCenterBall.setVisible(false);
        }
    }

    /**
     * Builds the user from userInfo when given, and otherwise from the uid and token saved in
     * SdkConfig; it fails when neither is available. When the fusion layer sets
     * isShowBindMobileOrRealName and its listener exists, the result goes there instead of to
     * sLoginCallbackListener. In that case this call does not update the login state above.
     */
    private static void callBackCp(UserInfo userInfo) {
        WyUserInfo mWyUserInfo = null;
        if (userInfo != null) {
            mWyUserInfo = new WyUserInfo(userInfo.getUid(), userInfo.getToken());
        } else if (!TextUtils.isEmpty(SdkConfig.uid) && !TextUtils.isEmpty(SdkConfig.userToken)) {
            mWyUserInfo = new WyUserInfo(SdkConfig.uid, SdkConfig.userToken);
        }

        boolean isFeedBack = FusionUtil.getInstance().isShowBindMobileOrRealName;

        if (mWyUserInfo != null) {
            if (isFeedBack && WySDK.sCallBackListenerFusionSdkLogin != null) {
                WySDK.sCallBackListenerFusionSdkLogin.onSuccess(mWyUserInfo);
            } else if (sLoginCallbackListener != null) {
                sLoginCallbackListener.onSuccess(mWyUserInfo);
            }
        } else {
            if (isFeedBack && WySDK.sCallBackListenerFusionSdkLogin != null) {
                WySDK.sCallBackListenerFusionSdkLogin.onFail(ResourceUtil.getString(ResourceUtil.getId("wy_login_fail", "string")) + ",msg:loginInfo is null");
            } else if (sLoginCallbackListener != null) {
                sLoginCallbackListener.onFail(ResourceUtil.getString(ResourceUtil.getId("wy_login_fail", "string")) + ",msg:loginInfo is null");
            }
        }
    }

    /**
     * Reported only with an active session; otherwise it is skipped without notice.
     */
    protected static void adView(@NonNull String adId, @NonNull String uid, @NonNull String type, @NonNull String adName, @NonNull String amount) {
        if (sIsLoginSuccess)
            DensityUtil.reportAdView(adId, uid, type, adName, amount);
    }

    /**
     * An existing dialog is removed first, which shows the ball briefly before the new dialog
     * hides it again. The new dialog receives the current wyOrderId.
     */
    private static void initPayDialogFrame(Activity activity, WyPayInfo payInfo, boolean isCoinPay) {
        if (sPayDialog != null) {
            removePayActivity();
            sPayDialog = null;
        }
        sPayDialog = PayDialogFrame.getInstance();
        sPayDialog.showPayView(activity, payInfo, wyOrderId, isCoinPay);
        InitUtil.isShowCenterBall = false;
        hideCenterBall();
    }

    /**
     * Only while a return-to-game order is pending, the pay dialog reopens after 700 ms with null
     * pay info. new Handler() binds to the calling thread's Looper, so this must be called from a
     * thread that has one, such as the main thread.
     */
    public static void postDelayedCheckOrder(@NonNull Activity activity, boolean isCoinPay) {
        if (isReturnGame && !TextUtils.isEmpty(wyOrderId)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initPayDialogFrame(activity, null, isCoinPay);
                }
            }, 700);
        }
    }

    /**
     * Clears the identity and mini-game ids and sets the auto-login flag to true. sIsLoginSuccess
     * and sIsLogout are left to the callers.
     */
    private static void cleanAccountInfo() {
        SdkConfig.userToken = "";
        SdkConfig.account = "";
        SdkConfig.uid = "";
        clearMiniGameData();
        saveAutoLoginState(true);
    }

    /**
     * Retries a failed auth setup after 1 s, up to three times. Failures one to three raise
     * connectTimes to 1, 2 and 3 and each schedules a retry; the fourth raises it to 4, resets it
     * to 0 and stops, so at most four attempts are made. Success does nothing.
     */
    private static void fastLoginInit() {
        OneClickUtils.getInstance().initAuth(new CallBackListener<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFail(String msg) {
                connectTimes++;
                if (connectTimes > 3) {
                    connectTimes = 0;
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.logWarn("fast login init:重试" + connectTimes + "次");
                            fastLoginInit();
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * Same channel-to-key mapping as fusionAssemblyRuleInit, but it calls fusionInit with the
     * application context and the activity.
     */
    private static void fusionSynchronizationInit(Activity activity) {
        switch (FusionUtil.getInstance().channelNum) {
            case "1":
                FusionUtil.getInstance().fusionInit(ResourceUtil.getContext(), activity, SdkConfig.platformKeyM, SdkConfig.platformKeyN, SdkConfig.packageId, "", "");
                break;
            case "2":
                FusionUtil.getInstance().fusionInit(ResourceUtil.getContext(), activity, SdkConfig.platformKeyO, SdkConfig.platformKeyP, "", "", "");
                break;
            case "3":
                FusionUtil.getInstance().fusionInit(ResourceUtil.getContext(), activity, "", "", "", "", "");
                break;
            case "4":
                FusionUtil.getInstance().fusionInit(ResourceUtil.getContext(), activity, SdkConfig.platformKeyQ, SdkConfig.platformKeyR, "", "", "");
                break;
            case "5":
                FusionUtil.getInstance().fusionInit(ResourceUtil.getContext(), activity, SdkConfig.platformKeyS, SdkConfig.platformKeyT, SdkConfig.platformKeyU, "", "");
                break;
            case "6":
                FusionUtil.getInstance().fusionInit(ResourceUtil.getContext(), activity, SdkConfig.platformKeyV, SdkConfig.platformKeyW, SdkConfig.platformKeyX, SdkConfig.platformKeyY, SdkConfig.platformKeyZ);
                break;
        }
    }

    private static void showSwitchLoginAccountFragment(boolean isDismiss) {
        initLoginView("1", isDismiss);
    }

    /**
     * Skipped in debug mode. The shake listener is attached only when the ball is first created,
     * which happens again after removeCenterBall has dropped it.
     */
    private static void initCenterBall() {
        if (!SdkConfig.debugMode) {
            if (sCenterBall == null) {
                sCenterBall = CenterBallManager.getInstance();
                sCenterBall.show();
                shakePhone();
            } else {
                sCenterBall.show();
            }
        }
    }

    /**
     * Does nothing until initCenterBall has created the ball. elevateView runs before the ball is
     * made visible.
     */
    public static void showCenterBall() {
        if (!SdkConfig.debugMode) {
            if (sCenterBall != null) {
                sCenterBall.elevateView();
                sCenterBall.setVisible(true);
            }
        }
    }

    /**
     * Hides and drops the ball, so the next successful login creates a new one.
     */
    public static void removeCenterBall() {
        if (sCenterBall != null) {
            sCenterBall.hide();
            sCenterBall = null;
        }
    }

    /**
     * A shake brings the ball back only while a view has marked it hidden, and marks it shown
     * again.
     */
    private static void shakePhone() {
        ShakeDetector shakeDetector = new ShakeDetector(ResourceUtil.getContext());
        shakeDetector.setOnShakeListener(new ShakeDetector.OnShakeListener() {
            @Override
            public void onShake() {
                if (!InitUtil.isShowCenterBall) {
                    InitUtil.isShowCenterBall = true;
                    showCenterBall();
                }
            }
        });
    }

    private static void saveMiniGameData(String gameServerId, String roleId) {
        if (!TextUtils.isEmpty(gameServerId)) {
            SdkConfig.gameServerId = gameServerId;
        }
        if (!TextUtils.isEmpty(roleId)) {
            SdkConfig.roleId = roleId;
        }
    }

    /**
     * Called from cleanAccountInfo, so server and role ids are cleared on logout and account
     * switch.
     */
    private static void clearMiniGameData() {
        SdkConfig.gameServerId = "";
        SdkConfig.roleId = "";
    }
}
