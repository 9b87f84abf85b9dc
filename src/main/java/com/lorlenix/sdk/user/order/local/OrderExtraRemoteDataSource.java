/*
 * Implements LocalPayApi by building order-extra request parameters from the title and order id
 * and passing them, with the caller's observer, to the shared ApiRequester.
 */
package com.lorlenix.sdk.user.order.local;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.utils.ApiRequester;
import com.lorlenix.sdk.utils.RequestBuilder;

public class OrderExtraRemoteDataSource implements LocalPayApi {

    @Override
    public void submitOrder(String title, String orderId, Observer<ResponseBody> callback) {
        ApiRequester.getInstance().orderExtra(RequestBuilder.getInstance().buildOrderExtraParams(title, orderId), callback);
    }

}
