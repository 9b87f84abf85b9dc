package com.lorlenix.sdk.user.login.phone.bind;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

import com.lorlenix.sdk.utils.ApiRequester;
import com.lorlenix.sdk.utils.RequestBuilder;
import com.lorlenix.sdk.utils.ResourceUtil;

public class BindPhoneModel {

    public void sendSmsCode(String mobile, Observer<ResponseBody> observer) {
        ApiRequester.getInstance().getVerificationCode(RequestBuilder.getInstance().buildSmsCodeParams(mobile,
                ResourceUtil.getString(ResourceUtil.getResId("wy_sms_code_bind", "string"))), observer);
    }

    public void bindPhone(String mobile, String smsCode, Observer<ResponseBody> observer) {
        ApiRequester.getInstance().bindPhone(RequestBuilder.getInstance().buildBindPhoneBody(mobile, smsCode), observer);
    }
}
