/*
 * Builds login request bodies with RequestBuilder and sends them through ApiRequester, and writes
 * account data to AccountDb.
 */
package com.lorlenix.sdk.user.login.visitor;

import android.support.annotation.NonNull;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.db.AccountDb;
import com.lorlenix.sdk.utils.ApiRequester;
import com.lorlenix.sdk.utils.RequestBuilder;
import com.lorlenix.sdk.utils.ResourceUtil;

public class VisitorLoginModelImpl implements VisitorLoginModel {


    @Override
    public void requestVisitorLogin(Observer<ResponseBody> requestLoginVisitorObserver) {
        String loginType = ResourceUtil.getString(ResourceUtil.getId("wy_login_type_visitor", "string"));
        // Only the login type is filled in; every other field of the body is empty or null. The
        // same type string is also passed to login next to the body.
        ApiRequester.getInstance().login(RequestBuilder.getInstance().buildLoginBody("", "", "", "", loginType, "", "", "", "", "", null), loginType, requestLoginVisitorObserver);
    }


    @Override
    public void requestWxLogin(String wxLoginCode, Observer<ResponseBody> requestLoginVisitorObserver) {
        String loginType = ResourceUtil.getString(ResourceUtil.getId("wy_login_type_wx", "string"));
        // The body matches the visitor request except that the WeChat code goes in the sixth
        // argument and the type comes from wy_login_type_wx.
        ApiRequester.getInstance().login(RequestBuilder.getInstance().buildLoginBody("", "", "", "", loginType, wxLoginCode, "", "", "", "", null), loginType, requestLoginVisitorObserver);
    }

    @Override
    public void saveAccountCredentials(@NonNull String uid, @NonNull String token) {
        AccountDb.saveCredentials(uid, token);
    }

    //验证token
    @Override
    public void requestTokenCheck(String uid, String account, String token, Observer<ResponseBody> requestLoginVisitorObserver) {
        String loginType = ResourceUtil.getString(ResourceUtil.getId("wy_login_type_check_token", "string"));
        // The uid goes first, the account third and the token fourth. No password is sent, so the
        // server checks the cached token rather than credentials.
        ApiRequester.getInstance().login(RequestBuilder.getInstance().buildLoginBody(uid, "", account, token, loginType, "", "", "", "", "", null), loginType, requestLoginVisitorObserver);
    }

    /**
     * @param uid       用户id
     * @param account   用户 account
     * @param pwd       用户 pwd
     * @param token     用户 token
     * @param loginType 用户  loginType
     * @param phone     用户 phone
     */
    @Override
    public void saveAccountInfo(@NonNull String uid, @NonNull String account, @NonNull String pwd, @NonNull String token, @NonNull String loginType, @NonNull String phone) {
        // All six values go to AccountDb in one call, in the order received.
        AccountDb.saveAccount(uid, account, pwd, token, loginType, phone);
    }


}
