/*
 * Screen operations for the switch-account flow, typed to AccountPresenter through BaseView:
 * toasts, the account list, real-name and bind-phone dialogs, login failure and closing the login
 * view.
 */
package com.lorlenix.sdk.user.login.second.select;

import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BaseView;

import java.util.List;

public interface SwitchLoginAccountView extends BaseView<AccountPresenter> {
    void showMsg(String msg);

    void showAccountList(List<UserInfo> accounts);

    void showRealNameDialog(UserInfo info);

    void onLoginFailed();

    void closeLoginView(boolean isLogin, UserInfo info, String token);

    void showBindPhoneDialog(UserInfo info);
}
