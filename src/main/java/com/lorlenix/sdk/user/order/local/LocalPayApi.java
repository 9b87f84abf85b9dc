package com.lorlenix.sdk.user.order.local;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;

/**
 * Submits an existing order with a payment type.
 */
public interface LocalPayApi {

    void submitOrder(String orderId, String type, Observer<ResponseBody> observer);
}
