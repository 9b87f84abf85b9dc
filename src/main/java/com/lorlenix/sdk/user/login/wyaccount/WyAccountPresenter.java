/*
 * Handles account login and registration for a LoginView. submit reads the account, encrypts the
 * password and calls LoginRepository.login or register. Both use an observer that parses a
 * ResultLoginBody. On status "ok" with a user present, handleLoginResult runs registration hooks
 * for a newly created account and saves the session and the account. It then passes control to
 * handleLoginActions. That method turns the server's action list into a pendingAction string,
 * stores it and the agreement flag in SdkConfig, and uses it to choose between a bind-mobile
 * screen, a real-name screen, or view.onLoginFinished. checkInput is a separate validation pass
 * that reports the first bad field or calls view.onInputValid.
 */
package com.lorlenix.sdk.user.login.wyaccount;

import android.text.TextUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.result.ResultLogin.ResulLoginActions;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;
import com.lorlenix.sdk.utils.CryptoUtils;
import com.lorlenix.sdk.utils.LogUtil;
import com.lorlenix.sdk.utils.ResUtils;
import com.lorlenix.sdk.utils.SharedPrefUtils;

import java.util.List;

public class WyAccountPresenter implements LoginPresenter {
    private LoginView view;
    private LoginRepository loginRepository;

    /**
     * 构造函数，初始化view和Repository
     *
     * @param loginView           view层，负责展示
     * @param loginRepository     Repository层，
     */
    public WyAccountPresenter(LoginView loginView, LoginRepository loginRepository) {

        this.view = loginView;
        this.loginRepository = loginRepository;
        // The presenter registers itself with the view here, so the view can reach submit and
        // checkInput only after this constructor has run.
        loginView.setPresenter(this); // view层持有presenter入口
    }

    @Override
    public void submit(boolean isLogin) {
        final String account = view.getAccount();
        // The password is encrypted once, and this encrypted string is what gets sent, passed to
        // saveAccount and put into UserInfo.
        final String password = CryptoUtils.encrypt(view.getPassword());
        // true selects login and false selects register. The two observers parse the response the
        // same way and differ only in the failure string resource they show.
        if (isLogin) {
            // 微游账号登录
            loginRepository.login(account, password, new WyObserver<ResponseBody>("") {
                // The Disposable is ignored, and nothing here keeps a handle to the request.
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                }

                @Override
                public void onNext(@NonNull ResponseBody o) {
                    super.onNext(o);
                    try {
                        ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                        if (resultLoginBody != null) {
                            // If status is null, equals throws a NullPointerException. The catch
                            // block below turns that into a failure message instead of a crash.
                            if (resultLoginBody.getStatus().equals("ok")) {
                                if (resultLoginBody.getUser() != null) {
                                    // extra is passed as an empty string, so saveAccount always
                                    // receives "" from this presenter.
                                    handleLoginResult(resultLoginBody, account, password, "");
                                } else {
                                    view.showMsg(ResUtils.getString(ResUtils.getResId("wy_login_fail", "string")) + ",msg:" + "resultLoginBody.getUser() is null");
                                    view.hideLoading();
                                }
                            } else {
                                LogUtil.error(resultLoginBody.getErrmsg());
                                view.showMsg(resultLoginBody.getErrmsg());
                                view.hideLoading();

                            }
                        } else {
                            view.showMsg(ResUtils.getString(ResUtils.getResId("wy_login_fail", "string")) + ",msg:" + "resultLoginBody is null");
                            view.hideLoading();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        view.showMsg(ResUtils.getString(ResUtils.getResId("wy_login_fail", "string")) + ",msg:" + e);
                        view.hideLoading();
                    }
                }

                // On a transport error this observer only hides the loading indicator and shows no
                // message of its own.
                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    view.hideLoading();
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }
            });
        } else {
            // 微游账号注册
            loginRepository.register(account, password, new WyObserver<ResponseBody>("") {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                }

                @Override
                public void onNext(@NonNull ResponseBody o) {
                    super.onNext(o);
                    try {
                        ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                        if (resultLoginBody != null) {
                            if (resultLoginBody.getStatus().equals("ok")) {
                                if (resultLoginBody.getUser() != null) {
                                    handleLoginResult(resultLoginBody, account, password, "");
                                } else {
                                    view.showMsg(ResUtils.getString(ResUtils.getResId("wy_register_fail", "string")) + ",msg:" + "resultLoginBody.getUser() is null");
                                    view.hideLoading();
                                }
                            } else {
                                view.showMsg(resultLoginBody.getErrmsg());
                                view.hideLoading();
                                LogUtil.error(resultLoginBody.getErrmsg());

                            }
                        } else {
                            view.showMsg(ResUtils.getString(ResUtils.getResId("wy_register_fail", "string")) + ",msg:" + "resultLoginBody is null");
                            view.hideLoading();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        view.showMsg(ResUtils.getString(ResUtils.getResId("wy_register_fail", "string")) + ",msg:" + e);
                        view.hideLoading();
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    view.hideLoading();
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }
            });
        }
    }

