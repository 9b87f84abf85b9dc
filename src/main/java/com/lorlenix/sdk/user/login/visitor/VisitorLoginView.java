package com.lorlenix.sdk.user.login.visitor;

import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BaseView;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;

/**
 * View for visitor login. handleLoginSuccess shows the new credentials, and handleLoginResult then
 * routes to follow-up screens.
 */
public interface VisitorLoginView extends BaseView<VisitorLoginPresenter> {


    /**
     * 显示登录结果
     *
     * @param accountInfo     登录信息
     * @param resultLoginBody 服务器返回的账号信息
     */
    void handleLoginResult(UserInfo accountInfo, ResultLoginBody resultLoginBody);


    /**
     * 显示登录成功信息
     *
     * @param accountInfo     登录信息
     * @param resultLoginBody 服务器返回的账号信息
     */
    void handleLoginSuccess(UserInfo accountInfo, ResultLoginBody resultLoginBody);


    /**
     * 显示密码
     */
    void showPassword(String password);

    /**
     * 显示账号
     */
    void showAccount(String account);

    /**
     * 关闭界面
     */
    void closePage();

    /**
     * 显示提示信息
     *
     * @param msg 提示信息
     */
    void showMsg(String msg);

    /**
     * 打开切换账号界面
     *
     * @param loginInfo 已经登录的帐号信息
     */
    public void openSwitchAccountFragment(UserInfo loginInfo);

}
