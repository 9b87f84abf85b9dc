/*
 * Callbacks the phone login presenter uses to read input, show messages, start the code countdown,
 * and open bind-phone or real-name or finish login.
 */
package com.lorlenix.sdk.user.login.phone;

import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BaseView;

public interface PhoneLoginView extends BaseView<PhoneLoginPresenter> {
    void navigateToRealName(UserInfo userInfo);

    void finishLogin(boolean isSuccess, UserInfo userInfo, String errMsg);

    void navigateToBindPhone(UserInfo userInfo);

    void startCountDown();

    String getPhoneNumber();

    String getVerificationCode();

    void showError(String errMsg);

    void showMsg(String msg);
}
