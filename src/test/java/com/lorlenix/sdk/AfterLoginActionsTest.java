/*
 * Registers an account, then sets the stub server's mobile and real-name rules before each
 * WySDK.login, so each token login of the saved account gets a different follow-up action. The
 * count of login successes on the game's listener shows how far the chain of actions has run. Each
 * await on loginScreen checks which screen the action opened.
 */
package com.lorlenix.sdk;

import android.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.user.login.first.FirstLoginFragment;
import com.lorlenix.sdk.user.login.phone.bind.AskBindPhoneFragment;
import com.lorlenix.sdk.user.login.phone.bind.BindPhoneFragment;
import com.lorlenix.sdk.user.login.realname.RealNameFragment;
import com.lorlenix.sdk.user.login.wyaccount.WyAccountRegisterOrLoginFragment;
import com.lorlenix.stubs.GameServerStub.Rule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * The server's follow-up actions after a token login of the saved account: an optional phone
 * binding can be skipped and silenced for a day, a forced one cannot, and real-name follows it;
 * a visitor login with no screen opens the same screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterLoginActionsTest extends SdkTestBase {

    /**
     * Switches the account screen to registration mode before submitting, so a new account is
     * created and saved for the later token logins.
     */
    private void register() {
        await(() -> loginScreen() instanceof FirstLoginFragment);
        LoginTest.tapMethod(loginScreen(), "账号");
        await(() -> loginScreen() instanceof WyAccountRegisterOrLoginFragment);
        Fragment account = loginScreen();
        view(account, "wy_switch_mode_tv").performClick();
        ((EditText) view(account, "wy_account_et")).setText("player02");
        ((EditText) view(account, "wy_pwd_et")).setText("secret123");
        view(account, "wy_submit_btn").performClick();
        awaitReceived("login success");
    }

    @Test
    public void phoneBindingAndRealNameAfterLogin() {
        startGame();
        register();

        server.setMobileRule(Rule.OPTIONAL);
        WySDK.login(game, game.loginListener);
        await(() -> loginScreen() instanceof AskBindPhoneFragment);
        Fragment ask = loginScreen();
        ((CheckBox) view(ask, "wy_no_remind_cb")).setChecked(true);
        view(ask, "wy_skip_btn").performClick();
        await(() -> count("login success") == 2);
        // Within the day the optional binding is not asked again.
        WySDK.login(game, game.loginListener);
        // No screen opens here: the count goes straight from 2 to 3.
        await(() -> count("login success") == 3);

        server.setMobileRule(Rule.FORCED);
        server.setRealNameRule(Rule.FORCED);
        WySDK.login(game, game.loginListener);
        await(() -> loginScreen() instanceof AskBindPhoneFragment);
        // With a forced binding the skip button and the close icon are hidden, so binding is the
        // only way on.
        assertEquals(View.GONE, view(loginScreen(), "wy_skip_btn").getVisibility());
        view(loginScreen(), "wy_bind_now_btn").performClick();
        await(() -> loginScreen() instanceof BindPhoneFragment);
        Fragment bind = loginScreen();
        assertEquals(View.GONE, view(bind, "wy_close_iv").getVisibility());
        ((EditText) view(bind, "wy_phone_num_et")).setText("13900139000");
        view(bind, "wy_get_verification_code_btn").performClick();
        await(() -> server.smsCode("13900139000") != null);
        ((EditText) view(bind, "wy_verification_code_et")).setText(server.smsCode("13900139000"));
        view(bind, "wy_bind_btn").performClick();
        // The forced real-name screen follows the binding within the same login, before the game
        // hears of success.
        await(() -> loginScreen() instanceof RealNameFragment);
        Fragment realName = loginScreen();
        assertEquals(View.GONE, view(realName, "wy_close_real_name_btn").getVisibility());
        ((EditText) view(realName, "wy_real_name_et")).setText("张三");
        ((EditText) view(realName, "wy_real_id_card_et")).setText("110101199003070000");
        view(realName, "wy_finish_btn").performClick();
        // The refusal toast is read right after the click, without waiting.
        assertEquals("请输入正确的姓名和身份证号", ShadowToast.getTextOfLatestToast());
        ((EditText) view(realName, "wy_real_id_card_et")).setText("11010119900307803X");
        view(realName, "wy_finish_btn").performClick();
        await(() -> count("login success") == 4);

        // A new visitor logging in with no screen: the game hears at once and the forced
        // real-name screen opens over it; once done, the next login asks for nothing.
        server.setMobileRule(Rule.NONE);
        // The real-name rule stays FORCED; only the phone binding is turned off before the visitor
        // login.
        await(() -> loginScreen() == null);
        WySDK.login(game, true, "1", game.listener("visitor"));
        await(() -> loginScreen() instanceof RealNameFragment);
        // The visitor success arrives while the real-name screen is still open, as exactly one
        // callback.
        assertEquals(1, count("visitor success"));
        realName = loginScreen();
        assertEquals(View.GONE, view(realName, "wy_close_real_name_btn").getVisibility());
        ((EditText) view(realName, "wy_real_name_et")).setText("李四");
        ((EditText) view(realName, "wy_real_id_card_et")).setText("11010119900307803X");
        view(realName, "wy_finish_btn").performClick();
        await(() -> loginScreen() == null);
        WySDK.login(game, true, "1", game.listener("visitor again"));
        awaitReceived("visitor again success");
        // Once real-name is done, the SDK holds no pending action.
        assertEquals("", SdkConfig.pendingAction);
    }
}
