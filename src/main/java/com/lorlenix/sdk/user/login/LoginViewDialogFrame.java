/*
 * Hosts the login flow as a single dialog fragment whose child screens are swapped into one
 * container. showLoginView records the open type and shows the singleton. onCreate then builds
 * LoginPresenterImpl with a LoginModelImpl and maps the numeric open type to a presenter action.
 * The presenter drives the dialog through the LoginView methods, each of which builds a screen
 * fragment, wires its presenter and replaces the current child. Error paths end in
 * WyMiddle.removeLoginView, and onRemove dismisses the dialog and clears the singleton.
 */
package com.lorlenix.sdk.user.login;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BaseDialogFragment;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.user.login.first.DefaultLoginCallback;
import com.lorlenix.sdk.user.login.first.FirstLoginFragment;
import com.lorlenix.sdk.user.login.phone.bind.AskBindPhoneFragment;
import com.lorlenix.sdk.user.login.phone.bind.BindPhoneFragment;
import com.lorlenix.sdk.user.login.phone.bind.BindPhoneModel;
import com.lorlenix.sdk.user.login.phone.bind.BindPhonePresenter;
import com.lorlenix.sdk.user.login.realname.RealNameFragment;
import com.lorlenix.sdk.user.login.second.select.AccountModelImpl;
import com.lorlenix.sdk.user.login.second.select.SwitchLoginAccountFragment;
import com.lorlenix.sdk.user.login.second.select.SwitchLoginAccountPresenter;
import com.lorlenix.sdk.user.login.wyaccount.changepwd.ChangePwdFragment;
import com.lorlenix.sdk.user.login.wyaccount.changepwd.ChangePwdModel;
import com.lorlenix.sdk.user.login.wyaccount.changepwd.ChangePwdPresenter;
import com.lorlenix.sdk.utils.LogUtil;
import com.lorlenix.sdk.utils.ToastUtil;
import com.lorlenix.sdk.utils.ResourceUtil;

public class LoginViewDialogFrame extends BaseDialogFragment implements LoginView {

    /**
     * Bound to the looper of the thread that constructs the fragment, which is where timeoutTask
     * runs.
     */
    private Handler handler = new Handler();

    /**
     * Posted by scheduleTimeout; asks the presenter to check the login state.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            presenter.checkLoginState();
        }
    };

    private static volatile LoginViewDialogFrame instance;
    public static boolean isShowing = false;
    /**
     * Written by showLoginView, but the dialog itself is still made non-cancelable there.
     */
    public static boolean isCancelable = true;
    private LoginPresenter presenter;
    /**
     * Numeric screen code, also used as the fragment tag. It must be set before onCreate, which
     * reads it.
     */
    private String openType = "";

    //获取单例
    public static LoginViewDialogFrame getInstance() {
        // Double-checked creation: the outer test skips the lock once the fragment is built, and
        // the inner test stops a racing thread from making a second one.
        if (instance == null) {
            synchronized (LoginViewDialogFrame.class) {
                if (instance == null)
                    return instance = new LoginViewDialogFrame();
            }
        }
        return instance;
    }

    @Override
    public void closeView() {
    }

    /**
     * 展示view
     */
    public void showLoginView(Activity activity, String openType, boolean isCancelable) {
        this.openType = openType;
        this.isCancelable = isCancelable;
        // The singleton is shown, not this object, so call this on the object getInstance returns.
        // onCreate runs after show, so it sees the openType set above.
        if (null != activity) {
            //显示对话框片段
            instance.show(activity.getFragmentManager(), openType);
            // Back presses and outside taps never close the dialog, whatever isCancelable holds.
            instance.setCancelable(false);
        } else {
            ToastUtil.showShort(ResourceUtil.getString(ResourceUtil.getId("wy_login_parameter_error", "string")) + ",msg:activity is null");
            LogUtil.log("登录参数异常：activity is null.");
        }
    }

