package com.lorlenix.sdk.user.login.wyaccount;

import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BaseView;

/**
 * The account form as its presenter sees it.
 */
public interface LoginView extends BaseView<LoginPresenter> {
    String getAccount();

    String getPassword();

    void showMsg(String msg);

    /**
     * Ends the wait begun in onInputValid.
     */
    void hideLoading();

    /**
     * The input passed checkInput.
     */
    void onInputValid();

    /**
     * These open the next step for the account that logged in.
     */
    void showBindMobile(UserInfo userInfo);

    void showRealName(UserInfo userInfo);

    /**
     * Closes the login view with the result.
     */
    void onLoginFinished(boolean isLogin, UserInfo userInfo, String msg);
}
