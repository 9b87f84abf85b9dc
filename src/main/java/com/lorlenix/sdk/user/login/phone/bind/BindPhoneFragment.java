/*
 * Shows the phone binding form and passes its clicks to BindPhonePresenter, which must be set
 * through setPresenter before the first click arrives. onCreate reads the account info and the
 * result action from the arguments. The resulting fromUserCenter flag decides two things: in
 * onCreateView, whether the close icon shows, and in finish, whether closing removes the login
 * view or hands the account to AskBindPhoneFragment.continueLogin. The presenter calls onBound
 * after a successful binding, which flags the user centre sidebar to reload and then finishes.
 */
package com.lorlenix.sdk.user.login.phone.bind;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.ui.usercenter.UserCenterSidebarFrameLayout;
import com.lorlenix.sdk.utils.ResourceUtil;
import com.lorlenix.sdk.utils.ViewUtil;

/**
 * Phone number and SMS code form that binds the phone. Opened from the user centre (result action
 * "none") it just closes when done; after a login it goes on with the pending actions, and a
 * forced binding cannot be closed.
 * Layout: wy_dialog_bind_phone
 */
public class BindPhoneFragment extends SmsCodeView {

    /**
     * Null until a BindPhonePresenter is built with this fragment; onClick calls it without a
     * check, so the presenter must exist before the form can be tapped.
     */
    private BindPhonePresenter presenter;
    private UserInfo accountInfo;
    /**
     * True only when the result action argument is exactly "none". With no arguments it stays
     * false, so the fragment behaves as it does after a login.
     */
    private boolean fromUserCenter;

    public static BindPhoneFragment newInstance() {
        return new BindPhoneFragment();
    }

    void setPresenter(BindPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            accountInfo = bundle.getParcelable(ResourceUtil.getString(ResourceUtil.getResId("wy_key_account_info", "string")));
            fromUserCenter = "none".equals(bundle.getString(ResourceUtil.getString(ResourceUtil.getResId("wy_login_result_action", "string"))));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getResId("wy_dialog_bind_phone", "layout"), container, false);
        view.setOnTouchListener(this);
        bindSmsViews(view);
        Button bindButton = view.findViewById(ResourceUtil.getResId("wy_bind_btn", "id"));
        View closeView = view.findViewById(ResourceUtil.getResId("wy_close_iv", "id"));
        bindButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
        // Hides the close icon only when binding is forced after a login, leaving a successful
        // bind as the way out. When opened from the user centre, the icon always shows.
        if (!fromUserCenter && SdkConfig.pendingAction.contains("mobile_must")) {
            closeView.setVisibility(View.GONE);
        }
        ViewUtil.styleLayout(view.findViewById(ResourceUtil.getResId("wy_root_ll", "id")));
        ViewUtil.styleButton(bindButton);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getResId("wy_get_verification_code_btn", "id")) {
            presenter.requestSmsCode();
        } else if (v.getId() == ResourceUtil.getResId("wy_bind_btn", "id")) {
            presenter.submit();
        } else if (v.getId() == ResourceUtil.getResId("wy_close_iv", "id")) {
            finish();
        }
    }

    void onBound() {
        // Static flag read by UserCenterSidebarFrameLayout. It is set before finish so that it is
        // in place whichever path finish takes.
        UserCenterSidebarFrameLayout.reloadPending = true;
        finish();
    }

    private void finish() {
        if (fromUserCenter) {
            WyMiddle.removeLoginView(false, null, "");
        } else {
            // After a login, the account info from the arguments goes back to AskBindPhoneFragment
            // to carry on. It is null if the fragment was given no arguments.
            AskBindPhoneFragment.continueLogin(this, accountInfo);
        }
    }
}
