package com.lorlenix.sdk;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.ui.JsBridge;
import com.lorlenix.sdk.ui.usercenter.CenterMagnetView;
import com.lorlenix.sdk.ui.usercenter.TestEnv.TestFrameLy;
import com.lorlenix.sdk.ui.usercenter.UserCenterSidebarFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The floating ball, the H5 user centre it opens and the page's calls into the SDK, and the
 * test-environment panel.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest extends SdkTestBase {

    private <T extends View> T overGame(Class<T> type) {
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) {
                return type.cast(content.getChildAt(i));
            }
        }
        return null;
    }

    private UserCenterSidebarFrameLayout sidebar() {
        return (UserCenterSidebarFrameLayout) game.getFragmentManager().findFragmentByTag("pay");
    }

    @Test
    public void ballUserCentreAndTestPanel() {
        server.setRunEnv("test");
        startGame();
        awaitReceived("init success");
        WySDK.openUserCenterSidebar("home");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        WySDK.login(game, true, "1", game.loginListener);
        awaitReceived("login success");
        await(() -> overGame(CenterMagnetView.class) != null);
        ViewGroup ball = (ViewGroup) overGame(CenterMagnetView.class).getChildAt(0);
        WySDK.centerBallNotification("coupon", "{\"count\":1}");
        assertEquals(View.VISIBLE, ball.getChildAt(1).getVisibility());

        ball.performClick();
        await(() -> sidebar() != null && sidebar().getView() != null);
        assertEquals(View.GONE, ball.getChildAt(1).getVisibility());
        WebView page = sidebar().getView().findViewById(id("wy_center_ball_wv"));
        ShadowWebView shadow = Shadows.shadowOf(page);
        String url = shadow.getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "/center?token=") && url.endsWith("&open_page=coupon"));

        shadow.getWebViewClient().shouldOverrideUrlLoading(page, "wygame://copy/%E7%A4%BC%E5%8C%85%E7%A0%81");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("礼包码", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        JsBridge bridge = (JsBridge) shadow.getJavascriptInterface("WyGameSdk");
        assertEquals(uid(last()), bridge.getUid());
        shadow.getWebViewClient().shouldOverrideUrlLoading(page, "wygame://close");
        await(() -> sidebar() == null);
        bridge.wyLogout();
        await(() -> "已退出登录".equals(ShadowToast.getTextOfLatestToast()));

        TestFrameLy panel = overGame(TestFrameLy.class);
        for (int i = 0; i < 7; i++) {
            panel.findViewById(id("wy_test_env_ll")).performClick();
        }
        await(() -> overGame(TestFrameLy.class) == null);
        assertFalse(panel.isAttachedToWindow());
    }
}
