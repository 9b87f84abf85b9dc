/*
 * Implements the model by building request parameters with the RequestBuilder singleton, sending
 * them through the ApiRequester singleton, and storing accounts through AccountDb. No response is
 * handled here; results go straight to the presenter's observer.
 */
package com.lorlenix.sdk.user.login.phone;

import android.support.annotation.NonNull;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.db.AccountDb;
import com.lorlenix.sdk.utils.ApiRequester;
import com.lorlenix.sdk.utils.RequestBuilder;
import com.lorlenix.sdk.utils.ResourceUtil;

public class PhoneLoginModelImpl implements PhoneLoginModel {

    @Override
    public void sendSmsCode(String mobile, Observer<ResponseBody> observer) {
        // The request is tagged with the SMS-login purpose string from resources.
        ApiRequester.getInstance().getVerificationCode(RequestBuilder.getInstance().buildSmsCodeParams(mobile, ResourceUtil.getString(
                ResourceUtil.getResId("wy_sms_code_login", "string"))), observer);
    }

    @Override
    public void login(String mobile, String code, Observer<ResponseBody> observer) {
        // Only the login type, mobile and code are filled; the other parameters are blank or null.
        // The phone-code login type is given twice, inside the parameters and as its own argument.
        ApiRequester.getInstance().login(RequestBuilder.getInstance().buildLoginParams("", "", "", "",
                ResourceUtil.getString(ResourceUtil.getResId("wy_login_type_phone_verification_code", "string")), "", mobile, code, "", "", null),
                ResourceUtil.getString(ResourceUtil.getResId("wy_login_type_phone_verification_code", "string"))
                , observer);
    }

    @Override
    public void reportAccount(@NonNull String id, @NonNull String nickname, @NonNull String password, @NonNull String token, @NonNull String type, @NonNull String phone) {
        // Stores the fields as received; the presenter encrypts the password before calling this.
        AccountDb.saveAccount(id, nickname, password, token, type, phone);
    }
}
