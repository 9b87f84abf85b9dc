/*
 * Shows the chosen saved account with a login button, a dropdown for picking or deleting other
 * saved accounts, and a link to the first-login screen. It is the view half of AccountPresenter.
 * setPresenter supplies the presenter, the first dropdown tap asks it for the account list, and
 * showAccountList builds the dropdown. Login hides this fragment and posts loginRunnable, and
 * onLoginFailed shows the fragment again. The real-name and bind-phone dialogs receive the account
 * under the wy_key_account_info key and are added into the wy_base_fragment container.
 */
package com.lorlenix.sdk.user.login.second.select;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.ui.SpacingItemDecoration;
import com.lorlenix.sdk.user.login.first.DefaultLoginCallback;
import com.lorlenix.sdk.user.login.first.FirstLoginFragment;
import com.lorlenix.sdk.user.login.first.LoginPresenterImpl;
import com.lorlenix.sdk.user.login.phone.bind.AskBindPhoneFragment;
import com.lorlenix.sdk.user.login.realname.RealNameFragment;
import com.lorlenix.sdk.utils.DensityUtil;
import com.lorlenix.sdk.utils.FragmentUtil;
import com.lorlenix.sdk.utils.ImageLoader;
import com.lorlenix.sdk.utils.LogUtil;
import com.lorlenix.sdk.utils.ResourceUtil;
import com.lorlenix.sdk.utils.SharedPrefUtils;
import com.lorlenix.sdk.utils.ToastUtil;
import com.lorlenix.sdk.utils.ViewUtil;

import java.util.List;

public class SwitchLoginAccountFragment extends BaseFragment implements SwitchLoginAccountView, View.OnClickListener {

    /**
     * Null until setPresenter is called. Every use of it goes through checkPresenter except
     * loginRunnable, which is posted only after that check passes.
     */
    private AccountPresenter presenter;

    private LinearLayout switchLayout;
    private TextView accountText;
    private ImageView accountTypeIcon;
    private TextView otherLoginWayText;
    private Button loginButton;
    private LinearLayout existingAccountLayout;

    private ImageView logoImage;
    private TextView titleText;

    private AccountAdapter accountAdapter;
    private RecyclerView accountList;
    /**
     * Stays null until the first showAccountList; togglePopup takes null to mean the list has not
     * been loaded yet.
     */
    private PopupWindow popupWindow;

    /**
     * Account shown and logged into. It is set from the arguments in onCreate and replaced by
     * picking or deleting in the dropdown.
     */
    private UserInfo accountInfo;

    public static SwitchLoginAccountFragment newInstance() {
        return new SwitchLoginAccountFragment();
    }

