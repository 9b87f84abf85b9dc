/*
 * Exercises account login end to end: the first-login screen, registering an account, screenless
 * re-login with the saved password, and switching account with a wrong and then a right password.
 * It also covers logout followed by login from the saved-account screen, and the first-login
 * screen when no login methods are stored. tapMethod is shared with other tests: it ticks the
 * agreement box if needed, waits for the method list inside its container, and clicks the icon of
 * the row whose label matches. Each completed login is marked by the count of login success
 * entries in the game's received list, since every wait is condition-based.
 */
package com.lorlenix.sdk;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.user.login.first.FirstLoginFragment;
import com.lorlenix.sdk.user.login.second.select.SwitchLoginAccountFragment;
import com.lorlenix.sdk.user.login.wyaccount.WyAccountRegisterOrLoginFragment;
import com.lorlenix.sdk.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends SdkTestBase {

    /** Ticks the agreement and taps the login method of the given label on the first login screen. */
    static void tapMethod(final Fragment first, String label) {
        // A player takes more than the second within which a second tap is dropped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Clicking only when the box is not selected keeps a repeated call from clicking an
        // already ticked box again.
        if (!first.getView().findViewById(id("wy_user_privacy_select_iv")).isSelected()) {
            view(first, "wy_user_privacy_select_iv").performClick();
        }
        // The container's first child is a RecyclerView that fills its rows later, so both the
        // container and the list must have children before any row is read.
        final ViewGroup container = view(first, "wy_login_method_rv");
        await(() -> container.getChildCount() > 0 && ((RecyclerView) container.getChildAt(0)).getChildCount() > 0);
        RecyclerView list = (RecyclerView) container.getChildAt(0);
        // Only rows currently laid out are children of the RecyclerView, so a label outside the
        // visible rows is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id("wy_login_method_tv"));
            if (text.getText().toString().equals(label)) {
                list.getChildAt(i).findViewById(id("wy_login_method_iv")).performClick();
                return;
            }
        }
        // Reached when no visible row's text equals the label exactly.
        throw new AssertionError("no login method " + label);
    }

    @Test
    public void registerLoginSwitchAndLogout() {
        // The register listener writes into the same received list, so its entry lands among the
        // init and login entries; the index 1 check below relies on exactly one entry arriving
        // before it.
        WySDK.setRegisterAccountListener(info -> game.received.add("registered " + info.getUid()));
        startGame();
        final List<Fragment> firstScreens = new ArrayList<>();
        // The true flag makes the callbacks fire for nested child fragments as well, which matters
        // because screen() finds login screens in the dialog's child fragment manager.
        game.getFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                if (f instanceof FirstLoginFragment) {
                    firstScreens.add(f);
                }
            }
        }, true);
        await(() -> loginScreen() instanceof FirstLoginFragment);
        // With no saved account the first-login screen opens once.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, firstScreens.size());
        tapMethod(loginScreen(), "账号");
        await(() -> loginScreen() instanceof WyAccountRegisterOrLoginFragment);
        Fragment account = loginScreen();
        // Switches the account screen to its other mode before the fields are filled; the submit
        // then yields a registration, shown by the registered entry.
        view(account, "wy_switch_mode_tv").performClick();
        ((EditText) view(account, "wy_account_et")).setText("player01");
        ((EditText) view(account, "wy_pwd_et")).setText("secret123");
        view(account, "wy_submit_btn").performClick();
        await(() -> count("login success") == 1);
        assertEquals("registered 10001", game.received.get(1));
        // uid() pulls the digits after uid=' from the last received entry, which here is the login
        // result.
        assertEquals("10001", uid(last()));

        // The next login logs the saved account in with its saved password, with no screen.
        WySDK.login(game, game.loginListener);
        await(() -> count("login success") == 2);
        // The server's last record holds type 4 as a JSON field, the request kind sent by this
        // screenless login.
        assertTrue(server.records().get(server.records().size() - 1).contains("\"type\":\"4\""));

        // Switching account offers the saved account; a wrong password there shows the server's message.
        WySDK.switchAccount();
        await(() -> loginScreen() instanceof SwitchLoginAccountFragment);
        // This button leaves the saved-account list for the first-login screen.
        view(loginScreen(), "wy_other_login_way_iv").performClick();
        await(() -> loginScreen() instanceof FirstLoginFragment);
        tapMethod(loginScreen(), "账号");
        await(() -> loginScreen() instanceof WyAccountRegisterOrLoginFragment);
        account = loginScreen();
        ((EditText) view(account, "wy_account_et")).setText("player01");
        ((EditText) view(account, "wy_pwd_et")).setText("wrong-pass");
        view(account, "wy_submit_btn").performClick();
        // Polls the latest toast, since the error arrives only after the server answers.
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) view(account, "wy_pwd_et")).setText("secret123");
        view(account, "wy_submit_btn").performClick();
        await(() -> count("login success") == 3);

        WySDK.logout(game);
        // The toast is checked with no wait, so logout shows it before returning.
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        WySDK.login(game, game.loginListener);
        await(() -> loginScreen() instanceof SwitchLoginAccountFragment);
        // Logs the saved account in from the list without retyping anything, giving the fourth
        // success.
        view(loginScreen(), "wy_login_btn").performClick();
        await(() -> count("login success") == 4);

        // With no login methods kept from init, the first-login screen opens with none listed.
        SharedPrefUtils.getInstance().deleteData("wyLoginMethod");
        WySDK.switchAccount();
        await(() -> loginScreen() instanceof SwitchLoginAccountFragment);
        view(loginScreen(), "wy_other_login_way_iv").performClick();
        await(() -> loginScreen() instanceof FirstLoginFragment);
        // Waits a second so any delayed adapter setup would already have run before the null
        // check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(((RecyclerView) ((ViewGroup) view(loginScreen(), "wy_login_method_rv")).getChildAt(0)).getAdapter());
    }
}
