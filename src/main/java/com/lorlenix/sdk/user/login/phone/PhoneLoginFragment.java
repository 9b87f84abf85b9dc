/*
 * Runs the phone-number and SMS-code login screen as the view half of a presenter pair: the
 * presenter arrives through setPresenter, both button clicks are passed to it, and it calls back
 * into the countdown, navigation, finish and message methods. onCreate reads an optional phone
 * number from the arguments, onCreateView inflates the layout and binds the widgets, and
 * onActivityCreated writes the number into the field, which only works because the field is bound
 * by then. While a requested code is pending, the get-code button switches to a narrow, disabled
 * countdown look and is restored when the timer ends.
 */
package com.lorlenix.sdk.user.login.phone;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.user.login.phone.bind.AskBindPhoneFragment;
import com.lorlenix.sdk.user.login.realname.RealNameFragment;
import com.lorlenix.sdk.utils.FragmentUtil;
import com.lorlenix.sdk.utils.LogUtil;
import com.lorlenix.sdk.utils.MarqueTextView;
import com.lorlenix.sdk.utils.ResourceUtil;
import com.lorlenix.sdk.utils.ToastUtil;
import com.lorlenix.sdk.utils.ViewUtil;

public class PhoneLoginFragment extends BaseFragment implements PhoneLoginView, View.OnClickListener {

    private EditText phoneEditText, codeEditText;
    private Button loginButton, getCodeButton;
    private LinearLayout rootLayout;
    private View splitLine;
    private PhoneLoginPresenter presenter;
    /**
     * Set in onCreate from the arguments; stays null when there are no arguments or the key is
     * absent, and then the field is left empty.
     */
    private String phoneNumber;
    /**
     * Used both as the first label shown and as the timer length: 60 gives a 60000 ms timer
     * ticking every 1000 ms.
     */
    private int countDownSeconds = 60;

    /**
     * Undoes what startCountDown changed: it re-enables the button, puts back the width captured
     * before shrinking, and restores the blue background, button style, white text and resend
     * label, then hides the split line. requestLayout is needed because the width was changed on
     * the button's existing LayoutParams, which the layout does not notice by itself.
     */
    private void resetGetCodeButton(final int originWidth){
        getCodeButton.setEnabled(true);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getCodeButton.getLayoutParams();
        layoutParams.width = originWidth;
        getCodeButton.setBackground(ResourceUtil.getContext().getResources().getDrawable(ResourceUtil.getResId("wy_shape_btn_blue_bg", "drawable")));
        ViewUtil.applyButtonStyle(getCodeButton);
        getCodeButton.setTextColor(Color.WHITE);
        getCodeButton.requestLayout();
        getCodeButton.setText(ResourceUtil.getString(ResourceUtil.getResId("wy_re_send_verification_code", "string")));
        splitLine.setVisibility(View.GONE);
    }
    /**
     * Widget ids are looked up by resource name at runtime through ResourceUtil. Both buttons
     * share this fragment as click listener, so onClick tells them apart by id.
     */
    private void initViews(View view) {
        phoneEditText = (EditText) view.findViewById(ResourceUtil.getResId("wy_phone_num_et", "id"));
        codeEditText = (EditText) view.findViewById(ResourceUtil.getResId("wy_verification_code_et", "id"));
        loginButton = (Button) view.findViewById(ResourceUtil.getResId("wy_login_btn", "id"));
        rootLayout = (LinearLayout) view.findViewById(ResourceUtil.getResId("wy_fragment_phone_login_ly", "id"));
        getCodeButton = (Button) view.findViewById(ResourceUtil.getResId("wy_get_verification_code_btn", "id"));
        splitLine = view.findViewById(ResourceUtil.getResId("wy_split_line_view", "id"));
        MarqueTextView.hideKeyboardOnFocusLost(codeEditText);
        loginButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        ViewUtil.applyLayoutStyle(rootLayout);
        ViewUtil.applyButtonStyle(getCodeButton);
        ViewUtil.applyButtonStyle(loginButton);
    }

