/*
 * Drives phone login: it checks the view's input, calls the model, parses the response, then saves
 * the account and picks the next screen. The constructor registers itself with the view, so the
 * view has its presenter as soon as one is built. requestSmsCode starts the view's countdown on
 * success; submitLogin tells the register listener about new accounts, saves the account and hands
 * off to handleLoginResult, which sets SdkConfig's static pendingAction and agreementAccepted and
 * then opens the bind-phone or real-name screen or finishes login.
 */
package com.lorlenix.sdk.user.login.phone;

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
import com.lorlenix.sdk.net.result.ResultSmsCode.ResultSmsCodeBody;
import com.lorlenix.sdk.utils.CryptoUtils;
import com.lorlenix.sdk.utils.LogUtil;
import com.lorlenix.sdk.utils.ResourceUtil;
import com.lorlenix.sdk.utils.SharedPrefUtils;

import java.util.List;

public class PhoneLoginPresenterImpl implements PhoneLoginPresenter {
    private PhoneLoginModel model;
    private PhoneLoginView view;

    public PhoneLoginPresenterImpl(PhoneLoginView view, PhoneLoginModel model) {
        this.model = model;
        this.view = view;
        this.view.setPresenter(this);
    }


    /**
     * 通知登陆结果回调
     *
     * @param userInfo 用户信息
     */
    private void notifyLoginSuccess(UserInfo userInfo) {
        // Does nothing when no login listener is registered; the listener gets only uid and token.
        if (WyMiddle.sLoginCallbackListener != null) {
            WyMiddle.sLoginCallbackListener.onSuccess(new WyUserInfo(userInfo.getUid(), userInfo.getToken()));
        }
    }

    /**
     * 登陆后处理弹窗信息
     */
    private void handleLoginResult(UserInfo userInfo, ResultLoginBody resultLoginBody) {
        // Turns the server's actions into one pending-action string: "subscribe" sets agreement,
        // while "mobile" and "real_name" become their "_must" forms when force is "1". A later
        // action of the same type overwrites an earlier one.
        List<ResulLoginActions> actions = resultLoginBody.getActions();
        boolean isAgreeProtocol = false;
        String phone = "";
        //实名
        String realname = "";
        if (actions != null && actions.size() > 0) {
            for (ResulLoginActions action : actions) {
                if (action.getType().equals("subscribe")) {
                    isAgreeProtocol = true;
                }
                if (action.getType().equals("mobile")) {
                    if (action.getForce().equals("1")) {
                        phone = "mobile_must";
                    } else {
                        phone = "mobile";
                    }
                }
                if (action.getType().equals("real_name")) {
                    if (action.getForce().equals("1")) {
                        realname = "real_name_must";
                    } else {
                        realname = "real_name";
                    }
                }
            }
            // Joins both parts with "&": forced mobile plus optional real name gives
            // "mobile_must&real_name"; only a forced real name gives "real_name_must".
            if (!phone.equals("") && !realname.equals("")) {
                phone = phone + "&" + realname;
            } else if (phone.equals("") && realname.equals("")) {
                phone = "";
            } else {
                phone = phone + realname;
            }
        }

        // Written even when empty, so a value left from an earlier login is cleared.
        SdkConfig.pendingAction = phone;
        SdkConfig.agreementAccepted = isAgreeProtocol;

        // With immediate callback on, the listener hears of success before any follow-up screen
        // opens.
        if (WyMiddle.mIsCallBackImmediately) {
            notifyLoginSuccess(userInfo);
        }
        if (!phone.equals("")) {
            switch (phone) {
                // A forced bind goes to the bind-phone screen whatever the real-name part says.
                case "mobile_must":
                case "mobile_must&real_name_must":
                case "mobile_must&real_name":
                    //直接绑定
                    view.navigateToBindPhone(userInfo);
                    return;
                // An optional bind is skipped if the user chose not to be reminded within the last
                // 24 hours (86400000 ms): a choice made 10 hours ago gives 36000000, below the
                // limit, so break falls through to finishLogin.
                case "mobile":
                    boolean isNoRemind = SharedPrefUtils.getInstance().getBoolean(ResourceUtil.getString(ResourceUtil.getResId("wy_key_no_remind_again", "string")), false);
                    if (isNoRemind) {
                        long remindTimeMillis = SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        if (System.currentTimeMillis() - remindTimeMillis < 24 * 60 * 60 * 1000) {
                            //推迟不弹窗
                            break;
                        } else {
                            view.navigateToBindPhone(userInfo);
                            return;
                        }
                    } else {
                        view.navigateToBindPhone(userInfo);
                        return;
                    }
                // The real-name screen opens whether or not it is forced.
                case "real_name_must":
                case "real_name":
                    view.navigateToRealName(userInfo);
                    return;
                // Both optional or real name forced: inside the 24-hour no-remind window the bind
                // prompt is skipped and the real-name screen opens; otherwise bind-phone comes
                // first.
                case "mobile&real_name_must":
                case "mobile&real_name":
                    boolean isNoRemind2 = SharedPrefUtils.getInstance().getBoolean(ResourceUtil.getString(ResourceUtil.getResId("wy_key_no_remind_again", "string")), false);
                    if (isNoRemind2) {
                        long remindTimeMillis = SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        if (System.currentTimeMillis() - remindTimeMillis < 24 * 60 * 60 * 1000) {
                            view.navigateToRealName(userInfo);
                        } else {
                            view.navigateToBindPhone(userInfo);
                        }
                    } else {
                        view.navigateToBindPhone(userInfo);
                    }
                    return;
                default:
                    break;
            }
        }
        // Reached when there are no actions or an optional bind was deferred; login closes as
        // successful.
        view.finishLogin(true, userInfo, "");

    }

