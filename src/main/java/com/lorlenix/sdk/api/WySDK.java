/*
 * Static entry point that a game's host Activity uses for SDK setup, login, payment, ads,
 * real-name checks and lifecycle forwarding, with most work handed to WyMiddle and FusionUtil.
 * Public methods check their input, store the caller's result listener in a public static field
 * and then delegate. Call order matters: onCreate must run before init, and onResume must run
 * before either login overload, because isOnCreate and isOnResume gate those calls. Init can pause
 * for a runtime permission request and continues in requestPermissionsResult, then waits briefly
 * for an oaid before calling WyMiddle.init. onStop and onResume use isForeground to change the
 * push subscription and record active-time stamps only when the app moves to or from the
 * background.
 */
package com.lorlenix.sdk.api;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.lorlenix.sdk.api.info.RealNameInfo;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyRoleInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.api.listener.MiniGameListener;
import com.lorlenix.sdk.api.listener.OnExitListener;
import com.lorlenix.sdk.api.listener.RegisterAccountListener;
import com.lorlenix.sdk.api.listener.SwitchAccountListener;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.req.ReqCreateOrder.ReqCreateOrderExtend;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;
import com.lorlenix.sdk.subscribe.WyMqttService;
import com.lorlenix.sdk.ui.ActivityStack;
import com.lorlenix.sdk.ui.CommonDialog;
import com.lorlenix.sdk.ui.screen.ScreenUtil;
import com.lorlenix.sdk.ui.usercenter.CenterMagnetView;
import com.lorlenix.sdk.utils.ChannelInfo;
import com.lorlenix.sdk.utils.CryptoUtils;
import com.lorlenix.sdk.utils.DensityUtil;
import com.lorlenix.sdk.utils.LogUtil;
import com.lorlenix.sdk.utils.ResourceUtil;
import com.lorlenix.sdk.utils.SharedPrefUtils;
import com.lorlenix.sdk.utils.ToastUtil;

/**
 * All members are static, so there is one shared SDK state per process, and each listener field
 * holds only the most recent value passed in.
 */
public class WySDK {
    // ********************************SDK回调监听********************************
    public static CallBackListener<String> sCallBackListenerInit;
    /**
     * Replaced by either login overload, but only when the onResume gate, the activity null check
     * and the main-thread check all pass.
     */
    public static CallBackListener<WyUserInfo> sCallBackListenerLoginInfo;
    /**
     * Stored by pay only after the fast-call, activity, uid and main-thread checks pass.
     */
    public static CallBackListener<String> sCallBackListenerPay;
    /**
     * Stored by h5CoinPay, which has the same checks as pay except the main-thread check.
     */
    public static CallBackListener<String> sCallBackListenerCoinPay;
    /**
     * Set by realName just before the real-name page is shown.
     */
    public static CallBackListener<RealNameInfo> sCallBackListenerRealName;
    /**
     * Set by reportRealNameInfo, which has no checks before delegating.
     */
    public static CallBackListener<String> sCallBackListenerRealNameNoUI;
    /**
     * Set by both showPrivacyPolicy overloads.
     */
    public static CallBackListener<String> sCallBackListenerPrivacyPolicy;
    /**
     * Set by fusionSdkLogin before the channel login is delegated.
     */
    public static CallBackListener<WyUserInfo> sCallBackListenerFusionSdkLogin;
    /**
     * Set by fusionSdkPayInit before the channel payment is delegated.
     */
    public static CallBackListener<String> sCallBackListenerFusionPay;
    /**
     * Set by wyShowAds, which also calls its onFail directly when no activity is given.
     */
    public static CallBackListener<String> sShowAdsListener;
    // ******************************************************************************
    private static Activity mainActivity;
    /**
     * Set to true by onCreate and never cleared here, so one onCreate call in the process is
     * enough for later init calls.
     */
    private static boolean isOnCreate; // 标记自定义Activity的onCreate()方法被调用
    /**
     * Set to true by onResume and never cleared here; both login overloads refuse to run until it
     * is true.
     */
    private static boolean isOnResume; // 标记自定义Activity的onResume()方法被调用
    private static String phonePermission = Manifest.permission.READ_PHONE_STATE;
    private static String writePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Counts oaid polling attempts in initAfterGetPermission; it goes back to 0 once the oaid is
     * found or the retries run out, so a later init starts a new count.
     */
    private static int connectTimes;
    /**
     * The same request code is used for phone and storage requests, and requestPermissionsResult
     * handles per-permission grants only for this code.
     */
    private static final int WY_REQUEST_CODE = 33;
    public static int sLoginSuccessTimes; // 登录成功次数
    /**
     * Counts only login calls that reach WyMiddle.login, and is used only in the log line.
     */
    private static int sInvokeLoginTimes; // 调用登录接口次数
    /**
     * Starts true. onStop recomputes it and onResume sets it back, so the background and
     * foreground work runs once for each change rather than on every stop or resume.
     */
    public static boolean isForeground = true;
    // ********************************分享********************************
    public static IWXAPI iwxapi;

