/*
 * Implements LoginRepository with ApiRequester and AccountDb. login and register build the same
 * parameters: the account and password with the account login type, and every other field empty or
 * null. They differ only in the ApiRequester call. saveAccount passes its values straight to
 * AccountDb.
 */
package com.lorlenix.sdk.user.login.wyaccount;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

import com.lorlenix.sdk.db.AccountDb;
import com.lorlenix.sdk.utils.ApiRequester;
import com.lorlenix.sdk.utils.RequestBuilder;
import com.lorlenix.sdk.utils.ResourceUtil;

/**
 * Account login and registration both send the account login body; the endpoint tells them apart.
 */
public class WyAccountModel implements LoginRepository {

    /**
     * Looked up on each call. login uses it twice, once inside the parameters and once as the type
     * handed to ApiRequester.login.
     */
    private String accountType() {
        return ResourceUtil.getString(ResourceUtil.getId("wy_login_type_wk_account", "string"));
    }

    @Override
    public void login(String account, String password, Observer<ResponseBody> observer) {
        ApiRequester.getInstance().login(RequestBuilder.getInstance().buildLoginParams("", "", account, password, accountType(),
                "", "", "", "", "", null), accountType(), observer);
    }

    @Override
    public void register(String account, String password, Observer<ResponseBody> observer) {
        // Sends the same body as login. ApiRequester.register is the only difference, and no
        // separate type is passed.
        ApiRequester.getInstance().register(RequestBuilder.getInstance().buildLoginParams("", "", account, password, accountType(),
                "", "", "", "", "", null), observer);
    }

    @Override
    public void saveAccount(String uid, String account, String password, String token, String loginType, String phone) {
        AccountDb.saveAccount(uid, account, password, token, loginType, phone);
    }
}
