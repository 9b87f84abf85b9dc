package com.lorlenix.sdk.user.login.wyaccount;

/**
 * The account form's two steps: check what was typed, then log in or register with it.
 */
public interface LoginPresenter {
    /**
     * Reports success through LoginView.onInputValid, which then calls submit.
     */
    void checkInput();

    /**
     * isLogin chooses between login and registration.
     */
    void submit(boolean isLogin);
}