    // 获取wyApi
    public static IWXAPI getWyApi() {
        // The public iwxapi field wins when it has been assigned; otherwise the instance comes
        // from WyMiddle.getWxApi().
        if (iwxapi != null) {
            return iwxapi;
        }
        return WyMiddle.getWxApi();
    }
    // ******************************************************************************
    // ********************************网游接口********************************
    /**
     * SDK初始化。
     * @param appKey 游戏appKey。
     * @param activity 初始化所用的activity。
     * @param sCallBackListener 初始化回调的监听器。
     */
    public static void init(String appKey, @NonNull Activity activity, CallBackListener<String> sCallBackListener) {
        // Same as the five-argument init with an empty qqAppId and isPermission true, so a missing
        // phone permission is requested.
        init(appKey, "", activity, true, sCallBackListener);
    }

    /**
     * SDK初始化，isPermission参数不生效。
     */
    public static void init(String appKey, @NonNull Activity activity, boolean isPermission, CallBackListener<String> sCallBackListener) {
        init(appKey, "", activity, true, sCallBackListener);
    }

    /**
     * SDK初始化，qqAppId参数不生效。
     */
    public static void init(String appKey, String qqAppId, @NonNull Activity activity, CallBackListener<String> sCallBackListener) {
        init(appKey, "", activity, true, sCallBackListener);
    }

    /**
     * SDK初始化。
     * @param appKey 游戏appKey。
     * @param qqAppId 未使用。
     * @param activity 初始化所用的activity。
     * @param isPermission 未获得电话权限时是否申请权限。
     * @param sCallBackListener 初始化回调的监听器。
     */
    public static void init(String appKey, String qqAppId, @NonNull Activity activity, boolean isPermission, CallBackListener<String> sCallBackListener) {
        // Without a prior onCreate the call only shows a toast and logs; no state is changed and
        // the listener is not stored.
        if (isOnCreate) {
            // Stored first because requestPermissionsResult later resumes init with this activity,
            // not with the one the permission result arrives on.
            mainActivity = activity;
            // Init state 1 is what requestPermissionsResult checks before it calls
            // initAfterGetPermission again after a permission answer.
            WyMiddle.setInitState(1);
            // Parameter errors show a toast and log, and no callback is sent because the listener
            // has not been stored yet.
            if ((null == activity) || TextUtils.isEmpty(appKey)) {
                ToastUtil.showMessage(ResourceUtil.getString(ResourceUtil.getId("wy_init_parameter_error", "string")));
                LogUtil.log(ResourceUtil.getString(ResourceUtil.getId("wy_init_parameter_error", "string")));
                return;
            }
            LogUtil.log("init: " + activity.toString());
            // The appKey is kept three ways: raw in SdkConfig.appKeyPrimary, saved to shared
            // preferences under "WY_APP_ID", and passed through CryptoUtils.encode into
            // SdkConfig.appKeySecondary.
            SdkConfig.appKeyPrimary = appKey;
            SharedPrefUtils.getInstance().putString("WY_APP_ID", appKey);
            SdkConfig.appKeySecondary = CryptoUtils.encode(appKey);
            sCallBackListenerInit = sCallBackListener;
            // When FusionUtil turns off the permission flow, init skips the phone-permission check
            // and goes straight to initAfterGetPermission.
            if (FusionUtil.getInstance().isPermissionShow()) {
                // 检查手机状态权限
                getPhonePermission(activity, isPermission);
            } else {
                initAfterGetPermission(activity);
            }
        } else {
            ToastUtil.showToast("接入错误，WyGame.onCreate()方法未调用");
            LogUtil.log("接入错误，WyGame.onCreate()方法未调用");
        }
    }

