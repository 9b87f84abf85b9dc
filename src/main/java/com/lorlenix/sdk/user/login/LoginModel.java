/*
 * Contract for saving, checking and loading the local account record, and for sending a login
 * request whose raw response body goes to an RxJava Observer.
 */
package com.lorlenix.sdk.user.login;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.info.UserInfo;

public interface LoginModel {
    void saveAccount(UserInfo accountInfo);

    void login(String login_id, String sid, String accountFlag, Observer<ResponseBody> callback);

    boolean isAccountEmpty();

    UserInfo loadAccount();
}
