/*
 * Drives ChangePwdFragment, reusing BindPhonePresenter's static SMS code request and input check
 * with the change-password purpose. submit checks the number, then the code, then the new
 * password's length. It then encrypts the password with CryptoUtils and sends it. Whether the
 * player counts as logged in comes from SdkConfig.userToken being non-empty. Only status "ok"
 * shows success and closes the form.
 */
package com.lorlenix.sdk.user.login.wyaccount.changepwd;

import android.text.TextUtils;

import io.reactivex.annotations.NonNull;
import okhttp3.ResponseBody;

import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.net.result.ResultPublic.ResultPublicBody;
import com.lorlenix.sdk.user.login.phone.bind.BindPhonePresenter;
import com.lorlenix.sdk.utils.CryptoUtils;
import com.lorlenix.sdk.utils.ResourceUtil;

/**
 * Sends the SMS code and sets the new password, encrypted as account passwords are sent.
 */
public class ChangePwdPresenter {

    private final ChangePwdFragment view;
    private final ChangePwdModel model;

    public ChangePwdPresenter(ChangePwdFragment view, ChangePwdModel model) {
        this.view = view;
        this.model = model;
        // Registers with the view here, as BindPhonePresenter does, so the fragment's clicks reach
        // this presenter once it is built.
        view.setPresenter(this);
    }

    private static String text(String name) {
        return ResourceUtil.getString(ResourceUtil.getResId(name, "string"));
    }

    public void requestSmsCode() {
        BindPhonePresenter.requestSmsCode(view, text("wy_sms_code_change_pwd"));
    }

    public void submit() {
        if (!BindPhonePresenter.checkInput(view)) {
            return;
        }
        String password = view.getNewPassword();
        // Runs after the number and code checks, so only the first problem found is shown. For
        // example, if the resource holds 6, a five-character password stops here and sends
        // nothing.
        if (password.length() < ResourceUtil.getInteger(ResourceUtil.getResId("wy_pwd_min_length", "integer"))) {
            view.showMsg(text("wy_pwd_length"));
            return;
        }
        // A non-empty token selects the change request; an empty or null token selects the reset
        // request in ChangePwdModel.
        model.changePassword(!TextUtils.isEmpty(SdkConfig.userToken), view.getPhoneNumber(), view.getVerificationCode(),
                CryptoUtils.encrypt(password), new WyObserver<ResponseBody>("") {
                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        super.onNext(responseBody);
                        ResultPublicBody body = getBody(ResultPublicBody.class);
                        if (body != null && "ok".equals(body.getStatus())) {
                            view.showMsg(text("wy_change_pwd_success"));
                            view.close();
                        } else {
                            // A null body shows the local parameter error; any other failed status
                            // shows the server's message and leaves the form open.
                            view.showMsg(body == null ? text("wy_change_pwd_parameter_error") : body.getErrmsg());
                        }
                    }
                });
    }
}
