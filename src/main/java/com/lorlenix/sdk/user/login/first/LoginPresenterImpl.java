/*
 * Passes each login request from the view straight back to a matching LoginView show method, and
 * reads saved accounts from the account database for the visitor page. The constructor wires
 * presenter and view together, and the view's presenter calls depend on that having happened.
 */
package com.lorlenix.sdk.user.login.first;

import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.db.AccountCursor;
import com.lorlenix.sdk.db.AccountDb;

import java.util.ArrayList;
import java.util.List;

public class LoginPresenterImpl implements LoginPresenter {
    private LoginView view;

    public LoginPresenterImpl(LoginView view, LoginCallback listener) {
        this.view = view;
        // Hands itself to the view so the view can reach it; the LoginCallback argument is not
        // stored.
        this.view.setPresenter(this);
    }

    @Override
    public void onVisitorLoginRequested() {
        view.showVisitorLogin();
    }

    @Override
    public void onPhoneLoginRequested() {
        view.showPhoneLogin();
    }

    @Override
    public void onWyAccountLoginRequested() {
        view.showWyAccountPage(true);
    }

    @Override
    public void loginWithWxCode(String wxCode) {
        view.showVisitorRegisterWithCode(wxCode);
    }

    @Override
    public void loginWithSign(String username, String password) {
        view.showVisitorRegister(username, password);
    }

    @Override
    public List<UserInfo> getSavedAccounts() {
        List<UserInfo> accounts = new ArrayList<>();
        AccountCursor cursor = new AccountCursor(AccountDb.queryAccounts());
        try {
            // Walks the cursor from the first row to the end and closes it in finally, even when
            // reading fails; an empty table gives an empty list.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                accounts.add(cursor.getUserInfo());
            }
        } finally {
            cursor.close();
        }
        return accounts;
    }

}
