/*
 * Password change form. On top of SmsCodeView's number and code fields, it reads a new password
 * and routes clicks to ChangePwdPresenter, which must be set before the first click. The code
 * button, the submit button and the close icon all land in onClick. Closing removes the login view
 * with no user info and an empty message, whether it comes from the icon or from the presenter
 * after a successful change.
 */
package com.lorlenix.sdk.user.login.wyaccount.changepwd;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.user.login.phone.bind.SmsCodeView;
import com.lorlenix.sdk.utils.ResourceUtil;
import com.lorlenix.sdk.utils.ViewUtil;

/**
 * Phone number, SMS code and new password.
 * Layout: wy_dialog_change_pwd
 */
public class ChangePwdFragment extends SmsCodeView {

    private ChangePwdPresenter presenter;
    private EditText passwordEdit;

    public static ChangePwdFragment newInstance() {
        return new ChangePwdFragment();
    }

    void setPresenter(ChangePwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getResId("wy_dialog_change_pwd", "layout"), container, false);
        view.setOnTouchListener(this);
        // Binds the shared number, code and code button views before this layout's own fields are
        // looked up.
        bindSmsViews(view);
        passwordEdit = view.findViewById(ResourceUtil.getResId("wy_pwd_et", "id"));
        Button submitButton = view.findViewById(ResourceUtil.getResId("wy_submit_btn", "id"));
        submitButton.setOnClickListener(this);
        view.findViewById(ResourceUtil.getResId("wy_close_iv", "id")).setOnClickListener(this);
        ViewUtil.styleLayout(view.findViewById(ResourceUtil.getResId("wy_root_ll", "id")));
        ViewUtil.styleButton(submitButton);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getResId("wy_get_verification_code_btn", "id")) {
            presenter.requestSmsCode();
        } else if (v.getId() == ResourceUtil.getResId("wy_submit_btn", "id")) {
            presenter.submit();
        } else if (v.getId() == ResourceUtil.getResId("wy_close_iv", "id")) {
            close();
        }
    }

    String getNewPassword() {
        // Returned as typed, without trimming; ChangePwdPresenter checks its length against
        // wy_pwd_min_length.
        return passwordEdit.getText().toString();
    }

    void close() {
        // Passes false, null and "", just as BindPhoneFragment does when opened from the user
        // centre.
        WyMiddle.removeLoginView(false, null, "");
    }
}
