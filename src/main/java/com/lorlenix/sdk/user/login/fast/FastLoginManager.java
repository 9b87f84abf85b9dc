/*
 * Runs one-tap phone-number login on top of OneKeyLoginManager and hands the outcome to the SDK's
 * login flow. initSdk starts the provider and, only when it reports 1022, prefetches phone info.
 * openAuthPage shows a spinner and opens a styled authorization dialog. A token from that dialog
 * goes to the server through loginWithToken, and a successful reply is stored by handleLoginBody.
 * handleLoginActions then either opens real-name verification or calls finishLogin. The single
 * shared instance keeps the host fragment set by openAuthPage, the current progress dialog and the
 * prefetch flag across these callbacks.
 */
package com.lorlenix.sdk.user.login.fast;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.db.AccountDb;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.result.ResultLogin.ResulLoginActions;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;
import com.lorlenix.sdk.user.login.realname.RealNameFragment;
import com.lorlenix.sdk.utils.CommonUtil;
import com.lorlenix.sdk.utils.CryptoUtils;
import com.lorlenix.sdk.utils.DensityUtil;
import com.lorlenix.sdk.utils.FragmentUtil;
import com.lorlenix.sdk.utils.ApiRequester;
import com.lorlenix.sdk.utils.LogUtil;
import com.lorlenix.sdk.utils.RequestBuilder;
import com.lorlenix.sdk.utils.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FastLoginManager {
    /**
     * Passed as the provider argument to buildLoginParams together with the one-tap token.
     */
    private String sdkType = "shanyan";
    /**
     * Replaced on every openAuthPage call; when it is null, showRealNameVerify closes the login
     * view instead of swapping fragments.
     */
    private Fragment hostFragment;
    /**
     * Shared by showLoading and dismissLoading; the reference is kept after dismissal, so a later
     * dismissLoading may hit an already dismissed dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Set true only when prefetchPhoneInfo gets status 1022, and false for any other status; it
     * stays false until a prefetch finishes.
     */
    public boolean phoneInfoReady = false;

    /**
     * The nested holder class is initialized on the first getInstance call, and JVM class
     * initialization creates exactly one instance even under concurrent calls.
     */
    private static class SingletonHolder {
        private static final FastLoginManager instance = new FastLoginManager();
    }

    private FastLoginManager() {
    }

    /**
     * Persists the login result twice, through the common login store and through AccountDb,
     * then runs the post-login actions. getUser() must be non-null, which the caller checks before
     * calling this.
     */
    private void handleLoginBody(ResultLoginBody resultLoginBody) {
        CommonUtil.saveLoginBody(resultLoginBody, null);
        // AccountDb gets the password encrypted and the fixed type "6", while the UserInfo built
        // next keeps the server's password as received and stamps the current time.
        saveLoginInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(), CryptoUtils.encrypt(resultLoginBody.getUser().getPassword()), resultLoginBody.getUser().getToken(), "6", "");
        handleLoginActions(new UserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(), resultLoginBody.getUser().getPassword(), resultLoginBody.getUser().getToken(), CommonUtil.getString(CommonUtil.getResId("wy_login_type_fast", "string")), "", System.currentTimeMillis()), resultLoginBody);
    }

    private void saveLoginInfo(@NonNull String userId, @NonNull String userName, @NonNull String password, @NonNull String token, @NonNull String type, @NonNull String extra) {
        AccountDb.saveAccount(userId, userName, password, token, type, extra);
    }

    /**
     * Only the uid and token reach the game callback; with no listener registered this does
     * nothing.
     */
    private void notifyLoginSuccess(UserInfo accountInfo) {
        if (WyMiddle.sLoginCallbackListener != null) {
            WyMiddle.sLoginCallbackListener.onSuccess(new WyUserInfo(accountInfo.getUid(), accountInfo.getToken()));
        }
    }

    private void reportLoginError(String message) {
        ToastUtil.showError(message);
        LogUtil.log(message);
    }

    /**
     * Builds the dialog-style authorization page at 350 by 240 with the logo and checkbox hidden;
     * the privacy line is assembled from a localized hint followed by bracket separators around
     * each agreement name.
     */
    private ShanYanUIConfig buildAuthUiConfig() {
        Drawable loginBtnBg = CommonUtil.getContext().getResources().getDrawable(
                CommonUtil.getResId("wy_yj_login_btn_bg", "drawable"));
        Drawable authBg = CommonUtil.getContext().getResources().getDrawable(
                CommonUtil.getResId("wy_coupon_un_select_list_bg", "drawable"));
        Drawable backIcon = CommonUtil.getContext().getResources().getDrawable(
                CommonUtil.getResId("wy_iv_back", "drawable"));
        ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder()
                .setDialogTheme(true, 350, 240, 0, 0, false)
                .setAuthBGImgPath(authBg)
                .setNavText("")
                .setNavReturnImgPath(backIcon)
                .setNavReturnBtnWidth(DensityUtil.dp2px(25.0F))
                .setNavReturnBtnHeight(DensityUtil.dp2px(25.0F))
                .setNavReturnBtnOffsetX(20)
                .setNavReturnBtnOffsetRightX(300)
                .setLogoHidden(true)
                .setNumFieldOffsetY(0)
                .setNumberBold(true)
                .setNumberSize(25)
                .setSloganOffsetY(40)
                .setSloganTextSize(13)
                .setLogBtnOffsetY(70)
                .setLogBtnWidth(250)
                .setLogBtnHeight(50)
                .setLogBtnText("一键登录")
                .setLogBtnTextSize(18)
                .setLogBtnImgPath(loginBtnBg)
                .setCheckBoxHidden(true)
                .setCheckBoxWH(15, 15)
                .setPrivacyOffsetX(20)
                .setcheckBoxOffsetXY(0, 0)
                .setPrivacyOffsetBottomY(20)
                .setPrivacyOffsetGravityLeft(true)
                .setPrivacyTextSize(12)
                .setOperatorPrivacyAtLast(true)
                .setPrivacySmhHidden(true)
                .setAppPrivacyColor(Color.parseColor("#919095"), Color.parseColor("#FF0000"));
        String agreement = SdkConfig.userAgreementText;
        // A null agreement text is replaced with an empty string, so the builder never receives
        // null.
        builder.setAppPrivacyOne("用户协议", agreement != null ? agreement : "");
        builder.setPrivacyText(
                CommonUtil.getString(CommonUtil.getResId("wy_fast_login_hit", "string")) + "《", "》和《", "》、《", "", "》");
        return builder.build();
    }

    public static FastLoginManager getInstance() {
        return SingletonHolder.instance;
    }

    public void dismissLoading() {
        ProgressDialog progressDialog = this.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * The host fragment must be stored before the dialog opens, because showRealNameVerify reads
     * it much later from the login callback. The spinner shown here is dismissed by the
     * open-status callback, whatever code it gets.
     */
    public void openAuthPage(Activity activity, Fragment fragment) {
        this.hostFragment = fragment;
        showLoading(activity, CommonUtil.getString(CommonUtil.getResId("wy_fast_login_loading_hide", "string")));
        ShanYanUIConfig uiConfig = buildAuthUiConfig();
        OneKeyLoginManager.getInstance().setAuthThemeConfig(uiConfig, null);
        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                // Only 1000 counts as an opened page; 1005 gets its own mobile-network message and
                // every other code shows the raw code and result.
                if (code == 1000) {
                    LogUtil.log("闪验sdk 打开授权页面成功");
                } else {
                    LogUtil.log("闪验sdk 打开授权页面失败,code:" + code + ",msg:" + result);
                    if (code == 1005) {
                        FastLoginManager.this.reportLoginError(CommonUtil.getString(CommonUtil.getResId("wy_login_fail", "string"))
                                + ",msg:移动网络未开启（1005）");
                    } else {
                        FastLoginManager.this.reportLoginError(CommonUtil.getString(CommonUtil.getResId("wy_login_fail", "string"))
                                + ",msg:" + code + ",result:" + result);
                    }
                }
                FastLoginManager.this.dismissLoading();
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                // A 1000 result is parsed as JSON for its "token" field. A result that is empty or
                // lacks the substring "token" returns silently, with no toast or log.
                if (code == 1000) {
                    if (TextUtils.isEmpty(result) || !result.contains("token")) {
                        return;
                    }
                    try {
                        String token = new JSONObject(result).optString("token");
                        if (!TextUtils.isEmpty(token)) {
                            // Server login starts only when a non-empty token was extracted; the
                            // authorization page stays open until finishLogin closes it.
                            FastLoginManager.this.loginWithToken(token);
                            return;
                        }
                        ToastUtil.show(CommonUtil.getString(CommonUtil.getResId("wy_login_fail", "string"))
                                + ",msg:闪验sdk token为空！");
                        LogUtil.log(CommonUtil.getString(CommonUtil.getResId("wy_login_fail", "string"))
                                + ",msg:闪验sdk token为空！");
                        return;
                    } catch (JSONException e) {
                        ToastUtil.show(CommonUtil.getString(CommonUtil.getResId("wy_login_fail", "string")) + "," + e);
                        LogUtil.log("闪验sdk 一键登录异常：" + e);
                        return;
                    }
                }
                // Code 1011 is only logged, while every other non-1000 code also shows a toast
                // with the provider's result.
                if (code != 1011) {
                    ToastUtil.show(CommonUtil.getString(CommonUtil.getResId("wy_login_fail", "string")) + "," + result);
                }
                LogUtil.log("闪验sdk 一键登录失败,code:" + code + ",msg:" + result);
            }
        });
    }

    /**
     * Any earlier dialog is dismissed first, so only the newest one is on screen.
     */
    public void showLoading(Context context, String message) {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = new ProgressDialog(context);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setMessage(message);
        // The dialog can be cancelled by the user, so it may already be gone when dismissLoading
        // runs.
        this.progressDialog.setCancelable(true);
        this.progressDialog.show();
    }

    /**
     * Puts the account under a key read from string resources and shows RealNameFragment in the
     * wy_base_fragment container of the stored host fragment. Without a host fragment, the login
     * view is closed as a success and verification is skipped.
     */
    public void showRealNameVerify(UserInfo accountInfo) {
        Fragment fragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(CommonUtil.getString(CommonUtil.getResId("wy_key_account_info", "string")), accountInfo);
        fragment.setArguments(bundle);
        Fragment hostFragment = this.hostFragment;
        if (hostFragment != null) {
            FragmentUtil.replaceFragment(hostFragment.getFragmentManager(), fragment, CommonUtil.getResId("wy_base_fragment", "id"));
        } else {
            WyMiddle.removeLoginView(true, accountInfo, "");
        }
    }

    /**
     * Folds the server's action list into one string. A mobile entry becomes "mobile" or
     * "mobile_must" and a real_name entry becomes "real_name" or "real_name_must", depending on
     * whether force equals "1". Later entries of the same type overwrite earlier ones. For
     * example, [mobile force 1, real_name force 0] yields "mobile_must&real_name", and a lone
     * real_name force 1 yields "real_name_must". Any subscribe entry sets hasSubscribe.
     */
    public void handleLoginActions(UserInfo accountInfo, ResultLoginBody resultLoginBody) {
        String actions = "";
        boolean hasSubscribe = false;
        List<ResulLoginActions> actionsList = resultLoginBody.getActions();
        if (actionsList == null || actionsList.size() <= 0) {
            actions = "";
        } else {
            String strMobile = "";
            String strRealName = "";
            for (ResulLoginActions next : actionsList) {
                if (next.getType().equals("subscribe")) {
                    hasSubscribe = true;
                }
                if (next.getType().equals("mobile")) {
                    if (next.getForce().equals("1")) {
                        strMobile = "mobile_must";
                    } else {
                        strMobile = "mobile";
                    }
                } else if (next.getType().equals("real_name")) {
                    if (next.getForce().equals("1")) {
                        strRealName = "real_name_must";
                    } else {
                        strRealName = "real_name";
                    }
                }
            }
            if (!strMobile.equals("") && !strRealName.equals("")) {
                actions = strMobile + "&" + strRealName;
            } else if (strMobile.equals("") && strRealName.equals("")) {
                actions = "";
            } else {
                actions = strMobile + strRealName;
            }
        }
        // Both globals are written before any callback or page change, so code reached from there
        // already sees the new values.
        SdkConfig.pendingAction = actions;
        SdkConfig.agreementAccepted = hasSubscribe;
        // With immediate callback on, the game learns of success here, before real-name
        // verification runs.
        if (WyMiddle.mIsCallBackImmediately) {
            notifyLoginSuccess(accountInfo);
        }
        // Only a lone real-name action opens the verification page. Combined values such as
        // "mobile&real_name" and lone mobile values finish the login directly.
        if (actions.equals("real_name") || actions.equals("real_name_must")) {
            showRealNameVerify(accountInfo);
            return;
        }
        finishLogin(true, accountInfo, "");
    }

    /**
     * Sends the one-tap token as a fast-type login request. The reply moves through several
     * checks: a non-null body, status "ok", and a non-null user, before the login is stored.
     */
    protected void loginWithToken(@NonNull final String token) {
        ApiRequester.getInstance().login(RequestBuilder.getInstance().buildLoginParams("", "", "", "", CommonUtil.getString(CommonUtil.getResId("wy_login_type_fast", "string")), "", "", "", token, this.sdkType, null), CommonUtil.getString(CommonUtil.getResId("wy_login_type_fast", "string")), new WyObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    // The body is read through the observer's getBody after the base onNext has
                    // handled the raw response.
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                // Created equal to "1" marks a new account. In that case, report
                                // equal to "1" also triggers the "oneclick" fusion registration,
                                // and the register listener fires before the login is stored.
                                if (resultLoginBody.getUser().getCreated() != null && resultLoginBody.getUser().getCreated().equals("1")) {
                                    if (resultLoginBody.getUser().getReport() != null && resultLoginBody.getUser().getReport().equals("1")) {
                                        FusionUtil.getInstance().fusionRegister("oneclick", resultLoginBody.getUser().getId());
                                    }
                                    if (WySDK.sRegisterAccountListener != null) {
                                        WyUserInfo wyAccountInfo = new WyUserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
                                        WySDK.sRegisterAccountListener.onRegister(wyAccountInfo);
                                    }
                                }
                                FastLoginManager.this.handleLoginBody(resultLoginBody);
                            } else {
                                FastLoginManager.this.reportLoginError(CommonUtil.getString(CommonUtil.getResId("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                            }
                        } else {
                            // A non-ok status shows the server's errmsg as it is.
                            FastLoginManager.this.reportLoginError(resultLoginBody.getErrmsg());
                        }
                    } else {
                        FastLoginManager.this.reportLoginError(CommonUtil.getString(CommonUtil.getResId("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                    }
                    // Reached after every non-throwing branch. Any exception from parsing or from
                    // handleLoginBody goes to the catch, which hides the provider's loading
                    // indicator and reports the error.
                    OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                } catch (Exception e) {
                    OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                    e.printStackTrace();
                    FastLoginManager.this.reportLoginError(CommonUtil.getString(CommonUtil.getResId("wy_login_fail", "string")) + ",msg:" + e);
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                super.onError(throwable);
                // Network failures report the localized network error and hide the provider's
                // loading indicator; the authorization page stays open.
                FastLoginManager.this.reportLoginError(CommonUtil.getString(CommonUtil.getResId("wy_net_work_error", "string")) + ",msg:" + throwable);
                OneKeyLoginManager.getInstance().setLoadingVisibility(false);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * Closes the authorization activity and detaches every OneKeyLoginManager listener, so
     * callbacks registered by openAuthPage no longer fire, and then hands the result to the login
     * view.
     */
    public void finishLogin(boolean loginSuccess, UserInfo accountInfo, String message) {
        OneKeyLoginManager.getInstance().finishAuthActivity();
        OneKeyLoginManager.getInstance().removeAllListener();
        WyMiddle.removeLoginView(loginSuccess, accountInfo, message);
    }

    public void initSdk() {
        // Initializes the provider with the configured app id from the application context.
        OneKeyLoginManager.getInstance().init(CommonUtil.getContext(), SdkConfig.shanyanAppId, new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                // Only 1022 counts as success here, and only then does the phone-info prefetch
                // start.
                if (code == 1022) {
                    LogUtil.log("闪验sdk 初始化成功");
                    FastLoginManager.this.prefetchPhoneInfo();
                } else {
                    LogUtil.log("闪验sdk 初始化失败,code:" + code + ",msg:" + result);
                }
            }
        });
    }

    /**
     * On status 1022, sets the ready flag and sends an empty-string success to the one-click
     * callback if one is registered. Any other status clears the flag and only logs.
     */
    public void prefetchPhoneInfo() {
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int status, String result) {
                if (status == 1022) {
                    FastLoginManager.this.phoneInfoReady = true;
                    CallBackListener<String> callBackListener = WyMiddle.mOneClickLoginCallBackListener;
                    if (callBackListener != null) {
                        callBackListener.onSuccess("");
                    }
                    LogUtil.log("闪验sdk 预取号成功");
                    return;
                }
                FastLoginManager.this.phoneInfoReady = false;
                LogUtil.log("闪验sdk 预取号失败,code:" + status + ",msg:" + result);
            }
        });
    }
}
