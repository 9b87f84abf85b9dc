/*
 * Shows an order's total, discount and payment methods from the ResultCreateOrderBody passed in
 * the arguments, and carries the pay step for the method the user picks. A row tap in MyAdapter
 * sets selectedPosition, and the pay button sends that pay_method entry to the LocalPayPresenter.
 * The OrderExtraView methods showPopup and showFallback then either close this page and open the
 * order URL outside, open SplPayFragment at most once under the isPaying guard, or fail. Failure
 * and cancel go to WyMiddle.sPayCallbackListener and close the pay page.
 */
package com.lorlenix.sdk.user.order.local;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.net.result.ResultCreateOrder.ResultCreateOrderBody;
import com.lorlenix.sdk.net.result.ResultCreateOrder.ResultCreateOrderPaymentMethod;
import com.lorlenix.sdk.net.result.ResultOrderExtra.ResultOrderExtraPopup;
import com.lorlenix.sdk.ui.usercenter.CenterMagnetView;
import com.lorlenix.sdk.user.order.spl.SplPayFragment;
import com.lorlenix.sdk.utils.DensityUtil;
import com.lorlenix.sdk.utils.FragmentUtil;
import com.lorlenix.sdk.utils.LogUtil;
import com.lorlenix.sdk.utils.ResourceUtil;
import com.lorlenix.sdk.utils.ToastUtil;
import com.lorlenix.sdk.utils.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalPayFragment extends BaseFragment implements OrderExtraView, View.OnClickListener {
    private TextView totalTitleView, totalAmountView, discountTitleView, discountAmountView;
    private ImageView closeView;
    private Button payButton;
    private ListView listView;
    private LocalPayPresenter presenter;
    //支付页面是否已经打开
    private boolean isPaying = false;
    //订单 orderId
    private String orderId = "";
    //支付方式列表
    private ArrayList<Map<String, Object>> list;
    /**
     * Parsed order taken from the arguments; when none was passed the page shows no order details
     * or methods, and pressing pay fails.
     */
    private ResultCreateOrderBody resultCreateOrderBody;
    private LinearLayout payLayout, orderInfoLayout, discountLayout;
    /**
     * Index into pay_method of the chosen row; 0 matches the adapter's initial selection, so
     * paying without tapping a row uses the first method.
     */
    private int selectedPosition = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Both keys are string resources rather than literals; without arguments orderId stays
        // empty and the body null.
        if (arguments != null) {

            orderId = arguments.getString(ResourceUtil.getString(ResourceUtil.getResId("wy_order_id", "string")));

            resultCreateOrderBody = (ResultCreateOrderBody) arguments.getSerializable(ResourceUtil.getString(ResourceUtil.getResId("wy_order_info", "string")));

        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getResId("wy_dialog_local_pay", "layout"), container, false);
        // Touches on the root go to the touch handling this fragment inherits from BaseFragment.
        view.setOnTouchListener(this);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        payLayout = view.findViewById(ResourceUtil.getResId("wy_pay_ll", "id"));
        orderInfoLayout = view.findViewById(ResourceUtil.getResId("wy_pay_order_info_ll", "id"));
        totalTitleView = (TextView) view.findViewById(ResourceUtil.getResId("wy_pay_order_total_title_tv", "id"));
        totalAmountView = (TextView) view.findViewById(ResourceUtil.getResId("wy_pay_order_total_amount_tv", "id"));
        discountLayout = view.findViewById(ResourceUtil.getResId("wy_pay_order_discount_amount_ll", "id"));
        discountTitleView = (TextView) view.findViewById(ResourceUtil.getResId("wy_pay_order_discount_title_tv", "id"));
        discountAmountView = (TextView) view.findViewById(ResourceUtil.getResId("wy_pay_order_discount_amount_tv", "id"));
        customerServicePhoneView = (TextView) view.findViewById(ResourceUtil.getResId("wy_customer_service_phone_tv", "id"));
        closeView = (ImageView) view.findViewById(ResourceUtil.getResId("wy_close_pay_iv", "id"));
        payButton = (Button) view.findViewById(ResourceUtil.getResId("wy_continue_pay_btn", "id"));
        listView = (ListView) view.findViewById(ResourceUtil.getResId("wy_pay_list_view", "id"));

        closeView.setOnClickListener(this);
        payButton.setOnClickListener(this);

        if (resultCreateOrderBody != null && resultCreateOrderBody.getOrder() != null) {
            // The discount line depends on the amount text: with no amount_text the whole
            // order-info block is hidden and the discount is not shown even if discount_text is
            // set.
            if (resultCreateOrderBody.getOrder().getAmount_text() != null) {
                if (orderInfoLayout.getVisibility() == View.GONE)
                    orderInfoLayout.setVisibility(View.VISIBLE);
                totalTitleView.setText(ResourceUtil.getString(ResourceUtil.getResId("wy_pay_order_title", "string")));
                totalAmountView.setText(resultCreateOrderBody.getOrder().getAmount_text());

                if (resultCreateOrderBody.getOrder().getDiscount_text() != null) {
                    if (discountLayout.getVisibility() == View.GONE)
                        discountLayout.setVisibility(View.VISIBLE);
                    discountTitleView.setText(ResourceUtil.getString(ResourceUtil.getResId("wy_pay_order_discount_title", "string")));
                    discountAmountView.setText(resultCreateOrderBody.getOrder().getDiscount_text());
                } else {
                    if (discountLayout.getVisibility() == View.VISIBLE)
                        discountLayout.setVisibility(View.GONE);
                }
            } else {
                if (orderInfoLayout.getVisibility() == View.VISIBLE)
                    orderInfoLayout.setVisibility(View.GONE);
            }

            // The button reads the continue string, plus a space and the amount when one is given.
            if (resultCreateOrderBody.getOrder().getAmount() != null) {
                payButton.setText(ResourceUtil.getString(ResourceUtil.getResId("wy_pay_continue", "string")) + " " + resultCreateOrderBody.getOrder().getAmount());
            } else {
                payButton.setText(ResourceUtil.getString(ResourceUtil.getResId("wy_pay_continue", "string")));
            }

            // One row per pay_method entry in the same order, so a row position is also the index
            // payWithMethod reads.
            if (resultCreateOrderBody.getOrder().getPay_method() != null) {
                list = new ArrayList<Map<String, Object>>();
                List<ResultCreateOrderPaymentMethod> paymentMethods = resultCreateOrderBody.getOrder().getPay_method();
                for (int i = 0; i < paymentMethods.size(); i++) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("wy_pay_info_type_title", paymentMethods.get(i).getName());

                    // A note containing "<b>" is split at the last "<b>" and the last "</b>":
                    // "Save 10%<b>5 USD</b> off" gives extend1 "Save 10%", extend2 "5 USD" and
                    // extend3 " off". With no "</b>" after that "<b>", substring throws, the catch
                    // leaves the row without extend keys, and the adapter reads the missing
                    // extend1 as empty and hides the detail block.
                    if (!TextUtils.isEmpty(paymentMethods.get(i).getNote()) && paymentMethods.get(i).getNote().contains("<b>")) {
                        try {
                            String extend1 = paymentMethods.get(i).getNote().substring(0, paymentMethods.get(i).getNote().lastIndexOf("<b>"));
                            String extend2 = paymentMethods.get(i).getNote().substring(paymentMethods.get(i).getNote().lastIndexOf("<b>") + 3, paymentMethods.get(i).getNote().lastIndexOf("</b>"));
                            String extend3 = paymentMethods.get(i).getNote().substring(paymentMethods.get(i).getNote().lastIndexOf("</b>") + 4);

                            map.put("wy_pay_info_type_extend1", extend1);
                            map.put("wy_pay_info_type_extend2", extend2);
                            map.put("wy_pay_info_type_extend3", extend3);
                        } catch (Exception e) {

                        }

                    } else if (!TextUtils.isEmpty(paymentMethods.get(i).getNote())) {
                        // A plain note goes to extend1 alone, which the adapter shows with the
                        // other two parts blank.
                        map.put("wy_pay_info_type_extend1", paymentMethods.get(i).getNote());
                    } else {
                        // With no note every part is empty, so the row's detail block is hidden.
                        map.put("wy_pay_info_type_extend1", "");
                        map.put("wy_pay_info_type_extend2", "");
                        map.put("wy_pay_info_type_extend3", "");
                    }
                    map.put("wy_pay_left_icon", paymentMethods.get(i).getLogo());
                    if (i == 0)
                        map.put("wy_pay_right_icon", ResourceUtil.getResId("wy_iv_coupon_true", "drawable"));
                    else
                        map.put("wy_pay_right_icon", ResourceUtil.getResId("wy_iv_pay_un_check", "drawable"));
                    list.add(map);

                }
                MyAdapter adapter = new MyAdapter(list, ResourceUtil.getContext(), ResourceUtil.getResId("wy_pay_list_item", "layout"));
                listView.setAdapter(adapter);
                adapter.setOnItemSelectListener(new MyAdapter.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(View view, int postion, boolean isClick) {
                        // Keeps this fragment's index in step with the row the adapter highlights.
                        selectedPosition = postion;
                    }
                });
            }
        }

        ViewUtil.styleLayout(payLayout);
        ViewUtil.styleButton(payButton);

    }


    /**
     * The position indexes straight into pay_method; the type, order_url and popup of that entry
     * go to the presenter. An order with no such entry fails the pay.
     */
    private void payWithMethod(int position) {
        ResultCreateOrderPaymentMethod resultCreateOrderPaymentMethod = null;
        if (resultCreateOrderBody == null) {
            onPayFail("resultCreateOrderBody is null");
            return;
        } else if (resultCreateOrderBody.getOrder() != null && resultCreateOrderBody.getOrder().getPay_method() != null
                && position < resultCreateOrderBody.getOrder().getPay_method().size()) {
            resultCreateOrderPaymentMethod = resultCreateOrderBody.getOrder().getPay_method().get(position);
        }
        if (resultCreateOrderPaymentMethod != null) {
            // With no presenter, checkPresenter logs and toasts the problem; the page stays open
            // and nothing is sent to the pay callback.
            if (checkPresenter()) {
                presenter.startPay(orderId, resultCreateOrderPaymentMethod.getType(), resultCreateOrderPaymentMethod.getOrder_url(), resultCreateOrderPaymentMethod.getPopup());
            }
        } else {
            onPayFail("resultCreateOrderPaymentMethod is null");
        }
    }

    private void openPayUrlOnce(String url, boolean isShowWebPay) {
        // isPaying is set before opening, so a second fallback opens nothing; the same flag makes
        // cancelPay do nothing from then on.
        if (isPaying) {
            return;
        }
        markPaying();
        openPayPage(url, isShowWebPay);
    }

    private boolean checkPresenter() {
        boolean pass = true;
        if (presenter == null) {
            pass = false;
            // One message serves both the log and the toast.
            String message = ResourceUtil.getString(ResourceUtil.getResId("wy_parameter_error", "string")) + ",msg :" + LocalPayFragment.class.getSimpleName() + " mPresenter is null";
            LogUtil.log(message);
            ToastUtil.show(message);
        }

        return pass;
    }

    @Override
    public void setPresenter(LocalPayPresenter presenter) {
        this.presenter = presenter;
    }

    public void onPayFail(String msg) {
        // Failure carries the pay-fail string as prefix, and the page closes whether or not a
        // callback is registered.
        CallBackListener<String> payCallbackListener = WyMiddle.sPayCallbackListener;
        if (payCallbackListener != null) {
            payCallbackListener.onFail(ResourceUtil.getString(ResourceUtil.getResId("wy_pay_fail", "string")) + ",msg:" + msg);
        }
        closePayPage();
    }

    private void cancelPay() {
        // Cancel is refused once SplPayFragment has been opened; before that it is reported
        // through onFail with the cancel string, not through a separate callback.
        if (isPaying) {
            return;
        }
        CallBackListener<String> payCallbackListener = WyMiddle.sPayCallbackListener;
        if (payCallbackListener != null) {
            payCallbackListener.onFail(ResourceUtil.getString(ResourceUtil.getResId("wy_already_cancel_pay", "string")));
        }

        closePayPage();
    }

    private void showCustomerPhone() {
        // Runs from onActivityCreated, after onCreateView has bound the views; the check covers a
        // layout without the phone view.
        if (customerServicePhoneView != null) {
            customerServicePhoneView.setText(SdkConfig.customerServicePhone);
        }
    }

    private void markPaying() {
        isPaying = true;
    }

    /**
     * SDK 关闭支付界面
     */
    public void closePayPage() {
        // Delegates to WyMiddle.removePayActivity; onPayFail, cancelPay and the agree-pay branch
        // of showFallback all end here.
        WyMiddle.removePayActivity();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showCustomerPhone();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Both buttons share the "clickPay" key, so a click is handled only when isFastClick
        // returns false for that key; close cancels and pay uses the current selection.
        if (!ResourceUtil.isFastClick("clickPay")) {
            if (view.getId() == ResourceUtil.getResId("wy_close_pay_iv", "id")) {
                cancelPay();
            } else if (view.getId() == ResourceUtil.getResId("wy_continue_pay_btn", "id")) {
                payWithMethod(selectedPosition);
            }
        }
    }

    /**
     * @param type     支付类型
     * @param orderUrl 支付地址
     */
    @Override
    public void showPopup(ResultOrderExtraPopup resultOrderExtraPopup, final String type, final String orderUrl, final String openAgreePayFlag) {
        // Flags arrive as strings; only "1" turns on alpha and the close button, so a missing one
        // is off. A missing
        // shade_close counts as closable, and a missing is_can_back counts as no back-press.
        boolean makePopupAlpha = "1".equals(resultOrderExtraPopup.getIs_alpha());
        boolean showCloseButton = "1".equals(resultOrderExtraPopup.getClose_button());
        String landscape = resultOrderExtraPopup.getStyle() != null && resultOrderExtraPopup.getStyle().getLandscape() != null ? resultOrderExtraPopup.getStyle().getLandscape() : "0";
        // Without style the size stays 0 by 0 and landscape "0"; with style, width and height must
        // be integer dp strings, since Integer.parseInt throws out of this method on anything
        // else.
        int width = 0;
        int height = 0;
        if (resultOrderExtraPopup.getStyle() != null) {
            width = DensityUtil.dpToPx(Integer.parseInt(resultOrderExtraPopup.getStyle().getWidth()));
            height = DensityUtil.dpToPx(Integer.parseInt(resultOrderExtraPopup.getStyle().getHeight()));
        }
        String url = ResourceUtil.buildUrl(resultOrderExtraPopup.getUrl());
        boolean isShadeClose = resultOrderExtraPopup.getShade_close()==null || (!resultOrderExtraPopup.getShade_close().equals("0"));
        boolean isBackPressButton = resultOrderExtraPopup.getIs_can_back() != null ? resultOrderExtraPopup.getIs_can_back().equals("1") : false;
        // An empty built URL shows nothing and calls neither showFallback nor onPayFail.
        if (!TextUtils.isEmpty(url)) {
            CenterMagnetView.hide();
            // When the dialog reports success the flow continues in showFallback with the same
            // type, URL and agree flag; a failure from the dialog ends the pay through onPayFail.
            WyMiddle.initPopupDialogFrame(getActivity(), width, height, url, isShadeClose, makePopupAlpha, showCloseButton, landscape,isBackPressButton,type, new CallBackListener<String>() {
                @Override
                public void onSuccess(String success) {
                    showFallback(type, orderUrl, openAgreePayFlag);
                }

                @Override
                public void onFail(String error) {
                    onPayFail(error);
                }
            });
        }
    }


    @Override
    public void showFallback(String type, String orderUrl, String openAgreePayFlag) {
        // An agree flag of "1" takes priority over the type: WyMiddle gets the return-to-game flag
        // and the order id, this page closes first, and orderUrl opens through
        // ResourceUtil.openUrl instead of SplPayFragment.
        if (!TextUtils.isEmpty(openAgreePayFlag) && openAgreePayFlag.equals("1")) {
            WyMiddle.isReturnGame = true;
            WyMiddle.wyOrderId = orderId;
            closePayPage();
            ResourceUtil.openUrl(orderUrl);
        } else if (type.contains("h5") && !orderUrl.equals("")) {
            if (type.contains("weixin") || type.contains("alipay")) {
                openPayUrlOnce(orderUrl, false);
            } else {
                WyMiddle.isReturnGame = true;
                openPayUrlOnce(orderUrl, true);
            }
        } else {
            // Any other type, or an empty URL, fails the pay and shows the same fixed message as a
            // toast.
            onPayFail("\u652f\u4ed8\u914d\u7f6e\u5f02\u5e38");
            ToastUtil.show("\u652f\u4ed8\u914d\u7f6e\u5f02\u5e38");
        }
    }

    public void openPayPage(String url, boolean isShowWebPay) {
        Fragment fragment = SplPayFragment.newInstance();
        Bundle bundle = new Bundle();
        // The order id goes under the same resource-string key onCreate reads it from, next to the
        // pay URL and the literal "is_show_web_pay" flag.
        bundle.putString(ResourceUtil.getString(ResourceUtil.getResId("wy_order_id", "string")), orderId);
        bundle.putString(ResourceUtil.getString(ResourceUtil.getResId("wy_key_pay_url", "string")), url);
        bundle.putBoolean("is_show_web_pay", isShowWebPay);
        fragment.setArguments(bundle);
        FragmentUtil.showFragment(getFragmentManager(), fragment, ResourceUtil.getResId("wy_base_fragment", "id"));
    }

    /**
     * No arguments are set here; without them onCreate keeps an empty orderId and a null body.
     */
    public static LocalPayFragment newInstance() {
        LocalPayFragment localPayFragment = new LocalPayFragment();
        return localPayFragment;
    }
}
