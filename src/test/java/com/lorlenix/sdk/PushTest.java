/*
 * Logs in with the test server's message broker running, waits for the user's topic subscription,
 * and pushes JSON messages. These put a marquee and a popup page over the game's content, close
 * the popup with a second message, and post system notifications, one of them while
 * WyMiddle.mainActivity is null. Ranking the process as cached and stopping the activity then
 * removes the marquee and unsubscribes, while returning resubscribes. Last come the mini game,
 * which answers 0 and false before any login or role and afterwards loads its page and reports
 * through the JsBridge, and the video player's URL check and close button.
 */
package com.lorlenix.sdk;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.WyRoleInfo;
import com.lorlenix.sdk.api.listener.MiniGameListener;
import com.lorlenix.sdk.subscribe.Marquee.MarqueeFrameView;
import com.lorlenix.sdk.subscribe.MiniGame.MiniGameFrameView;
import com.lorlenix.sdk.subscribe.MqttPopup.PopupFrameView;
import com.lorlenix.sdk.ui.JsBridge;
import com.lorlenix.sdk.ui.WyVideoActivity;
import com.lorlenix.sdk.utils.DensityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Messages pushed through the broker after a login, dropped while the game is in the background;
 * the mini game and the video.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends SdkTestBase {

    /** How the system ranks the game's process, as it does when the game leaves the screen. */
    private void setImportance(int importance) {
        // Builds a single process entry under the game's package with the given importance;
        // setProcesses replaces the shadow's list, so only this entry is seen.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(game.getPackageName(), 1, null);
        process.importance = importance;
        Shadows.shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    private MiniGameListener miniGame() {
        return new MiniGameListener() {
            @Override
            public void onFinish(String result, boolean isSuccess) {
                // Each finish is recorded as result and success flag, so an early failure reads
                // miniGame 0 false.
                game.received.add("miniGame " + result + " " + isSuccess);
            }

            @Override
            public void onExit() {
            }
        };
    }

    private static String marquee(String text) {
        // repeat and allow_close go out as strings, and the text is spliced in without escaping,
        // so it must contain no double quote.
        return "{\"type\":\"marquee\",\"status\":\"1\",\"content\":\"" + text + "\",\"repeat\":\"2\",\"allow_close\":\"1\"}";
    }

    @Test
    public void pushedMessagesMiniGameAndVideo() throws Exception {
        server.startBroker();
        startGame();
        awaitReceived("init success");
        // Before login and role, the call finishes at once with 0 and false, which is read with no
        // wait.
        WySDK.showWyMiniGame(game, "e1", miniGame());
        assertEquals("miniGame 0 false", last());

        WySDK.login(game, true, "1", game.loginListener);
        awaitReceived("login success");
        String uid = uid(last());
        // The test waits for the broker to see the subscription before the first push.
        await(() -> server.pushSubscribed(uid));
        server.push(uid, marquee("欢迎来到一区"));
        await(() -> overGame(MarqueeFrameView.class) != null);
        // The marquee text sits in the first child of the marquee view's first child.
        assertEquals("欢迎来到一区", ((TextView) ((ViewGroup) overGame(MarqueeFrameView.class).getChildAt(0)).getChildAt(0)).getText().toString());

        // The popup URL carries the page address URL-encoded plus a width, height and close-button
        // flag; the width of 300 dp must equal the web view's layout width in pixels from dp2px.
        server.push(uid, "{\"type\":\"popup\",\"url\":\"wygame://popup?url=http%3A%2F%2F127.0.0.1%2Fevent&width=300&height=200&close_button=1\"}");
        await(() -> overGame(PopupFrameView.class) != null);
        WebView page = (WebView) overGame(PopupFrameView.class).getChildAt(0);
        assertEquals(DensityUtil.dp2px(300), page.getLayoutParams().width);
        // The loaded URL is the pushed address with a token query parameter added.
        assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().startsWith("http://127.0.0.1/event?token="));
        server.push(uid, "{\"type\":\"popup\",\"url\":\"wygame://popup?action=close\"}");
        await(() -> overGame(PopupFrameView.class) == null);

        server.push(uid, "{\"type\":\"notify\",\"title\":\"新礼包\",\"content\":\"领取你的礼包\",\"notify_type\":\"gift\"}");
        NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is awaited; the later notice is then found at index 0 with its
        // own title.
        await(() -> Shadows.shadowOf(notifications).size() == 1);
        assertEquals("新礼包", Shadows.shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.title"));
        // With no game activity held, a notice still shows.
        WyMiddle.mainActivity = null;
        server.push(uid, "{\"type\":\"notify\",\"title\":\"补偿\",\"content\":\"停服补偿\",\"notify_type\":\"gift\"}");
        await(() -> "补偿".equals(Shadows.shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.title")));
        // mainActivity is set back so the later steps run with the game activity held again.
        WyMiddle.mainActivity = game;

        // In the background the user's topic is dropped, and taken back on return.
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        controller.pause().stop();
        // The marquee is checked with no wait, so it is gone as soon as the stop returns.
        assertNull(overGame(MarqueeFrameView.class));
        await(() -> !server.pushSubscribed(uid));
        // The process ranks as foreground again before the restart, so the return counts as coming
        // back to the screen.
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        controller.restart().resume();
        await(() -> server.pushSubscribed(uid));
        server.push(uid, marquee("回来了"));
        await(() -> overGame(MarqueeFrameView.class) != null);

        // With the role known, the mini game opens its page, which reports the result.
        WyRoleInfo role = new WyRoleInfo();
        role.setGameServerId("s1");
        role.setRoleId("r1");
        // The role's server and role ids are committed first, so the next mini game call opens its
        // page instead of failing.
        WySDK.commitRoleInfo(role);
        WySDK.showWyMiniGame(game, "e1", miniGame());
        MiniGameFrameView miniGameView = overGame(MiniGameFrameView.class);
        assertTrue(Shadows.shadowOf((WebView) miniGameView.getChildAt(0)).getLastLoadedUrl().startsWith(server.url() + "/mini_game"));
        ((JsBridge) Shadows.shadowOf((WebView) miniGameView.getChildAt(0)).getJavascriptInterface("WyGameSdk")).miniGameCompletion("win");
        assertEquals("miniGame win true", last());

        WySDK.showVideo(game, "ftp://127.0.0.1/v.mp4");
        // An ftp URL is refused with a toast, while the http URL below starts WyVideoActivity,
        // which is built from that intent.
        assertEquals("参数异常，请检查！", ShadowToast.getTextOfLatestToast());
        WySDK.showVideo(game, "http://127.0.0.1/v.mp4");
        Intent intent = Shadows.shadowOf(game).getNextStartedActivity();
        ActivityController<WyVideoActivity> video = Robolectric.buildActivity(WyVideoActivity.class, intent).setup();
        video.get().findViewById(id("wy_video_close_iv")).performClick();
        // The close button finishes the video activity.
        assertTrue(video.get().isFinishing());
    }
}