    /**
     * 获取手机权限
     */
    private static void getPhonePermission(@NonNull Activity activity, boolean isPermission) {
        // phoneStatePermitted means the phone-state permission is already usable. A
        // true rationale result means the user denied once, and init then continues without asking
        // again.
        SdkConfig.phoneStatePermitted = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE);
        if (!SdkConfig.phoneStatePermitted) {
            // Without a rationale, the real grant state decides the flag: an already granted
            // permission marks it usable.
            if (ContextCompat.checkSelfPermission(activity, phonePermission) == PackageManager.PERMISSION_GRANTED) {
                SdkConfig.phoneStatePermitted = true;
            }
            // With isPermission true, the explanation dialog of type "1" appears only when the
            // permission is still missing, but requestPermissions is always issued; init continues
            // later from onRequestPermissionsResult instead of here.
            if (isPermission) {
                if (!SdkConfig.phoneStatePermitted) {
                    WyMiddle.initPermissionDialog(activity, "1");
                }
                ActivityCompat.requestPermissions(activity, new String[]{phonePermission}, WY_REQUEST_CODE);
            } else {
                // With isPermission false, init continues at once whatever the grant state, and
                // the flag records the state found.
                initAfterGetPermission(activity);
            }
        } else {
            initAfterGetPermission(activity);
        }
    }

    /**
     * 获取手机存储权限
     */
    private static void getWritePermission(@NonNull Activity activity) {
        // Same flow as the phone permission, with storagePermitted tracking the storage
        // permission and dialog type "2".
        SdkConfig.storagePermitted = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!SdkConfig.storagePermitted) {
            if (ContextCompat.checkSelfPermission(activity, writePermission) == PackageManager.PERMISSION_GRANTED) {
                SdkConfig.storagePermitted = true;
            }
            // Unlike the phone flow, this has no isPermission switch: a missing storage permission
            // is always explained with dialog "2" and requested, and init continues from the
            // permission result.
            if (!SdkConfig.storagePermitted) {
                WyMiddle.initPermissionDialog(activity, "2");
                ActivityCompat.requestPermissions(activity, new String[]{writePermission}, WY_REQUEST_CODE);
            } else {
                initAfterGetPermission(activity);
            }
        } else {
            initAfterGetPermission(activity);
        }
    }

    /**
     * Reached directly from init, from permission results and from its own delayed retries, so
     * each step must tolerate repeated calls; the fusion init runs only while
     * WyMiddle.isFusionSdkInit is false.
     */
    private static void initAfterGetPermission(@NonNull final Activity activity) {
        if (!WyMiddle.isFusionSdkInit) {
            WyMiddle.fusionInit(activity);
        }
        // Only on Android 10 and later does init wait for an oaid. Trace with no oaid: calls 1 to
        // 8 each schedule a retry 200 ms later and return; call 9 falls through, so the wait is at
        // most about 1.6 s before WyMiddle.init runs anyway.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 等待oaid获取，最多重试8次
            if (TextUtils.isEmpty(DensityUtil.getOaid())) {
                connectTimes++;
                if (connectTimes <= 8) {
                    // A Handler with no argument uses the calling thread's Looper, so the retry
                    // runs on the same thread that called init.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initAfterGetPermission(activity);
                        }
                    }, 200);
                    return;
                }
            }
            // Reached when the oaid is present or the retries are used up; the reset lets a later
            // init poll again from zero.
            connectTimes = 0;
        }
        WyMiddle.init(activity);
    }

    /**
     * 获取AndroidManifest.xml中meta-data标签信息。
     */
    public static String getXmlMeta(String id) {
        // Reads the meta-data value for the given key through ChannelInfo.
        return ChannelInfo.getInstance().getMetaData(id);
    }

    /**
     * 设置全屏
     */
    public static void setScreenFull(Activity activity) {
        ScreenUtil.getInstance().setFullScreen(activity);
    }

    /**
     * 调用登录
     */
    public static void login(@NonNull Activity activity, CallBackListener<WyUserInfo> sCallBackListener) {
        String logInfo;
        // Checks run in this order: onResume gate, activity null, main thread. Only a call that
        // passes all three counts toward sInvokeLoginTimes and replaces the stored login listener.
        if (isOnResume) {
            if (activity == null) {
                ToastUtil.showMessage(ResourceUtil.getString(ResourceUtil.getId("wy_login_parameter_error", "string")));
                return;
            }
            // A main-thread call is detected by comparing the current thread's Looper with the
            // main Looper; other threads get a toast and a log line only.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                sInvokeLoginTimes++;
                LogUtil.log("login总次数: " + sInvokeLoginTimes + "  activity:" + activity.toString() + ",product_id:" + SdkConfig.productId);
                sCallBackListenerLoginInfo = sCallBackListener;
                // This overload always asks for a non-guest login with server-login flag "0".
                WyMiddle.login(activity, false, "0");
            } else {
                logInfo = "未在主线程调用接口";
                ToastUtil.showMessage(logInfo);
                LogUtil.log(logInfo);
            }
        } else {
            ToastUtil.showToast("WyGame.onResume()接口未调用");
            logInfo = "接入错误，WyGame.onResume()接口未调用";
            LogUtil.log(logInfo);
        }
    }

    /**
     * 调用登录
     */
    public static void login(@NonNull Activity activity, boolean isGuestLogin, String isServerLogin, CallBackListener<WyUserInfo> sCallBackListener) {
        String logInfo;
        if (isOnResume) {
            if (activity == null) {
                ToastUtil.showMessage(ResourceUtil.getString(ResourceUtil.getId("wy_login_parameter_error", "string")));
                return;
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                sInvokeLoginTimes++;
                LogUtil.log("login总次数: " + sInvokeLoginTimes + "  activity:" + activity.toString() + ",product_id:" + SdkConfig.productId);
                sCallBackListenerLoginInfo = sCallBackListener;
                // A null or empty isServerLogin becomes "0", the same value the two-argument
                // overload sends.
                WyMiddle.login(activity, isGuestLogin, TextUtils.isEmpty(isServerLogin) ? "0" : isServerLogin);
            } else {
                logInfo = "未在主线程调用接口";
                ToastUtil.showMessage(logInfo);
                LogUtil.log(logInfo);
            }
        } else {
            ToastUtil.showToast("WyGame.onResume()接口未调用");
            logInfo = "接入错误，WyGame.onResume()接口未调用";
            LogUtil.log(logInfo);
        }
    }

    /**
     * 退出登录。
     */
    public static void logout(Activity activity) {
        // The activity is used in the log line before the logout is delegated.
        LogUtil.log("logout:" + activity.toString());
        WyMiddle.onLogout(activity);
    }

    /**
     * 切换账号。
     */
    public static void switchAccount() {
        LogUtil.log("switchAccount");
        // Unlike login, switchAccount needs no onResume call first, only the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            WyMiddle.switchAccount();
        } else {
            ToastUtil.showMessage("未在主线程调用接口");
            LogUtil.log("未在主线程调用接口");
        }
    }

    /**
     * 提交角色相关数据。
     */
    public static void commitRoleInfo(@NonNull WyRoleInfo roleInfo) {
        LogUtil.log("commitRoleInfo");
        // Role data goes to WyMiddle.commitRoleInfo with true as the second argument;
        // createRoleInfo and enterGame use their own WyMiddle entry points.
        WyMiddle.commitRoleInfo(roleInfo, true);
    }

    /**
     * 创建角色并提交角色相关数据
     */
    public static void createRoleInfo(@NonNull WyRoleInfo roleInfo) {
        LogUtil.log("createRoleInfo");
        WyMiddle.createRoleInfo(roleInfo);
    }

    /**
     * 进入游戏并提交角色相关数据
     */
    public static void enterGame(@NonNull WyRoleInfo roleInfo) {
        LogUtil.log("enterGame");
        WyMiddle.enterGame(roleInfo);
    }

    /**
     * 选区
     */
    public static void selectServer(String serverId, String serverName, String roleValue) {
        LogUtil.log("selectServer:" + serverId);
        WyMiddle.selectServer(serverId, serverName, roleValue);
    }

    /**
     * 请求实名认证信息。
     * @param sCallBackListener 实名认证信息回调。
     */
    public static void realName(CallBackListener<RealNameInfo> sCallBackListener) {
        LogUtil.log("realName");
        // The listener is stored before the page opens so the page's result can reach it; false is
        // passed to showRealNameFragment.
        sCallBackListenerRealName = sCallBackListener;
        WyMiddle.showRealNameFragment(false);
    }

    /**
     * 上报实名信息（无界面）。
     */
    public static void reportRealNameInfo(String name, String idCard, CallBackListener<String> sCallBackListener) {
        // Sends the name and ID number without UI and without input checks; the outcome belongs to
        // sCallBackListenerRealNameNoUI.
        sCallBackListenerRealNameNoUI = sCallBackListener;
        WyMiddle.reportRealNameInfo(name, idCard);
    }

    // ******************************************************************************
    // ********************************渠道类接口********************************

    /**
     * 支付入口。
     */
    public static void pay(@NonNull Activity activity, @NonNull WyPayInfo wyPayInfo, CallBackListener<String> callbackListener) {
        LogUtil.log("pay");
        // When ResourceUtil.isFastCall reports a fast repeat under key "pay", the call returns
        // silently and the previous listener stays in place.
        if (ResourceUtil.isFastCall("pay")) {
            return;
        }
        if (activity == null) {
            ToastUtil.showMessage(ResourceUtil.getString(ResourceUtil.getId("wy_create_order_parameter_error", "string")));
            return;
        }
        // A non-null uid must equal the logged-in value kept in SdkConfig.uid; a null uid
        // skips this check.
        if (wyPayInfo.getUid() != null && !wyPayInfo.getUid().equals(SdkConfig.uid)) {
            ToastUtil.showToast(ResourceUtil.getString(ResourceUtil.getId("wy_pay_parameter_error", "string")));
            LogUtil.log("支付参数uid异常");
            return;
        }
        // The main-thread check comes last, so a call from another thread is rejected only after
        // the uid check; false marks a normal payment, while h5CoinPay passes true.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            sCallBackListenerPay = callbackListener;
            WyMiddle.pay(activity, wyPayInfo, false);
        } else {
            String logInfo = "未在主线程调用接口";
            ToastUtil.showMessage(logInfo);
            LogUtil.log(logInfo);
        }
    }

    /**
     * 退出游戏接口，退出结果通过OnExitListener回调。
     */
    public static void exit(@NonNull Activity activity, OnExitListener onExitListener) {
        LogUtil.log("exit");
        // The exit listener is stored before WyMiddle.exit runs, so any exit result can use it.
        sOnExitListener = onExitListener;
        WyMiddle.exit(activity);
    }

    // ******************************************************************************
    // ********************************SDK类接口********************************
    public static OnExitListener sOnExitListener;
    /**
     * Set by setSwitchAccountListener; null clears it.
     */
    public static SwitchAccountListener sSwitchAccountListener;
    /**
     * Set by setRegisterAccountListener; null clears it.
     */
    public static RegisterAccountListener sRegisterAccountListener;

    /**
     * 设置是否为盒子环境。
     */
    public static void setIsXxBox(boolean is) {
        SdkConfig.xxBox = is;
    }

    /**
     * 设置切换账号监听
     */
    public static void setSwitchAccountListener(SwitchAccountListener listener) {
        LogUtil.log("setSwitchAccountListener");
        sSwitchAccountListener = listener;
    }

    /**
     * 设置注册账号监听
     */
    public static void setRegisterAccountListener(RegisterAccountListener listener) {
        LogUtil.log("setRegisterAccountListener");
        sRegisterAccountListener = listener;
    }

    /**
     * 显示隐私政策接口
     */
    public static void showPrivacyPolicy(@NonNull Activity activity, CallBackListener<String> listener) {
        LogUtil.log("showPrivacyPolicy:" + activity.toString());
        sCallBackListenerPrivacyPolicy = listener;
        // Same as the three-argument overload with isProcessedBySdk set to true.
        WyMiddle.showPrivacyPolicy(activity, true);
    }

    /**
     * 显示隐私政策接口
     */
    public static void showPrivacyPolicy(@NonNull Activity activity, boolean isProcessedBySdk, CallBackListener<String> listener) {
        LogUtil.log("showPrivacyPolicy，isProcessedBySdk：" + isProcessedBySdk + "," + activity.toString());
        sCallBackListenerPrivacyPolicy = listener;
        WyMiddle.showPrivacyPolicy(activity, isProcessedBySdk);
    }
    // ******************************************************************************
    // ********************************需要渠道提供接口********************************

    /**
     * 中心球通知。
     */
    public static void centerBallNotification(String credentialType, String creditSize) {
        WyMiddle.centerBallNotification(credentialType, creditSize);
    }
    // ******************************************************************************
    // ********************************H5类接口********************************

    /**
     * 打开h5个人中心接口，type为调用来源。
     */
    public static void openUserCenterSidebar(String type) {
        WyMiddle.openUserCenterSidebar(type);
    }

    /**
     * 代金券支付接口。
     */
    public static void h5CoinPay(@NonNull Activity activity, @NonNull WyPayInfo wyPayInfo, CallBackListener<String> callbackListener) {
        // Has the same debounce (key "h5CoinPay"), activity and uid checks as pay, but no
        // main-thread check, and the result goes to sCallBackListenerCoinPay.
        if (ResourceUtil.isFastCall("h5CoinPay")) {
            return;
        }
        if (activity == null) {
            ToastUtil.showMessage(ResourceUtil.getString(ResourceUtil.getId("wy_create_order_parameter_error", "string")));
            return;
        }
        if (wyPayInfo.getUid() != null && !wyPayInfo.getUid().equals(SdkConfig.uid)) {
            ToastUtil.showToast(ResourceUtil.getString(ResourceUtil.getId("wy_pay_parameter_error", "string")));
            LogUtil.log("支付参数uid异常");
            return;
        }
        sCallBackListenerCoinPay = callbackListener;
        // true selects the coin payment path in WyMiddle.pay.
        WyMiddle.pay(activity, wyPayInfo, true);
    }

    /**
     * 判断是否支持广告，始终返回false。
     */
    public static boolean isSurportAds() {
        LogUtil.log("isSurportAds");
        return false;
    }

    /**
     * 广告展示上报
     */
    public static void adView(@NonNull String adChannel, @NonNull String adPositionId, @NonNull String adType, @NonNull String eventType, @NonNull String extra) {
        LogUtil.log("adView");
        WyMiddle.adView(adChannel, adPositionId, adType, eventType, extra);
    }

    /**
     * 显示广告
     * @param entrance_id 广告位id
     */
    public static void wyShowAds(Activity activity, String entrance_id, String config, CallBackListener<String> listener) {
        // The debounce runs before the listener is stored, so a rejected repeat leaves the earlier
        // ads listener in place.
        if (ResourceUtil.isFastCall("wyShowAds")) {
            return;
        }
        LogUtil.log("wyShowAds");
        sShowAdsListener = listener;
        // The new listener is stored before this check, so a null activity makes it receive onFail
        // at once.
        if (activity != null) {
            WyMiddle.wyShowAds(activity, entrance_id, config);
        } else {
            if (null != sShowAdsListener) {
                sShowAdsListener.onFail("广告接口传入参数异常");
            }
        }
    }

    /**
     * 视频
     */
    public static void showVideo(Activity activity, String url) {
        // The url must be non-empty and start with "http", so a value beginning with "https" also
        // passes; a null activity, an empty url or any other scheme shows a toast and stops.
        if ((activity == null) || (TextUtils.isEmpty(url) || (!url.startsWith("http")))) {
            ToastUtil.showMessage("参数异常，请检查！");
            return;
        } else {
            WyMiddle.showVideo(activity, url);
        }
    }
    // ******************************************************************************
    // ******************************小游戏接口******************************

    /**
     * 小游戏接口
     * @param entrance_id 小游戏入口id
     */
    public static void showWyMiniGame(Activity activity, String entrance_id, MiniGameListener mMiniGameListener) {
        LogUtil.log("showWyMiniGame");
        // The listener is stored in the static mMiniGameListener declared below, and the activity
        // and entrance id go to WyMiddle unchecked.
        WySDK.mMiniGameListener = mMiniGameListener;
        WyMiddle.showWyMiniGame(activity, entrance_id);
    }

    /**
     * Replaced on each showWyMiniGame call.
     */
    public static MiniGameListener mMiniGameListener;
    // ******************************************************************************
    // ********************************融合SDK入口********************************
    /**
     * 渠道登录接口。
     */
    public static void fusionSdkLogin(String appChannel, String srcUserId, String username, String nickName, ReqLoginOauthUserExtend extend, CallBackListener<WyUserInfo> sCallBackListener) {
        // Stores the listener and forwards all channel login fields unchanged, with no checks.
        sCallBackListenerFusionSdkLogin = sCallBackListener;
        WyMiddle.fusionSdkLogin(appChannel, srcUserId, username, nickName, extend);
    }

    /**
     * 渠道支付接口。
     */
    public static void fusionSdkPayInit(String appChannel, WyPayInfo payInfo, ReqCreateOrderExtend extend, CallBackListener<String> sCallBackListener) {
        // Stores the listener and forwards the channel payment fields unchanged, with no checks.
        sCallBackListenerFusionPay = sCallBackListener;
        WyMiddle.fusionSdkPayInit(appChannel, payInfo, extend);
    }
    // ******************************************************************************
    // ********************************监听系统事件********************************

    /**
     * 自定义的Activity中必须在其onStart()方法中调用此方法。
     */
    public static void onStart(@NonNull Activity activity) {
        LogUtil.log("onStart: ");
        // Forwards onStart to FusionUtil.
        FusionUtil.getInstance().fusionOnStart(activity);
    }

    /**
     * 自定义的Activity中必须在其onCreate()方法中调用此方法。
     */
    public static void onCreate(@NonNull Activity activity) {
        LogUtil.log("onCreate: ");
        // Sets the flag that lets init run and adds the activity to ActivityStack.
        isOnCreate = true;
        ActivityStack.getInstance().addActivity(activity);
    }

    /**
     * 自定义的Activity中必须在其onResume()方法中调用此方法。
     */
    public static void onResume(@NonNull Activity activity) {
        LogUtil.log("onResume: " + activity.toString());
        // The flag is set before anything else, so login can run after this call.
        isOnResume = true;
        FusionUtil.getInstance().fusionOnResume(activity);
        // Only a return from the background renews the push subscription and records a resume time
        // in the first argument of saveActiveTime; onStop records its time in the second.
        if (!isForeground) {
            WyMqttService.getInstance().subUnTopic();
            DensityUtil.saveActiveTime(String.valueOf(System.currentTimeMillis()), "");
            isForeground = true;
        }
        InitUtil.getsInstance().initOnResume(activity);
        // When ResourceUtil.isFastCall reports a fast repeat under "checkOrder", the order check
        // is skipped; otherwise it is scheduled with the WyMiddle.mIsCoinPay flag.
        if (!ResourceUtil.isFastCall("checkOrder")) {
            WyMiddle.postDelayedCheckOrder(activity, WyMiddle.mIsCoinPay);
        }
        // When SdkConfig.retryFlag is set, the mini game view is hidden on each resume.
        if (SdkConfig.retryFlag) {
            WyMiniGame.getInstance().hideMiniGame();
        }
    }

    /**
     * 自定义的Activity中必须在其onPause()方法中调用此方法。
     */
    public static void onPause(@NonNull Activity activity) {
        LogUtil.log("onPause: ");
        FusionUtil.getInstance().fusionOnPause(activity);
    }

    /**
     * 自定义的Activity中必须在其onStop()方法中调用此方法。
     */
    public static void onStop(@NonNull Activity activity) {
        LogUtil.log("onStop: ");
        // The app-wide foreground state is read here, not this activity's, so stopping one
        // activity while another of the app is shown does none of the background work.
        isForeground = ResourceUtil.isAppForeground();
        // On going to the background the push subscription is dropped, the marquee removed, a stop
        // time saved and CenterMagnetView told, all before InitUtil and FusionUtil get onStop.
        if (!isForeground) {
            WyMqttService.getInstance().unsub();
            WyMiddle.removeMarqee(true);
            DensityUtil.saveActiveTime("", String.valueOf(System.currentTimeMillis()));
            CenterMagnetView.onAppBackground();
        }
        InitUtil.getsInstance().initOnStop();
        FusionUtil.getInstance().fusionOnStop(activity);
    }

    /**
     * 自定义的Activity中必须在其onRestart()方法中调用此方法。
     */
    public static void onRestart(@NonNull Activity activity) {
        LogUtil.log("onRestart: ");
        // Forwards onRestart to FusionUtil.
        FusionUtil.getInstance().fusionOnRestart(activity);
    }

    /**
     * 自定义的Activity中必须在其onNewIntent()方法中调用此方法。
     */
    public static void onNewIntent(@NonNull Activity activity, @NonNull Intent intent) {
        LogUtil.log("onNewIntent: ");
        // Forwards the new intent to FusionUtil.
        FusionUtil.getInstance().fusionOnNewIntent(activity, intent);
    }

    /**
     * 自定义的Activity中必须在其onActivityResult()方法中调用此方法。
     */
    public static void onActivityResult(@NonNull Activity activity, @NonNull int requestCode, @NonNull int resultCode, @NonNull Intent data) {
        LogUtil.log("onActivityResult:  requestCode: " + requestCode + "resultCode: " + resultCode);
        // Forwards the request code, result code and data to FusionUtil after logging them.
        FusionUtil.getInstance().fusionOnActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * 自定义的Activity中必须在其onDestroy()方法中调用此方法。
     */
    public static void onDestroy(@NonNull Activity activity) {
        LogUtil.log("onDestroy: ");
        // The center ball is removed before FusionUtil gets onDestroy.
        WyMiddle.removeCenterBall();
        FusionUtil.getInstance().fusionOnDestroy(activity);
    }

    /**
     * Forwards the window focus change to FusionUtil after logging it.
     */
    public static void onWindowFocusChanged(@NonNull Activity activity, boolean hasFocus) {
        LogUtil.log("onWindowFocusChanged：" + hasFocus);
        FusionUtil.getInstance().fusionOnWindowFocusChanged(activity, hasFocus);
    }

    /**
     * Forwards the configuration change to FusionUtil after logging.
     */
    public static void onConfigurationChanged(@NonNull Activity activity, Configuration newConfig) {
        LogUtil.log("onConfigurationChanged");
        FusionUtil.getInstance().fusionOnConfigurationChanged(activity, newConfig);
    }

    /**
     * 自定义的Activity中必须在其onRequestPermissionsResult()方法中调用此方法。
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtil.log("onRequestPermissionsResult:" + "requestCode:" + requestCode);
        // The SDK's own handling runs first, so init may resume before FusionUtil sees the same
        // result.
        requestPermissionsResult(requestCode, permissions, grantResults);
        FusionUtil.getInstance().fusionOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 处理权限申请结果
     */
    public static void requestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The explanation dialog is removed on every result, even an empty one; with an empty
        // permissions array nothing else happens and init is not resumed here.
        WyMiddle.removePermissionDialog();
        if (permissions.length > 0) {
            // For code 33, each phone or storage entry records its grant flag and resumes init
            // while init state is 1, so init is resumed once for each matching entry. Example:
            // permissions {READ_PHONE_STATE}, grantResults {PERMISSION_GRANTED} sets
            // phoneStatePermitted true and calls initAfterGetPermission(mainActivity).
            if (requestCode == WY_REQUEST_CODE) {
                for (int index = 0; index < permissions.length; index++) {
                    if (permissions[index].equals(Manifest.permission.READ_PHONE_STATE)) {
                        SdkConfig.phoneStatePermitted = (grantResults.length > 0) && (grantResults[index] == PackageManager.PERMISSION_GRANTED);
                        if (WyMiddle.getInitState() == 1) {
                            initAfterGetPermission(mainActivity);
                        }
                    }
                    if (permissions[index].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        SdkConfig.storagePermitted = (grantResults.length > 0) && (grantResults[index] == PackageManager.PERMISSION_GRANTED);
                        if (WyMiddle.getInitState() == 1) {
                            initAfterGetPermission(mainActivity);
                        }
                    }
                }
            } else {
                // For any other request code no grant flag is recorded, but init is still resumed
                // while its state is 1.
                if (WyMiddle.getInitState() == 1) {
                    initAfterGetPermission(mainActivity);
                }
            }
        }
    }

    private static void showPermissionsInfo(@NonNull Activity activity, String permission) {
        // The dialog cannot be cancelled from outside. Only confirm issues the permission request
        // with code 33; either way the dialog is dismissed, and the cancel text is set to empty.
        new CommonDialog(activity, false, ResourceUtil.getId("wy_my_dialog", "style"), "为保证正常体验游戏内容，特向您申请以下权限，申请后可于系统设置进行关闭授权。\n\n" + "1.电话权限：保障您游戏账号安全及广告数据验证。 \n\n" + " 2.存储权限：存储账号信息、保障账号安全及游戏数据存储。", new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    ActivityCompat.requestPermissions(activity, new String[]{permission}, WY_REQUEST_CODE);
                }
                dialog.dismiss();
            }
        }).setSureText(ResourceUtil.getString(ResourceUtil.getId("wy_continue", "string"))).setCancelText("").setTitleText("权限使用说明").show();
    }
    // ******************************************************************************
    // ********************************游戏数据********************************

    /**
     * 获取包id。
     */
    public static String getWyPackageId() {
        LogUtil.log("getWyPackageId");
        // Returns the package id held in SdkConfig.
        return SdkConfig.packageId;
    }

    /**
     * 获取campaign id，与包id取值相同。
     */
    public static String getWyCampaignId() {
        // Returns the same packageId value as getWyPackageId().
        LogUtil.log("getWyCampaignId");
        return SdkConfig.packageId;
    }

    public static String getWyOaid() {
        LogUtil.log("getWyOaid");
        // The primary oaid is used when present; otherwise the backup value is read.
        String oaid = DensityUtil.getOaid();
        if (TextUtils.isEmpty(oaid)) {
            oaid = DensityUtil.getBackupOaid();
        }
        // When ResourceUtil.matches is true for the value with dashes removed against "0", an
        // empty string is returned instead.
        if (ResourceUtil.matches(oaid.replace("-", ""), "0")) {
            oaid = "";
        }
        return oaid;
    }

    /**
     * 获取SDK版本号
     */
    public static String getWySdkVersion() {
        // Returns the version held in ResourceUtil.sdkVersion.
        return ResourceUtil.sdkVersion;
    }
    // ******************************************************************************
    // ********************************WebView页面功能********************************

    /**
     * 获取游戏h5页面的URL。
     */
    public static String getH5GameUrl() {
        // Returns the value held in SdkConfig.h5GameUrl as the page URL.
        return SdkConfig.h5GameUrl;
    }
}
