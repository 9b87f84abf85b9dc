/*
 * Builds the bind phone request body from the number and the SMS code and sends it through
 * ApiRequester. The answer reaches the observer unparsed.
 */
package com.lorlenix.sdk.user.login.phone.bind;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

import com.lorlenix.sdk.utils.ApiRequester;
import com.lorlenix.sdk.utils.RequestBuilder;

public class BindPhoneModel {

    public void bindPhone(String mobile, String smsCode, Observer<ResponseBody> observer) {
        ApiRequester.getInstance().bindPhone(RequestBuilder.getInstance().buildBindPhoneBody(mobile, smsCode), observer);
    }
}
