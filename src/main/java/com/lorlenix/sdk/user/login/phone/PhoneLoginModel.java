/*
 * Declares the SMS-code request, the code login, both reporting to an Observer of the raw
 * response, and local account saving.
 */
package com.lorlenix.sdk.user.login.phone;

import android.support.annotation.NonNull;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

public interface PhoneLoginModel {
    void sendSmsCode(String mobile, Observer<ResponseBody> observer);

    void login(String mobile, String code, Observer<ResponseBody> observer);

    void reportAccount(@NonNull String id, @NonNull String nickname, @NonNull String password, @NonNull String token, @NonNull String type, @NonNull String phone);
}
