/*
 * Shows the first login screen: a logo or app-name title, a row of login methods built from a
 * cached configuration, and an agreement checkbox with links. initViews sorts the cached methods
 * by WyLoginAdapter.loginMethodOrder and hides one_click until one-click login is ready. It builds
 * the adapter after layout so each item gets an equal share of the container width. A tap on a
 * method must pass the agreement check and a fast-click guard. It then goes to the LoginPresenter,
 * which calls the show methods here to add the next page into the wy_base_fragment container.
 * WeChat codes kept in preferences and sign broadcasts also end in presenter calls.
 */
package com.lorlenix.sdk.user.login.first;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin.ResultInitSkinLogin;
import com.lorlenix.sdk.user.login.fast.FastLoginManager;
import com.lorlenix.sdk.user.login.fast.OneClickUtils;
import com.lorlenix.sdk.user.login.phone.PhoneLoginFragment;
import com.lorlenix.sdk.user.login.phone.PhoneLoginModelImpl;
import com.lorlenix.sdk.user.login.phone.PhoneLoginPresenterImpl;
import com.lorlenix.sdk.user.login.visitor.VisitorLoginModelImpl;
import com.lorlenix.sdk.user.login.visitor.VisitorLoginPresenterImpl;
import com.lorlenix.sdk.user.login.visitor.VisitorRegisterFragment;
import com.lorlenix.sdk.user.login.wyaccount.UserAgreementFragment;
import com.lorlenix.sdk.user.login.wyaccount.WyAccountModel;
import com.lorlenix.sdk.user.login.wyaccount.WyAccountPresenter;
import com.lorlenix.sdk.user.login.wyaccount.WyAccountRegisterOrLoginFragment;
import com.lorlenix.sdk.user.login.wyaccount.WyForgetPwd.ForgetPwdFragment;
import com.lorlenix.sdk.utils.DensityUtil;
import com.lorlenix.sdk.utils.FragmentUtil;
import com.lorlenix.sdk.utils.ImageLoader;
import com.lorlenix.sdk.utils.LogUtil;
import com.lorlenix.sdk.utils.ResourceUtil;
import com.lorlenix.sdk.utils.SharedPrefUtils;
import com.lorlenix.sdk.utils.ToastUtil;
import com.lorlenix.sdk.utils.ViewUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Layout :wy_dialog_main_login
 */
public class FirstLoginFragment extends BaseFragment implements LoginView, View.OnClickListener {
    /**
     * Set through setPresenter, which the LoginPresenterImpl constructor calls; most login actions
     * go through it, and checkPresenter guards the calls made from initViews and
     * handleLoginMethod.
     */
    private LoginPresenter presenter;
    //当前选中状态
    private boolean agreementChecked = false;
    /**
     * Shaken when a login method is tapped before the agreement is checked.
     */
    private LinearLayout privacyLayout;
    /**
     * Built in code rather than inflated, then added into loginMethodContainer by initViews.
     */
    private RecyclerView loginMethodRecycler;
    // 登录相关控件(内嵌Recycler)
    private LinearLayout loginMethodContainer;
    // 与适配器关联
    private WyLoginAdapter loginMethodAdapter;
    /**
     * Every cached method in loginMethodOrder order, one_click included; stays null when no
     * configuration is cached, and refreshLoginMethods then leaves the lists alone.
     */
    private List<ResultInitSkinLogin.ConfigMap> allLoginMethods;
    /**
     * Starts empty so the posted width calculation sees zero items and sets no adapter when
     * nothing is cached; updateVisibleLoginMethods replaces it with a new list rather than editing
     * it.
     */
    private List<ResultInitSkinLogin.ConfigMap> visibleLoginMethods = new ArrayList<>();
    // 微信登录API实例
    public static IWXAPI wxApi;
    /**
     * Set to true when an auth request is sent to WeChat; nothing in this class sets it back.
     */
    public static boolean wxLoginRequested = false;
    // 缓存微信授权code的key
    public static String wxUserInfoCodeKey = "wx_user_info_code";
    // 切换账号标志位
    private boolean switchAccount = false;
    /**
     * 联系客服
     */
    private TextView contactCustomerTv;
    /**
     * Only one of logoView and titleView is visible, chosen in initViews by whether a logo URL is
     * found.
     */
    private ImageView logoView;
    private TextView titleView;
    /**
     * 整个背景
     */
    private RelativeLayout fragmentLayout;
    private TextView privacySelectTv;
    private TextView agreementSelectTv;
    private TextView agreementHitTv;
    /**
     * Its image mirrors agreementChecked; onClick swaps the image and the flag together.
     */
    private ImageView privacySelectIv;
    /**
     * Registered in initViews and unregistered in onDestroy.
     */
    private LoginSignReceiver signReceiver;

