/*
 * Covers phone-code login, screenless visitor login and the saved-account list. The wrong code is
 * chosen to differ from the one the server issued, so the first attempt always fails with the
 * error toast before the real code logs in. Two visitor logins with the same arguments must give
 * the same uid. After that the switch screen's popup lists two saved accounts, and deleting the
 * second leaves one row in AccountDb.
 */
package com.lorlenix.sdk;

import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.db.AccountDb;
import com.lorlenix.sdk.user.login.first.FirstLoginFragment;
import com.lorlenix.sdk.user.login.phone.PhoneLoginFragment;
import com.lorlenix.sdk.user.login.second.select.SwitchLoginAccountFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PhoneVisitorLoginTest extends SdkTestBase {

    @Test
    public void phoneLoginVisitorLoginAndSavedAccounts() {
        startGame();
        await(() -> loginScreen() instanceof FirstLoginFragment);
        LoginTest.tapMethod(loginScreen(), "手机");
        await(() -> loginScreen() instanceof PhoneLoginFragment);
        Fragment phone = loginScreen();
        ((EditText) view(phone, "wy_phone_num_et")).setText("13800138000");
        view(phone, "wy_get_verification_code_btn").performClick();
        // Waits until the server holds a code for the number, since sending it happens
        // asynchronously.
        await(() -> server.smsCode("13800138000") != null);
        ((EditText) view(phone, "wy_verification_code_et")).setText("000000".equals(server.smsCode("13800138000")) ? "111111" : "000000");
        view(phone, "wy_login_btn").performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) view(phone, "wy_verification_code_et")).setText(server.smsCode("13800138000"));
        view(phone, "wy_login_btn").performClick();
        await(() -> count("login success") == 1);

        // A visitor login with no screen registers a new visitor, then logs the saved one in again.
        WySDK.login(game, true, "1", game.listener("visitor"));
        awaitReceived("visitor success");
        String visitorUid = uid(last());
        // The arguments match the first visitor login, so an equal uid shows the saved visitor was
        // logged in again rather than a new one registered.
        WySDK.login(game, true, "1", game.listener("visitor again"));
        awaitReceived("visitor again success");
        assertEquals(visitorUid, uid(last()));

        // Both accounts are saved; switching account lists them and one can be deleted.
        WySDK.switchAccount();
        await(() -> loginScreen() instanceof SwitchLoginAccountFragment);
        view(loginScreen(), "wy_switch_account_ll").performClick();
        // The account list is the content view of the latest popup window the application showed.
        RecyclerView list = (RecyclerView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Rows are laid out only after the looper runs, so the test waits for both of them.
        await(() -> list.getChildCount() == 2);
        // Clears the row at index 1, after which queryAll must return a single stored account.
        list.getChildAt(1).findViewById(id("wy_clear_btn")).performClick();
        android.database.Cursor cursor = AccountDb.queryAll();
        assertEquals(1, cursor.getCount());
        // The cursor is closed once it has been counted.
        cursor.close();
    }
}
