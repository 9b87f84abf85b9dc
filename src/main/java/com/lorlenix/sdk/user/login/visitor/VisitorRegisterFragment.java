/*
 * Shows the account and password created by a visitor login, saves a screenshot of them, counts
 * down three seconds, and then routes the user by the server's required actions. onActivityCreated
 * picks the login path from the fragment arguments and hands it to the presenter, which reports
 * back through the VisitorLoginView methods. handleLoginSuccess keeps the response in fields, then
 * either saves the screenshot at once or first asks for write permission, and startCountDown later
 * calls handleLoginResult. That method reduces the server actions to one string, stores it in
 * SdkConfig, and opens the bind-phone or real-name fragment or finishes login.
 */
package com.lorlenix.sdk.user.login.visitor;

import android.Manifest;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.net.result.ResultLogin.ResulLoginActions;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;
import com.lorlenix.sdk.user.login.phone.bind.AskBindPhoneFragment;
import com.lorlenix.sdk.user.login.realname.RealNameFragment;
import com.lorlenix.sdk.user.login.second.select.AccountModelImpl;
import com.lorlenix.sdk.user.login.second.select.SwitchLoginAccountFragment;
import com.lorlenix.sdk.user.login.second.select.SwitchLoginAccountPresenter;
import com.lorlenix.sdk.utils.FileStorage;
import com.lorlenix.sdk.utils.FragmentUtil;
import com.lorlenix.sdk.utils.ImageLoader;
import com.lorlenix.sdk.utils.LogUtil;
import com.lorlenix.sdk.utils.ResourceUtil;
import com.lorlenix.sdk.utils.SharedPrefUtils;
import com.lorlenix.sdk.utils.ToastUtil;
import com.lorlenix.sdk.utils.ViewUtil;

import java.util.List;

/**
 * 游客注册界面
 */

public class VisitorRegisterFragment extends BaseFragment implements VisitorLoginView {


    private LinearLayout rootLayout;
    private TextView accountText;
    private TextView passwordText;
    private TextView tipsText;
    private TextView countDownText;//倒计时文本
    private ProgressBar countDownProgress;//倒计时进度条
    private VisitorLoginPresenter presenter;
    /**
     * loginBody and userInfo keep the last successful response, so onRequestPermissionsResult can
     * start the countdown after the permission dialog returns.
     */
    private ResultLoginBody loginBody;
    private UserInfo userInfo;
    private String wxLoginCode;

