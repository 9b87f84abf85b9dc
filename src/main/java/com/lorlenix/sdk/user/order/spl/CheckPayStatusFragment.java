/*
 * Shows a waiting screen after an external payment and polls the server for the order's pay state
 * until it succeeds, fails enough times or a countdown runs out. The order id arrives in the
 * fragment arguments. Pressing cancel or complete starts a CountDownTimer and, when the order id
 * is non-empty, a shared Timer that fires every 2000 ms after a 500 ms delay. Each tick posts
 * message 1 to a Handler whose PollHandler calls queryOrder with a PollCallback, and that callback
 * counts failures in the static failCount. finishPayCheck stops both timers, reports success or
 * failure to WyMiddle's pay listener and removes the pay activity.
 */
package com.lorlenix.sdk.user.order.spl;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.result.ResultCheckOrder.ResultCheckOrder;
import com.lorlenix.sdk.net.result.ResultCheckOrder.ResultCheckOrderBody;
import com.lorlenix.sdk.utils.ApiRequester;
import com.lorlenix.sdk.utils.LogUtil;
import com.lorlenix.sdk.utils.RequestBuilder;
import com.lorlenix.sdk.utils.ResourceUtil;
import com.lorlenix.sdk.utils.ToastUtil;
import com.lorlenix.sdk.utils.ViewUtil;

import java.util.Timer;
import java.util.TimerTask;

public class CheckPayStatusFragment extends BaseFragment implements View.OnClickListener {

    private TextView cancelPayText;
    private TextView completePayText;
    private TextView countDownText;
    private TextView callCustomerText;
    private RelativeLayout statusLayout;
    private LinearLayout adkPayLayout;
    private LinearLayout countDownLayout;
    private CountDownTimer countDownTimer;
    /**
     * Static, so one poll timer is shared by all instances. startPolling creates one only while
     * this is null, and finishPayCheck cancels it and nulls it again.
     */
    private static Timer pollTimer;
    private static TimerTask pollTask;
    /**
     * Failure count for the current poll run, shared with PollCallback. PollCallback increments it
     * and resets it to 0 at the limit, and the countdown's onFinish also resets it.
     */
    static int failCount = 0;

