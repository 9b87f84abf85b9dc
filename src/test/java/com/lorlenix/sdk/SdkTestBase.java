package com.lorlenix.sdk;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.lorlenix.example.GameActivity;
import com.lorlenix.me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import com.lorlenix.sdk.user.login.LoginViewDialogFrame;
import com.lorlenix.stubs.GameServerStub;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.fail;

/**
 * Each test talks to its own game-server stand-in, to which the SDK's base URL setting points.
 */
public abstract class SdkTestBase {

    protected GameServerStub server;
    protected ActivityController<GameActivity> controller;
    protected GameActivity game;

    @Before
    public void startServer() throws Exception {
        server = new GameServerStub(GameActivity.APP_KEY);
        // Sends every SDK request to this server. It has to be set before startGame, so that init
        // goes there too.
        RetrofitUrlManager.getInstance().setGlobalDomain(server.url());
    }

    /** A new stand-in in place of the running one, as after a server restart. */
    protected GameServerStub restartServer() throws Exception {
        server.stop();
        server = new GameServerStub(GameActivity.APP_KEY);
        // Set again because the new server has its own URL.
        RetrofitUrlManager.getInstance().setGlobalDomain(server.url());
        return server;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the game's activity, which initialises the SDK and opens the login view. */
    protected GameActivity startGame() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        return game;
    }

    /** Runs the main looper, 100 ms of its clock at a time, until the condition holds. */
    public static void await(BooleanSupplier condition) {
        // 20 s of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop.
                fail("timed out");
            }
            // Moves the looper's clock 100 ms per turn so delayed posts run. The short sleep gives
            // the server's threads and background work real time.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The uid in a login result the game received. */
    protected static String uid(String received) {
        // Takes the digits of uid='…'. "uid='10001'" gives "10001", and no match gives null.
        Matcher matcher = Pattern.compile("uid='(\\d+)'").matcher(received);
        return matcher.find() ? matcher.group(1) : null;
    }

    protected long count(String prefix) {
        return game.received.stream().filter(r -> r.startsWith(prefix)).count();
    }

    protected String last() {
        // Throws if the game has received nothing yet.
        return game.received.get(game.received.size() - 1);
    }

    protected void awaitReceived(final String prefix) {
        await(() -> game.received.stream().anyMatch(r -> r.startsWith(prefix)));
    }

    /** The screen a dialog of the given kind (login or pay) on the game shows now, or null. */
    protected Fragment screen(Class<? extends Fragment> dialog) {
        for (Fragment fragment : game.getFragmentManager().getFragments()) {
            if (dialog.isInstance(fragment) && fragment.isAdded()) {
                // A dialog counts only once added. Its current screen is the fragment in its
                // wy_base_fragment container.
                return fragment.getChildFragmentManager().findFragmentById(id("wy_base_fragment"));
            }
        }
        return null;
    }

    protected Fragment loginScreen() {
        return screen(LoginViewDialogFrame.class);
    }

    /** The view of the given kind the SDK put over the game's content, or null. */
    protected <T extends View> T overGame(Class<T> type) {
        // Views the SDK adds over the game are direct children of the content view. The first one
        // of the type is returned.
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) {
                return type.cast(content.getChildAt(i));
            }
        }
        return null;
    }

    protected static int id(String name) {
        // Ids are looked up by name at run time.
        return com.lorlenix.sdk.utils.ResourceUtil.getId(name, "id");
    }

    protected static <T extends View> T view(Fragment fragment, String name) {
        return fragment.getView().findViewById(id(name));
    }
}
