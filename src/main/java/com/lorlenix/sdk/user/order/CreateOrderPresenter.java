/*
 * Requests order creation and, on an "ok" reply, copies up to four payment methods from the order
 * into the numbered pay slots of SdkConfig before handing the parsed body to the view. The
 * constructor registers itself with the view, and start sends the view's order parameters through
 * OrderApi with an observer. Results reach the view through onCreateOrderSuccess, or through
 * onCreateOrderFail with a string resource followed by ",msg:" and the cause.
 */
package com.lorlenix.sdk.user.order;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.net.result.ResultCreateOrder.ResultCreateOrderBody;
import com.lorlenix.sdk.net.result.ResultCreateOrder.ResultCreateOrderPaymentMethod;
import com.lorlenix.sdk.utils.LogUtil;
import com.lorlenix.sdk.utils.ResourceUtil;

import java.util.List;

public class CreateOrderPresenter implements OrderPresenterContract {

    private OrderView view;
    private OrderApi orderApi;

    public CreateOrderPresenter(OrderView view, OrderApi orderApi) {
        this.view = view;
        this.orderApi = orderApi;
        // The view receives this presenter while the constructor is still running, so the view
        // object must be ready to take it at that point.
        view.setPresenter(this);
    }


    @Override
    public void start() {
        orderApi.createOrder(view.getOrderParams(), new WyObserver<ResponseBody>("") {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                // Transport errors are reported as the network-error string followed by ",msg:"
                // and the exception's toString.
                view.onCreateOrderFail(ResourceUtil.getString(ResourceUtil.getResId("wy_net_work_error", "string"))+",msg:"+e);
            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                // super.onNext runs before getBody, which parses the reply into
                // ResultCreateOrderBody through the WyObserver base class rather than through the
                // ResponseBody parameter.
                super.onNext(responseBody);
                try {
                    ResultCreateOrderBody resultCreateOrderBody = getBody(ResultCreateOrderBody.class);

                    if (resultCreateOrderBody != null) {
                        // A status other than "ok" is logged and its errmsg passed to the view
                        // unchanged; a null status throws inside the try and ends in the catch
                        // below.
                        if (resultCreateOrderBody.getStatus().equals("ok")) {
                            if (resultCreateOrderBody.getOrder() != null && resultCreateOrderBody.getOrder().getPay_method() != null) {

                                List<ResultCreateOrderPaymentMethod> paymentMethods = resultCreateOrderBody.getOrder().getPay_method();


                                // Each entry is matched by name against the first four entries in
                                // order and written to the slot of the first match, 1 to 4.
                                // Because an entry matches itself, entry i lands in slot i+1
                                // unless an earlier entry has the same name, in which case it
                                // overwrites that earlier slot. An entry after the fourth with a
                                // new name matches none of the four and is skipped. Example:
                                // methods [A, B] fill slot 1, which clears logos 2 to 4, then slot
                                // 2, which sets logo 2 and clears 3 and 4.
                                for (ResultCreateOrderPaymentMethod res : paymentMethods) {
                                    if (res.getName().equals(paymentMethods.get(0).getName())) {
                                        if (res.getLogo() != null)
                                            SdkConfig.payLogo1 = res.getLogo();
                                        if (res.getName() != null)
                                            SdkConfig.payName1 = res.getName();
                                        if (res.getOrder_url() != null)
                                            SdkConfig.payOrderUrl1 = res.getOrder_url();
                                        if (res.getType() != null)
                                            SdkConfig.payType1 = res.getType();
                                        // A null field leaves the slot's earlier value in place,
                                        // except popup, which is reset to an empty string so a
                                        // popup from an earlier order is not reused.
                                        if (res.getPopup() != null)
                                            SdkConfig.payPopup1 = res.getPopup();
                                        else SdkConfig.payPopup1 = "";


                                        // Only logos of later slots are cleared; their names,
                                        // URLs, types and popups keep whatever they held before.
                                        SdkConfig.payLogo2 = "";
                                        SdkConfig.payLogo3 = "";
                                        SdkConfig.payLogo4 = "";
                                    } else if (res.getName().equals(paymentMethods.get(1).getName())) {
                                        if (res.getLogo() != null)
                                            SdkConfig.payLogo2 = res.getLogo();
                                        if (res.getName() != null)
                                            SdkConfig.payName2 = res.getName();
                                        if (res.getOrder_url() != null)
                                            SdkConfig.payOrderUrl2 = res.getOrder_url();
                                        if (res.getType() != null)
                                            SdkConfig.payType2 = res.getType();
                                        if (res.getPopup() != null)
                                            SdkConfig.payPopup2 = res.getPopup();
                                        else SdkConfig.payPopup2 = "";


                                        SdkConfig.payLogo3 = "";
                                        SdkConfig.payLogo4 = "";
                                    } else if (res.getName().equals(paymentMethods.get(2).getName())) {
                                        if (res.getLogo() != null)
                                            SdkConfig.payLogo3 = res.getLogo();
                                        if (res.getName() != null)
                                            SdkConfig.payName3 = res.getName();
                                        if (res.getOrder_url() != null)
                                            SdkConfig.payOrderUrl3 = res.getOrder_url();
                                        if (res.getType() != null)
                                            SdkConfig.payType3 = res.getType();
                                        if (res.getPopup() != null)
                                            SdkConfig.payPopup3 = res.getPopup();
                                        else SdkConfig.payPopup3 = "";

                                        SdkConfig.payLogo4 = "";
                                    } else if (res.getName().equals(paymentMethods.get(3).getName())) {

                                        if (res.getLogo() != null)
                                            SdkConfig.payLogo4 = res.getLogo();
                                        if (res.getName() != null)
                                            SdkConfig.payName4 = res.getName();
                                        if (res.getOrder_url() != null)
                                            SdkConfig.payOrderUrl4 = res.getOrder_url();
                                        if (res.getType() != null)
                                            SdkConfig.payType4 = res.getType();
                                        if (res.getPopup() != null)
                                            SdkConfig.payPopup4 = res.getPopup();
                                        else SdkConfig.payPopup4 = "";
                                    }
                                }
                                // Success is reported after every slot is written, so the view
                                // already sees the updated SdkConfig; an empty pay_method list
                                // reaches here with no slot touched.
                                view.onCreateOrderSuccess(resultCreateOrderBody);

                            } else {

                                // A null order or pay_method counts as failure, with a fixed
                                // diagnostic appended to the pay-request-fail string.
                                view.onCreateOrderFail(ResourceUtil.getString(ResourceUtil.getResId("wy_pay_request_fail", "string"))+",msg:"+"resultCreateOrderBody.getOrder() is null");
                            }

                        } else {
                            LogUtil.log(resultCreateOrderBody.getErrmsg());
                            view.onCreateOrderFail(resultCreateOrderBody.getErrmsg());
                        }

                    } else {

                        view.onCreateOrderFail(ResourceUtil.getString(ResourceUtil.getResId("wy_pay_request_fail", "string"))+",msg:"+"resultCreateOrderBody is null");

                    }
                } catch (Exception e) {
                    // Any exception while parsing or copying slots, including one thrown by the
                    // view's success callback, is caught here and reported as failure with the
                    // exception text.
                    e.printStackTrace();
                    view.onCreateOrderFail(ResourceUtil.getString(ResourceUtil.getResId("wy_pay_request_fail", "string"))+",msg:"+e);

                }
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }
        });
    }
}
