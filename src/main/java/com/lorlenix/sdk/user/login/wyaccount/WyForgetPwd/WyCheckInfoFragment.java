/*
 * Shows a diagnostic screen listing SdkConfig values, channel ids, the package name and the common
 * request parameters. initViews builds the text once, when the view is created. A server-version
 * input is shown only for packages that are neither the original nor a channel package. Seven taps
 * on the title row within two seconds, while the input holds the product id, make FusionUtil
 * report SDK data.
 */
package com.lorlenix.sdk.user.login.wyaccount.WyForgetPwd;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.utils.JsonUtils;
import com.lorlenix.sdk.utils.RequestBuilder;
import com.lorlenix.sdk.utils.ResUtils;
import com.lorlenix.sdk.utils.ViewUtil;

public class WyCheckInfoFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout rootLayout;

    private LinearLayout titleLayout;
    private EditText serverVersionEdit;

    private TextView checkInfoText;
    private TextView closeText;

    private String runEnvTip = "";

    /**
     * This is the same seven-tap sliding window as on the help screen. Each tap on the title row
     * shifts in its uptime, and slot 0 holds the seventh-latest tap.
     */
    private int TAP_SLOTS = 7; // 连击次数
    private long[] tapTimes = new long[TAP_SLOTS];
    private long tapWindow = 2000; // 连击检测间隔



    public static WyCheckInfoFragment newInstance() {
        WyCheckInfoFragment checkInfoFragment = new WyCheckInfoFragment();
        return checkInfoFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResUtils.getResId("wy_dialog_check_info", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtils.getResId("wy_close_check_info_tv", "id")) {
            // Closing pops the back stack, which returns to the help screen that added this
            // fragment.
            getFragmentManager().popBackStack();
            // 不添加事务操作，注销当前Fragment
        } else if (v.getId() == ResUtils.getResId("wy_server_version_title_ll", "id")) {
            System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length - 1);
            tapTimes[tapTimes.length - 1] = SystemClock.uptimeMillis();

            // Both conditions must hold: seven taps inside tapWindow, and the input text equal to
            // SdkConfig.productId. Example: with productId "42", typing 42 and tapping seven times
            // within 2000 ms triggers the report. Any other text does nothing, and the timestamps
            // are kept.
            if (tapTimes[0] >= (SystemClock.uptimeMillis() - tapWindow) &&
                    null != serverVersionEdit && null != serverVersionEdit.getText() && serverVersionEdit.getText().toString().equals(SdkConfig.productId)) {
                FusionUtil.getInstance().fusionSdkReportData(getActivity());
                // The timestamps are cleared only after a successful trigger, so seven new taps
                // are needed to report again.
                tapTimes = new long[TAP_SLOTS];
            }
        }
    }


    private void initViews(View view) {
        rootLayout = (LinearLayout) view.findViewById(ResUtils.getResId("wy_root_ll", "id"));
        titleLayout = (LinearLayout) view.findViewById(ResUtils.getResId("wy_server_version_title_ll", "id"));
        serverVersionEdit = (EditText) view.findViewById(ResUtils.getResId("wy_server_version_et", "id"));

        checkInfoText = (TextView) view.findViewById(ResUtils.getResId("wy_check_info_tv", "id"));
        closeText = (TextView) view.findViewById(ResUtils.getResId("wy_close_check_info_tv", "id"));

        titleLayout.setOnClickListener(this);
        closeText.setOnClickListener(this);

        ViewUtil.adaptLayout(rootLayout);
        ViewUtil.adaptSize(closeText);

        // equals is called on runEnv, so it must not be null when this screen opens.
        if (SdkConfig.runEnv.equals("test")) {
            // roleInfo is shown only in the "test" environment. Otherwise runEnvTip stays empty
            // and leaves a blank line in the text.
            runEnvTip = SdkConfig.roleInfo;
        }

        // The two labels "packageId" show different things: the first is the channel's packageId, the second
        // the Android package name.
        checkInfoText.setText(
                "server_version：" + SdkConfig.serverVersion + "\n " +
                        "\n run_env：" + SdkConfig.runEnv + "\n " +
                        "\ntimestamp：" + SdkConfig.initTimestamp + "\n " +
                        "\nproduct_id：" + SdkConfig.productId + "\n " +
                        "\nversionId：" + SdkConfig.versionId + "\n " +
                        "\npackageId：" + SdkConfig.packageId + "\n " +
                        "\ncampaignId：" + SdkConfig.campaignId + "\n " +
                        "\notherChannelId：" + FusionUtil.getInstance().getOtherChannelId(ResUtils.getContext()) + "\n " +
                        "\nwySdkVersion：" + SdkConfig.sdkVersion + "\n " +
                        "\npackageId：" + ResUtils.getContext().getPackageName() + "\n " +
                        "\n" + runEnvTip + "\n " +
                        "\n" + JsonUtils.formatJson(RequestBuilder.getInstance().getCommonParams().toString())
        );

        // Sizing is applied after setText, once the text is in place.
        ViewUtil.adaptLayout(checkInfoText);

        // The input is hidden for original and channel packages and shown for all others. The
        // visibility checks only avoid setting a state the view already has.
        if (FusionUtil.getInstance().isOriginalPackage() || FusionUtil.getInstance().isChannelPackage()) {
            // 原包与渠道包隐藏版本输入框，其余显示
            if (serverVersionEdit.getVisibility() == View.VISIBLE) {
                serverVersionEdit.setVisibility(View.GONE);
            }
        } else {
            if (serverVersionEdit.getVisibility() == View.GONE) {
                serverVersionEdit.setVisibility(View.VISIBLE);
            }
        }
    }
}
