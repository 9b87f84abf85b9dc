package com.lorlenix.sdk.user.login;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.api.info.UserInfo;

public interface LoginModel {
    /**
     * Persists the account locally.
     */
    void saveAccount(UserInfo accountInfo);

    /**
     * The outcome arrives through callback, not a return value.
     */
    void requestLogin(String login_id, String sid, String accountFlag, Observer<ResponseBody> callback);

    boolean isAccountEmpty();

    UserInfo loadAccount();
}
