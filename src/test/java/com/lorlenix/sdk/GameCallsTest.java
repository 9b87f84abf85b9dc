/*
 * Runs the game with ChannelApp as the application, so the SDK reads a channel comment from a
 * generated APK during init. One scenario follows: the getters and full screen right after init,
 * then role and ad calls refused before a login and recorded after one. It ends with a channel
 * login and order, then the exit dialog, first cancelled and then confirmed. The stub server's
 * request log, counted by key through reports, shows which calls were sent.
 */
package com.lorlenix.sdk;

import android.app.Dialog;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorlenix.sdk.api.WyApplication;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyRoleInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.req.ReqCreateOrder.ReqCreateOrderExtend;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The game-data getters with a channel written into the APK, role reports, ads and channel calls,
 * full screen and the exit dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameCallsTest.ChannelApp.class)
public class GameCallsTest extends SdkTestBase {

    /** The game's application, installed from an APK whose zip comment carries its channel. */
    public static class ChannelApp extends WyApplication {
        @Override
        public void onCreate() {
            // The file only needs to be a valid zip with a comment; its single entry is empty.
            File apk = new File(getCacheDir(), "game.apk");
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                zip.putNextEntry(new ZipEntry("classes.dex"));
                zip.closeEntry();
                // The comment holds three key=value pairs split by semicolons; the getters below
                // expect p9 and k3 from it.
                zip.setComment("campaign_id=c7;package_id=p9;kwai_channel=k3");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // sourceDir points at the new file before super.onCreate, so the SDK's init reads this
            // APK and not the test's own.
            getApplicationInfo().sourceDir = apk.getPath();
            super.onCreate();
        }
    }

    private long reports(String key) {
        // Records start with the endpoint key and a colon, so counting by that prefix keeps one
        // endpoint's records apart from another's.
        return server.records().stream().filter(r -> r.startsWith(key + ":")).count();
    }

    private static WyRoleInfo role() {
        WyRoleInfo role = new WyRoleInfo();
        role.setGameServerId("s1");
        role.setGameServerName("一区");
        role.setRoleId("r1");
        role.setRoleName("勇者");
        role.setRoleLev("12");
        role.setUid("10001");
        return role;
    }

    @Test
    public void gameCalls() {
        startGame();
        awaitReceived("init success");
        assertEquals("p9", WySDK.getWyPackageId());
        // Both the package and the campaign getter are expected to return the package_id value.
        assertEquals("p9", WySDK.getWyCampaignId());
        assertEquals("k3", FusionUtil.getInstance().getOtherChannelId(game));
        assertSame(game.getApplication(), WyApplication.getInstance());
        assertEquals("1.0.0", WySDK.getWySdkVersion());
        assertEquals(server.url() + "/h5_game", WySDK.getH5GameUrl());
        assertFalse(WySDK.getWyOaid().isEmpty());
        // An absent meta-data key reads as an empty string.
        assertEquals("", WySDK.getXmlMeta("xx_main_activity"));
        assertFalse(WySDK.isSurportAds());
        WySDK.setScreenFull(game);
        // setScreenFull must set the window's fullscreen flag, tested bit-wise among the other
        // flags.
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // Before a login, reports are refused and ads fail.
        WySDK.commitRoleInfo(role());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        WySDK.wyShowAds(game, "ad-1", "", game.<String>listener("ads"));
        awaitReceived("ads fail: 请先登录");

        WySDK.login(game, true, "1", game.loginListener);
        awaitReceived("login success");
        WySDK.createRoleInfo(role());
        WySDK.enterGame(role());
        WySDK.commitRoleInfo(role());
        WySDK.selectServer("s1", "一区", "r1");
        WySDK.adView("csj", "pos-1", "reward", "show", "");
        // Waits until three role reports and one ad-view report are logged.
        await(() -> reports("BaseUrlSendRoleInfo") == 3 && reports("BaseUrlAdView") == 1);
        // The role fields are sent nested under role as id, name and level.
        assertTrue(server.records().stream().anyMatch(r -> r.contains("\"role\":{\"id\":\"r1\",\"name\":\"勇者\",\"level\":\"12\"")));

        // A channel's own login and order.
        WySDK.fusionSdkLogin("kuaishou", "ks-1", "ks_user", "快手用户", new ReqLoginOauthUserExtend(), game.<WyUserInfo>listener("channel login"));
        awaitReceived("channel login success");
        // The channel login must yield a uid different from the earlier login held at index 1 of
        // the received list.
        assertNotEquals(uid(game.received.get(1)), uid(last()));
        WyPayInfo payInfo = new WyPayInfo();
        payInfo.setOrderAmount("6");
        WySDK.fusionSdkPayInit("kuaishou", payInfo, new ReqCreateOrderExtend(), game.<String>listener("channel pay"));
        awaitReceived("channel pay success: WY");

        // Exit asks first; cancelling keeps the game, confirming reports the close.
        WySDK.exit(game, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出游戏吗？", ((TextView) dialog.findViewById(id("wy_common_dialog_msg"))).getText().toString());
        dialog.findViewById(id("wy_common_dialog_cancel")).performClick();
        // Cancelling only dismisses the dialog; the confirmed exit below must lead to exactly one
        // open-close report.
        assertFalse(dialog.isShowing());
        WySDK.exit(game, null);
        ShadowDialog.getLatestDialog().findViewById(id("wy_common_dialog_sure")).performClick();
        await(() -> reports("BaseUrlOpenCloseApp") == 1);
    }
}