    /**
     * 登陆成功后保存账户信息
     */
    private void saveAccount(ResultLoginBody resultLoginBody, String mobile) {
        // Login data is handed to ResourceUtil.saveLoginData before the account record is stored.
        ResourceUtil.saveLoginData(resultLoginBody, null);
        // The stored password is encrypted with CryptoUtils, while the UserInfo built below keeps
        // the server's plain value.
        model.reportAccount(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(), CryptoUtils.encrypt(resultLoginBody.getUser().getPassword()), resultLoginBody.getUser().getToken(),
                ResourceUtil.getString(ResourceUtil.getResId("wy_login_type_phone_verification_code", "string")), mobile);
        // Tagged with the phone-code login type and the current time.
        UserInfo userInfo = new UserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getName(), resultLoginBody.getUser().getPassword(), resultLoginBody.getUser().getToken()
                , ResourceUtil.getString(ResourceUtil.getResId("wy_login_type_phone_verification_code", "string")), "", System.currentTimeMillis());
        // Saving comes first, so the account is stored even when routing opens a bind or real-name
        // screen instead of finishing.
        handleLoginResult(userInfo, resultLoginBody);
    }

    @Override
    public void requestSmsCode() {
        String mobile = view.getPhoneNumber();
        if (!ResourceUtil.isPhoneNumber(mobile)) {
            view.showMsg(ResourceUtil.getString(ResourceUtil.getResId("wy_input_correct_phone_number", "string")));
            return;
        }
        model.sendSmsCode(mobile, new WyObserver<ResponseBody>("") {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(@NonNull ResponseBody value) {
                // getBody is read only after super.onNext has received the value.
                super.onNext(value);
                try {
                    ResultSmsCodeBody resultSmsCodeBody = getBody(ResultSmsCodeBody.class);
                    if (resultSmsCodeBody != null) {
                        // Any status other than "ok" shows the server's message; only "ok" starts
                        // the countdown.
                        if (!resultSmsCodeBody.getStatus().equals("ok")) {
                            String errorMsg = resultSmsCodeBody.getErrmsg();
                            LogUtil.logError(errorMsg);
                            view.showMsg(errorMsg);
                        } else {
                            view.startCountDown();
                            view.showMsg(ResourceUtil.getString(ResourceUtil.getResId("wy_sms_code_send", "string")));
                        }
                    } else {
                        view.showMsg(ResourceUtil.getString(ResourceUtil.getResId("wy_sms_code_send_error", "string")) + ",msg:resultSmsCodeBody is null");
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                    view.showMsg(ResourceUtil.getString(ResourceUtil.getResId("wy_sms_code_send_error", "string")) + ",msg:" + ee);
                }
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }
        });
    }

    @Override
    public void submitLogin() {
        final String mobile = view.getPhoneNumber();
        // The phone error goes through showError and the code error through showMsg; both only
        // toast.
        if (TextUtils.isEmpty(mobile) || !ResourceUtil.isPhoneNumber(mobile)) {
            view.showError(ResourceUtil.getString(ResourceUtil.getResId("wy_input_correct_phone_number", "string")));
            return;
        }
        // The code is only checked for being non-empty; the server judges whether it is right.
        String code = view.getVerificationCode();
        if (TextUtils.isEmpty(code)) {
            view.showMsg(ResourceUtil.getString(ResourceUtil.getResId("wy_input_verification_code", "string")));
            return;
        }
        model.login(mobile, code, new WyObserver<ResponseBody>("") {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(@NonNull ResponseBody value) {
                super.onNext(value);
                try {
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        if (!resultLoginBody.getStatus().equals("ok")) {
                            String errMsg = resultLoginBody.getErrmsg();
                            LogUtil.logError(errMsg);
                            view.showMsg(errMsg);
                        } else {
                            if (resultLoginBody.getUser() != null) {
                                // created equal to "1" marks a new account: the fusion register
                                // call fires only when report is also "1", and the register
                                // listener gets id and token before the account is saved.
                                if (resultLoginBody.getUser().getCreated() != null && resultLoginBody.getUser().getCreated().equals("1")) {
                                    if (resultLoginBody.getUser().getReport() != null && resultLoginBody.getUser().getReport().equals("1")) {
                                        FusionUtil.getInstance().fusionRegister("mobile", resultLoginBody.getUser().getId());
                                    }

                                    if (WySDK.sRegisterAccountListener != null) {
                                        WyUserInfo userInfo = new WyUserInfo(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
                                        WySDK.sRegisterAccountListener.onRegister(userInfo);
                                    }
                                }
                                // Reached for new and existing accounts alike.
                                saveAccount(resultLoginBody, mobile);
                            } else {
                                // An "ok" status without a user object counts as a failed login.
                                view.showMsg(ResourceUtil.getString(ResourceUtil.getResId("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                            }
                        }
                    } else {
                        view.showMsg(ResourceUtil.getString(ResourceUtil.getResId("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                    view.showMsg(ResourceUtil.getString(ResourceUtil.getResId("wy_login_fail", "string")) + ",msg:" + ee);
                }
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }
        });
    }

}
