/*
 * Holds the phone binding logic for BindPhoneFragment. The constructor wires the presenter into
 * its view, and the instance methods supply the bind purpose and the bind request. The static
 * requestSmsCode and checkInput take any SmsCodeView, so ChangePwdPresenter reuses them. Both
 * network calls parse the answer with WyObserver.getBody and treat only status "ok" as success.
 * Otherwise they show the server's errmsg, or a local message when no body could be read.
 */
package com.lorlenix.sdk.user.login.phone.bind;

import android.text.TextUtils;

import io.reactivex.annotations.NonNull;
import okhttp3.ResponseBody;

import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.net.result.ResultPublic.ResultPublicBody;
import com.lorlenix.sdk.net.result.ResultSmsCode.ResultSmsCodeBody;
import com.lorlenix.sdk.utils.ApiRequester;
import com.lorlenix.sdk.utils.RequestBuilder;
import com.lorlenix.sdk.utils.ResourceUtil;

/**
 * Sends the binding's SMS code and binds the phone with it. The SMS code step and the input check
 * serve every screen that asks for a phone number and its code.
 */
public class BindPhonePresenter {

    private final BindPhoneFragment view;
    private final BindPhoneModel model;

    public BindPhonePresenter(BindPhoneFragment view, BindPhoneModel model) {
        this.view = view;
        this.model = model;
        // The presenter registers itself with the view here, so constructing it is all that is
        // needed before the fragment's clicks work.
        view.setPresenter(this);
    }

    private static String text(String name) {
        return ResourceUtil.getString(ResourceUtil.getResId(name, "string"));
    }

    /**
     * Sends a code for the purpose to the number typed, then counts down until another may be asked.
     */
    public static void requestSmsCode(final SmsCodeView view, String purpose) {
        String mobile = view.getPhoneNumber();
        // The number is checked before any request, so a badly typed number never reaches the
        // server and never starts the countdown.
        if (!ResourceUtil.isPhoneNumber(mobile)) {
            view.showMsg(text("wy_input_correct_phone_number"));
            return;
        }
        ApiRequester.getInstance().getVerificationCode(RequestBuilder.getInstance().buildSmsCodeParams(mobile, purpose), new WyObserver<ResponseBody>("") {
            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                ResultSmsCodeBody body = getBody(ResultSmsCodeBody.class);
                // A null body falls to the generic send error; any other status than "ok" shows
                // the server's own message.
                if (body != null && "ok".equals(body.getStatus())) {
                    // The countdown starts only on status "ok", so a failed send does not hold the
                    // code button.
                    view.startCountDown();
                    view.showMsg(text("wy_sms_code_send"));
                } else {
                    view.showMsg(body == null ? text("wy_sms_code_send_error") : body.getErrmsg());
                }
            }
        });
    }

    /**
     * False, with the message shown, when the number or the code is missing.
     */
    public static boolean checkInput(SmsCodeView view) {
        if (!ResourceUtil.isPhoneNumber(view.getPhoneNumber())) {
            view.showMsg(text("wy_input_correct_phone_number"));
            return false;
        }
        // The code is only checked for being non-empty after trimming; its length and digits are
        // left to the server.
        if (TextUtils.isEmpty(view.getVerificationCode())) {
            view.showMsg(text("wy_input_verification_code"));
            return false;
        }
        return true;
    }

    public void requestSmsCode() {
        requestSmsCode(view, text("wy_sms_code_bind"));
    }

    public void submit() {
        // Returns before any request when checkInput fails; checkInput has already shown the
        // reason.
        if (!checkInput(view)) {
            return;
        }
        model.bindPhone(view.getPhoneNumber(), view.getVerificationCode(), new WyObserver<ResponseBody>("") {
            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                ResultPublicBody body = getBody(ResultPublicBody.class);
                if (body != null && "ok".equals(body.getStatus())) {
                    view.showMsg(text("wy_bind_phone_success"));
                    // onBound closes the form, so the success message is shown first.
                    view.onBound();
                } else {
                    view.showMsg(body == null ? text("wy_bind_phone_parameter_error") : body.getErrmsg());
                }
            }
        });
    }
}
