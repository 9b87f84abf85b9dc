/*
 * Declares the data side of visitor login. Three requests (visitor, WeChat code, cached-token
 * check) report the raw response body to an RxJava Observer supplied by the caller. Two more calls
 * persist credentials or full account details. The observer handles parsing and errors.
 */
package com.lorlenix.sdk.user.login.visitor;

import android.support.annotation.NonNull;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

public interface VisitorLoginModel {


    /**
     * 请求游客登录
     */
    void requestVisitorLogin(Observer<ResponseBody> requestLoginVisitorObserver);

    /**
     * 请求微信登录
     */
    void requestWxLogin(String wxLoginCode, Observer<ResponseBody> requestLoginVisitorObserver);

    /**
     * 保存账号密码
     */
    void saveAccountCredentials(@NonNull String uid, @NonNull String token);

    /**
     * 进行token缓存账号校验
     */
    void requestTokenCheck(String uid, String account, String token, Observer<ResponseBody> requestLoginVisitorObserver);

    /**
     * 保存账号的信息
     */
    void saveAccountInfo(@NonNull String uid, @NonNull String account, @NonNull String password, @NonNull String token, @NonNull String loginType, @NonNull String phone);
}
