/*
 * Hosts the SDK in a plain activity. Each lifecycle and result callback calls the superclass first
 * and then the matching WySDK method; onCreate initialises the SDK and, on success, posts a login
 * that runs on a later pass of the main looper. listener builds callbacks that append "<name>
 * success: ..." or "<name> fail: ..." to received and print the same text, and ExampleLauncher
 * waits on these entries.
 */
package com.lorlenix.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.api.listener.CallBackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A game's activity: it forwards its lifecycle to WySDK, initialises the SDK and logs in once init
 * has succeeded, and keeps what its listeners receive.
 */
public class GameActivity extends Activity {

    /**
     * Key passed to WySDK.init; the launcher gives GameServerStub the same key.
     */
    public static final String APP_KEY = "demo-app-key";

    /** What the game's listeners received, in order. */
    public final List<String> received = new ArrayList<>();

    /**
     * Each call makes a new listener; entries are appended in arrival order, so received reads as
     * a log of callbacks, for example "login success: " followed by the toString of the
     * WyUserInfo.
     */
    public <T> CallBackListener<T> listener(final String name) {
        return new CallBackListener<T>() {
            @Override
            public void onSuccess(T entry) {
                received.add(name + " success: " + entry);
                System.out.println("[game] " + name + " success: " + entry);
            }

            @Override
            public void onFail(String message) {
                received.add(name + " fail: " + message);
                System.out.println("[game] " + name + " fail: " + message);
            }
        };
    }

    /**
     * Built when the field is initialised, before onCreate, so it already exists when the login
     * posted from init's success callback runs.
     */
    public final CallBackListener<WyUserInfo> loginListener = listener("login");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty FrameLayout gives the window a content view for the SDK's dialogs to sit over.
        setContentView(new FrameLayout(this));
        // Hands the activity to the SDK before init is started.
        WySDK.onCreate(this);
        WySDK.init(APP_KEY, this, new CallBackListener<String>() {
            @Override
            public void onSuccess(String result) {
                received.add("init success: " + result);
                System.out.println("[game] init success: " + result);
                // Logs in once the SDK has finished its own work after init.
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        WySDK.login(GameActivity.this, loginListener);
                    }
                });
            }

            @Override
            public void onFail(String message) {
                // An init failure ends the flow here, and no login is attempted.
                received.add("init fail: " + message);
                System.out.println("[game] init fail: " + message);
            }
        });
    }

    /**
     * Like every override below, this calls super first and then forwards the same arguments to
     * WySDK.
     */
    @Override
    protected void onStart() {
        super.onStart();
        WySDK.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WySDK.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WySDK.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        WySDK.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        WySDK.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WySDK.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WySDK.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WySDK.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded without the activity, unlike the other callbacks.
        WySDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        WySDK.onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WySDK.onConfigurationChanged(this, newConfig);
    }
}
