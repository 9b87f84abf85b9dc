package com.lorlenix.sdk.ui;

import android.app.Activity;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WyMiniGame;
import com.lorlenix.sdk.download.DownInit;

/**
 * The activity of a box app that hosts the SDK. It downloads the games the box's page offers, and
 * handleLogout takes away what the SDK showed for the player who logged out there.
 */
public class SplUtil extends Activity {

    public void downloadApk(String downUrl, String packageName) {
        DownInit.getInstance().startDownLoad(this, packageName, downUrl, null);
    }

    /**
     * Static, so the box can call it without an instance. It removes the ball and ends the mini
     * game.
     */
    public static void handleLogout() {
        WyMiddle.removeCenterBall();
        WyMiniGame.getInstance().exitMiniGame();
    }
}