    /**
     * The saved account read from the arguments; userInfo is separate and is set only on login
     * success.
     */
    private UserInfo accountInfo;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (backImageView != null) {
            backImageView.setVisibility(View.GONE);
        }
        //获取传入的数据
        Bundle bundle = getArguments();
        // Order of precedence: a non-empty WeChat code comes first, then a saved account whose
        // login type is the visitor type. Anything else, including a saved account of another type
        // or no arguments at all, starts a fresh visitor login. The layout is hidden only on the
        // first two paths.
        if (bundle != null) {
            wxLoginCode = bundle.getString("wx_login_code");
            accountInfo = bundle.getParcelable(ResourceUtil.getString(ResourceUtil.getId("wy_key_account_info", "string")));

            bundle.getString("visitor_login_again_uid");
            bundle.getString("visitor_login_again_account");
            bundle.getString("visitor_login_again_pwd");
            bundle.getString("visitor_login_again_type");
            if (!TextUtils.isEmpty(wxLoginCode)) {
                // setPresenter must have run before this point, or checkPresenter closes the page.
                if (checkPresenter()) {
                    rootLayout.setVisibility(View.GONE);
                    presenter.loginWithWxCode(wxLoginCode);
                }
            } else if (accountInfo != null) {
                if (accountInfo.getLoginType().equals(ResourceUtil.getString(ResourceUtil.getId("wy_login_type_visitor", "string")))) {
                    if (checkPresenter()) {
                        rootLayout.setVisibility(View.GONE);
                        presenter.loginWithAccountInfo(accountInfo);
                    }
                } else {
                    if (checkPresenter()) {
                        presenter.startVisitorLogin();
                    }
                }
            } else {
                if (checkPresenter()) {
                    presenter.startVisitorLogin();
                }
            }
        } else {
            if (checkPresenter()) {
                presenter.startVisitorLogin();
            }
        }
    }

    /**
     * When no presenter is set, this logs, shows a toast, closes the page and returns false, and
     * callers then skip the login call.
     */
    private boolean checkPresenter() {
        if (presenter == null) {
            String error = ResourceUtil.getString(ResourceUtil.getId("wy_parameter_error", "string")) + ",msg :" + VisitorRegisterFragment.class.getSimpleName() + " mPresenter is null";
            LogUtil.logError(error);
            ToastUtil.show(error);
            closePage();
            return false;
        }
        return true;
    }

    @Override
    public void setPresenter(VisitorLoginPresenter presenter) {
        this.presenter = presenter;
    }


    public static VisitorRegisterFragment newInstance() {
        return new VisitorRegisterFragment();
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getId("wy_dialog_visitor_register", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }


    /**
     * 截图，存储在本地
     */
    private void saveAccountInfoImage() {
        // The tips are hidden before the capture so they stay out of the image, and shown again
        // only after a successful save; a failed save leaves them hidden.
        tipsText.setVisibility(View.GONE);
        rootLayout.setDrawingCacheEnabled(true);
        // Copies the drawing cache into a new bitmap before the cache is turned off again.
        Bitmap loginInfoImage = Bitmap.createBitmap(rootLayout.getDrawingCache());
        rootLayout.setDrawingCacheEnabled(false);
        boolean saveSuccess;
        // Under scoped storage the image is saved without the storage permission; otherwise the
        // permission path is used, and handleLoginSuccess checks that permission first.
        if (FileStorage.isScopedStorage()) {
            saveSuccess = ImageLoader.saveBitmapWithoutPermission(loginInfoImage);
        } else {
            saveSuccess = ImageLoader.saveBitmapWithPermission(loginInfoImage);
        }
        if (saveSuccess) {
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText(ResourceUtil.getString(ResourceUtil.getId("wy_account_info_saved", "string")));
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Pairs with the initTestFrame call made in handleLoginSuccess just before the permission
        // request.
        WyMiddle.removeTestFrame();
        // Request code 1 matches the request made in handleLoginSuccess; only the first result is
        // read because only one permission is asked for.
        if (permissions.length > 0 && requestCode == 1) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveAccountInfoImage();
                } else {
                    tipsText.setText(ResourceUtil.getId("wy_authorization_permissions_fail", "string"));
                }
            }
        }
        // The countdown starts whatever the outcome, so a denied permission skips only the
        // screenshot, not the login.
        startCountDown(userInfo, loginBody);
    }


    public void finishLogin(boolean isSaved, UserInfo userInfo, String errorMsg) {
        // Hands the result to WyMiddle to remove the login view; handleLoginResult calls this with
        // true and an empty error message.
        WyMiddle.removeLoginView(isSaved, userInfo, errorMsg);
    }

    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // Returns true for the back key's release, consuming that event; all other key events pass
        // through.
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                return (KeyEvent.ACTION_UP == keyEvent.getAction() && KeyEvent.KEYCODE_BACK == keyCode);
            }
        });
    }

    //初始化视图
    private void initViews(View view) {
        // Views are found by resource name through ResourceUtil.getId.
        rootLayout = (LinearLayout) view.findViewById(ResourceUtil.getId("wy_root_ll", "id"));
        accountText = (TextView) view.findViewById(ResourceUtil.getId("xx_account_tv", "id"));
        passwordText = (TextView) view.findViewById(ResourceUtil.getId("wy_pwd_tv", "id"));
        tipsText = (TextView) view.findViewById(ResourceUtil.getId("wy_tips_tv", "id"));
        countDownText = (TextView) view.findViewById(ResourceUtil.getId("wy_count_down_tv", "id"));
        countDownProgress = (ProgressBar) view.findViewById(ResourceUtil.getId("wy_count_down_pb", "id"));
        ViewUtil.setup(rootLayout);
    }

    //处理登录结果，跳转到不同的界面
    @Override
    public void handleLoginResult(UserInfo accountInfo, ResultLoginBody resultLoginBody) {
        //保存登录数据
        ResourceUtil.saveLoginInfo(resultLoginBody, null);

        //解析服务器要求的后续操作
        List<ResulLoginActions> actions = resultLoginBody.getActions();
        // Same reduction as in the switch-account presenter: mobile and real_name actions become a
        // and b, with _must when force is "1", and are joined with & when both are set. For
        // example, mobile with force 0 alone gives "mobile". A subscribe action sets isDelivery.
        // Unlike the presenter, this method does not save the account through a model.
        String customInfoAction = "";
        boolean isDelivery = false;
        if (actions != null && actions.size() > 0) {
            String a = "";
            String b = "";
            for (ResulLoginActions action : actions) {
                if (action.getType().equals("subscribe")) isDelivery = true;//订阅
                if (action.getType().equals("mobile")) if (action.getForce().equals("1")) a = "mobile_must";
                else a = "mobile";
                else if (action.getType().equals("real_name"))
                    if (action.getForce().equals("1")) b = "real_name_must";
                    else b = "real_name";
            }
            if (a.equals("") || b.equals(""))
                if (a.equals("") && b.equals("")) customInfoAction = "";
                else customInfoAction = a + b;
            else customInfoAction = a + "&" + b;
        }
        // Kept in static SdkConfig fields for other SDK code to read.
        SdkConfig.pendingAction = customInfoAction;
        SdkConfig.agreementAccepted = isDelivery;
        //回调
        if (WyMiddle.mIsCallBackImmediately) {
            // The external listener is notified before any follow-up screen only in
            // callback-immediately mode.
            notifyLoginSuccess(accountInfo);
        }

        //逻辑：如果没有选择 一天内免提示 才显示
        if (!customInfoAction.equals("")) {
            // Every non-empty combination of a and b has a case. A forced phone binding beats real
            // name, and an optional phone step is skipped within 24 hours (86,400,000 ms) of a
            // stored no-remind choice.
            switch (customInfoAction) {
                case "mobile":
                    if (SharedPrefUtils.getInstance().getBoolean(ResourceUtil.getString(ResourceUtil.getId("wy_key_no_remind_again", "string")), false)) {
                        long savedTime = SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        long diffTime = System.currentTimeMillis() - savedTime;
                        if (diffTime < (long) 24 * 60 * 60 * 1000) {
                            // break drops out to finishLogin, which closes the login with no
                            // prompt.
                            break;
                        }
                    }
                    openAskBindPhoneFragment(accountInfo);
                    return;
                case "real_name":
                case "real_name_must":
                    openRealNameFragment(accountInfo);
                    return;
                case "mobile_must":
                case "mobile_must&real_name":
                case "mobile_must&real_name_must":
                    openAskBindPhoneFragment(accountInfo);
                    return;
                case "mobile&real_name":
                case "mobile&real_name_must":
                    if (SharedPrefUtils.getInstance().getBoolean(ResourceUtil.getString(ResourceUtil.getId("wy_key_no_remind_again", "string")), false)) {
                        long savedTime = SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        long diffTime = System.currentTimeMillis() - savedTime;
                        if (diffTime < (long) 24 * 60 * 60 * 1000) {
                            // Inside the no-remind window the optional phone step is skipped and
                            // real-name verification opens instead.
                            openRealNameFragment(accountInfo);
                            return;
                        }
                    }
                    openAskBindPhoneFragment(accountInfo);
                    return;
            }
        }
        // Reached when there are no actions or when the optional phone prompt was suppressed.
        finishLogin(true, accountInfo, "");
    }

    /**
     * Does nothing when no listener is registered; otherwise it passes on only the uid and token.
     */
    private void notifyLoginSuccess(UserInfo accountInfo) {
        if (WyMiddle.sLoginCallbackListener != null) {
            WyUserInfo wyUserInfo = new WyUserInfo(accountInfo.getUid(), accountInfo.getToken());
            WyMiddle.sLoginCallbackListener.onSuccess(wyUserInfo);
        }
    }


    //登录成功后保存账号截图并开始倒计时
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void handleLoginSuccess(UserInfo accountInfo, ResultLoginBody resultLoginBody) {
        // Kept in fields so the permission callback can resume with the same data.
        loginBody = resultLoginBody;
        userInfo = accountInfo;

        resultLoginBody.getUser().getId();
        resultLoginBody.getUser().getToken();
        //开启开信息截图存储 并需要检测 存储权限
        if (FileStorage.isScopedStorage() || ContextCompat.checkSelfPermission(ResourceUtil.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            saveAccountInfoImage();
            startCountDown(userInfo, loginBody);
        } else {
            WyMiddle.initTestFrame("2");
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void showPassword(String password) {
        ViewUtil.setup(passwordText);
        passwordText.setText(password);
    }

    //打开切换按钮界面
    @Override
    public void openSwitchAccountFragment(UserInfo accountInfo) {
        // Creating SwitchLoginAccountPresenter binds it to the fragment through setPresenter, so
        // no reference is kept here. The account goes into the arguments under the same key that
        // onActivityCreated reads.
        SwitchLoginAccountFragment loginAccountFragment = SwitchLoginAccountFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ResourceUtil.getString(ResourceUtil.getId("wy_key_account_info", "string")), accountInfo);
        loginAccountFragment.setArguments(bundle);
        AccountModelImpl accountModel = new AccountModelImpl();
        new SwitchLoginAccountPresenter(loginAccountFragment, accountModel);
        FragmentUtil.replace(getFragmentManager(), loginAccountFragment, ResourceUtil.getId("wy_base_fragment", "id"));
    }


    /**
     * 打开绑定手机号界面
     */
    public void openAskBindPhoneFragment(UserInfo accountInfo) {
        // Replaces this fragment in the wy_base_fragment container and passes the account under
        // the shared account-info key.
        Fragment askBindFragment = new AskBindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ResourceUtil.getString(ResourceUtil.getId("wy_key_account_info", "string")), accountInfo);
        askBindFragment.setArguments(bundle);
        FragmentUtil.replace(getFragmentManager(), askBindFragment, ResourceUtil.getId("wy_base_fragment", "id"));
    }

    /**
     * 开启新fragment 实名认证
     */
    public void openRealNameFragment(UserInfo accountInfo) {
        // Same container and argument key as the bind-phone screen.
        Fragment realNameFragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ResourceUtil.getString(ResourceUtil.getId("wy_key_account_info", "string")), accountInfo);
        realNameFragment.setArguments(bundle);
        FragmentUtil.replace(getFragmentManager(), realNameFragment, ResourceUtil.getId("wy_base_fragment", "id"));
    }


    //倒计时3秒后处理登录结果
    public void startCountDown(final UserInfo accountInfo, final ResultLoginBody resultLoginBody) {
        countDownProgress.setVisibility(View.VISIBLE);
        // Runs 3000 ms in total with a 1000 ms interval. The number shown is millisUntilFinished /
        // 1000, truncated, so a tick at 2990 ms shows 2, not 3.
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countDownText.setText(ResourceUtil.getContext().getString(ResourceUtil.getId("wy_entering_game", "string"), String.valueOf(millisUntilFinished / 1000)));
            }

            // When the countdown ends, the stored actions are resolved and the next screen opens
            // or login finishes.
            @Override
            public void onFinish() {
                //处理登录返回的结果，用户，绑定手机号，实名认证
                handleLoginResult(accountInfo, resultLoginBody);
            }
        }.start();
    }

    @Override
    public void showAccount(String account) {
        ViewUtil.setup(accountText);
        accountText.setText(account);
    }

    @Override
    public void closePage() {
        // goBack comes from BaseFragment; checkPresenter also ends up here when no presenter is
        // set.
        goBack();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.show(msg);
    }


}