    /**
     * Called from onCreateView. It binds the views, restores the agreement state and builds the
     * login-method row, may start an automatic visitor login, and registers the sign receiver and
     * the one-click callback.
     */
    private void initViews(View v) {
        // The id names a plain container; the RecyclerView is created below and added into it.
        loginMethodContainer = v.findViewById(ResourceUtil.getResId("wy_login_method_rv", "id"));
        // 创建RecyclerView并设置布局管理器
        loginMethodRecycler = new RecyclerView(ResourceUtil.getContext());
        NoScrollLayoutManager layoutManager = new NoScrollLayoutManager(ResourceUtil.getContext());
        loginMethodRecycler.setLayoutManager(layoutManager);
        loginMethodContainer.addView(loginMethodRecycler, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        fragmentLayout = (RelativeLayout) v.findViewById(ResourceUtil.getResId("wy_fragment_fist_login_ly", "id"));
        logoView = (ImageView) v.findViewById(ResourceUtil.getResId("wy_logo_iv", "id"));
        titleView = (TextView) v.findViewById(ResourceUtil.getResId("wy_title_tv", "id"));
        contactCustomerTv = (TextView) v.findViewById(ResourceUtil.getResId("wy_contact_customer_tv", "id"));
        privacySelectTv = (TextView) v.findViewById(ResourceUtil.getResId("wy_user_privacy_select_tv", "id"));
        agreementSelectTv = (TextView) v.findViewById(ResourceUtil.getResId("wy_user_agreement_select_tv", "id"));//用户协议
        privacySelectIv = (ImageView) v.findViewById(ResourceUtil.getResId("wy_user_privacy_select_iv", "id"));
        agreementHitTv = (TextView) v.findViewById(ResourceUtil.getResId("wy_user_agreement_select_hit_tv", "id"));
        privacyLayout = (LinearLayout) v.findViewById(ResourceUtil.getResId("wy_user_privacy_select_ll", "id"));//用户协议
        // Restores the choice kept in SdkConfig, so an earlier check survives this fragment being
        // rebuilt, but only once saveAgreementState has copied it there.
        agreementChecked = SdkConfig.agreementChecked;
        int resId = agreementChecked ? ResourceUtil.getResId("wy_iv_select_true", "drawable") : ResourceUtil.getResId("wy_iv_select_false", "drawable");
        privacySelectIv.setImageResource(resId);

        contactCustomerTv.setOnClickListener(this);
        //隐私协议
        privacySelectTv.setOnClickListener(this);
        agreementSelectTv.setOnClickListener(this);
        privacySelectIv.setOnClickListener(this);
        agreementHitTv.setOnClickListener(this);

        titleView.setText(DensityUtil.getAppName());
        // SdkConfig.loginLogoUrl wins, then the URL cached under wyLogoImUrl; with neither, the
        // app name is shown as text instead of an image.
        String logoImUrl = getConfigValue("wyLogoImUrl", SdkConfig.loginLogoUrl);
        if (!TextUtils.isEmpty(logoImUrl)) {
            logoView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            ImageLoader.loadImage(logoImUrl, logoView);
        } else {
            logoView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            ViewUtil.applyTextSkin(titleView);
        }
        // 从缓存初始化登录方式列表
        final ResultInitSkinLogin resultInitSkinLogin = SharedPrefUtils.getInstance().getObject("wyLoginMethod", ResultInitSkinLogin.class);
        if (resultInitSkinLogin != null) {
            // 获取所有配置并按固定顺序排序
            Map<String, ResultInitSkinLogin.ConfigMap> configMap = resultInitSkinLogin.getAllLoginConfig();
            List<ResultInitSkinLogin.ConfigMap> orderedMap = new ArrayList<>();
            // Iterates the fixed order rather than the map: a map holding weixin and guest yields
            // [guest, weixin], and types not in loginMethodOrder are dropped.
            for (String type : WyLoginAdapter.loginMethodOrder) {
                if (configMap.get(type) != null) {
                    orderedMap.add(configMap.get(type));
                }
            }
            allLoginMethods = new ArrayList<>(orderedMap);
            // 初始化可见登录方式（去除一键登录）
            visibleLoginMethods = new ArrayList<>(allLoginMethods);
            // one_click is removed here and added back only by updateVisibleLoginMethods, once a
            // one-click provider is ready.
            Iterator<ResultInitSkinLogin.ConfigMap> iterator = visibleLoginMethods.iterator();
            while (iterator.hasNext()) {
                ResultInitSkinLogin.ConfigMap item = iterator.next();
                if ("one_click".equals(item.type)) {
                    iterator.remove();
                }
            }
        }
        // 动态计算Item宽度（等分平铺）
        final int[] itemWidth = new int[1]; // 存储单个Item宽度
        // Posted so it runs after layout, when getWidth returns the measured width. Integer
        // division splits it evenly: 1080 px over 4 methods gives 270 px each, and 1000 over 3
        // gives 333 with 1 px left over. With zero methods no adapter is set. refreshLoginMethods
        // below runs first, so visibleLoginMethods may already include one_click when this reads
        // it.
        loginMethodContainer.post(new Runnable() {
            @Override
            public void run() {
                int containerWidth = loginMethodContainer.getWidth();
                int itemCount = visibleLoginMethods.size();
                if (itemCount > 0) {
                    itemWidth[0] = containerWidth / itemCount;
                    // 初始化Adapter时传入宽度
                    loginMethodAdapter = new WyLoginAdapter(visibleLoginMethods, ResourceUtil.getContext(), new WyLoginAdapter.OnLoginMethodClickListener() {
                        @Override
                        public void onItemClick(ResultInitSkinLogin.ConfigMap item) {
                            // Every item tap ends in handleLoginMethod with the item's type
                            // string.
                            handleLoginMethod(item.type);
                        }

                    }, itemWidth[0]);
                    loginMethodRecycler.setAdapter(loginMethodAdapter);
                }
            }
        });
        //刷新登录方式
        refreshLoginMethods();
        ViewUtil.applySkin(fragmentLayout);
        ViewUtil.applyTextSkin(contactCustomerTv);
        ViewUtil.applyTextSkin(privacySelectTv);
        ViewUtil.applyTextSkin(agreementSelectTv);
        ViewUtil.applySkin(agreementHitTv);
        // The automatic visitor login runs once: pendingFlag is cleared only when a presenter
        // exists, so without one it stays pending for the next build. The whole background is
        // hidden so the screen does not show while that login runs.
        if (SdkConfig.showLogoFlag && SdkConfig.pendingFlag) {
            if (checkPresenter()) {
                //直接隐藏背景游客登录
                fragmentLayout.setVisibility(View.GONE);
                presenter.onVisitorLoginRequested();
                SdkConfig.pendingFlag = false;
            }
        }
        // A sign broadcast with uid and token extras starts a sign login through
        // LoginSignReceiver.
        signReceiver = new LoginSignReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("xx.cn.xxbox.android.sign");
        getActivity().registerReceiver(signReceiver, intentFilter);
        // When one-click login reports success the row is refreshed so one_click can appear;
        // failures are ignored.
        WyMiddle.setOneClickLogin(new CallBackListener<String>() {
            @Override
            public void onSuccess(String response) {
                refreshLoginMethods();
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    /**
     * 根据类型处理登录操作
     */
    private void handleLoginMethod(String type) {
        // 检查是否勾选协议
        if (!agreementChecked) {
            // Without the agreement nothing else runs: the agreement row shakes, a tip is shown,
            // and the agreement state is not saved.
            privacyLayout.startAnimation(ResourceUtil.getShakeAnimation(5));
            ToastUtil.showTip(ResourceUtil.getString(ResourceUtil.getResId("wy_please_check_agreement", "string")));
            return;
        }
        //防止重复点击
        if (!ResourceUtil.isFastClick("clickLogin")) {
            // Reached only when isFastClick reports no recent click under the clickLogin key; a
            // type outside these cases does nothing, yet the agreement state is still saved below.
            switch (type) {
                case "guest":
                    if (checkPresenter())
                        presenter.onVisitorLoginRequested();
                    break;
                case "register":
                    if (checkPresenter())
                        presenter.onWyAccountLoginRequested();
                    break;
                case "mobile":
                    if (checkPresenter())
                        presenter.onPhoneLoginRequested();
                    break;
                case "one_click":
                    //一键登录
                    if (!TextUtils.isEmpty(SdkConfig.shanyanAppId)) {
                        // The shanyanAppId provider is tried first and authSdkInfo only when
                        // shanyanAppId is empty; with neither set the tap does nothing.
                        FastLoginManager.getInstance().openAuthPage(getActivity(), this);
                    } else if (!TextUtils.isEmpty(SdkConfig.authSdkInfo)) {
                        OneClickUtils.getInstance().startLogin(getActivity(), this);
                    }
                    break;
                case "weixin":
                    startWeChatLogin();
                    break;
            }
            //保存协议
            saveAgreementState();
        }
    }

    /**
     * 打开用户协议或隐私协议
     */
    private void openUserAgreement(boolean isUserPrivacy) {
        // Saves the checkbox first, so SdkConfig holds the on-screen state while the agreement
        // page is open on top.
        saveAgreementState();
        Fragment userAgreement = UserAgreementFragment.newInstance();
        Bundle data = new Bundle();
        // true opens the privacy policy and false the user agreement, as chosen by onClick.
        data.putBoolean("isUserPrivacy", isUserPrivacy);
        userAgreement.setArguments(data);
        FragmentUtil.addFragment(getFragmentManager(), userAgreement, ResourceUtil.getResId("wy_base_fragment", "id"));
    }

    /**
     * 获取换肤配置
     */
    private String getConfigValue(String key, String icoNumber) {
        // A non-empty icoNumber is returned unchanged; otherwise the preference under key is used,
        // and an empty string when that is empty too, so ("wxAppId", null) with nothing stored
        // returns "".
        if (TextUtils.isEmpty(icoNumber)) {
            if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString(key))) {
                icoNumber = SharedPrefUtils.getInstance().getString(key);
            } else {
                icoNumber = "";
            }
        }
        return icoNumber;
    }

    /**
     * 检查presenter是否为空
     */
    private boolean checkPresenter() {
        // Builds the message from the wy_parameter_error string plus the class name, then logs it
        // and shows it as a toast; callers skip their presenter call when this returns false.
        if (presenter == null) {
            String paramError = ResourceUtil.getString(ResourceUtil.getResId("wy_parameter_error", "string")) + ",msg :" + FirstLoginFragment.class.getSimpleName() + " mPresenter is null";
            LogUtil.log(paramError);
            ToastUtil.showTip(paramError);
            return false;
        }
        return true;
    }

    public static FirstLoginFragment newInstance() {
        return new FirstLoginFragment();
    }

    /**
     * Copies the local checkbox into the static SdkConfig field that initViews reads back. It runs
     * only after a login tap passes both checks or when an agreement page opens, so a toggle on
     * its own is not kept.
     */
    private void saveAgreementState() {
        SdkConfig.agreementChecked = agreementChecked;
    }

    /**
     * 联系客服找回密码
     */
    private void openForgetPwd() {
        // Opened from the contact-customer link, with this fragment as its target under request
        // code 1.
        Fragment forgetPwd = ForgetPwdFragment.newInstance();
        forgetPwd.setTargetFragment(this, 1);
        FragmentUtil.addFragment(getFragmentManager(), forgetPwd, ResourceUtil.getResId("wy_base_fragment", "id"));
    }

    /**
     * 发起微信登录
     */
    private void startWeChatLogin() {
        // SdkConfig.configWxAppId wins over the id cached under wxAppId; with neither, an error
        // toast is shown and WeChat is not contacted.
        String wxAppId = getConfigValue("wxAppId", SdkConfig.configWxAppId);
        if (!TextUtils.isEmpty(wxAppId)) {
            // Each call creates and registers a new API object and shares it through WySDK.iwxapi.
            wxApi = WXAPIFactory.createWXAPI(ResourceUtil.getContext(), wxAppId, false);
            wxApi.registerApp(wxAppId);
            WySDK.iwxapi = wxApi;
            // Only with WeChat installed is wxLoginRequested set and an auth request for the
            // snsapi_userinfo scope sent; otherwise a not-installed toast appears.
            if (wxApi.isWXAppInstalled()) {
                //正在请求微信授权服务器！
                wxLoginRequested = true;
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                wxApi.sendReq(req);
            } else {
                ToastUtil.show(ResourceUtil.getString(ResourceUtil.getResId("wy_no_install_wx", "string")));
            }
        } else {
            ToastUtil.show(ResourceUtil.getString(ResourceUtil.getResId("wy_wx_login_parameter_error", "string")));
        }
    }

    @Override
    public void setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showWyAccountPage(boolean isLogin) {
        // isLogin is stored under the key named by the wy_key_is_login_view string resource. The
        // presenter is built from the fragment and a model but not kept here, and the page is
        // added into wy_base_fragment.
        WyAccountRegisterOrLoginFragment wyAccountFragment = WyAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ResourceUtil.getString(ResourceUtil.getResId("wy_key_is_login_view", "string")), isLogin);
        wyAccountFragment.setArguments(bundle);
        WyAccountModel wyAccountModel = new WyAccountModel();
        new WyAccountPresenter(wyAccountFragment, wyAccountModel);
        FragmentUtil.addFragment(getFragmentManager(), wyAccountFragment, ResourceUtil.getResId("wy_base_fragment", "id"));
    }

    @Override
    public void showVisitorRegister(String username, String password) {
        VisitorRegisterFragment visitorRegisterFragment = VisitorRegisterFragment.newInstance();
        String registerType = ResourceUtil.getString(ResourceUtil.getResId("wy_login_type_visitor", "string"));
        // Builds a visitor-type account from the received name and password, stamped with the
        // current time, and stores it through ResourceUtil.setUserInfo before handing it to the
        // page.
        UserInfo userInfo = new UserInfo(username, "", "", password, registerType, "", System.currentTimeMillis());
        ResourceUtil.setUserInfo(null, userInfo);
        Bundle bundle = new Bundle();
        bundle.putParcelable(ResourceUtil.getString(ResourceUtil.getResId("wy_key_account_info", "string")), userInfo);
        visitorRegisterFragment.setArguments(bundle);
        VisitorLoginModelImpl visitorLoginModel = new VisitorLoginModelImpl();
        new VisitorLoginPresenterImpl(visitorRegisterFragment, visitorLoginModel);
        // Uses replaceFragment where the other show methods use addFragment.
        FragmentUtil.replaceFragment(getFragmentManager(), visitorRegisterFragment, ResourceUtil.getResId("wy_base_fragment", "id"));
    }

    @Override
    public void showVisitorRegisterWithCode(String wxCode) {
        VisitorRegisterFragment visitorRegisterFragment = VisitorRegisterFragment.newInstance();
        Bundle bundle = new Bundle();
        // The page receives only the WeChat code, under wx_login_code, and no account.
        bundle.putString("wx_login_code", wxCode);
        visitorRegisterFragment.setArguments(bundle);
        VisitorLoginModelImpl visitorLoginModel = new VisitorLoginModelImpl();
        new VisitorLoginPresenterImpl(visitorRegisterFragment, visitorLoginModel);
        FragmentUtil.addFragment(getFragmentManager(), visitorRegisterFragment, ResourceUtil.getResId("wy_base_fragment", "id"));
    }

    @Override
    public void showVisitorLogin() {
        VisitorRegisterFragment visitorRegisterFragment = VisitorRegisterFragment.newInstance();
        List<UserInfo> accounts = presenter.getSavedAccounts();
        UserInfo userInfo = null;
        // Keeps the last saved account whose login type is the visitor type; with none, the page
        // gets no arguments.
        for (UserInfo account : accounts) {
            if (account.getLoginType().equals(ResourceUtil.getString(ResourceUtil.getResId("wy_login_type_visitor", "string")))) {
                userInfo = account;
            }
        }

        if (userInfo != null && userInfo.getLoginType().equals(ResourceUtil.getString(ResourceUtil.getResId("wy_login_type_visitor", "string")))) {
            ResourceUtil.setUserInfo(null, userInfo);
            Bundle bundle = new Bundle();
            bundle.putParcelable(ResourceUtil.getString(ResourceUtil.getResId("wy_key_account_info", "string")), userInfo);
            visitorRegisterFragment.setArguments(bundle);
        }
        VisitorLoginModelImpl visitorLoginModel = new VisitorLoginModelImpl();
        new VisitorLoginPresenterImpl(visitorRegisterFragment, visitorLoginModel);
        FragmentUtil.addFragment(getFragmentManager(), visitorRegisterFragment, ResourceUtil.getResId("wy_base_fragment", "id"));
    }

    @Override
    public void showPhoneLogin() {
        PhoneLoginFragment phoneLoginFragment = PhoneLoginFragment.newInstance();
        PhoneLoginModelImpl phoneLoginModel = new PhoneLoginModelImpl();
        new PhoneLoginPresenterImpl(phoneLoginFragment, phoneLoginModel);
        FragmentUtil.addFragment(getFragmentManager(), phoneLoginFragment, ResourceUtil.getResId("wy_base_fragment", "id"));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // isSwitchAccount makes backImageView visible; the field is cleared right after, so it
            // only affects this pass.
            switchAccount = bundle.getBoolean("isSwitchAccount");
            if (switchAccount && backImageView != null) {
                backImageView.setVisibility(View.VISIBLE);
                switchAccount = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getResId("wy_contact_customer_tv", "id")) {
            openForgetPwd();
        } else if (v.getId() == ResourceUtil.getResId("wy_user_privacy_select_iv", "id") || v.getId() == ResourceUtil.getResId("wy_user_agreement_select_hit_tv", "id")) {
            // The icon is picked for the state about to be entered, then the flag flips: when
            // unchecked it shows wy_iv_select_true and becomes checked. The icon and the hint text
            // toggle alike.
            int resId = !agreementChecked ? ResourceUtil.getResId("wy_iv_select_true", "drawable") : ResourceUtil.getResId("wy_iv_select_false", "drawable");
            privacySelectIv.setImageResource(resId);
            agreementChecked = !agreementChecked;
        } else if (v.getId() == ResourceUtil.getResId("wy_user_privacy_select_tv", "id")) {
            openUserAgreement(true);
        } else if (v.getId() == ResourceUtil.getResId("wy_user_agreement_select_tv", "id")) {
            openUserAgreement(false);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getResId("wy_dialog_main_login", "layout"), container, false);
        // The fragment itself is passed as the touch listener, a type it gets from BaseFragment.
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(signReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested so the key listener below receives key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returns true only for the back key's ACTION_UP, consuming that event;
                // ACTION_DOWN and other keys are not consumed.
                return event.getAction() == KeyEvent.ACTION_UP && KeyEvent.KEYCODE_BACK == keyCode;
            }
        });
        // 提取微信授权code并登录
        String wxUserCode = SharedPrefUtils.getInstance().getString(wxUserInfoCodeKey, "");
        // A stored WeChat code goes to the presenter and is then overwritten with an empty string,
        // so each code is used once, on the first resume after it was stored.
        if (!TextUtils.isEmpty(wxUserCode)) {
            presenter.loginWithWxCode(wxUserCode);
            SharedPrefUtils.getInstance().putString(wxUserInfoCodeKey, "");
        }
    }

