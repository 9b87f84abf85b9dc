package com.lorlenix.sdk.user.login.wyaccount.changepwd;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

import com.lorlenix.sdk.utils.ApiRequester;
import com.lorlenix.sdk.utils.RequestBuilder;

/**
 * A new password proved by an SMS code: changed for the logged-in player, reset for one who is
 * not logged in.
 */
public class ChangePwdModel {

    /**
     * Both paths send the same body. Being logged in only picks the endpoint: a change for a
     * player with a token, a reset otherwise.
     */
    public void changePassword(boolean isLoggedIn, String mobile, String smsCode, String password, Observer<ResponseBody> observer) {
        String body = RequestBuilder.getInstance().buildResetPwdBody(mobile, smsCode, password);
        if (isLoggedIn) {
            ApiRequester.getInstance().changePassword(body, observer);
        } else {
            ApiRequester.getInstance().resetPassword(body, observer);
        }
    }
}
