package com.lorlenix.sdk;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.ui.JsBridge;
import com.lorlenix.sdk.ui.usercenter.CenterBallManager;
import com.lorlenix.sdk.ui.usercenter.CenterMagnetView;
import com.lorlenix.sdk.ui.usercenter.TestEnv.TestFrameLy;
import com.lorlenix.sdk.ui.usercenter.UserCenterSidebarFrameLayout;
import com.lorlenix.sdk.user.login.first.FirstLoginFragment;
import com.lorlenix.sdk.user.login.phone.bind.AskBindPhoneFragment;
import com.lorlenix.sdk.user.login.phone.bind.BindPhoneFragment;
import com.lorlenix.sdk.user.login.visitor.VisitorRegisterFragment;
import com.lorlenix.sdk.user.login.wyaccount.changepwd.ChangePwdFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The floating ball, the H5 user centre it opens and the page's calls into the SDK, and the
 * test-environment panel.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest extends SdkTestBase {

    /**
     * Looks the user-centre sidebar up under the tag "pay" in the game's fragment manager; it
     * gives null once the centre is closed, which the awaits on a closed sidebar depend on.
     */
    private UserCenterSidebarFrameLayout sidebar() {
        return (UserCenterSidebarFrameLayout) game.getFragmentManager().findFragmentByTag("pay");
    }

    @Test
    public void ballUserCentreAndTestPanel() {
        // The run environment is set to "test" before the game starts; the test-environment panel
        // closed at the end is expected over the game.
        server.setRunEnv("test");
        startGame();
        awaitReceived("init success");
        // Before any login, asking for the sidebar opens nothing and only shows the "please log in
        // first" toast.
        WySDK.openUserCenterSidebar("home");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // A visitor from the login screen: the new account is shown, saved as a picture, and the
        // game goes on after a count-down.
        await(() -> loginScreen() instanceof FirstLoginFragment);
        LoginTest.tapMethod(loginScreen(), "游客");
        await(() -> loginScreen() instanceof VisitorRegisterFragment);
        // The visitor screen shows this tip once the new account has been saved as a picture; the
        // login result comes after it.
        await(() -> "账号信息已截图保存到相册".equals(((TextView) view(loginScreen(), "wy_tips_tv")).getText().toString()));
        awaitReceived("login success");
        // The magnet view holding the ball is added over the game only after login, so later
        // lookups of it need this wait.
        await(() -> overGame(CenterMagnetView.class) != null);
        // With no container held, the ball moves to the next activity that comes to the front.
        CenterBallManager.getInstance().setContainer(null);
        // Resuming another activity while no container is held moves the ball there, so it is no
        // longer found over the game.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        WySDK.onResume(other);
        assertNull(overGame(CenterMagnetView.class));
        WySDK.onResume(game);
        // Child 0 of the magnet view is the ball group; its child 1 is the badge that
        // notifications show.
        ViewGroup ball = (ViewGroup) overGame(CenterMagnetView.class).getChildAt(0);
        // A "coupon" notification with count 1 makes the badge visible, and its page name is kept
        // for the next opening.
        WySDK.centerBallNotification("coupon", "{\"count\":1}");
        assertEquals(View.VISIBLE, ball.getChildAt(1).getVisibility());

        ball.performClick();
        await(() -> sidebar() != null && sidebar().getView() != null);
        // Opening the centre hides the badge again.
        assertEquals(View.GONE, ball.getChildAt(1).getVisibility());
        WebView page = sidebar().getView().findViewById(id("wy_center_ball_wv"));
        ShadowWebView shadow = Shadows.shadowOf(page);
        String url = shadow.getLastLoadedUrl();
        // The centre URL carries the login token, and open_page carries the last notification's
        // page, "coupon".
        assertTrue(url, url.startsWith(server.url() + "/center?token=") && url.endsWith("&open_page=coupon"));

        // The copy link's path is percent-decoded before it reaches the clipboard, as the check on
        // the clipboard text shows.
        shadow.getWebViewClient().shouldOverrideUrlLoading(page, "wygame://copy/%E7%A4%BC%E5%8C%85%E7%A0%81");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("礼包码", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The centre's own pages load in it; another site's page opens in the browser.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(page, server.url() + "/center/gift"));
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(page, "https://news.example/a"));
        assertEquals("https://news.example/a", Shadows.shadowOf(game.getApplication()).getNextStartedActivity().getDataString());
        // The page reaches the SDK through the bridge registered as "WyGameSdk", which answers
        // with the uid of the latest login.
        JsBridge bridge = (JsBridge) shadow.getJavascriptInterface("WyGameSdk");
        assertEquals(uid(last()), bridge.getUid());
        // The page's links open the login view's bind-phone (view "3") and change-password (view
        // "2") screens; view "5" asks to bind.
        shadow.getWebViewClient().shouldOverrideUrlLoading(page, "wygame://bind_phone");
        await(() -> loginScreen() instanceof BindPhoneFragment);
        // Each login-view screen has to be closed, and the wait has to see no login screen, before
        // the next link is tried; otherwise the next instanceof wait could match an old screen.
        view(loginScreen(), "wy_close_iv").performClick();
        await(() -> loginScreen() == null);
        shadow.getWebViewClient().shouldOverrideUrlLoading(page, "wygame://change_password");
        await(() -> loginScreen() instanceof ChangePwdFragment);
        view(loginScreen(), "wy_close_iv").performClick();
        await(() -> loginScreen() == null);
        WyMiddle.showAskBindPhoneFragment(false);
        await(() -> loginScreen() instanceof AskBindPhoneFragment);
        view(loginScreen(), "wy_skip_btn").performClick();
        await(() -> loginScreen() == null);
        // The close link removes the sidebar fragment, so sidebar() gives null again.
        shadow.getWebViewClient().shouldOverrideUrlLoading(page, "wygame://close");
        await(() -> sidebar() == null);

        // Removing the account from the centre logs the player out and tells the game.
        WySDK.setSwitchAccountListener(() -> game.received.add("logged out"));
        // The same ball view opens the centre again after the close, so it stays attached across
        // an open and close.
        ball.performClick();
        await(() -> sidebar() != null && sidebar().getView() != null);
        WebView again = sidebar().getView().findViewById(id("wy_center_ball_wv"));
        Shadows.shadowOf(again).getWebViewClient().shouldOverrideUrlLoading(again, "wygame://account_remove");
        await(() -> "logged out".equals(last()));
        // The removal is sent to the server, recorded under the BaseUrlAccountRemove prefix,
        // before the toast says the player is logged out.
        assertTrue(server.records().stream().anyMatch(r -> r.startsWith("BaseUrlAccountRemove:")));
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());

        TestFrameLy panel = overGame(TestFrameLy.class);
        // Seven taps on the panel's row close it; after that the panel is gone from the game and
        // detached from its window.
        for (int i = 0; i < 7; i++) {
            panel.findViewById(id("wy_test_env_ll")).performClick();
        }
        await(() -> overGame(TestFrameLy.class) == null);
        assertFalse(panel.isAttachedToWindow());
    }
}
