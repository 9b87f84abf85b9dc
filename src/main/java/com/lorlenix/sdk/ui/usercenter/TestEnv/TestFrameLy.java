/*
 * Overlay view that shows a text chosen by a state code and asks for its own removal after seven
 * quick taps. The two-argument constructor inflates the layout into this frame and wires the tap
 * listener. In portrait, for states other than "0", it also resizes the text, and it then sets the
 * text and colour from the state. Taps feed a sliding window of timestamps, and seven taps within
 * two seconds call WyMiddle.removeTestFrame.
 */
package com.lorlenix.sdk.ui.usercenter.TestEnv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.utils.DensityUtil;
import com.lorlenix.sdk.utils.ResourceUtil;

public class TestFrameLy extends FrameLayout {

    private TextView testEnvText;

    private LinearLayout testEnvLayout;
    /**
     * Number of taps needed. It sizes clickTimestamps, so it must be declared before that array.
     */
    private int clickCount = 7;

    /**
     * Uptime of the last clickCount taps, oldest at index 0. It starts as zeros, which lie outside
     * the window unless uptime itself is under two seconds.
     */
    private long[] clickTimestamps = new long[clickCount];
    /**
     * Time span in milliseconds that all clickCount taps must fit into.
     */
    private long clickWindowMs = 2000;

    /**
     * Passes through to the attribute constructor; test_state is not used on this path.
     */
    public TestFrameLy(Context context, String test_state, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //构造函数，构造一个帧布局 view
    public TestFrameLy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    public TestFrameLy(Context context, String test_state) {
        // The chain ends in the FrameLayout constructor with no attributes and default style 0.
        // Everything below needs test_state to be non-null, because equals is called on it.
        this(context, test_state, null);
        // 膨胀布局，并且添加到框架布局中。
        inflate(context, ResourceUtil.getId("wy_test_frame_layout", "layout"), this);
        //测试环境布局
        testEnvLayout = findViewById(ResourceUtil.getId("wy_test_env_ll", "id"));
        //加载动画
        testEnvLayout.setAnimation(AnimationUtils.loadAnimation(context, ResourceUtil.getId("wy_push_up_in", "animator")));
        //测试环境文本
        testEnvText = findViewById(ResourceUtil.getId("wy_test_env_tv", "id"));
        //设置点击监听
        testEnvLayout.setOnClickListener(new OnClickListenerImpl());

        //状态不为0 并且 竖屏
        if (!test_state.equals("0") && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait with a state other than "0", the text becomes full width and 50dp tall,
            // with 10dp side and bottom margins, a 30dp top margin and 5dp horizontal padding.
            // Otherwise the inflated layout values stay.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    // dp转px
                    DensityUtil.dp2px(50));
            params.setMargins(DensityUtil.dp2px(10),
                    DensityUtil.dp2px(30), DensityUtil.dp2px(10), DensityUtil.dp2px(10));
            params.gravity = Gravity.CENTER;
            //LayoutParams根据之前设置大小和边距
            testEnvText.setLayoutParams(params);
            testEnvText.setPadding(DensityUtil.dp2px(5), 0, DensityUtil.dp2px(5), 0);
        }

        //应用环境状态。
        applyEnvState(test_state);

    }

    public void reset() {

    }

    //应用环境状态
    private void applyEnvState(String test_state) {
        // State strings other than "0", "1" and "2" keep flag at -1 and leave the inflated text
        // untouched.
        int flag = -1;
        switch (test_state) {
            case "0":
                flag = 0;
                break;
            case "1":
                flag = 1;
                break;
            case "2":
                flag = 2;
                break;
        }
        switch (flag) {
            case 0:
                // State "0" uses the hide text with the wy_rad_text_color colour, while "1" and
                // "2" use the black text colour.
                this.testEnvText.setText(ResourceUtil.getString(ResourceUtil.getId("wy_test_evn_hide", "string")));
                this.testEnvText.setTextColor(ResourceUtil.getColor(ResourceUtil.getId("wy_rad_text_color", "color")));
                return;
            //case 是 手机权限
            case 1:
                //设置文本
                this.testEnvText.setText(ResourceUtil.getString(ResourceUtil.getId("wy_test_evn_phone_permission", "string")));
                //设置文本颜色
                this.testEnvText.setTextColor(ResourceUtil.getColor(ResourceUtil.getId("wy_black_text_color", "color")));
                return;
                //case 是 写权限
            case 2:
                //设置文本
                this.testEnvText.setText(ResourceUtil.getString(ResourceUtil.getId("wy_test_evn_write_permission", "string")));
                //设置文本颜色
                this.testEnvText.setTextColor(ResourceUtil.getColor(ResourceUtil.getId("wy_black_text_color", "color")));
                return;
            default:
                return;
        }
    }

    private class OnClickListenerImpl implements OnClickListener {
        OnClickListenerImpl() {
        }

        @Override
        public void onClick(View v) {
            // Only taps on the environment layout count, matched by resource id.
            if (v.getId() == ResourceUtil.getId("wy_test_env_ll", "id")) {
                // Every timestamp shifts one slot left, dropping the oldest, so the newest tap
                // goes in the last slot.
                System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.length - 1);
                // 返回系统启动以来的毫秒数
                clickTimestamps[clickTimestamps.length - 1] = SystemClock.uptimeMillis();
                // Fires when the oldest of the last seven taps is no more than clickWindowMs old.
                // Seven taps 300 ms apart span 1800 ms and fire; seven taps 400 ms apart span 2400
                // ms and do not.
                if (clickTimestamps[0] >= (SystemClock.uptimeMillis() - clickWindowMs)) {
                    //删除测试模式
                    WyMiddle.removeTestFrame();
                    // A fresh zero array means the next removal again needs seven new taps.
                    clickTimestamps = new long[clickCount];
                }
            }
        }
    }

}