    /**
     * 刷新方法
     */
    public void refreshLoginMethods() {
        // isShow needs oneClickEnabled plus one ready provider: shanyanAppId set with
        // phoneInfoReady, or authSdkInfo set with tokenReady. When false nothing changes, and a
        // one_click already shown is not removed here.
        boolean isShow = false;
        if (SdkConfig.oneClickEnabled) {
            if ((!TextUtils.isEmpty(SdkConfig.shanyanAppId) && FastLoginManager.getInstance().phoneInfoReady) || (!TextUtils.isEmpty(SdkConfig.authSdkInfo) && OneClickUtils.getInstance().tokenReady)) {
                isShow = true;
            }
        }
        // allLoginMethods is null when no configuration was cached, and updateVisibleLoginMethods
        // needs it non-null.
        if (isShow) {
            // 更新可见登录方式列表
            if (allLoginMethods != null && allLoginMethods.size() > 0) {
                updateVisibleLoginMethods();
            }
        }
    }

    /**
     * 更新可见登录列表
     */
    public void updateVisibleLoginMethods() {
        // Requires allLoginMethods to be non-null. The old list is cleared before the reference is
        // replaced; the adapter holds its own copy, so the clear does not reach it.
        if (visibleLoginMethods != null && visibleLoginMethods.size() > 0) {
            visibleLoginMethods.clear();
        }
        visibleLoginMethods = new ArrayList<>(allLoginMethods);
        // If the posted layout runnable has not yet created the adapter, only the list is swapped
        // and that runnable reads the new one. Otherwise widths are recomputed: adding one_click
        // to four methods across 1080 px turns 270 px items into 216 px.
        if (loginMethodAdapter != null) {
            int containerWidth = loginMethodContainer.getWidth();
            int itemCount = visibleLoginMethods.size();
            if (itemCount > 0) {
                int newItemWidth = containerWidth / itemCount;
                loginMethodAdapter.updateItems(visibleLoginMethods, newItemWidth);
            }
        }
    }

    /**
     * 接收登录签名广播
     */
    private class LoginSignReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The uid and token extras become the name and password of a visitor account, through
            // loginWithSign and showVisitorRegister.
            String uid = intent.getStringExtra("uid");
            String token = intent.getStringExtra("token");
            presenter.loginWithSign(uid, token);
        }
    }

    /**
     * Lays items out in one horizontal row with scrolling off in both directions, so the row
     * depends on the equal item widths to fit the container.
     */
    static class NoScrollLayoutManager extends LinearLayoutManager {
        public NoScrollLayoutManager(Context context) {
            super(context, LinearLayoutManager.HORIZONTAL, false);
        }

        @Override
        public boolean canScrollHorizontally() {
            return false;
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }


}
