/*
 * Implements the FusionSupport channel hooks for one channel, reached through a single lazily
 * created instance. Most lifecycle, role and payment hooks have empty bodies here, and the boolean
 * ones return false. The working paths are login relay, channel-id lookup, capability probing and
 * order checking. xxLogin sends the channel uid and token to WySDK.fusionSdkLogin and passes the
 * outcome to WyMiddle's login listener, while callBackCp reports a channel user to WySDK's fusion
 * login listener. fusionNotifyServer posts an order id and maps the reply onto the
 * fusionNotifyResultSuccess or fusionNotifyResultFail hooks.
 */
package com.lorlenix.sdk.fusion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.kwai.monitor.payload.a_2;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyRoleInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;
import com.lorlenix.sdk.net.req.ReqNotifyServer.ReqNotifyServerBody;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginUserOauthUser;
import com.lorlenix.sdk.net.result.ResultNotifyCheckOrder.ResultNotifyCheckOrderBody;
import com.lorlenix.sdk.utils.ApiRequester;
import com.lorlenix.sdk.utils.JsonUtils;
import com.lorlenix.sdk.utils.LogUtil;
import com.lorlenix.sdk.utils.RequestBuilder;

import java.util.Map;

/**
 * 渠道：快手系列
 */
public class FusionUtil extends FusionSupport {
    /**
     * These public fields hide the same-named package-private fields of FusionSupport, so code
     * here and callers holding a FusionUtil reference read these values, not the base-class ones.
     */
    public String channelNum = "0";
    public String appId = "";
    /**
     * 渠道KEY
     */
    public String appKey = "";
    /**
     * 渠道SRC
     */
    public String src = "kuaishou";
    public String fusionSign = "";
    private static volatile FusionUtil sInstance;
    /**
     * Set by fusionLogin(Activity).
     */
    private Activity mainActivity;
    public boolean isShowFloat = true;
    public boolean isShowBindMobileOrRealName = false;
    public String serverNotifyUrl = "";
    public ResultLoginUserOauthUser resultLoginUserOauthUser = null;

    /**
     * 初始化标志
     */
    private boolean isFusionInit = false;

    /**
     * Double-checked locking: the volatile field and the second null check inside the lock ensure
     * only one instance is built, and other threads see it fully constructed.
     */
    public static FusionUtil getInstance() {
        if (sInstance == null) {
            synchronized (FusionUtil.class) {
                if (sInstance == null) {
                    sInstance = new FusionUtil();
                }
            }
        }
        return sInstance;
    }

