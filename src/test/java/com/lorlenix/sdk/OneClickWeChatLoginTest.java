/*
 * Checks one-click login first with both services configured, then with only the gateway service
 * after the first service's app id is blanked, and then WeChat login. Each one-click login is
 * confirmed by the vendor field in the last request the server recorded. The WeChat login is
 * completed by writing a code under the key FirstLoginFragment exposes, then pausing and resuming
 * the game, after which the stored code logs in.
 */
package com.lorlenix.sdk;

import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.user.login.first.FirstLoginFragment;
import com.lorlenix.sdk.user.login.second.select.SwitchLoginAccountFragment;
import com.lorlenix.sdk.utils.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OneClickWeChatLoginTest extends SdkTestBase {

    @Test
    public void oneClickByEachServiceAndWeChat() {
        startGame();
        await(() -> loginScreen() instanceof FirstLoginFragment);
        // With both services configured, one-click goes through the one-key login service.
        LoginTest.tapMethod(loginScreen(), "一键");
        awaitReceived("login success");
        // Kept so the second one-click login can be shown to yield a different uid.
        String first = uid(last());
        assertTrue(server.records().get(server.records().size() - 1).contains("\"vendor\":\"shanyan\""));

        // A game with only the gateway service logs in through it.
        SdkConfig.shanyanAppId = "";
        WySDK.switchAccount();
        await(() -> loginScreen() instanceof SwitchLoginAccountFragment);
        view(loginScreen(), "wy_other_login_way_iv").performClick();
        await(() -> loginScreen() instanceof FirstLoginFragment);
        LoginTest.tapMethod(loginScreen(), "一键");
        await(() -> count("login success") == 2);
        assertNotEquals(first, uid(last()));
        assertTrue(server.records().get(server.records().size() - 1).contains("\"vendor\":\"aliyun\""));

        // WeChat is not installed here, so the SDK says so; the code WeChat hands back logs in.
        WySDK.switchAccount();
        await(() -> loginScreen() instanceof SwitchLoginAccountFragment);
        view(loginScreen(), "wy_other_login_way_iv").performClick();
        await(() -> loginScreen() instanceof FirstLoginFragment);
        LoginTest.tapMethod(loginScreen(), "微信");
        // The toast is read at once, so the install check runs during the tap itself.
        assertEquals("未安装微信，请安装后重试", ShadowToast.getTextOfLatestToast());
        SharedPrefUtils.getInstance().putString(FirstLoginFragment.wxUserInfoCodeKey, "wx-code-1");
        // Pausing and then resuming the game activity is what triggers the login with the stored
        // code.
        controller.pause().resume();
        await(() -> count("login success") == 3);
        assertTrue(server.records().get(server.records().size() - 1).contains("\"wx_code\":\"wx-code-1\""));
    }
}
