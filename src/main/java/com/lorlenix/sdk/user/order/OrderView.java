package com.lorlenix.sdk.user.order;

import com.lorlenix.sdk.base.BaseView;
import com.lorlenix.sdk.net.result.ResultCreateOrder.ResultCreateOrderBody;

/**
 * What an order creation needs from its screen, and the two ways it ends.
 */
public interface OrderView extends BaseView<OrderPresenterContract> {
    String getOrderParams();

    /**
     * A created order hands over its parsed body; a failure hands over only a message to show.
     */
    void onCreateOrderSuccess(ResultCreateOrderBody body);

    void onCreateOrderFail(String msg);
}