    @Override
    public boolean isChannelSdk(String className) {
        // Class.forName loads and initializes the named class, so true means it can be found by
        // this class loader; only ClassNotFoundException is caught, so other loading or
        // initializer errors propagate to the caller.
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public void fusionAssemblyRuleInit(Context context, String adId, String adAppId, String appId, String appKey, String channelNum) {

    }

    @Override
    public void fusionInit(Context context, Activity activity, String adId, String adAppId, String appId, String appKey, String channelNum) {


    }

    @Override
    public void fusionAfterInit() {

    }

    @Override
    public void fusionSdkReportData(Activity activity) {

    }

    @Override
    public void fusionOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public boolean isPermissionShow() {
        return false;
    }

    @Override
    public boolean fusionLogin(Activity activity) {
        // Keeps the activity for this instance and returns false.
        mainActivity = activity;
        return false;
    }

    @Override
    public void callBackCp(UserInfo userInfo) {
        // The listener is notified only when both it and userInfo are non-null; otherwise the call
        // is dropped with no failure callback. The uid and token are copied into a new WyUserInfo.
        if (WySDK.sCallBackListenerFusionSdkLogin != null) {
            if (userInfo != null) {
                WyUserInfo wyUserInfo = new WyUserInfo(userInfo.getUid(), userInfo.getToken());
                WySDK.sCallBackListenerFusionSdkLogin.onSuccess(wyUserInfo);
            }
        }
    }

    @Override
    public void fusionLogin() {

    }

    @Override
    public void fusionRegister(String role_name, String role_level) {

    }

    @Override
    public void fusionLogout(Activity activity) {

    }

    @Override
    public void fusionSendRoleInfo(WyRoleInfo wyRoleInfo) {

    }

    @Override
    public void fusionCreateRole(WyRoleInfo wyRoleInfo) {

    }

    @Override
    public void fusionEnterGame(WyRoleInfo wyRoleInfo) {
    }

    @Override
    public void fusionSelectServer(String server_id, String server_name, String role_id) {

    }

    @Override
    public void fusionExitGame(Activity activity) {

    }

    @Override
    public boolean fusionPayAction(Activity context, final WyPayInfo wyPayInfo) {
        return false;
    }

    @Override
    public void fusionPayAction(String orderId, String money, String extraData) {

    }

    @Override
    public boolean isSupportFunction(String functionName) {
        try {
            // getMethod searches public methods, inherited ones included. A one-argument Map
            // overload is tried first, then a no-argument one; for example "fusionLogin" has no
            // Map overload, but the public no-arg fusionLogin() exists, so the result is true. A
            // method that only takes other parameters, such as fusionExitGame(Activity), gives
            // false.
            this.getClass().getMethod(functionName, Map.class);
            return true;
        } catch (NoSuchMethodException e) {
            //没有这个方法
            try {
                this.getClass().getMethod(functionName);
                return true;
            } catch (NoSuchMethodException e1) {
                return false;
            }

        }
    }

    @Override
    public void setOaid(String oaid) {
        if (TextUtils.isEmpty(oaid)) {
            return;
        }
    }

    @Override
    public String getOtherChannelId(Context context) {
        // The value from a_2.a is logged, and null or empty becomes "", so callers never get null
        // from this method.
        String channel = a_2.a(context);
        LogUtil.debug("kuaishou_0.2.2 分包sdk：" + channel);
        if (TextUtils.isEmpty(channel)) {
            return "";
        } else {
            return channel;
        }
    }

    @Override
    public void xxLogin(String uId, String token) {
        // The extend object is sent with no fields set by this method.
        ReqLoginOauthUserExtend reqLoginOauthUserExtend = new ReqLoginOauthUserExtend();
        // The request carries this instance's src and appId together with the channel uid and
        // token; the result is passed to WyMiddle's login listener when one is set, and is logged
        // either way.
        WySDK.fusionSdkLogin(src, appId, uId, token, reqLoginOauthUserExtend, new CallBackListener<WyUserInfo>() {
            @Override
            public void onSuccess(WyUserInfo resultInfo) {
                if (WyMiddle.sLoginCallbackListener != null) {
                    WyMiddle.sLoginCallbackListener.onSuccess(resultInfo);
                }
                LogUtil.info("登录成功");
            }

            @Override
            public void onFail(String message) {
                if (WyMiddle.sLoginCallbackListener != null) {
                    WyMiddle.sLoginCallbackListener.onFail(message);
                }
                LogUtil.info(message);
            }
        });
    }

    @Override
    public boolean exitGame(Activity context) {
        return false;
    }

    @Override
    public boolean isChannelPackage() {
        // channelNum "3" marks a channel package and "0" the original package; with the default
        // "0" isOriginalPackage is true and isChannelPackage false, and any other value makes both
        // false.
        return channelNum.equals("3");
    }

    @Override
    public boolean isOriginalPackage() {
        return channelNum.equals("0");
    }

    @Override
    public void fusionShowAds(Activity activity, String url, String isPay) {

    }

    @Override
    public void fusionOnResume(Activity activity) {

    }

    @Override
    public void fusionOnStart(Activity activity) {

    }

    @Override
    public void fusionOnPause(Activity activity) {

    }

    @Override
    public void fusionOnStop(Activity activity) {

    }

    @Override
    public void fusionOnDestroy(Activity activity) {

    }

    @Override
    public void fusionOnRestart(Activity activity) {

    }

    @Override
    public void fusionOnConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void fusionOnWindowFocusChanged(Activity activity, boolean hasFocus) {

    }

    @Override
    public void fusionOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void fusionOnNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void fusionOnCreate(Activity activity) {

    }

    @Override
    public void fusionNotifyServer(String orderId) {
        // A null or empty orderId sends nothing and calls neither result hook.
        if (!TextUtils.isEmpty(orderId)) {
            ReqNotifyServerBody reqNotifyServerBody = new ReqNotifyServerBody();
            reqNotifyServerBody.setOrderId(orderId);

            // The order id is wrapped by RequestBuilder into the request body, and the server
            // reply arrives at this observer.
            ApiRequester.getInstance().serverNotifyCheckOrder(RequestBuilder.getInstance().build(reqNotifyServerBody), new WyObserver<ResponseBody>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull ResponseBody body) {
                    super.onNext(body);
                    try {
                        // body.string() reads the whole reply. A status of "ok" calls the success
                        // hook; any other status, a null parse result, or an exception while
                        // reading or parsing calls the fail hook. A null status throws inside the
                        // try and so also ends in the fail hook.
                        ResultNotifyCheckOrderBody resultCheckOrder = JsonUtils.fromJson(body.string(), ResultNotifyCheckOrderBody.class);
                        if (resultCheckOrder != null) {
                            if (resultCheckOrder.getStatus().equals("ok")) {
                                FusionUtil.this.fusionNotifyResultSuccess();
                            } else {
                                FusionUtil.this.fusionNotifyResultFail();
                            }
                        } else {
                            FusionUtil.this.fusionNotifyResultFail();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        FusionUtil.this.fusionNotifyResultFail();
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // A request or stream error also ends in the fail hook, after the superclass
                    // handling, so each reply or error leads to one of the two result hooks.
                    super.onError(e);
                    e.printStackTrace();
                    FusionUtil.this.fusionNotifyResultFail();
                }
            });
        }

    }
}