    /**
     * Guards both click paths: if setPresenter has not been called, it logs and toasts a
     * parameter-error message naming this class and returns false, so the click does nothing.
     */
    private boolean checkPresenter() {
        if (presenter == null) {
            String errMsg = ResourceUtil.getString(ResourceUtil.getResId("wy_parameter_error", "string"))
                    + ",msg :" + PhoneLoginFragment.class.getSimpleName() + " mPresenter is null";
            LogUtil.log(errMsg);
            ToastUtil.show(errMsg);
            return false;
        }
        return true;
    }

    /**
     * Sets no arguments, so phoneNumber stays null and the phone field is not prefilled.
     */
    public static PhoneLoginFragment newInstance() {
        PhoneLoginFragment phoneLoginFragment = new PhoneLoginFragment();
        return phoneLoginFragment;
    }

    @Override
    public void navigateToRealName(UserInfo userInfo) {
        // Replaces the content of the base container with the real-name screen, passing the user
        // info under the account-info key; navigateToBindPhone below uses the same key and
        // container.
        Fragment realNameFragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ResourceUtil.getString(ResourceUtil.getResId("wy_key_account_info", "string")), userInfo);
        realNameFragment.setArguments(bundle);
        FragmentUtil.replaceFragment(getFragmentManager(), realNameFragment, ResourceUtil.getResId("wy_base_fragment", "id"));
    }

    @Override
    public void setPresenter(PhoneLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void finishLogin(boolean isSuccess, UserInfo userInfo, String errMsg) {
        // Passes the outcome to WyMiddle, which removes the login view.
        WyMiddle.removeLoginView(isSuccess, userInfo, errMsg);
    }

    @Override
    public void navigateToBindPhone(UserInfo userInfo) {
        Fragment fragment = new AskBindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ResourceUtil.getString(ResourceUtil.getResId("wy_key_account_info", "string")), userInfo);
        fragment.setArguments(bundle);
        FragmentUtil.replaceFragment(getFragmentManager(), fragment, ResourceUtil.getResId("wy_base_fragment", "id"));
    }

    /**
     * Called by the presenter only after the server accepted the SMS request. Disabling the button
     * blocks a second request until onFinish. The original width is read before it is overwritten
     * and kept final for onFinish.
     */
    @Override
    public void startCountDown() {
        splitLine.setVisibility(View.VISIBLE);
        getCodeButton.setEnabled(false);
        getCodeButton.setTextColor(Color.BLACK);
        getCodeButton.setBackgroundColor(Color.WHITE);
        getCodeButton.setText(countDownSeconds + "");
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getCodeButton.getLayoutParams();
        final int originWidth = layoutParams.width;
        int newWidth = (int) ResourceUtil.getDimension(ResourceUtil.getResId("wy_count_down_width", "dimen"));
        layoutParams.width = newWidth;
        getCodeButton.requestLayout();
        // onTick shows whole seconds left by integer division: 59400 ms remaining displays 59. The
        // first label, "60", comes from the setText above.
        new CountDownTimer(countDownSeconds * 1000, 1 * 1000) {

            public void onTick(long millisUntilFinished) {
                getCodeButton.setText(millisUntilFinished / 1000 + "");
            }

            public void onFinish() {
                resetGetCodeButton(originWidth);
            }
        }.start();
    }

    @Override
    public String getPhoneNumber() {
        // Trimmed, so surrounding spaces are not sent; an empty field gives an empty string, which
        // the presenter rejects.
        return phoneEditText.getText().toString().trim();
    }

    @Override
    public String getVerificationCode() {
        return codeEditText.getText().toString().trim();
    }

    @Override
    public void showError(String errMsg) {
        ToastUtil.show(errMsg);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so phoneEditText is already bound here.
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneEditText.setText(phoneNumber);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from views other than the two buttons are ignored.
        if (v.getId() == ResourceUtil.getResId("wy_login_btn", "id")) {
            if (checkPresenter()) {
                presenter.submitLogin();
            }
        }else if(v.getId() == ResourceUtil.getResId("wy_get_verification_code_btn", "id")){
            if (checkPresenter()) {
                presenter.requestSmsCode();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            phoneNumber = bundle.getString(ResourceUtil.getString(ResourceUtil.getResId("wy_key_phone_num", "string")));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceUtil.getResId("wy_dialog_phone_login", "layout"), container, false);
        // The fragment itself is set as the root view's touch listener.
        root.setOnTouchListener(this);
        initViews(root);
        return root;
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.show(msg);
    }
}
