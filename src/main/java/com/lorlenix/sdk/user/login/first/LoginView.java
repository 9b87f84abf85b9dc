/*
 * Declares the pages the presenter can open from the first login screen: account login or
 * register, visitor register with an account or a WeChat code, visitor login, and phone login.
 */
package com.lorlenix.sdk.user.login.first;

import com.lorlenix.sdk.base.BaseView;

public interface LoginView extends BaseView<LoginPresenter> {
    /**
     * 显示账号登录注册界面
     */
    void showWyAccountPage(boolean isLogin);

    /**
     * 接收注册账号,密码
     */
    void showVisitorRegister(String username, String password);

    /**
     * 接收第三方授权code
     */
    void showVisitorRegisterWithCode(String code);

    /**
     * 游客登录
     */
    void showVisitorLogin();

    /**
     * 手机登录
     */
    void showPhoneLogin();
}
