/*
 * Runs purchases through the pay dialog after a login. The cases are an unpaid order that fails, a
 * pending order checked and paid after leaving and returning to the game, a coin pay refused while
 * a plain order waits, a coin pay behind an offer popup, an order with no pay methods, and an
 * amount rejected before any request. chooseWebPay selects the third of three methods on the local
 * pay screen, and payOnWebPage then waits for the web pay screen. server.markPaid on the newest
 * order id changes what the status check returns, and each later pay first advances the clock two
 * seconds.
 */
package com.lorlenix.sdk;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.user.order.PayDialogFrame;
import com.lorlenix.sdk.user.order.local.LocalPayFragment;
import com.lorlenix.sdk.user.order.spl.CheckPayStatusFragment;
import com.lorlenix.sdk.user.order.spl.SplPayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends SdkTestBase {

    /**
     * Every field except the amount is fixed, so the orders differ only in amount.
     */
    private static WyPayInfo payInfo(String amount) {
        WyPayInfo info = new WyPayInfo();
        info.setOrderAmount(amount);
        info.setItem("60 钻石");
        info.setItemId("diamond_60");
        info.setServerId("s1");
        info.setServerName("一区");
        info.setRoleId("r1");
        info.setRoleName("勇者");
        info.setRoleLevel("10");
        info.setCpBillNo("cp-1");
        return info;
    }

    private String lastOrder() {
        // The most recent order the server created, which the test marks paid right after starting
        // a pay.
        return server.orderIds().get(server.orderIds().size() - 1);
    }

    private Fragment payScreen() {
        // screen() finds the added pay dialog and returns whatever fragment sits in its
        // wy_base_fragment container, or null.
        return screen(PayDialogFrame.class);
    }

    /** Picks the web pay method of the order's three and pays on. */
    private void chooseWebPay() {
        await(() -> payScreen() instanceof LocalPayFragment);
        ListView methods = view(payScreen(), "wy_pay_list_view");
        assertEquals(3, methods.getAdapter().getCount());
        // Each adapter item is a Map keyed by layout field names; position 2 must carry the web
        // pay title before it is clicked.
        assertEquals("网页支付", ((Map<?, ?>) methods.getAdapter().getItem(2)).get("wy_pay_info_type_title"));
        // The row is built by getView instead of being taken from the on-screen list, so the click
        // reaches whatever handler the adapter sets on that row.
        methods.getAdapter().getView(2, null, methods).findViewById(id("wy_pay_main_ry")).performClick();
        view(payScreen(), "wy_continue_pay_btn").performClick();
    }

    private void payOnWebPage() {
        chooseWebPay();
        await(() -> payScreen() instanceof SplPayFragment);
    }

    @Test
    public void payCoinPayAndPendingOrder() {
        startGame();
        awaitReceived("init success");
        // A screenless login gives the pay calls below a logged-in user.
        WySDK.login(game, true, "1", game.loginListener);
        awaitReceived("login success");

        // An unpaid order fails once its status checks run out.
        WySDK.pay(game, payInfo("6"), game.<String>listener("pay"));
        payOnWebPage();
        // Closing the web pay page moves the dialog to the status check screen.
        view(payScreen(), "wy_close_btn").performClick();
        await(() -> payScreen() instanceof CheckPayStatusFragment);
        // The order is still unpaid, so the tap ends in a failure once the status checks run out.
        view(payScreen(), "wy_already_complete_pay_tv").performClick();
        awaitReceived("pay fail: 支付失败");
        assertTrue(server.records().stream().anyMatch(r -> r.startsWith("BaseUrlCheckOrder")));

        // Back from the pay page, the pending order is checked again and, paid, succeeds.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        WySDK.pay(game, payInfo("6"), game.<String>listener("pay"));
        payOnWebPage();
        // Pausing and resuming the game, as on a return from the pay page, brings the status check
        // screen with no close tap.
        controller.pause().resume();
        await(() -> payScreen() instanceof CheckPayStatusFragment);
        // The order is marked paid only once the check screen shows, so the tap below is what sees
        // the paid status.
        server.markPaid(lastOrder());
        view(payScreen(), "wy_already_complete_pay_tv").performClick();
        awaitReceived("pay success: 支付成功");

        // A coin pay refused while a plain order waits on its pay page leaves that order plain.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        WySDK.pay(game, payInfo("6"), game.<String>listener("plain"));
        payOnWebPage();
        // The record count taken here lets the checks below look only at requests made from this
        // point on.
        int before = server.records().size();
        WySDK.h5CoinPay(game, payInfo("1"), game.<String>listener("coinPay"));
        // The toast is read at once, so the coin pay is turned away synchronously while the plain
        // order is open.
        assertEquals("正在支付，请稍后再试", ShadowToast.getTextOfLatestToast());
        controller.pause().resume();
        await(() -> payScreen() instanceof CheckPayStatusFragment);
        server.markPaid(lastOrder());
        view(payScreen(), "wy_already_complete_pay_tv").performClick();
        awaitReceived("plain success");
        List<String> after = server.records().subList(before, server.records().size());
        assertTrue(after.stream().anyMatch(r -> r.startsWith("BaseUrlCheckOrder:")));
        // No coin endpoint request appears, so the refused coin pay left the pending order on the
        // plain path.
        assertTrue(after.stream().noneMatch(r -> r.startsWith("BaseUrlCoin")));

        // Coin pay takes the coin endpoints and answers the coin listener, after the offer page the
        // server shows before paying.
        server.setOrderPopupUrl(server.url() + "/offer");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        WySDK.h5CoinPay(game, payInfo("1"), game.<String>listener("coinPay"));
        chooseWebPay();
        await(() -> game.getFragmentManager().findFragmentByTag("wy_popup_dialog") != null);
        Dialog offer = ((DialogFragment) game.getFragmentManager().findFragmentByTag("wy_popup_dialog")).getDialog();
        ViewGroup shade = (ViewGroup) offer.findViewById(android.R.id.content);
        ((ViewGroup) shade.getChildAt(0)).getChildAt(1).performClick();
        await(() -> payScreen() instanceof SplPayFragment);
        view(payScreen(), "wy_close_btn").performClick();
        await(() -> payScreen() instanceof CheckPayStatusFragment);
        server.markPaid(lastOrder());
        view(payScreen(), "wy_already_complete_pay_tv").performClick();
        awaitReceived("coinPay success");
        assertTrue(server.records().stream().anyMatch(r -> r.startsWith("BaseUrlCoinOrder:")));
        assertTrue(server.records().stream().anyMatch(r -> r.startsWith("BaseUrlCoinOrderCheck:")));

        // An order that offers no pay method fails when the player pays on.
        server.setPayMethods();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        WySDK.pay(game, payInfo("6"), game.<String>listener("no method"));
        await(() -> payScreen() instanceof LocalPayFragment);
        // Continuing with no method to choose ends the pay with a failure.
        view(payScreen(), "wy_continue_pay_btn").performClick();
        awaitReceived("no method fail");

        // A bad amount fails at once, with no request.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        int requests = server.records().size();
        // An amount with three decimal places fails, and the unchanged record count shows no
        // request reached the server.
        WySDK.pay(game, payInfo("6.999"), game.<String>listener("bad pay"));
        awaitReceived("bad pay fail");
        assertEquals(requests, server.records().size());
    }
}