    /**
     * Defaults to an empty string, so with no argument bundle startCountDown runs only the
     * countdown and never polls.
     */
    private String orderId = "";
    private CallBackListener<String> callbackListener;
    /**
     * PollCallback.onSuccess sets this before calling finishPayCheck, which reads it to choose the
     * success or the fail message.
     */
    boolean paySuccess = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtil.getResourceId("wy_dialog_check_order", "layout"), container, false);
        rootView.setOnTouchListener(this);

        Bundle args = this.getArguments();
        if (args != null) {
            // The bundle key is itself a string resource, the same key
            // SplPayFragment.openStatusFragment writes under.
            orderId = args.getString(ResourceUtil.getString(ResourceUtil.getResourceId("wy_order_id", "string")));
            // Once the order id is copied into this fragment, the shared WyMiddle value is
            // cleared, so from here on it lives only in orderId.
            WyMiddle.wyOrderId = "";
        }

        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        this.statusLayout = rootView.findViewById(ResourceUtil.getResourceId("wy_pay_status_ly", "id"));
        this.adkPayLayout = rootView.findViewById(ResourceUtil.getResourceId("wy_adk_pay_ly", "id"));
        this.countDownLayout = rootView.findViewById(ResourceUtil.getResourceId("wy_count_down_pb_ly", "id"));
        this.cancelPayText = rootView.findViewById(ResourceUtil.getResourceId("wy_already_cancel_pay_tv", "id"));
        this.completePayText = rootView.findViewById(ResourceUtil.getResourceId("wy_already_complete_pay_tv", "id"));
        this.countDownText = rootView.findViewById(ResourceUtil.getResourceId("wy_count_down_tv", "id"));
        this.callCustomerText = rootView.findViewById(ResourceUtil.getResourceId("wy_please_call_customer_q_tv", "id"));

        this.callCustomerText.setOnClickListener(this);
        this.cancelPayText.setOnClickListener(this);
        this.completePayText.setOnClickListener(this);

        // The contact row is shown, with the configured number appended to a prefix, only when a
        // number is set; otherwise it is hidden and cannot be clicked.
        if (!TextUtils.isEmpty(SdkConfig.customerServiceQq)) {
            String prefix = ResourceUtil.getString(ResourceUtil.getResourceId("wy_contact_customer_q", "string"));
            callCustomerText.setText(prefix + SdkConfig.customerServiceQq);
        } else {
            callCustomerText.setVisibility(View.GONE);
        }
        ViewUtil.adaptView(statusLayout);
        ViewUtil.adaptView(adkPayLayout);
        ViewUtil.adaptView(countDownLayout);
        ViewUtil.adaptButton(completePayText);
        ViewUtil.adaptButton(cancelPayText);
        ViewUtil.adaptView(callCustomerText);
    }

    private void startPolling(String orderId, int failCount) {
        // Each call builds a new Handler around a PollHandler that carries failCount as its
        // failure limit. The Handler binds to the calling thread's looper, so queries run there
        // and not on the timer thread.
        final Handler handler = new Handler(new PollHandler(this, orderId, failCount));
        // If a poll timer is already running, for example after a second button press, the new
        // handler is dropped and the existing task keeps posting to the old handler with its old
        // limit.
        if (pollTimer == null) {
            pollTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
            // A daemon timer (true), so it does not keep the process alive on its own.
            pollTimer = new Timer(true);
            // 延时500毫秒后每2000毫秒执行一次
            pollTimer.schedule(pollTask, 500, 2000);
        }
    }

    private void startCountDown(int failCount) {
        LogUtil.d("startCheckOrder：" + failCount);
        adkPayLayout.setVisibility(View.GONE);
        countDownLayout.setVisibility(View.VISIBLE);
        // The integer resource is read as seconds and multiplied by 1000; a value of 60 gives a
        // 60000 ms countdown that ticks once per second.
        countDownTimer = new CountDownTimer(ResourceUtil.getInteger(ResourceUtil.getResourceId("wy_check_order_refresh", "integer")) * 1000, 1000) {

            @Override
            public void onTick(long l) {
                // Displays whole seconds left: with 59500 ms remaining, 59500 / 1000 shows 59.
                countDownText.setText(l / 1000 + "");
            }

            @Override
            public void onFinish() {
                // When time runs out the shared counter is reset and the check ends. Because
                // paySuccess is false unless a poll succeeded, this reports failure.
                CheckPayStatusFragment.failCount = 0;
                finishPayCheck();
            }
        };
        countDownTimer.start();

        // With no order id only the countdown runs, and the check ends when it finishes.
        if (null != orderId && !orderId.equals("")) {
            startPolling(orderId, failCount);
        }
    }

    /**
     * Resets isReturnGame, the flag SplPayFragment.onResume checks before closing its flow, then
     * has WyMiddle remove the pay activity.
     */
    private void closePayActivity() {
        WyMiddle.isReturnGame = false;
        WyMiddle.removePayActivity();
    }

    /**
     * Reached from the countdown's onFinish and from PollCallback on success or at the failure
     * limit. Each timer field is cancelled and then nulled, so a later startPolling can create a
     * fresh shared timer.
     */
    final void finishPayCheck() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (null != pollTimer) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (null != pollTask) {
            pollTask.cancel();
            pollTask = null;
        }
        if (paySuccess) {
            if (WyMiddle.sPayCallbackListener != null) {
                WyMiddle.sPayCallbackListener.onSuccess(ResourceUtil.getString(ResourceUtil.getResourceId("wy_pay_success", "string")));
            }
        } else {
            if (WyMiddle.sPayCallbackListener != null) {
                WyMiddle.sPayCallbackListener.onFail(ResourceUtil.getString(ResourceUtil.getResourceId("wy_pay_fail", "string")));
            }
        }
        closePayActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes the back-key release, so pressing back does nothing while the check is
                // waiting. Key-down events return false.
                return event.getAction() == KeyEvent.ACTION_UP && KeyEvent.KEYCODE_BACK == keyCode;
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The callback is stored in a field and the observer reads that field, not the parameter. A
     * reply that arrives after a later queryOrder call is therefore delivered to the newer
     * callback.
     */
    public void queryOrder(String mid, final CallBackListener<String> callback) {
        this.callbackListener = callback;
        ApiRequester.getInstance().checkOrder(RequestBuilder.getInstance().buildCheckOrderParams(mid), new WyObserver<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                try {
                    ResultCheckOrderBody body = getBody(ResultCheckOrderBody.class);
                    if (body != null) {
                        // Only an "ok" status reads the order. pay_status "1" means success and
                        // "0" means failure; any other value, including "" when the order is
                        // missing, calls neither callback, so that poll counts toward nothing.
                        if (body.getStatus().equals("ok")) {
                            ResultCheckOrder order = body.getOrder();
                            String id = "";
                            String amount = "";
                            String pay_status = "";
                            String report = "";
                            if (order != null) {
                                // Each field falls back to "" when null, so the equals checks
                                // below cannot throw.
                                if (body.getOrder().getId() != null) {
                                    id = body.getOrder().getId();
                                }
                                if (body.getOrder().getAmount() != null) {
                                    amount = body.getOrder().getAmount();
                                }
                                if (body.getOrder().getPay_status() != null) {
                                    pay_status = body.getOrder().getPay_status();
                                }
                                if (body.getOrder().getReport() != null) {
                                    report = body.getOrder().getReport();
                                }
                            }

                            if (pay_status.equals("1")) {
                                // The payment goes to FusionUtil only when the server sends report
                                // "1" and the package is not the original one. The success
                                // callback fires either way.
                                if (report.equals("1") && !FusionUtil.getInstance().isOriginalPackage()) {
                                    FusionUtil.getInstance().fusionPayAction(id, SdkConfig.uid, amount);
                                }
                                LogUtil.d("report:" + report);
                                if (callbackListener != null) {
                                    callbackListener.onSuccess("success");
                                }
                            } else if (pay_status.equals("0")) {
                                if (callbackListener != null) {
                                    callbackListener.onFail("fail");
                                }
                            }

                        } else {
                            if (callbackListener != null) {
                                callbackListener.onFail("fail");
                            }
                            LogUtil.e(body.getErrmsg());
                        }
                    } else {
                        if (callbackListener != null) {
                            callbackListener.onFail("fail");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (callbackListener != null) {
                        callbackListener.onFail("fail");
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                LogUtil.d("订单查询错误，请检查");
                if (callbackListener != null) {
                    callbackListener.onFail("fail");
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The button sets the failure limit: cancel allows 3 failed polls and complete allows 6.
        // For example, after cancel the third "fail" ends the check. Any other view returns
        // without starting the countdown.
        int whichFailCount = 0;
        if (v.getId() == ResourceUtil.getResourceId("wy_already_cancel_pay_tv", "id")) {
            whichFailCount = 3;
        } else if (v.getId() == ResourceUtil.getResourceId("wy_already_complete_pay_tv", "id")) {
            whichFailCount = 6;
        } else if (v.getId() == ResourceUtil.getResourceId("wy_please_call_customer_q_tv", "id")) {
            try {
                // Builds a chat deep link from the configured customer-service number. If no app
                // can handle it, an install hint toast is shown.
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + SdkConfig.customerServiceQq + "&version=1";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                ToastUtil.show(ResourceUtil.getString(ResourceUtil.getResourceId("wy_check_client_install", "string")));
            }
            return;
        } else {
            return;
        }

        startCountDown(whichFailCount);
    }

}
