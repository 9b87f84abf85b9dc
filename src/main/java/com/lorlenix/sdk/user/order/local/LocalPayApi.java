/*
 * Submits an order id with a payment type; the observer receives the response.
 */
package com.lorlenix.sdk.user.order.local;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

public interface LocalPayApi {

    void submitOrder(String orderId, String type, Observer<ResponseBody> observer);
}
