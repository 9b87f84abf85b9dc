/*
 * Drives the SDK's login screens under Robolectric against the stub server from SdkTestBase in one
 * long scenario whose steps depend on those before. It covers the forgotten-password screen and
 * its hidden check-info screen, a phone login by SMS code, and a password change for that phone.
 * It then logs in to the account with the new password and does real-name by screen and by direct
 * report. Screen changes are waited for with await; results recorded by the game listener are
 * checked with awaitReceived and count.
 */
package com.lorlenix.sdk;

import android.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.RealNameInfo;
import com.lorlenix.sdk.user.login.first.FirstLoginFragment;
import com.lorlenix.sdk.user.login.phone.PhoneLoginFragment;
import com.lorlenix.sdk.user.login.realname.RealNameFragment;
import com.lorlenix.sdk.user.login.second.select.SwitchLoginAccountFragment;
import com.lorlenix.sdk.user.login.wyaccount.WyAccountRegisterOrLoginFragment;
import com.lorlenix.sdk.user.login.wyaccount.WyForgetPwd.ForgetPwdFragment;
import com.lorlenix.sdk.user.login.wyaccount.WyForgetPwd.WyCheckInfoFragment;
import com.lorlenix.sdk.user.login.wyaccount.changepwd.ChangePwdFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * Forgotten password and its check info, phone login, changed password, and real-name with and
 * without its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountServicesTest extends SdkTestBase {

    /**
     * One number serves the phone login, the password change and the account login, where it is
     * typed as the account name.
     */
    private static final String MOBILE = "13700137000";

    @Test
    public void passwordAndRealNameServices() {
        startGame();
        await(() -> loginScreen() instanceof FirstLoginFragment);
        view(loginScreen(), "wy_contact_customer_tv").performClick();
        await(() -> loginScreen() instanceof ForgetPwdFragment);
        Fragment forget = loginScreen();
        assertTrue(((TextView) view(forget, "wy_please_call_customer_q_tv")).getText().toString().endsWith("800800"));
        // Seven taps on the customer-service icon open the check-info screen, which lists init
        // parameters such as the product id.
        for (int i = 0; i < 7; i++) {
            view(forget, "wy_customer_icon_iv").performClick();
        }
        await(() -> loginScreen() instanceof WyCheckInfoFragment);
        assertTrue(((TextView) view(loginScreen(), "wy_check_info_tv")).getText().toString().contains("product_id：1001"));
        view(loginScreen(), "wy_close_check_info_tv").performClick();
        await(() -> loginScreen() instanceof ForgetPwdFragment);
        view(loginScreen(), "wy_back_iv").performClick();
        await(() -> loginScreen() instanceof FirstLoginFragment);

        LoginTest.tapMethod(loginScreen(), "手机");
        await(() -> loginScreen() instanceof PhoneLoginFragment);
        Fragment phone = loginScreen();
        ((EditText) view(phone, "wy_phone_num_et")).setText(MOBILE);
        view(phone, "wy_get_verification_code_btn").performClick();
        // The stub server keeps the last code sent to each number, and the test reads it from
        // there instead of receiving an SMS.
        await(() -> server.smsCode(MOBILE) != null);
        ((EditText) view(phone, "wy_verification_code_et")).setText(server.smsCode(MOBILE));
        view(phone, "wy_login_btn").performClick();
        awaitReceived("login success");

        // The user centre's change-password link: a new password proved by an SMS code.
        WyMiddle.showChangePwdFragment(false);
        await(() -> loginScreen() instanceof ChangePwdFragment);
        Fragment change = loginScreen();
        String oldCode = server.smsCode(MOBILE);
        ((EditText) view(change, "wy_phone_num_et")).setText(MOBILE);
        view(change, "wy_get_verification_code_btn").performClick();
        // Waits until the stored code for this number is no longer the earlier object, that is,
        // until a new code has been sent.
        await(() -> server.smsCode(MOBILE) != oldCode);
        ((EditText) view(change, "wy_verification_code_et")).setText(server.smsCode(MOBILE));
        ((EditText) view(change, "wy_pwd_et")).setText("newpass123");
        view(change, "wy_submit_btn").performClick();
        // A successful change closes the login screens altogether.
        await(() -> loginScreen() == null);

        WySDK.switchAccount();
        await(() -> loginScreen() instanceof SwitchLoginAccountFragment);
        view(loginScreen(), "wy_other_login_way_iv").performClick();
        await(() -> loginScreen() instanceof FirstLoginFragment);
        LoginTest.tapMethod(loginScreen(), "账号");
        await(() -> loginScreen() instanceof WyAccountRegisterOrLoginFragment);
        Fragment account = loginScreen();
        ((EditText) view(account, "wy_account_et")).setText(MOBILE);
        ((EditText) view(account, "wy_pwd_et")).setText("newpass123");
        view(account, "wy_submit_btn").performClick();
        // A second login success shows the new password was stored for the phone's account.
        await(() -> count("login success") == 2);

        WySDK.realName(game.<RealNameInfo>listener("realName"));
        await(() -> loginScreen() instanceof RealNameFragment);
        ((EditText) view(loginScreen(), "wy_real_name_et")).setText("王五");
        ((EditText) view(loginScreen(), "wy_real_id_card_et")).setText("11010119900307803X");
        view(loginScreen(), "wy_finish_btn").performClick();
        awaitReceived("realName success");

        WySDK.reportRealNameInfo("李四", "110101199003070000", game.<String>listener("report"));
        // The first ID number is refused with the server's message; the second, the one the
        // real-name screen just accepted, succeeds.
        awaitReceived("report fail: 身份证信息不正确");
        WySDK.reportRealNameInfo("李四", "11010119900307803X", game.<String>listener("report"));
        awaitReceived("report success");
    }
}
