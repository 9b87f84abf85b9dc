/*
 * Shows the forgotten-password help screen. onCreateView inflates the layout and wires the views
 * in initViews. onActivityCreated then hides the contact button, the QQ row or the phone row when
 * the matching SdkConfig value is empty. Clicks open a QQ chat, the dialer, or the contact URL, or
 * pop this fragment. Seven quick taps on the customer icon add WyCheckInfoFragment over the base
 * container.
 */
package com.lorlenix.sdk.user.login.wyaccount.WyForgetPwd;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.utils.FragmentUtil;
import com.lorlenix.sdk.utils.ResUtils;
import com.lorlenix.sdk.utils.ToastUtil;
import com.lorlenix.sdk.utils.ViewUtil;

public class ForgetPwdFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout rootLayout;
    private LinearLayout customerQLayout;
    private LinearLayout customerPhoneLayout;

    private TextView customerServiceText;
    private TextView customerQText;
    private TextView customerPhoneText;

    private ImageView customerIcon;
    private ImageView customerServiceIcon;
    private ImageView customerQIcon;
    private ImageView customerPhoneIcon;

    private Button contactButton;

    /**
     * tapTimes holds the uptime of the last seven taps on the customer icon, oldest first.
     * tapWindow is the span in milliseconds that all seven must fit into.
     */
    private int TAP_SLOTS = 7; // 连击次数
    private long[] tapTimes = new long[TAP_SLOTS];
    private long tapWindow = 2000; // 连击检测间隔

    public static ForgetPwdFragment newInstance() {
        ForgetPwdFragment forgetPwdFragment = new ForgetPwdFragment();
        return forgetPwdFragment;
    }

    /**
     * This uses the views found in initViews, which relies on onCreateView having run first in the
     * fragment lifecycle.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (TextUtils.isEmpty(SdkConfig.customerServiceUrl)) {
            contactButton.setVisibility(View.GONE);
        }
        // The QQ row and the phone row are shown or hidden independently. Each label is a string
        // resource followed by the configured value.
        if (!TextUtils.isEmpty(SdkConfig.customerServiceQq)) {//先判断QQ，再判断电话
            String tip = ResUtils.getString(ResUtils.getResId("wy_contact_customer_q", "string"));
            customerQText.setText(tip + SdkConfig.customerServiceQq);
        } else {
            customerQLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(SdkConfig.customerServicePhone)) {//如果电话不为空
            String tip = ResUtils.getString(ResUtils.getResId("wy_contact_customer_service", "string"));
            customerPhoneText.setText(tip + SdkConfig.customerServicePhone);
        } else {
            customerPhoneLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtils.getResId("wy_back_login_btn", "id")) {
            getFragmentManager().popBackStack();
            // 不添加事务操作，注销当前Fragment
        } else if (v.getId() == ResUtils.getResId("wy_please_call_customer_q_tv", "id")) {
            // If no installed app handles this URI, startActivity throws
            // ActivityNotFoundException, and a toast asks the user to check the client is
            // installed.
            try {
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + SdkConfig.customerServiceQq + "&version=1";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                ToastUtil.show(ResUtils.getString(ResUtils.getResId("wy_check_client_install", "string")));
            }
        } else if (v.getId() == ResUtils.getResId("wy_please_call_customer_phone_tv", "id")) {
            // ACTION_DIAL only opens the dialer with the number filled in. Unlike the QQ branch,
            // it is not wrapped in a try.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SdkConfig.customerServicePhone)));
        } else if (v.getId() == ResUtils.getResId("wy_customer_icon_iv", "id")) {
            // 连点七次出现客户端测试配置信息
            System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length - 1);
            tapTimes[tapTimes.length - 1] = SystemClock.uptimeMillis();
            if (tapTimes[0] >= (SystemClock.uptimeMillis() - tapWindow)) {
                showCheckInfo();
                tapTimes = new long[TAP_SLOTS];
            }
        } else if (v.getId() == ResUtils.getResId("wy_contact_customer", "id")) {
            // The contact button is already hidden when the URL is empty, and this check repeats
            // that guard on click.
            if (!TextUtils.isEmpty(SdkConfig.customerServiceUrl)) {
                String token = SdkConfig.customerServiceUrl;
                ResUtils.openContact(token);
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResUtils.getResId("wy_dialog_forget_pwd", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Looks up every view by resource name and attaches this fragment as the click listener for
     * the contact button, the QQ and phone labels and the customer icon. It then applies ViewUtil
     * sizing to the layout, icons and labels.
     */
    private void initViews(View view) {
        rootLayout = (LinearLayout) view.findViewById(ResUtils.getResId("wy_root_ll", "id"));
        customerQLayout = (LinearLayout) view.findViewById(ResUtils.getResId("wy_please_call_customer_q_ll", "id"));
        customerPhoneLayout = (LinearLayout) view.findViewById(ResUtils.getResId("wy_please_call_customer_phone_ll", "id"));

        customerServiceText = (TextView) view.findViewById(ResUtils.getResId("wy_please_call_customer_service_tv", "id"));
        customerQText = (TextView) view.findViewById(ResUtils.getResId("wy_please_call_customer_q_tv", "id"));
        customerPhoneText = (TextView) view.findViewById(ResUtils.getResId("wy_please_call_customer_phone_tv", "id"));

        customerIcon = (ImageView) view.findViewById(ResUtils.getResId("wy_customer_icon_iv", "id"));
        contactButton = (Button) view.findViewById(ResUtils.getResId("wy_contact_customer", "id"));
        customerServiceIcon = (ImageView) view.findViewById(ResUtils.getResId("wy_please_call_customer_service_iv", "id"));
        customerQIcon = (ImageView) view.findViewById(ResUtils.getResId("wy_please_call_customer_q_iv", "id"));
        customerPhoneIcon = (ImageView) view.findViewById(ResUtils.getResId("wy_please_call_customer_phone_iv", "id"));

        contactButton.setOnClickListener(this);
        customerQText.setOnClickListener(this);
        customerPhoneText.setOnClickListener(this);
        customerIcon.setOnClickListener(this);

        ViewUtil.adaptLayout(rootLayout);
        ViewUtil.adaptSize(contactButton);
        ViewUtil.adaptSize(customerIcon);
        ViewUtil.adaptSize(customerServiceIcon);
        ViewUtil.adaptSize(customerQIcon);
        ViewUtil.adaptSize(customerPhoneIcon);
        ViewUtil.adaptLayout(customerServiceText);
        ViewUtil.adaptLayout(customerQText);
        ViewUtil.adaptLayout(customerPhoneText);
    }


    /**
     * Adds the info screen into the container with the wy_base_fragment id through FragmentUtil,
     * using this fragment's manager.
     */
    private void showCheckInfo() {
        WyCheckInfoFragment checkInfoFragment = WyCheckInfoFragment.newInstance();
        FragmentUtil.addFragment(getFragmentManager(), checkInfoFragment,
                ResUtils.getResId("wy_base_fragment", "id"));
    }
}
