package com.lorlenix.sdk.user.order.local;

import com.lorlenix.sdk.base.BasePresenter;

/**
 * Starts payment for an order with the chosen method.
 */
public interface LocalPayPresenter extends BasePresenter {
    void startPay(String orderId, String type, String orderUrl, String popup);

}
