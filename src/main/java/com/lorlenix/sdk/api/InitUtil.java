/*
 * Fetches the game's config at startup and spreads it across the SDK's stores. onCreate sets
 * WyMiddle's init state and sends the init request; the observer then saves the config and reports
 * success, follows one redirect, or reports failure through WyMiddle.sInitCallbackListener.
 * saveConfig writes each URL entry under its own key in SharedPrefUtils, copies the scalar fields
 * into SdkConfig with null turned into an empty string, and mirrors some of them into
 * SharedPrefUtils. The resume and stop hooks move the floating ball and test panel to the activity
 * in front and close the loading dialog.
 */
package com.lorlenix.sdk.api;

import android.app.Activity;
import android.text.TextUtils;

import io.reactivex.annotations.NonNull;
import okhttp3.ResponseBody;

import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.net.result.ResultInit.ResultInitBody;
import com.lorlenix.sdk.net.result.ResultInit.ResultInitConfig;
import com.lorlenix.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin.ResultInitSkin;
import com.lorlenix.sdk.ui.dialog.LoadingDialog;
import com.lorlenix.sdk.ui.usercenter.CenterBallManager;
import com.lorlenix.sdk.ui.usercenter.TestEnv.TestEnvManager;
import com.lorlenix.sdk.utils.ApiRequester;
import com.lorlenix.sdk.utils.DensityUtil;
import com.lorlenix.sdk.utils.RequestBuilder;
import com.lorlenix.sdk.utils.ResourceUtil;
import com.lorlenix.sdk.utils.SharedPrefUtils;
import com.lorlenix.sdk.utils.ViewUtil;

import java.util.Map;

/**
 * Asks the game server for the game's config and keeps it where the SDK reads it: the endpoint
 * URLs under the keys ApiRequester falls back to, the rest in SdkConfig and SharedPrefUtils.
 */
public class InitUtil {

    /**
     * Whether the floating ball may show; screens that cover it clear this while they are up.
     */
    public static boolean isShowCenterBall = true;

    /**
     * volatile, together with the double-checked lock in getsInstance, keeps another thread from
     * seeing a half-built instance.
     */
    private static volatile InitUtil sInstance;

    public static InitUtil getsInstance() {
        if (sInstance == null) {
            synchronized (InitUtil.class) {
                if (sInstance == null) {
                    sInstance = new InitUtil();
                }
            }
        }
        return sInstance;
    }

    public void onCreate(Activity activity) {
        WyMiddle.setInitState(1);
        // The first request goes to ApiRequester.init; only a redirect answer leads to
        // redirectInit.
        requestInit(false);
    }

    /**
     * An answer with status "redirect" is asked once more, at its redirect_url.
     */
    private void requestInit(final boolean redirected) {
        // A new observer is made for each request, so the redirected request carries redirected =
        // true and a second redirect answer falls through to the failure branch.
        WyObserver<ResponseBody> observer = new WyObserver<ResponseBody>() {
            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                ResultInitBody result = getBody(ResultInitBody.class);
                // A body that could not be read is a failure whose message ends in ",msg:result is
                // null".
                if (result == null) {
                    WyMiddle.sInitCallbackListener.onFail(ResourceUtil.getString(ResourceUtil.getId("wy_init_fail", "string")) + ",msg:result is null");
                } else if ("ok".equals(result.getStatus()) && result.getConfig() != null) {
                    // The config is stored before the game is told of success, so anything the
                    // success callback starts already sees it; an "ok" without a config goes to
                    // the final else.
                    saveConfig(result.getConfig());
                    WyMiddle.sInitCallbackListener.onSuccess(ResourceUtil.getString(ResourceUtil.getId("wy_init_success", "string")));
                } else if ("redirect".equals(result.getStatus()) && !redirected && !TextUtils.isEmpty(result.getRedirect_url())) {
                    // Example: the first answer is "redirect" with a URL, so redirectUrl is stored
                    // and requestInit(true) runs; if that answer is "redirect" again, redirected
                    // is true and the else branch reports its errmsg.
                    SdkConfig.redirectUrl = result.getRedirect_url();
                    requestInit(true);
                } else {
                    // Covers any other status, an "ok" without config, a second redirect, and a
                    // redirect with an empty URL.
                    WyMiddle.sInitCallbackListener.onFail(result.getErrmsg());
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                // Network and parse errors end init with the network-error text followed by the
                // throwable's toString.
                WyMiddle.sInitCallbackListener.onFail(ResourceUtil.getString(ResourceUtil.getId("wy_net_work_error", "string")) + ",msg:" + e);
            }
        };
        // The same body is sent to either endpoint.
        String body = RequestBuilder.getInstance().buildInitBody();
        if (redirected) {
            ApiRequester.getInstance().redirectInit(body, observer);
        } else {
            ApiRequester.getInstance().init(body, observer);
        }
    }

