package com.lorlenix.sdk.user.order;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

/**
 * Sends an order creation; the answer reaches the observer unparsed.
 */
public interface OrderApi {
    /**
     * The observer gets the raw response body and does its own parsing.
     */
    void createOrder(String orderParams, Observer<ResponseBody> observer);
}
