/*
 * Contract the order-extra presenter drives: it shows either a server-supplied popup or a
 * fallback, and each receives the same three order strings.
 */
package com.lorlenix.sdk.user.order.local;

import com.lorlenix.sdk.base.BaseView;
import com.lorlenix.sdk.net.result.ResultOrderExtra.ResultOrderExtraPopup;

public interface OrderExtraView extends BaseView<LocalPayPresenter> {

    void showPopup(ResultOrderExtraPopup popup, String channel, String amount, String orderID);

    void showFallback(String channel, String amount, String orderID);
}
