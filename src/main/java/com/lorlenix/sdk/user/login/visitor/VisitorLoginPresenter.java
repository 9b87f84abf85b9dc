package com.lorlenix.sdk.user.login.visitor;

import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BasePresenter;

/**
 * Presenter for the three visitor-screen entry paths: new visitor, WeChat code or saved account.
 */
public interface VisitorLoginPresenter extends BasePresenter {

    /**
     * 开始游客登录
     */
    void startVisitorLogin();

    /**
     * 使用微信登录
     *
     * @param wxLoginCode 微信登录 code
     */
    void loginWithWxCode(String wxLoginCode);


    /**
     * 使用上次登录的账号信息登录
     *
     * @param accountInfo 上次登录的账号信息
     */
    void loginWithAccountInfo(UserInfo accountInfo);
}
