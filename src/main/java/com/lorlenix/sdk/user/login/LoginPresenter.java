/*
 * Presenter actions for the login dialog: opening each sub-screen and checking the login state.
 */
package com.lorlenix.sdk.user.login;

import com.lorlenix.sdk.base.BasePresenter;

public interface LoginPresenter extends BasePresenter {
    void openSwitchAccount();

    void openFirstLogin();

    void openRealName();

    void openAskBindPhone();

    void openChangePassword();

    void checkLoginState();

}