    /**
     * Expects getUser() to be non-null, which both callers check first. It runs the new-account
     * hooks, then saveLoginInfo, then saveAccount, and finally handleLoginActions, which decides
     * what the view shows next.
     */
    private void handleLoginResult(ResultLoginBody resultLoginBody, String account, String password, String extra) {
        // The new-account branch runs only when created is the string "1". The null checks make a
        // missing field skip the branch instead of throwing.
        if (resultLoginBody.getUser().getCreated() != null && resultLoginBody.getUser().getCreated().equals("1")) {
            if (resultLoginBody.getUser().getReport() != null && resultLoginBody.getUser().getReport().equals("1")) {
                // Only a new account whose report flag is also "1" is reported to FusionUtil, with
                // the server user id.
                FusionUtil.getInstance().fusionRegister("WyAccount", resultLoginBody.getUser().getId());
            }
            // The registration listener is a static on WySDK. It is notified only if something has
            // set it, and it receives just the id and token.
            if (WySDK.sRegisterAccountListener != null) {
                WyUserInfo userInfo = new WyUserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
                WySDK.sRegisterAccountListener.onRegister(userInfo);
            }
        }
        ResUtils.saveLoginInfo(resultLoginBody, null);
        // The login-type label comes from the same string resource used for UserInfo below, so the
        // saved account and the in-memory user agree.
        loginRepository.saveAccount(resultLoginBody.getUser().getId(), account, password,
                resultLoginBody.getUser().getToken(), ResUtils.getString(ResUtils.getResId("wy_login_type_wk_account", "string")), extra);
        // The UserInfo is stamped with the current time and carries the encrypted password. The
        // same object is later handed to the bind or real-name screen or to onLoginFinished.
        handleLoginActions(new UserInfo(resultLoginBody.getUser().getId(),
                account, password, resultLoginBody.getUser().getToken(), ResUtils.getString(ResUtils.getResId("wy_login_type_wk_account", "string")), "", System.currentTimeMillis()), resultLoginBody);
    }

