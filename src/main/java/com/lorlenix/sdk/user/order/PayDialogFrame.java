/*
 * One shared pay dialog, built by getInstance and cleared by onRemove. showPayView stores the pay
 * info and the order id before show, because onCreate reads them. With pay info, onCreate starts a
 * CreateOrderPresenter that uses this dialog as both its view and the OrderApi sending the
 * request. Without pay info, it shows CheckPayStatusFragment for the stored order id. A created
 * order leads to LocalPayFragment; a failure calls the pay listener's onFail and removes the pay
 * activity. Each screen replaces the last one in wy_base_fragment through the child fragment
 * manager.
 */
package com.lorlenix.sdk.user.order;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.base.BaseDialogFragment;
import com.lorlenix.sdk.net.result.ResultCreateOrder.ResultCreateOrderBody;
import com.lorlenix.sdk.user.order.local.LocalPayFragment;
import com.lorlenix.sdk.user.order.local.OrderExtraPresenterImpl;
import com.lorlenix.sdk.user.order.local.OrderExtraRemoteDataSource;
import com.lorlenix.sdk.user.order.spl.CheckPayStatusFragment;
import com.lorlenix.sdk.utils.ApiRequester;
import com.lorlenix.sdk.utils.LogUtil;
import com.lorlenix.sdk.utils.RequestBuilder;
import com.lorlenix.sdk.utils.ResourceUtil;
import com.lorlenix.sdk.utils.ToastUtil;

/**
 * The pay dialog. With pay info it creates the order and lists its pay methods; without, it checks
 * the pending order. Its screens share one container, wy_base_fragment.
 */
public class PayDialogFrame extends BaseDialogFragment implements OrderView, OrderApi {

    /**
     * volatile, so the double-checked lock in getInstance never hands out a half-built dialog.
     * onRemove sets it back to null, so the next getInstance builds a new one.
     */
    private static volatile PayDialogFrame instance;
    private WyPayInfo payInfo;
    private String orderId = "";

    public static PayDialogFrame getInstance() {
        if (instance == null) {
            synchronized (PayDialogFrame.class) {
                if (instance == null) {
                    instance = new PayDialogFrame();
                }
            }
        }
        return instance;
    }

    /**
     * isCoinPay is already kept in WyMiddle, where the endpoints and the result listener are chosen.
     */
    public void showPayView(Activity activity, WyPayInfo payInfo, String orderId, boolean isCoinPay) {
        this.payInfo = payInfo;
        this.orderId = orderId;
        // A null activity shows a toast and logs instead of showing the dialog; payInfo and
        // orderId are still stored.
        if (activity != null) {
            show(activity.getFragmentManager(), "wy_pay");
            // Set after show, so back presses and outside touches cannot close the dialog during
            // payment.
            setCancelable(false);
        } else {
            ToastUtil.showShort(ResourceUtil.getString(ResourceUtil.getId("wy_create_order_parameter_error", "string")));
            LogUtil.log("支付参数异常：activity is null.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, ResourceUtil.getId("wy_transparent_theme", "style"));
        if (payInfo != null) {
            // Passes this twice, as OrderView and as OrderApi. getOrderParams reads payInfo, which
            // showPayView set before show.
            new CreateOrderPresenter(this, this).start();
        } else {
            Fragment fragment = new CheckPayStatusFragment();
            Bundle bundle = new Bundle();
            bundle.putString(ResourceUtil.getString(ResourceUtil.getId("wy_order_id", "string")), orderId);
            fragment.setArguments(bundle);
            showScreen(fragment);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceUtil.getId("wy_dialog_pay", "layout"), container, false);
    }

    private void showScreen(Fragment fragment) {
        // commitAllowingStateLoss lets the swap go through even after the host's state was saved,
        // for instance when the order answer arrives while the game is in the background.
        getChildFragmentManager().beginTransaction()
                .replace(ResourceUtil.getId("wy_base_fragment", "id"), fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void setPresenter(OrderPresenterContract presenter) {
    }

    @Override
    public String getOrderParams() {
        // Only payInfo fills the body; the other two arguments go in as "" and null.
        return RequestBuilder.getInstance().buildCreateOrderBody(payInfo, "", null);
    }

    @Override
    public void createOrder(String orderParams, Observer<ResponseBody> observer) {
        ApiRequester.getInstance().createOrder(orderParams, observer);
    }

    @Override
    public void onCreateOrderSuccess(ResultCreateOrderBody body) {
        // Stored in WyMiddle before the next screen is built, so the order id is already set when
        // LocalPayFragment is shown.
        WyMiddle.wyOrderId = body.getOrder().getId();
        LocalPayFragment fragment = LocalPayFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putParcelable("paymentInfo", payInfo);
        bundle.putString(ResourceUtil.getString(ResourceUtil.getId("wy_order_id", "string")), body.getOrder().getId());
        bundle.putSerializable(ResourceUtil.getString(ResourceUtil.getId("wy_order_info", "string")), body);
        fragment.setArguments(bundle);
        // Built with the fragment before showScreen; the presenter instance is not kept by this
        // dialog.
        new OrderExtraPresenterImpl(new OrderExtraRemoteDataSource(), fragment);
        showScreen(fragment);
    }

    @Override
    public void onCreateOrderFail(String msg) {
        // The listener may be unset, so it is checked before onFail is called; the pay activity is
        // removed in either case.
        if (WyMiddle.sPayCallbackListener != null) {
            WyMiddle.sPayCallbackListener.onFail(msg);
        }
        WyMiddle.removePayActivity();
    }

    public void onRemove() {
        if (instance != null) {
            // Like the transactions above, dismissAllowingStateLoss works even after state was
            // saved. Clearing instance afterwards makes the next getInstance build a new dialog.
            instance.dismissAllowingStateLoss();
            instance = null;
        }
    }
}
