/*
 * Actions the phone login view triggers from its buttons.
 */
package com.lorlenix.sdk.user.login.phone;

import com.lorlenix.sdk.base.BasePresenter;

public interface PhoneLoginPresenter extends BasePresenter {
    void submitLogin();
    void requestSmsCode();
}
