/*
 * Drives SDK initialisation against the test server through three outcomes: a disabled app
 * reported as an init failure, a redirected init that succeeds and stores the login base URL, and
 * the privacy-policy screen. Refusing the policy answers the game's listener with a failure.
 * Tapping a span in the agreement text opens the agreement page, whose WebViewClient keeps
 * same-site links and hands foreign ones to a view activity. Consent is then remembered, so a
 * later request succeeds with no screen. Each step reads what the game activity recorded in its
 * received list.
 */
package com.lorlenix.sdk;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.ui.WyUserAgreementActivity;
import com.lorlenix.sdk.user.login.first.FirstLoginFragment;
import com.lorlenix.sdk.user.login.wyaccount.UserAgreementFragment;
import com.lorlenix.sdk.utils.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InitTest extends SdkTestBase {

    /**
     * Takes the next activity the game started, which must be the agreement activity, and sets it
     * up with that same intent; each showPrivacyPolicy call needs its own call here, since each
     * call consumes one intent from the started-activity queue.
     */
    private ActivityController<WyUserAgreementActivity> openPrivacyPolicy() {
        Intent intent = Shadows.shadowOf(game).getNextStartedActivity();
        assertEquals(WyUserAgreementActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WyUserAgreementActivity.class, intent).setup();
    }

    @Test
    public void initPrivacyPolicyAndRefusals() throws Exception {
        server.disableApp("游戏已停服");
        startGame();
        awaitReceived("init");
        // Index 0 holds because the init answer is the first thing this fresh game activity
        // received.
        assertEquals("init fail: 游戏已停服", game.received.get(0));

        // Started again, init is sent on to the redirect address the server gives, then succeeds.
        server = restartServer();
        server.redirectInit();
        startGame();
        awaitReceived("init");
        assertEquals("init success: 初始化成功", game.received.get(0));
        assertEquals("1001", SdkConfig.productId);
        // The stored value is built on the new server's URL, so the redirected init answer was
        // saved under the key BaseUrlLogin.
        assertEquals(server.url() + "/api/BaseUrlLogin", SharedPrefUtils.getInstance().getString("BaseUrlLogin"));
        // Record 1 is the second request the server saw, so the redirect call followed the first
        // init request.
        assertTrue(server.records().get(1).startsWith("redirect_init: "));
        await(() -> loginScreen() instanceof FirstLoginFragment);

        // Refused when the game handles it itself; agreed and remembered when the SDK does.
        WySDK.showPrivacyPolicy(game, false, game.<String>listener("privacy"));
        ActivityController<WyUserAgreementActivity> policy = openPrivacyPolicy();
        policy.get().findViewById(id("wy_privacy_policy_refuse_btn")).performClick();
        awaitReceived("privacy fail: 用户拒绝隐私协议");
        WySDK.showPrivacyPolicy(game, game.<String>listener("privacy"));
        ActivityController<WyUserAgreementActivity> agreed = openPrivacyPolicy();
        TextView text = agreed.get().findViewById(id("wy_user_agreement_tv"));
        ((Spanned) text.getText()).getSpans(60, 61, ClickableSpan.class)[0].onClick(text);
        // The agreement fragment reaches the base container only after the looper runs, so the
        // test waits before reading its web view.
        await(() -> agreed.get().getFragmentManager().findFragmentById(id("wy_base_fragment")) instanceof UserAgreementFragment);
        WebView page = agreed.get().getFragmentManager().findFragmentById(id("wy_base_fragment")).getView().findViewById(id("wy_user_agreement_web"));
        assertEquals(server.url() + "/agreement", Shadows.shadowOf(page).getLastLoadedUrl());
        // The agreement's own site loads in its page; another site's page opens in the browser.
        assertFalse(Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, server.url() + "/privacy"));
        assertTrue(Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://news.example/a"));
        assertEquals("https://news.example/a", Shadows.shadowOf(game.getApplication()).getNextStartedActivity().getDataString());
        agreed.get().findViewById(id("wy_privacy_policy_consent_btn")).performClick();
        // The success is awaited only after the activity is destroyed, so the check holds whether
        // the answer came with the click or during teardown.
        agreed.destroy();
        awaitReceived("privacy success");
        // A fresh listener name keeps this answer apart from the earlier privacy answers; it
        // succeeds with no interaction with any screen.
        WySDK.showPrivacyPolicy(game, game.<String>listener("remembered"));
        awaitReceived("remembered success");
    }
}
