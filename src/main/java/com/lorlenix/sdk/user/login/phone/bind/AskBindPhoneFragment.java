/*
 * Reads the account from its arguments and shows a bind button; unless the pending actions include
 * mobile_must, it also shows a skip button and a no-remind box. Binding puts a BindPhoneFragment
 * holding the same account into the wy_base_fragment container in place of this one. Skipping
 * calls continueLogin, which any fragment in the package can also call.
 */
package com.lorlenix.sdk.user.login.phone.bind;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.user.login.realname.RealNameFragment;
import com.lorlenix.sdk.utils.FragmentUtil;
import com.lorlenix.sdk.utils.ResourceUtil;
import com.lorlenix.sdk.utils.SharedPrefUtils;
import com.lorlenix.sdk.utils.ViewUtil;

/**
 * Asks a player who just logged in to bind a phone. A forced binding ("mobile_must") cannot be
 * skipped; skipping an optional one can also silence the question for a day.
 * Layout: wy_dialog_ask_bind_phone
 */
public class AskBindPhoneFragment extends BaseFragment implements View.OnClickListener {

    private UserInfo accountInfo;
    private CheckBox noRemindBox;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, accountInfo stays null and is passed on as null to the next step.
        if (getArguments() != null) {
            accountInfo = getArguments().getParcelable(ResourceUtil.getString(ResourceUtil.getResId("wy_key_account_info", "string")));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getResId("wy_dialog_ask_bind_phone", "layout"), container, false);
        view.setOnTouchListener(this);
        View bindButton = view.findViewById(ResourceUtil.getResId("wy_bind_now_btn", "id"));
        View skipButton = view.findViewById(ResourceUtil.getResId("wy_skip_btn", "id"));
        noRemindBox = view.findViewById(ResourceUtil.getResId("wy_no_remind_cb", "id"));
        bindButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        // For a forced binding, both the skip button and the box are hidden, leaving binding as
        // the only way on.
        if (SdkConfig.pendingAction.contains("mobile_must")) {
            skipButton.setVisibility(View.GONE);
            noRemindBox.setVisibility(View.GONE);
        }
        ViewUtil.styleLayout(view.findViewById(ResourceUtil.getResId("wy_root_ll", "id")));
        ViewUtil.styleButton(bindButton);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getResId("wy_bind_now_btn", "id")) {
            BindPhoneFragment fragment = BindPhoneFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putParcelable(ResourceUtil.getString(ResourceUtil.getResId("wy_key_account_info", "string")), accountInfo);
            fragment.setArguments(bundle);
            // The presenter is built with the fragment and a new model; nothing here keeps a
            // reference to it.
            new BindPhonePresenter(fragment, new BindPhoneModel());
            FragmentUtil.replace(getFragmentManager(), fragment, ResourceUtil.getResId("wy_base_fragment", "id"));
        } else if (v.getId() == ResourceUtil.getResId("wy_skip_btn", "id")) {
            // With the box ticked, the flag and the current time in milliseconds are stored before
            // moving on. Unticked, nothing is stored, and the login goes on the same way.
            if (noRemindBox.isChecked()) {
                SharedPrefUtils.getInstance().putBoolean(ResourceUtil.getString(ResourceUtil.getResId("wy_key_no_remind_again", "string")), true);
                SharedPrefUtils.getInstance().putLong("key_no_remind_again_time", System.currentTimeMillis());
            }
            continueLogin(this, accountInfo);
        }
    }

    /**
     * After the phone step the login goes on to real-name when that is pending, else it ends.
     */
    static void continueLogin(Fragment from, UserInfo accountInfo) {
        // Uses from's fragment manager, so the next step replaces whichever fragment calls this in
        // wy_base_fragment. When real_name is pending, RealNameFragment gets the same account;
        // otherwise WyMiddle closes the login view with the account and an empty third argument.
        if (SdkConfig.pendingAction.contains("real_name")) {
            Fragment fragment = new RealNameFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(ResourceUtil.getString(ResourceUtil.getResId("wy_key_account_info", "string")), accountInfo);
            fragment.setArguments(bundle);
            FragmentUtil.replace(from.getFragmentManager(), fragment, ResourceUtil.getResId("wy_base_fragment", "id"));
        } else {
            WyMiddle.removeLoginView(true, accountInfo, "");
        }
    }
}