    private void initViews(View rootView) {
        switchLayout = (LinearLayout) rootView.findViewById(ResourceUtil.getResId("wy_switch_account_ll", "id"));
        accountText = (TextView) rootView.findViewById(ResourceUtil.getResId("xx_account_tv", "id"));
        accountTypeIcon = (ImageView) rootView.findViewById(ResourceUtil.getResId("wy_account_type_icon_iv", "id"));
        otherLoginWayText = (TextView) rootView.findViewById(ResourceUtil.getResId("wy_other_login_way_iv", "id"));
        loginButton = (Button) rootView.findViewById(ResourceUtil.getResId("wy_login_btn", "id"));
        existingAccountLayout = (LinearLayout) rootView.findViewById(ResourceUtil.getResId("wy_fragment_switch_existing_account_ly", "id"));

        logoImage = (ImageView) rootView.findViewById(ResourceUtil.getResId("wy_logo_iv", "id"));
        titleText = (TextView) rootView.findViewById(ResourceUtil.getResId("wy_title_tv", "id"));

        switchLayout.setOnClickListener(this);
        otherLoginWayText.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        // The app-name title is visible only when no logo URL is configured.
        titleText.setText(DensityUtil.getAppName());

        // SdkConfig.loginLogoUrl comes first; the wyLogoImUrl preference is the fallback.
        String wyLogoImUrl = getConfigValue("wyLogoImUrl", SdkConfig.loginLogoUrl);
        if (!TextUtils.isEmpty(wyLogoImUrl)) {
            logoImage.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            ImageLoader.loadImage(wyLogoImUrl, logoImage);
        } else {
            logoImage.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            ViewUtil.styleView(titleText);
        }

//        界面文字（输入框hint，按钮，说明）和输入框颜色
        ViewUtil.styleLayout(existingAccountLayout);
        ViewUtil.styleView(accountTypeIcon);
        ViewUtil.styleView(loginButton);
        ViewUtil.styleView(otherLoginWayText);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getResId("wy_switch_account_ll", "id")) {
            togglePopup();
        } else if (v.getId() == ResourceUtil.getResId("wy_other_login_way_iv", "id")) {
            openFirstLogin();
        } else if (v.getId() == ResourceUtil.getResId("wy_login_btn", "id")) {
            login();
        }
    }

    /**
     * The checks run when the runnable executes, not when it is posted. Without an attached
     * activity or a chosen account, it shows the wy_login_fail toast and calls onLoginFailed,
     * which shows the fragment again.
     */
    private Runnable loginRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null && accountInfo != null) {
                presenter.loginAccount(accountInfo);
            } else {
                showMsg(ResourceUtil.getString(ResourceUtil.getResId("wy_login_fail", "string")));
                onLoginFailed();
            }
        }
    };

    @Override
    public void onLoginFailed() {
        // Undoes the hideFragment call made in login.
        showFragment();
    }

    public void dismissPopup() {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void login() {
        // With no presenter nothing is hidden or posted; checkPresenter has already logged and
        // shown a toast.
        if (checkPresenter()) {
            hideFragment();
            // A zero delay still defers the login to a later turn of the handler's queue, after
            // hideFragment has run.
            handler.postDelayed(loginRunnable, 0);
        }
    }

    /**
     * Returns value unless it is null or empty, then the stored preference under key, otherwise
     * ""; the result is never null. Example: ("wyLogoImUrl", "") with a stored URL returns that
     * stored URL.
     */
    private String getConfigValue(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString(key))) {
                value = SharedPrefUtils.getInstance().getString(key);
            } else {
                value = "";
            }
        }
        return value;
    }

    /**
     * When the presenter is missing, logs and shows the same wy_parameter_error message as a toast
     * and returns false.
     */
    private boolean checkPresenter() {
        boolean flag = true;
        if (null == presenter) {
            flag = false;
            String errorMsg = ResourceUtil.getString(ResourceUtil.getResId("wy_parameter_error", "string")) + ",msg :" +
                    SwitchLoginAccountFragment.class.getSimpleName() + " mPresenter is null";
            LogUtil.log(errorMsg);
            ToastUtil.show(errorMsg);
        }
        return flag;
    }

    private void togglePopup() {
        // After the first load the popup is reused and only toggled. Before that, a tap asks the
        // presenter for the list, and showAccountList builds and shows the popup.
        if (null != popupWindow) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAsDropDown(switchLayout, 0, (int) ResourceUtil.getDimension(ResourceUtil.getResId("wy_switch_account_down_interval", "dimen")));
            }
        } else if (checkPresenter()) {
            presenter.requestAccountList();
        }
    }

    @Override
    public void showAccountList(final List<UserInfo> accounts) {
        accountAdapter = new AccountAdapter(accounts, new AccountAdapter.AccountListener() {
            @Override
            public void onAccountSelected(int index) {
                // Picking an account makes it current, refreshes the header and closes the popup.
                accountInfo = accounts.get(index);
                updateAccountView();
                dismissPopup();
            }

            @Override
            public void onAccountDeleted(int index) {
                if (checkPresenter()) {
                    // The row is removed from the list before the stored record is deleted by uid.
                    // Only deleting index 0 changes the selection: for [A, B, C], deleting A
                    // selects B, and deleting the only remaining account leaves accountInfo as it
                    // was.
                    UserInfo info = accounts.get(index);
                    accounts.remove(index);
                    // A full refresh rebinds every row, so each click listener picks up its new
                    // position.
                    accountAdapter.notifyDataSetChanged();

                    if (index == 0 && accounts.size() > 0) {
                        accountInfo = accounts.get(index);
                        updateAccountView();
                    }

                    presenter.removeAccount(info.getUid());
                }
            }
        });

        accountList = new RecyclerView(ResourceUtil.getContext());
        accountList.setBackgroundResource(ResourceUtil.getResId("wy_shape_popup_window", "drawable"));

        int padding = (int) ResourceUtil.getDimension(ResourceUtil.getResId("wy_switch_account_down_padding", "dimen"));

        accountList.setPadding(padding, padding, padding, padding);
        accountList.setLayoutManager(new LinearLayoutManager(ResourceUtil.getContext()));
        accountList.setAdapter(accountAdapter);
        accountList.setItemAnimator(new DefaultItemAnimator());

        SpacingItemDecoration mDividerLeft = new SpacingItemDecoration(1);
        mDividerLeft.setSpacing(1);
        mDividerLeft.setPaintColor(0xffdddddd);
        accountList.addItemDecoration(mDividerLeft);

        int width = (int) ResourceUtil.getDimension(ResourceUtil.getResId("wy_dialog_inside_width", "dimen"));
        // Width comes from the dialog inner-width dimension; the height wraps the rows.
        popupWindow = new PopupWindow(accountList, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Shown right away below switchLayout, with the same vertical offset togglePopup uses.
        popupWindow.showAsDropDown(switchLayout, 0, (int) ResourceUtil.getDimension(ResourceUtil.getResId("wy_switch_account_down_interval", "dimen")));
    }

    private void updateAccountView() {
        // Does nothing without an account. A login type that matches none of the four strings
        // leaves the previous icon, unlike AccountViewHolder, which falls back to the phone icon.
        if (null != accountInfo) {
            accountText.setText(accountInfo.getAccount());
            String loginType = accountInfo.getLoginType();

            if (ResourceUtil.getString(ResourceUtil.getResId("wy_login_type_visitor", "string")).equals(loginType)) {
                accountTypeIcon.setImageResource(ResourceUtil.getResId("wy_iv_visitor_login", "drawable"));
            } else if (ResourceUtil.getString(ResourceUtil.getResId("wy_login_type_wk_account", "string")).equals(loginType)) {
                accountTypeIcon.setImageResource(ResourceUtil.getResId("wy_iv_account_login", "drawable"));
            } else if (ResourceUtil.getString(ResourceUtil.getResId("wy_login_type_wx", "string")).equals(loginType)) {
                accountTypeIcon.setImageResource(ResourceUtil.getResId("wy_iv_wx_login", "drawable"));
            } else if (ResourceUtil.getString(ResourceUtil.getResId("wy_login_type_phone_verification_code", "string")).equals(loginType)) {
                accountTypeIcon.setImageResource(ResourceUtil.getResId("wy_iv_phone_login", "drawable"));
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views exist and can show the accountInfo set in
        // onCreate.
        updateAccountView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read in onCreate, earlier than RealNameFragment reads its own arguments.
        Bundle data = getArguments();
        if (data != null) {
            String key = ResourceUtil.getString(ResourceUtil.getResId("wy_key_account_info", "string"));
            accountInfo = data.getParcelable(key);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtil.getResId("wy_dialog_switch_account", "layout"), container, false);
        rootView.setOnTouchListener(this);

        initViews(rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The popup is anchored to this fragment's views, so it is dismissed along with them.
        dismissPopup();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus lets the root view's key listener receive the Back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Consumes Back key-up, so Back does not close this screen.
                return KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode;
            }
        });
    }

    @Override
    public void setPresenter(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showRealNameDialog(UserInfo info) {
        Fragment fragment = new RealNameFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(ResourceUtil.getString(ResourceUtil.getResId("wy_key_account_info", "string")), info);
        fragment.setArguments(bundle);

        FragmentUtil.addFragment(getFragmentManager(), fragment, ResourceUtil.getResId("wy_base_fragment", "id"));
    }

    @Override
    public void closeLoginView(boolean isLogin, UserInfo info, String token) {
        WyMiddle.removeLoginView(isLogin, info, token);
    }

    @Override
    public void showBindPhoneDialog(UserInfo info) {
        // Same hand-off as showRealNameDialog, for AskBindPhoneFragment.
        Fragment fragment = new AskBindPhoneFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(ResourceUtil.getString(ResourceUtil.getResId("wy_key_account_info", "string")), info);
        fragment.setArguments(bundle);

        FragmentUtil.addFragment(getFragmentManager(), fragment, ResourceUtil.getResId("wy_base_fragment", "id"));
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.show(msg);
    }

    public void openFirstLogin() {
        FirstLoginFragment fragment = FirstLoginFragment.newInstance();

        Bundle bundle = new Bundle();
        // Marks the first-login screen as opened from account switching.
        bundle.putBoolean("isSwitchAccount", true);
        fragment.setArguments(bundle);

        DefaultLoginCallback callback = new DefaultLoginCallback();
        // The LoginPresenterImpl is not kept here; it is given the fragment and a
        // DefaultLoginCallback at construction.
        new LoginPresenterImpl(fragment, callback);
        FragmentUtil.addFragment(getFragmentManager(), fragment, ResourceUtil.getResId("wy_base_fragment", "id"));
    }
}
