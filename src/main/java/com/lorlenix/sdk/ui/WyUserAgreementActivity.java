/*
 * Shows a privacy-policy consent screen and either moves on to the app or shuts the app down.
 * onCreate skips the screen when the stored "showPrivacyPolicy" flag is true and calls
 * handleAgreement as a consent; otherwise initViews wires the two buttons and builds agreement
 * text whose links open UserAgreementFragment. Every choice goes through handleAgreement, which
 * sets resultReported before finish, so onStop does not treat leaving as an unanswered screen.
 * Refusal reports failure at once, while success is reported later, in onDestroy.
 */
package com.lorlenix.sdk.ui;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.base.BaseActivity;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.user.login.wyaccount.UserAgreementFragment;
import com.lorlenix.sdk.utils.SharedPrefUtils;
import com.lorlenix.sdk.utils.FragmentUtil;
import com.lorlenix.sdk.utils.LogUtil;
import com.lorlenix.sdk.utils.ResourceUtil;

/**
 * 隐私政策及用户协议
 */
public class WyUserAgreementActivity extends BaseActivity implements View.OnClickListener {

    private TextView agreementText;
    private Button consentButton;
    private Button refuseButton;
    /**
     * Set only in handleAgreement; while it is false, onStop restarts the app and kills the
     * process.
     */
    private boolean resultReported = false;//是否已上报结果
    /**
     * Read in onDestroy to decide whether the success callback fires.
     */
    boolean agreed = false;//是否已经点击同意
    /**
     * Class name from the "xx_main_activity" meta-data; if it is empty, no activity is launched
     * after consent.
     */
    private String mainActivityName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceId("wy_dialog_privacy_policy", "layout"));
        mainActivityName = WySDK.getXmlMeta("xx_main_activity");
        // A stored consent skips initViews entirely, so on this path the view fields stay null.
        if (SharedPrefUtils.getInstance().getBoolean("showPrivacyPolicy", false)) {
            handleAgreement(true, "用户同意隐私协议");
        } else {
            initViews();
        }
    }

    private void initViews() {
        agreementText = findViewById(ResourceUtil.getResourceId("wy_user_agreement_tv", "id"));
        consentButton = findViewById(ResourceUtil.getResourceId("wy_privacy_policy_consent_btn", "id"));
        refuseButton = findViewById(ResourceUtil.getResourceId("wy_privacy_policy_refuse_btn", "id"));
        consentButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        setupAgreementText();
    }

    /**
     * The two spans use fixed character ranges 59–65 and 66–72 of the loaded string, so the
     * resource text must be at least 72 characters long or setSpan throws.
     */
    public void setupAgreementText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String string = ResourceUtil.getString(ResourceUtil.getResourceId("wy_privacy_policy_content", "string"));
        builder.append(string);

        UnderlineSpan underlineSpan = new UnderlineSpan();

        //设置下划线
        builder.setSpan(underlineSpan, 59, 65, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置下划线
        builder.setSpan(underlineSpan, 66, 72, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // The first range opens the fragment with isUserPrivacy false; its color is replaced with
        // wy_base_bg after the default link styling.
        ClickableSpan refuseClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showFragment(false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColor(ResourceUtil.getResourceId("wy_base_bg", "color")));
            }
        };

        ClickableSpan consentClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showFragment(true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColor(ResourceUtil.getResourceId("wy_base_bg", "color")));
            }
        };
        builder.setSpan(refuseClickSpan, 59, 65, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(consentClickSpan, 66, 72, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        agreementText.setText(builder);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Puts UserAgreementFragment in the wy_base_fragment container; isShowDialog is always true
     * here.
     */
    private void showFragment(boolean whichPolicy) {
        Fragment initLoadingView = UserAgreementFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isUserPrivacy", whichPolicy);
        bundle.putBoolean("isShowDialog", true);
        initLoadingView.setArguments(bundle);
        FragmentUtil.showFragment(getFragmentManager(), initLoadingView, ResourceUtil.getResourceId("wy_base_fragment", "id"));
    }

    /**
     * Only the two button ids lead to a decision; clicks from any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        boolean agreed = false;
        String msg = "";
        if (v.getId() == ResourceUtil.getResourceId("wy_privacy_policy_refuse_btn", "id")) {
            agreed = false;
            msg = "用户拒绝隐私协议";
        } else if (v.getId() == ResourceUtil.getResourceId("wy_privacy_policy_consent_btn", "id")) {
            agreed = true;
            msg = "用户同意隐私协议";
        } else {
            return;
        }
        handleAgreement(agreed, msg);
    }

    /**
     * With consent, the flag is saved only when SdkConfig.readyFlag is set, and the configured
     * main activity is started by component name in this app's package. With refusal, the failure
     * callback fires first; if readyFlag is set, the process is then killed, so the lines after it
     * never run. Without readyFlag, both paths mark the result reported and finish.
     */
    private void handleAgreement(boolean agreed, String msg) {
        LogUtil.log("用户隐私政策：" + msg);
        this.agreed = agreed;
        if (agreed) {
            if (SdkConfig.readyFlag) {
                SharedPrefUtils.getInstance().putBoolean("showPrivacyPolicy", true);
            }
            // 如果有配置主Activity，则启动主Activity
            if (!TextUtils.isEmpty(mainActivityName)) {
                Intent main = new Intent();
                ComponentName componentName = new ComponentName(ResourceUtil.getContext().getPackageName(), mainActivityName);
                main.setComponent(componentName);
                startActivity(main);
            }
        } else {
            CallBackListener<String> callback = WySDK.sCallBackListenerPrivacyPolicy;
            if (callback != null) {
                callback.onFail(msg);
            }
            if (SdkConfig.readyFlag) {
                //未同意，关闭
                ActivityStack.getInstance().restartApp(ResourceUtil.getContext());
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
        resultReported = true;
        finish();
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Success is reported here rather than in handleAgreement, so it arrives only once this
        // activity is torn down.
        if (agreed) {
            CallBackListener<String> callback = WySDK.sCallBackListenerPrivacyPolicy;
            if (callback != null) {
                callback.onSuccess("用户同意隐私协议");
            }
        }
    }

    // Activity 不可见
    @Override
    protected void onStop() {
        super.onStop();
        //用户尚未作出选择
        if (!resultReported) {
            //未同意，关闭
            ActivityStack.getInstance().restartApp(ResourceUtil.getContext());
            // Hiding the screen without a choice is handled like a refusal, but no failure
            // callback is sent.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

}
