package com.lorlenix.sdk.user.login.wyaccount.changepwd;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

import com.lorlenix.sdk.utils.ApiRequester;
import com.lorlenix.sdk.utils.RequestBuilder;
import com.lorlenix.sdk.utils.ResourceUtil;

/**
 * A new password proved by an SMS code: changed for the logged-in player, reset for one who is
 * not logged in.
 */
public class ChangePwdModel {

    public void sendSmsCode(String mobile, Observer<ResponseBody> observer) {
        ApiRequester.getInstance().getVerificationCode(RequestBuilder.getInstance().buildSmsCodeParams(mobile,
                ResourceUtil.getString(ResourceUtil.getResId("wy_sms_code_change_pwd", "string"))), observer);
    }

    public void changePassword(boolean isLoggedIn, String mobile, String smsCode, String password, Observer<ResponseBody> observer) {
        String body = RequestBuilder.getInstance().buildResetPwdBody(mobile, smsCode, password);
        if (isLoggedIn) {
            ApiRequester.getInstance().changePassword(body, observer);
        } else {
            ApiRequester.getInstance().resetPassword(body, observer);
        }
    }
}
