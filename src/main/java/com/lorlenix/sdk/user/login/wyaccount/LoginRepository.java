package com.lorlenix.sdk.user.login.wyaccount;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

/**
 * Account login and registration on the server, and the accounts saved on the device.
 */
public interface LoginRepository {
    /**
     * Both calls answer through the observer, with the raw response body.
     */
    void login(String account, String password, Observer<ResponseBody> observer);

    void register(String account, String password, Observer<ResponseBody> observer);

    /**
     * Stores one account on the device along with its login type and phone.
     */
    void saveAccount(String uid, String account, String password, String token, String loginType, String phone);
}
