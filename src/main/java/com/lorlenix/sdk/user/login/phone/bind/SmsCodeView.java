package com.lorlenix.sdk.user.login.phone.bind;

/**
 * A screen that asks for a phone number and the SMS code sent to it.
 */
public interface SmsCodeView {
    String getPhoneNumber();

    String getVerificationCode();

    void startCountDown();

    void showMsg(String msg);
}