    //打开实名认证
    @Override
    public void openRealName(UserInfo accountInfo) {
        Fragment fg = new RealNameFragment();
        Bundle bundle = new Bundle();
        // The key is the wy_key_account_info string resource, shared here with the bind-phone and
        // switch-account screens.
        bundle.putParcelable(ResourceUtil.getString(ResourceUtil.getId("wy_key_account_info", "string")), accountInfo);
        fg.setArguments(bundle);
        //替换片段
        replaceFragment(fg);
    }

    @Override
    public void setPresenter(LoginPresenter presenter) {
        // This is the only place presenter is assigned, so dispatchOpenType works only if the
        // LoginPresenterImpl constructor calls this method.
        this.presenter = presenter;
    }

    @Override
    public void removeLoginView(boolean isLogin, UserInfo accountInfo, String msg) {

        WyMiddle.removeLoginView(isLogin, accountInfo, msg);

    }

    @Override
    public void scheduleTimeout() {
        if (checkPresenter()) {
            // A zero delay still defers checkLoginState to a later pass of the handler's message
            // queue instead of running it now.
            handler.postDelayed(timeoutTask, 0);
        }
    }

    @Override
    public void openBindPhone(UserInfo userInfo) {
        Fragment fg = new AskBindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ResourceUtil.getString(ResourceUtil.getId("wy_key_account_info", "string")), userInfo);
        fg.setArguments(bundle);
        replaceFragment(fg);
    }

    //打开切换账号
    @Override
    public void openSwitchAccount(UserInfo accountInfo) {
        SwitchLoginAccountFragment fragment = SwitchLoginAccountFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ResourceUtil.getString(ResourceUtil.getId("wy_key_account_info", "string")), accountInfo);
        fragment.setArguments(bundle);
        AccountModelImpl model = new AccountModelImpl();
        new SwitchLoginAccountPresenter(fragment, model);
        //替换片段
        replaceFragment(fragment);
    }

    @Override
    public void openAccountLogin() {
        BindPhoneFragment fragment = BindPhoneFragment.newInstance();
        // Built from the SdkConfig session fields, with the third, fifth and sixth arguments empty
        // and the current time last.
        UserInfo userInfo = new UserInfo(SdkConfig.uid, SdkConfig.account, "", SdkConfig.userToken, "", "", System.currentTimeMillis());
        Bundle bundle = new Bundle();
        bundle.putParcelable(ResourceUtil.getString(ResourceUtil.getId("wy_key_account_info", "string")), userInfo);
        bundle.putString(ResourceUtil.getString(ResourceUtil.getId("wy_login_result_action", "string")), "none");
        fragment.setArguments(bundle);
        BindPhoneModel model = new BindPhoneModel();
        new BindPhonePresenter(fragment, model);
        replaceFragment(fragment);
    }

    //替换片段
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void replaceFragment(Fragment fg) {
        //获取fragment事务并替换
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Replacing rather than adding leaves a single child screen in wy_base_fragment. commit is
        // asynchronous, so the new screen appears on a later main-thread pass.
        // getChildFragmentManager needs API 17, hence the annotation.
        transaction.replace(ResourceUtil.getId("wy_base_fragment", "id"), fg);
        transaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置对话框style
        setStyle(STYLE_NO_FRAME, ResourceUtil.getId("wy_transparent_theme", "style"));
        // setStyle is called in onCreate so it takes effect before the dialog is built. An empty
        // openType skips dispatch and only shows a toast and writes a log entry.
        if (!TextUtils.isEmpty(openType)) {
            dispatchOpenType(openType);
        } else {
            ToastUtil.showShort(ResourceUtil.getString(ResourceUtil.getId("wy_login_parameter_error", "string")) + ",msg:openType is null");
            LogUtil.log("登录参数异常：openType is null.");
        }
    }

    private void dispatchOpenType(String openType) {
        String errorDescription;
        String errorSuffix;
        LoginModelImpl loginModel = new LoginModelImpl();
        // The returned presenter is not kept here; a new one with a new model is built on every
        // onCreate.
        new LoginPresenterImpl(this, loginModel);
        if (this.checkPresenter()) {
            if (!TextUtils.isEmpty(openType)) {
                // openType must be a decimal integer string. Codes 0 to 5 map to the presenter
                // actions below and return at once.
                int type = Integer.parseInt(openType);
                switch (type) {
                    case 0:

                        presenter.start();
                        return;

                    case 1:

                        presenter.openRealName();
                        return;

                    case 2:

                        presenter.openSwitchAccount();
                        return;
                    case 3:

                        presenter.openChangePassword();
                        return;
                    case 4:

                        presenter.openFirstLogin();
                        return;
                    case 5:

                        presenter.openAskBindPhone();
                        return;
                    // Unknown codes leave the switch and reach the removeLoginView call at the
                    // end, carrying the matching suffix.
                    default:
                        errorDescription = ResourceUtil.getString(ResourceUtil.getId("wy_login_parameter_error", "string"));
                        errorSuffix = ",msg:openType is not defined";
                        ToastUtil.showShort(errorDescription + errorSuffix);
                }
            } else {
                errorDescription = ResourceUtil.getString(ResourceUtil.getId("wy_login_parameter_error", "string"));
                errorSuffix = ",msg:openType is null";
                ToastUtil.showShort(errorDescription + errorSuffix);
            }

        } else {
            errorDescription = ResourceUtil.getString(ResourceUtil.getId("wy_login_parameter_error", "string"));
            errorSuffix = ",msg:mPresenter is null";
            ToastUtil.showShort(errorDescription + errorSuffix);
        }
        // Reached only by the error branches, each of which has set errorSuffix; it closes the
        // login view as not logged in, with no account.
        removeLoginView(false, null, ResourceUtil.getString(ResourceUtil.getId("wy_login_parameter_error", "string")) + errorSuffix);
    }


    /**
     * Returns false when no presenter has been set, after a long toast and a removeLoginView call.
     */
    private boolean checkPresenter() {
        boolean result = true;
        if (this.presenter == null) {
            String msg = ResourceUtil.getString(ResourceUtil.getId("wy_parameter_error", "string")) + ",msg :" + LoginViewDialogFrame.class.getSimpleName() + " mPresenter is null";
            ToastUtil.showLong(msg);
            removeLoginView(false, null, msg);
            result = false;
        }

        return result;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getId("wy_dialog_login", "layout"), container, false);
        // The translucent window background applies only when the fragment is shown as a dialog
        // that has a window and SdkConfig.xxBox is true.
        if (getShowsDialog() && getDialog() != null && getDialog().getWindow() != null && SdkConfig.xxBox) {
            getDialog().getWindow().setBackgroundDrawableResource(ResourceUtil.getId("wy_translucence", "color"));
        }
        return view;
    }

    //销毁登录中心
    public void onRemove() {
        // Clearing instance makes the next getInstance build a fresh fragment.
        if (instance != null) {
            instance.dismiss();
            instance = null;
        }
    }

    //打开第一次登陆
    @Override
    public void openFirstLogin() {
        //初始化登录片段
        FirstLoginFragment fragment = FirstLoginFragment.newInstance();
        // This screen uses the first-login LoginPresenterImpl from another package with a
        // DefaultLoginCallback instead of a model.
        DefaultLoginCallback callback = new DefaultLoginCallback();
        new com.lorlenix.sdk.user.login.first.LoginPresenterImpl(fragment, callback);
        //替换片段
        replaceFragment(fragment);
    }

    //打开更改密码
    @Override
    public void openChangePassword() {
        ChangePwdFragment changePwdFragment = ChangePwdFragment.newInstance();
        ChangePwdModel changePwdModel = new ChangePwdModel();
        // As with the other screens, the presenter is built from the fragment and the model and is
        // not stored here.
        new ChangePwdPresenter(changePwdFragment, changePwdModel);
        //替换片段
        replaceFragment(changePwdFragment);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showLong(msg);
    }
}
