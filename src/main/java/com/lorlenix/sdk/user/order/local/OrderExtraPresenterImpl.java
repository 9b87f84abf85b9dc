/*
 * Submits an order through the data source and, from the server reply, has the view show either a
 * popup or a fallback. The constructor registers the presenter with its view so the view can call
 * back into it. startPay hands a WyObserver to the data source. Its onNext parses the body and
 * picks the popup only when the status is "ok" and a popup object is present. Every other path (a
 * null body, a non-ok status, a thrown exception or a transport error) ends in showFallback with
 * the same three order values.
 */
package com.lorlenix.sdk.user.order.local;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.net.result.ResultOrderExtra.ResultOrderExtraBody;
import com.lorlenix.sdk.utils.LogUtil;

public class OrderExtraPresenterImpl implements LocalPayPresenter {

    private LocalPayApi dataSource;
    private OrderExtraView view;

    public OrderExtraPresenterImpl(LocalPayApi dataSource, OrderExtraView view) {
        this.dataSource = dataSource;
        this.view = view;
        // Registers the presenter with its view here, so the view already holds it before any
        // startPay call.
        view.setPresenter(this);
    }

    @Override
    public void startPay(String title, String orderId, String cashfee, String skuName) {
        // Only title and orderId are sent. The cashfee and skuName arguments are carried through
        // unchanged to whichever view callback the reply selects.
        dataSource.submitOrder(title, orderId, new WyObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ResponseBody body) {
                // super.onNext runs before getBody, which is inherited from WyObserver, is used to
                // parse the body.
                super.onNext(body);
                try {
                    ResultOrderExtraBody orderExtraBody = getBody(ResultOrderExtraBody.class);
                    if (orderExtraBody != null) {
                        // getStatus() is the receiver of equals, so a null status throws and is
                        // caught below, which again shows the fallback.
                        if (orderExtraBody.getStatus().equals("ok")) {
                            if (orderExtraBody.getPopup() != null) {
                                view.showPopup(orderExtraBody.getPopup(), orderId, cashfee, skuName);
                            } else {
                                view.showFallback(orderId, cashfee, skuName);
                            }
                        } else {
                            LogUtil.e(orderExtraBody.getErrmsg());
                            view.showFallback(orderId, cashfee, skuName);
                        }
                    } else {
                        view.showFallback(orderId, cashfee, skuName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showFallback(orderId, cashfee, skuName);
                }

            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                view.showFallback(orderId, cashfee, skuName);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

}
