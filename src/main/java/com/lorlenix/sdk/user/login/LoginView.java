/*
 * Operations the login dialog offers its presenter: opening sub-screens with account data,
 * scheduling a login-state check, showing messages and closing the login view.
 */
package com.lorlenix.sdk.user.login;

import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BaseView;

public interface LoginView extends BaseView<LoginPresenter> {
    void closeView();

    void openRealName(UserInfo accountInfo);

    void removeLoginView(boolean isLogin, UserInfo accountInfo, String msg);

    void scheduleTimeout();

    void openBindPhone(UserInfo accountInfo);

    void openSwitchAccount(UserInfo accountInfo);

    void openAccountLogin();

    void openFirstLogin();

    void openChangePassword();

    void showMsg(String msg);
}
