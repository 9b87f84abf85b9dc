/*
 * Drives the example game through a full session under Robolectric. run starts GameServerStub,
 * points RetrofitUrlManager's global domain at it, builds GameActivity, and then walks the SDK's
 * dialogs by clicking their views. await pumps the main looper until a condition holds, screen
 * finds the fragment that currently fills a given SDK dialog's wy_base_fragment container, and
 * find looks up a view in that fragment by resource name. Each click is followed by an await on
 * the next expected screen or on GameActivity.received, so the steps only work in this order; the
 * server is stopped once the pay result has arrived.
 */
package com.lorlenix.example;

import android.app.DialogFragment;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lorlenix.me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyRoleInfo;
import com.lorlenix.sdk.user.login.LoginViewDialogFrame;
import com.lorlenix.sdk.user.login.first.FirstLoginFragment;
import com.lorlenix.sdk.user.login.wyaccount.WyAccountRegisterOrLoginFragment;
import com.lorlenix.sdk.user.order.PayDialogFrame;
import com.lorlenix.sdk.user.order.local.LocalPayFragment;
import com.lorlenix.sdk.user.order.spl.CheckPayStatusFragment;
import com.lorlenix.sdk.user.order.spl.SplPayFragment;
import com.lorlenix.sdk.utils.ResourceUtil;
import com.lorlenix.stubs.GameServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Starts the example game under Robolectric against the game-server stand-in:
 * {@code mvn -q test -Dtest=ExampleLauncher}. The game initialises the SDK, which opens its first
 * login screen (saved as target/example-login.png); the player registers, and the game reports its
 * role and buys an item on the web pay page, which the stand-in marks paid. What the game's
 * listeners receive is printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class ExampleLauncher {

    /** Runs the main looper, 100 ms of its clock for 10 ms of real time, until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The 20-second limit is wall-clock time, not looper time; each pass sleeps at least 10
        // ms, so there are at most about 2000 passes, each advancing the looper clock by 100 ms.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the example did not get there in time");
            }
            // Advancing the looper clock lets posted and delayed main-thread work run, including
            // the post in GameActivity's init callback; the real sleep gives other threads time to
            // deliver their results.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /**
     * Returns the fragment inside the first instance of the given dialog class that has a view, or
     * null while there is none; callers test the result with instanceof, so null simply reads as
     * the screen not being there yet.
     */
    private static Fragment screen(GameActivity game, Class<? extends DialogFragment> dialog) {
        for (Fragment fragment : game.getFragmentManager().getFragments()) {
            // The view check skips a dialog fragment that is added but not yet inflated, so the
            // child lookup only runs on a dialog that has content.
            if (dialog.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getChildFragmentManager().findFragmentById(ResourceUtil.getId("wy_base_fragment", "id"));
            }
        }
        return null;
    }

    private static View find(Fragment screen, String id) {
        // Throws a NullPointerException if the screen has no view, so callers only pass fragments
        // returned by screen after an await.
        return screen.getView().findViewById(ResourceUtil.getId(id, "id"));
    }

    /** Draws the game with the SDK's dialog over it. */
    private static void screenshot(GameActivity game, DialogFragment dialog, File file) throws Exception {
        // Both decor views are drawn onto one canvas, game first, so the dialog window lands on
        // top; the bitmap takes the size of the game window.
        View gameView = game.getWindow().getDecorView();
        View dialogView = dialog.getDialog().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(gameView.getWidth(), gameView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        gameView.draw(canvas);
        dialogView.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[example] screenshot: " + file);
    }

    @Test
    public void run() throws Exception {
        // Built with the same app key that GameActivity passes to WySDK.init.
        GameServerStub server = new GameServerStub(GameActivity.APP_KEY);
        server.startBroker();
        // Set before the activity is built, because the activity's onCreate sends the SDK's init
        // request.
        RetrofitUrlManager.getInstance().setGlobalDomain(server.url());
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

        // The first login screen appears only after init has succeeded and the login that
        // GameActivity posts has run.
        await(() -> screen(game, LoginViewDialogFrame.class) instanceof FirstLoginFragment);
        Fragment first = screen(game, LoginViewDialogFrame.class);
        // The login-method list fills in later; the screenshot and the clicks below need at least
        // one entry in it.
        await(() -> ((android.view.ViewGroup) find(first, "wy_login_method_rv")).getChildCount() > 0);
        // One more second of looper time lets pending main-thread work run before the screenshot
        // is taken.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The screen's parent fragment is the LoginViewDialogFrame whose dialog window is drawn.
        screenshot(game, (DialogFragment) first.getParentFragment(), new File("target/example-login.png"));

        // Ticks the privacy agreement box before a login method is chosen.
        find(first, "wy_user_privacy_select_iv").performClick();
        // The first child of wy_login_method_rv is itself a RecyclerView; clicking the icon of its
        // first item leads to WyAccountRegisterOrLoginFragment, as the next await expects.
        android.support.v7.widget.RecyclerView methods = (android.support.v7.widget.RecyclerView)
                ((android.view.ViewGroup) find(first, "wy_login_method_rv")).getChildAt(0);
        methods.getChildAt(0).findViewById(ResourceUtil.getId("wy_login_method_iv", "id")).performClick();
        await(() -> screen(game, LoginViewDialogFrame.class) instanceof WyAccountRegisterOrLoginFragment);
        Fragment account = screen(game, LoginViewDialogFrame.class);
        // Switches the form's mode before filling it in; the fields below are then submitted as a
        // new account.
        find(account, "wy_switch_mode_tv").performClick();
        ((EditText) find(account, "wy_account_et")).setText("example01");
        ((EditText) find(account, "wy_pwd_et")).setText("example-pass");
        find(account, "wy_submit_btn").performClick();
        // Success and failure both end the wait, since any entry that starts with "login" matches.
        await(() -> game.received.stream().anyMatch(r -> r.startsWith("login")));

        // The role passed to enterGame; SdkConfig.uid is read only after the login above has
        // finished, so it holds the logged-in user.
        WyRoleInfo role = new WyRoleInfo();
        role.setGameServerId("1");
        role.setGameServerName("一区");
        role.setRoleId("r1");
        role.setRoleName("勇者");
        role.setRoleLev("1");
        role.setUid(com.lorlenix.sdk.base.SdkConfig.uid);
        WySDK.enterGame(role);

        // An order with amount "6" for item diamond_60; its result goes to the game's listener
        // named "pay".
        WyPayInfo payInfo = new WyPayInfo();
        payInfo.setOrderAmount("6");
        payInfo.setItem("60 钻石");
        payInfo.setItemId("diamond_60");
        WySDK.pay(game, payInfo, game.<String>listener("pay"));
        await(() -> screen(game, PayDialogFrame.class) instanceof LocalPayFragment);
        Fragment pay = screen(game, PayDialogFrame.class);
        ListView payMethods = (ListView) find(pay, "wy_pay_list_view");
        // The row at index 2 is built straight from the adapter rather than read from the
        // ListView, so it does not depend on that row being laid out; clicking its wy_pay_main_ry
        // selects the method that leads to SplPayFragment.
        payMethods.getAdapter().getView(2, null, payMethods).findViewById(ResourceUtil.getId("wy_pay_main_ry", "id")).performClick();
        find(pay, "wy_continue_pay_btn").performClick();
        await(() -> screen(game, PayDialogFrame.class) instanceof SplPayFragment);
        // The order created by the continue click is the first one GameServerStub recorded.
        String order = server.orderIds().get(0);
        System.out.println("[example] order " + order + " on its pay page; the stand-in marks it paid");
        // Marked paid on the server before the pay page is closed, so the status check reached
        // through wy_close_btn finds it paid.
        server.markPaid(order);
        find(screen(game, PayDialogFrame.class), "wy_close_btn").performClick();
        await(() -> screen(game, PayDialogFrame.class) instanceof CheckPayStatusFragment);
        // Confirms on the status screen that payment is complete; the game's pay listener is then
        // called.
        find(screen(game, PayDialogFrame.class), "wy_already_complete_pay_tv").performClick();
        await(() -> game.received.stream().anyMatch(r -> r.startsWith("pay")));
        // Stopped only after the last network step has been answered.
        server.stop();
        System.out.println("[example] the game received: " + game.received);
    }
}
