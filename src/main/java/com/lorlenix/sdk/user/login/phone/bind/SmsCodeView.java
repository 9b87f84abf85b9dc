/*
 * Base for fragments that collect a phone number and an SMS code. A subclass inflates its layout
 * and calls bindSmsViews; after that, the getters return trimmed input, startCountDown runs
 * ViewUtil's countdown on the code button from 60, and showMsg shows a toast. Clicks on the code
 * button go to the subclass's onClick.
 */
package com.lorlenix.sdk.user.login.phone.bind;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.utils.ResourceUtil;
import com.lorlenix.sdk.utils.ToastUtil;
import com.lorlenix.sdk.utils.ViewUtil;

/**
 * A screen that asks for a phone number and the SMS code sent to it, from the views
 * wy_phone_num_et, wy_verification_code_et and wy_get_verification_code_btn of its layout.
 */
public abstract class SmsCodeView extends BaseFragment implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText codeEdit;
    private Button codeButton;

    /**
     * Must run in onCreateView before any getter or startCountDown, since all of them use these
     * fields.
     */
    protected void bindSmsViews(View root) {
        phoneEdit = root.findViewById(ResourceUtil.getResId("wy_phone_num_et", "id"));
        codeEdit = root.findViewById(ResourceUtil.getResId("wy_verification_code_et", "id"));
        codeButton = root.findViewById(ResourceUtil.getResId("wy_get_verification_code_btn", "id"));
        codeButton.setOnClickListener(this);
    }

    public String getPhoneNumber() {
        // Trimmed, so spaces typed around the number do not fail ResourceUtil.isPhoneNumber.
        return phoneEdit.getText().toString().trim();
    }

    public String getVerificationCode() {
        return codeEdit.getText().toString().trim();
    }

    public void startCountDown() {
        ViewUtil.startCountDown(codeButton, 60);
    }

    public void showMsg(String msg) {
        ToastUtil.show(msg);
    }
}
