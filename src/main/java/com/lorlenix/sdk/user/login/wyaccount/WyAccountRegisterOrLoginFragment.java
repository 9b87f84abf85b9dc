/*
 * Account form that runs login or registration through a LoginPresenter. isLogin starts from the
 * arguments, defaulting to login, and flips on each tap of the switch text; showMode then relabels
 * the title, the submit button and the switch text. Submitting calls presenter.checkInput, and the
 * presenter answers through onInputValid, which disables the button and calls submit with the
 * current mode. hideLoading re-enables the button. The presenter then either opens the phone
 * binding or real name screen through showNext, or ends with onLoginFinished.
 */
package com.lorlenix.sdk.user.login.wyaccount;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.user.login.phone.bind.AskBindPhoneFragment;
import com.lorlenix.sdk.user.login.realname.RealNameFragment;
import com.lorlenix.sdk.utils.FragmentUtil;
import com.lorlenix.sdk.utils.ResourceUtil;
import com.lorlenix.sdk.utils.ToastUtil;
import com.lorlenix.sdk.utils.ViewUtil;

/**
 * Account and password form, for login or, switched over, for registration.
 * Layout: wy_dialog_account
 */
public class WyAccountRegisterOrLoginFragment extends BaseFragment implements LoginView, View.OnClickListener {

    private LoginPresenter presenter;
    /**
     * True for login, false for registration. It is read when input passes the check, so switching
     * modes after a failed attempt changes what the next submit does.
     */
    private boolean isLogin = true;
    private EditText accountEdit;
    private EditText passwordEdit;
    private Button submitButton;
    private TextView titleText;
    private TextView switchModeText;

    public static WyAccountRegisterOrLoginFragment newInstance() {
        return new WyAccountRegisterOrLoginFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument defaults to true, so a missing key, like a missing bundle, gives the
            // login form.
            isLogin = bundle.getBoolean(ResourceUtil.getString(ResourceUtil.getResId("wy_key_is_login_view", "string")), true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getResId("wy_dialog_account", "layout"), container, false);
        view.setOnTouchListener(this);
        LinearLayout rootLayout = view.findViewById(ResourceUtil.getResId("wy_root_ll", "id"));
        titleText = view.findViewById(ResourceUtil.getResId("wy_title_tv", "id"));
        accountEdit = view.findViewById(ResourceUtil.getResId("wy_account_et", "id"));
        passwordEdit = view.findViewById(ResourceUtil.getResId("wy_pwd_et", "id"));
        submitButton = view.findViewById(ResourceUtil.getResId("wy_submit_btn", "id"));
        switchModeText = view.findViewById(ResourceUtil.getResId("wy_switch_mode_tv", "id"));
        submitButton.setOnClickListener(this);
        switchModeText.setOnClickListener(this);
        // Runs only after all three views are found, since showMode writes to each of them.
        showMode();
        ViewUtil.styleLayout(rootLayout);
        ViewUtil.styleButton(submitButton);
        return view;
    }

    private void showMode() {
        String title = ResourceUtil.getString(ResourceUtil.getResId(isLogin ? "wy_account_login" : "wy_account_register", "string"));
        titleText.setText(title);
        submitButton.setText(title);
        switchModeText.setText(ResourceUtil.getString(ResourceUtil.getResId(isLogin ? "wy_go_register" : "wy_go_login", "string")));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getResId("wy_submit_btn", "id")) {
            // A tap before setPresenter does nothing.
            if (presenter != null) {
                presenter.checkInput();
            }
        } else if (v.getId() == ResourceUtil.getResId("wy_switch_mode_tv", "id")) {
            // Flipping only changes the labels; what was typed stays in both fields.
            isLogin = !isLogin;
            showMode();
        }
    }

    @Override
    public void setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String getAccount() {
        return accountEdit.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        // Not trimmed, unlike the account, so spaces in a password are kept as typed.
        return passwordEdit.getText().toString();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void hideLoading() {
        submitButton.setEnabled(true);
    }

    @Override
    public void onInputValid() {
        // The button stays disabled until hideLoading, so repeat taps cannot send a second request
        // while one is pending.
        submitButton.setEnabled(false);
        presenter.submit(isLogin);
    }

    /**
     * Puts the user info under the same account info key BindPhoneFragment reads, then swaps the
     * fragment into wy_base_fragment.
     */
    private void showNext(Fragment fragment, UserInfo userInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ResourceUtil.getString(ResourceUtil.getResId("wy_key_account_info", "string")), userInfo);
        fragment.setArguments(bundle);
        FragmentUtil.replace(getFragmentManager(), fragment, ResourceUtil.getResId("wy_base_fragment", "id"));
    }

    @Override
    public void showBindMobile(UserInfo userInfo) {
        showNext(new AskBindPhoneFragment(), userInfo);
    }

    @Override
    public void showRealName(UserInfo userInfo) {
        showNext(new RealNameFragment(), userInfo);
    }

    @Override
    public void onLoginFinished(boolean isLogin, UserInfo userInfo, String msg) {
        // Passes the presenter's result straight to WyMiddle, which removes the login view.
        WyMiddle.removeLoginView(isLogin, userInfo, msg);
    }
}
