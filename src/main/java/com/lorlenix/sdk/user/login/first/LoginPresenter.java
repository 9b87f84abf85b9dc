/*
 * Declares what the first login screen asks of its presenter: starting visitor, phone or account
 * login, logging in with a WeChat code or a sign, and reading accounts saved on the device.
 */
package com.lorlenix.sdk.user.login.first;

import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BasePresenter;

import java.util.List;

public interface LoginPresenter extends BasePresenter {
    /**
     * 游客登录
     */
    void onVisitorLoginRequested();

    /**
     * 手机登录-弹出界面
     */
    void onPhoneLoginRequested();

    /**
     * 游戏账号登录-弹出界面
     */
    void onWyAccountLoginRequested();

    /**
     * 微信授权code登录
     */
    void loginWithWxCode(String code);

    /**
     * 获取本地保存的账号
     */
    List<UserInfo> getSavedAccounts();

    /**
     * 签名登录
     */
    void loginWithSign(String username, String password);
}