    private void saveConfig(ResultInitConfig config) {
        SharedPrefUtils prefs = SharedPrefUtils.getInstance();
        // Each URL entry is stored unchanged under the server's own key; a null map stores
        // nothing.
        if (config.getUrls() != null) {
            for (Map.Entry<String, String> url : config.getUrls().entrySet()) {
                prefs.putString(url.getKey(), url.getValue());
            }
        }
        // valueOf turns each missing field into an empty string, so these SdkConfig fields hold ""
        // rather than null.
        SdkConfig.runEnv = valueOf(config.getRun_env());
        SdkConfig.serverVersion = valueOf(config.getServer_version());
        SdkConfig.initTimestamp = valueOf(config.getTimestamp());
        SdkConfig.productId = valueOf(config.getProduct_id());
        SdkConfig.configWxAppId = valueOf(config.getWx_app_id());
        // Mirrored into SharedPrefUtils under "wxAppId", as the centre, mini-game and logo values
        // are below.
        prefs.putString("wxAppId", SdkConfig.configWxAppId);
        SdkConfig.customerServiceQq = valueOf(config.getCustomer_qq());
        SdkConfig.customerServicePhone = valueOf(config.getCustomer_phone());
        SdkConfig.customerServiceUrl = valueOf(config.getCustomer_url());
        // Only the exact string "1" turns one-click login on; null, "0" or "true" leave it off.
        SdkConfig.oneClickEnabled = "1".equals(config.getOne_click());
        SdkConfig.shanyanAppId = valueOf(config.getShanyan_app_id());
        SdkConfig.authSdkInfo = valueOf(config.getAuth_sdk_info());
        SdkConfig.userAgreementUrl = valueOf(config.getUser_agreement_url());
        SdkConfig.privacyPolicyUrl = valueOf(config.getPrivacy_policy_url());
        SdkConfig.userAgreementText = valueOf(config.getUser_agreement_text());
        SdkConfig.privacyPolicyText = valueOf(config.getPrivacy_policy_text());
        SdkConfig.centerH5Url = valueOf(config.getCenter_url());
        prefs.putString("sCenterH5Url", SdkConfig.centerH5Url);
        SdkConfig.centerH5Width = valueOf(config.getCenter_width());
        prefs.putString("sCenterH5Width", SdkConfig.centerH5Width);
        SdkConfig.centerNeedToken = valueOf(config.getCenter_need_token());
        SdkConfig.miniGameUrl = valueOf(config.getMini_game_url());
        prefs.putString("mMiniGameBaseUrl", SdkConfig.miniGameUrl);
        SdkConfig.miniGameConfig = valueOf(config.getMini_game_config());
        SdkConfig.h5GameUrl = valueOf(config.getH5_game_url());
        SdkConfig.apiUrl = valueOf(config.getApi_url());
        SdkConfig.debug = valueOf(config.getDebug());
        // The device id comes from DensityUtil, not from the config.
        SdkConfig.deviceId = DensityUtil.getBackupOaid();
        ResultInitSkin skin = config.getSkin();
        // Without a skin, the login methods, theme and logo keep whatever SharedPrefUtils and
        // SdkConfig already hold.
        if (skin != null) {
            if (skin.getLogin() != null) {
                // Stored as objects under "wyLoginMethod" and ViewUtil.THEME_KEY; a null part
                // leaves its earlier stored value in place.
                prefs.putObject("wyLoginMethod", skin.getLogin());
            }
            if (skin.getTheme() != null) {
                prefs.putObject(ViewUtil.THEME_KEY, skin.getTheme());
            }
            SdkConfig.loginLogoUrl = valueOf(skin.getLogo());
            prefs.putString("wyLogoImUrl", SdkConfig.loginLogoUrl);
        }
    }

    private static String valueOf(String value) {
        // Maps only null to an empty string; any other value passes through unchanged.
        return value == null ? "" : value;
    }

    /**
     * The floating ball and the test panel follow the activity that comes to the front.
     */
    public void initOnResume(Activity activity) {
        CenterBallManager.getInstance().attachActivity(activity);
        TestEnvManager.getInstance().attachActivity(activity);
    }

    /**
     * A loading dialog is not left on an activity that went out of sight.
     */
    public void initOnStop() {
        LoadingDialog.getInstance().dismiss();
    }
}
