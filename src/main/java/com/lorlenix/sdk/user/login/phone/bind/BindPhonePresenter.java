package com.lorlenix.sdk.user.login.phone.bind;

import android.text.TextUtils;

import io.reactivex.annotations.NonNull;
import okhttp3.ResponseBody;

import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.net.result.ResultPublic.ResultPublicBody;
import com.lorlenix.sdk.net.result.ResultSmsCode.ResultSmsCodeBody;
import com.lorlenix.sdk.utils.ResourceUtil;

/**
 * Sends the binding's SMS code and binds the phone with it.
 */
public class BindPhonePresenter {

    private final BindPhoneFragment view;
    private final BindPhoneModel model;

    public BindPhonePresenter(BindPhoneFragment view, BindPhoneModel model) {
        this.view = view;
        this.model = model;
        view.setPresenter(this);
    }

    private static String text(String name) {
        return ResourceUtil.getString(ResourceUtil.getResId(name, "string"));
    }

    public void requestSmsCode() {
        String mobile = view.getPhoneNumber();
        if (!ResourceUtil.isPhoneNumber(mobile)) {
            view.showMsg(text("wy_input_correct_phone_number"));
            return;
        }
        model.sendSmsCode(mobile, new WyObserver<ResponseBody>("") {
            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                ResultSmsCodeBody body = getBody(ResultSmsCodeBody.class);
                if (body != null && "ok".equals(body.getStatus())) {
                    view.startCountDown();
                    view.showMsg(text("wy_sms_code_send"));
                } else {
                    view.showMsg(body == null ? text("wy_sms_code_send_error") : body.getErrmsg());
                }
            }
        });
    }

    public void submit() {
        String mobile = view.getPhoneNumber();
        String code = view.getVerificationCode();
        if (!ResourceUtil.isPhoneNumber(mobile)) {
            view.showMsg(text("wy_input_correct_phone_number"));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            view.showMsg(text("wy_input_verification_code"));
            return;
        }
        model.bindPhone(mobile, code, new WyObserver<ResponseBody>("") {
            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                ResultPublicBody body = getBody(ResultPublicBody.class);
                if (body != null && "ok".equals(body.getStatus())) {
                    view.showMsg(text("wy_bind_phone_success"));
                    view.onBound();
                } else {
                    view.showMsg(body == null ? text("wy_bind_phone_parameter_error") : body.getErrmsg());
                }
            }
        });
    }
}