    private void handleLoginActions(UserInfo tempUserInfo, ResultLoginBody resultLoginBody) {
        String pendingAction = ""; // 待进行的操作，载body集合中获得（服务端下发）
        boolean isAgreementAccepted = false; // 服务条款是否接受
        String mobileAction = ""; // pendingAction中包含的绑定信息
        String realNameAction = ""; // pendingAction中包含的实名信息

        // A "subscribe" action sets agreement to accepted. "mobile" and "real_name" actions each
        // pick their forced variant when force is "1". If the list has repeats of one type, the
        // last one wins. A null type or force throws, and that exception is caught in submit.
        List<ResulLoginActions> resulLoginActions = resultLoginBody.getActions();
        if (resulLoginActions != null && resulLoginActions.size() > 0) {
            for (ResulLoginActions resulLoginAction : resulLoginActions) {
                if (resulLoginAction.getType().equals("subscribe")) {
                    isAgreementAccepted = true;
                }
                if (resulLoginAction.getType().equals("mobile")) {
                    if (resulLoginAction.getForce().equals("1")) {
                        mobileAction = "mobile_must";
                    } else {
                        mobileAction = "mobile";
                    }
                } else if (resulLoginAction.getType().equals("real_name")) {
                    if (resulLoginAction.getForce().equals("1")) {
                        realNameAction = "real_name_must";
                    } else {
                        realNameAction = "real_name";
                    }
                }
            }
            // Example: mobile with force "1" and real_name with force "0" gives
            // "mobile_must&real_name". A single action gives its name alone, and no matching
            // action leaves pendingAction as "".
            if (!mobileAction.equals("") && !realNameAction.equals("")) {
                pendingAction = mobileAction + "&" + realNameAction;
            } else if (!(mobileAction.equals("") && realNameAction.equals(""))) {
                pendingAction = mobileAction + realNameAction;
            }
        }
        // 设置待执行绑定页面动作与是否接受条款
        SdkConfig.pendingAction = pendingAction;
        // SdkConfig is written before any screen is chosen, so whatever opens next can read these
        // values.
        SdkConfig.agreementAccepted = isAgreementAccepted;
        // In immediate-callback mode, the login listener gets success here, before any bind or
        // real-name screen is shown.
        if (WyMiddle.mIsCallBackImmediately) {
            notifyLoginSuccess(tempUserInfo);
        }
        // 数据设置完毕，开始解析pendingAction
        if (!pendingAction.equals("")) {
            /*
             * 当pendingAction是绑定手机页面且弹出时间与当前小于24小时，执行LoginSuccess
             * 其它情况，若存在延续动作正常操作，否则执行LoginSuccess
             * */
            view.hideLoading();
            // Maps the string to a code from 0 to 7. The eight cases cover every non-empty
            // combination the loop above can build.
            int booleanPendingAction = -1;
            switch (pendingAction) {
                case "mobile":
                    booleanPendingAction = 0;
                    break;
                case "real_name":
                    booleanPendingAction = 1;
                    break;
                case "real_name_must":
                    booleanPendingAction = 2;
                    break;
                case "mobile&real_name":
                    booleanPendingAction = 3;
                    break;
                case "mobile&real_name_must":
                    booleanPendingAction = 4;
                    break;
                case "mobile_must":
                    booleanPendingAction = 5;
                    break;
                case "mobile_must&real_name":
                    booleanPendingAction = 6;
                    break;
                case "mobile_must&real_name_must":
                    booleanPendingAction = 7;
                    break;
            }
            switch (booleanPendingAction) {
                // Optional mobile binding alone. If the user chose "no remind again" under 24
                // hours (86,400,000 ms) ago, break falls through to onLoginFinished. Example: a
                // saved time 10 hours ago gives 36,000,000, which is less than 86,400,000, so
                // login finishes without the bind screen.
                case 0:
                    //绑定手机
                    boolean onlyMobile = SharedPrefUtils.getInstance().getBoolean(ResUtils.getString(ResUtils.getResId("wy_key_no_remind_again", "string")), false);
                    if (onlyMobile) {
                        long timeMillis = SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        if (System.currentTimeMillis() - timeMillis < 24 * 60 * 60 * 1000) {
                            // 一天内不再提醒绑定
                            break; // 走登录，回调成功
                        }
                    }
                    //如果未点击不再提醒，或者手机未绑定
                    view.showBindMobile(tempUserInfo);
                    // Returning here skips onLoginFinished. The screen that was just shown takes
                    // over with tempUserInfo.
                    return;
                // Real-name verification, forced or not, is always shown and ignores the no-remind
                // setting.
                case 1:
                case 2:
                    // 实名认证
                    view.showRealName(tempUserInfo);
                    return;
                // Optional mobile together with any real-name action. Within 24 hours of "no
                // remind again", mobile binding is skipped and real-name opens directly. Otherwise
                // the bind-mobile screen opens first.
                case 3:
                case 4:
                    //绑定手机和实名认证
                    boolean mobileRemind = SharedPrefUtils.getInstance().getBoolean(ResUtils.getString(ResUtils.getResId("wy_key_no_remind_again", "string")), false);
                    if (mobileRemind) {
                        //如果点击不再提醒
                        long timeMillis = SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        if (System.currentTimeMillis() - timeMillis < 24 * 60 * 60 * 1000) {
                            // 一天内不再提醒绑定,直接调去实名认证
                            view.showRealName(tempUserInfo);
                            return;
                        }
                    }
                    view.showBindMobile(tempUserInfo);
                    return;
                // Forced mobile binding ignores the no-remind setting and always opens the bind
                // screen.
                case 5:
                case 6:
                case 7:
                    // 绑定手机
                    view.showBindMobile(tempUserInfo);
                    return;
                default:
                    break;
            }
        } else {
            view.hideLoading();
        }
        // Reached when there is no pending action, or when optional mobile binding was suppressed
        // by the 24-hour rule.
        view.onLoginFinished(true, tempUserInfo, "");
    }

    //回调微游登录成功
    private void notifyLoginSuccess(UserInfo tempUserInfo) {
        // The listener is a static on WyMiddle. When it is null, no success callback is made, and
        // the UserInfo is reduced to uid and token.
        if (WyMiddle.sLoginCallbackListener != null) {
            WyUserInfo wyUserInfo = new WyUserInfo(tempUserInfo.getUid(), tempUserInfo.getToken());
            WyMiddle.sLoginCallbackListener.onSuccess(wyUserInfo);
        }
    }

    /**
     * Checks run in order: account format, empty password, then minimum length from an integer
     * resource. The first failure shows its message and returns, and onInputValid is called only
     * when all three pass.
     */
    @Override
    public void checkInput() {
        String loginName = view.getAccount();
        String inputPwd = view.getPassword();
        if (!ResUtils.isValidAccount(loginName)) {
            view.showMsg(ResUtils.getString(ResUtils.getResId("wy_input_right_account", "string")));
            return;
        }
        if (TextUtils.isEmpty(inputPwd)) {
            // 密码为空
            view.showMsg(ResUtils.getString(ResUtils.getResId("wy_input_pwd", "string")));
            return;
        }
        if (inputPwd.length() < ResUtils.getInteger(ResUtils.getResId("wy_pwd_min_length", "integer"))) {
            view.showMsg(ResUtils.getString(ResUtils.getResId("wy_pwd_length", "string")));
            return;
        }
        view.onInputValid();
    }
}
