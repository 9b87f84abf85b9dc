/*
 * Actions the switch-account screen asks of its presenter: log in, load the accounts and remove
 * one.
 */
package com.lorlenix.sdk.user.login.second.select;

import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BasePresenter;

public interface AccountPresenter extends BasePresenter {

    void loginAccount(UserInfo info);

    void requestAccountList();

    void removeAccount(String uid);
}
