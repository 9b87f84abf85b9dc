/*
 * Collects a real name and ID number, checks them locally, and submits them through
 * ApiRequester.realName with a body built by RequestBuilder. The account comes in the fragment
 * arguments. Each server outcome is reported to WySDK.sCallBackListenerRealName when that static
 * listener is set. The ok, non-ok and empty-body cases also show a toast, and an "ok" status
 * closes the login view through WyMiddle.removeLoginView. SdkConfig decides whether a background
 * image loads and whether the close button is shown.
 */
package com.lorlenix.sdk.user.login.realname;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.RealNameInfo;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.BaseFragment;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.net.result.ResultRealName.ResultRealNameBody;
import com.lorlenix.sdk.utils.ApiRequester;
import com.lorlenix.sdk.utils.ImageLoader;
import com.lorlenix.sdk.utils.LogUtil;
import com.lorlenix.sdk.utils.MarqueTextView;
import com.lorlenix.sdk.utils.RequestBuilder;
import com.lorlenix.sdk.utils.ResourceUtil;
import com.lorlenix.sdk.utils.ToastUtil;
import com.lorlenix.sdk.utils.ViewUtil;

public class RealNameFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout nameLayout;
    private EditText nameEdit;
    private EditText idCardEdit;
    private Button finishButton;
    private ImageView closeButton;

    /**
     * Account passed in the arguments under the key named by the wy_key_account_info string, and
     * null when there are no arguments. It feeds the request body through submit and is what
     * closeLoginView receives on success or close.
     */
    private UserInfo accountInfo;

    private LinearLayout backgroundLayout;
    private ImageView backgroundImage;

    /**
     * Every view is looked up by resource name through ResourceUtil.getResId, so renaming an ID in
     * the wy_dialog_real_name layout needs the matching string changed here too.
     */
    private void initViews(View rootView) {
        nameLayout = (LinearLayout) rootView.findViewById(ResourceUtil.getResId("wy_real_name_ll", "id"));
        nameEdit = (EditText) rootView.findViewById(ResourceUtil.getResId("wy_real_name_et", "id"));
        idCardEdit = (EditText) rootView.findViewById(ResourceUtil.getResId("wy_real_id_card_et", "id"));
        finishButton = (Button) rootView.findViewById(ResourceUtil.getResId("wy_finish_btn", "id"));
        closeButton = (ImageView) rootView.findViewById(ResourceUtil.getResId("wy_close_real_name_btn", "id"));
        backgroundLayout = (LinearLayout) rootView.findViewById(ResourceUtil.getResId("wy_real_name_bg_ll", "id"));
        backgroundImage = (ImageView) rootView.findViewById(ResourceUtil.getResId("wy_real_name_bg_iv", "id"));

        // The visibility checks change the background container only when its state differs; with
        // an empty or null URL the image is never requested.
        if (TextUtils.isEmpty(SdkConfig.realNameBackgroundUrl)) {
            if (backgroundLayout.getVisibility() == View.VISIBLE) {
                backgroundLayout.setVisibility(View.GONE);
            }
        } else {
            if (backgroundLayout.getVisibility() == View.GONE) {
                backgroundLayout.setVisibility(View.VISIBLE);
            }

            ImageLoader.loadImage(SdkConfig.realNameBackgroundUrl, backgroundImage);
        }

        // When the pending actions include real_name_must the close button is hidden, so onClick's
        // close branch can no longer be reached by tapping it.
        if (SdkConfig.pendingAction.contains("real_name_must")) {
            closeButton.setVisibility(View.GONE);
        }

        // Only the ID field gets this focus handling; the name field does not.
        MarqueTextView.hideKeyboardOnFocusLost(idCardEdit);

        // Both buttons share this fragment as listener, and onClick tells them apart by resolved
        // view ID.
        finishButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

//        界面文字（输入框hint，按钮，说明）和输入框颜色
        ViewUtil.styleLayout(nameLayout);
        ViewUtil.styleView(finishButton);
    }

    /**
     * Validation short-circuits: both trimmed fields must be non-empty before
     * ResourceUtil.isIdCard is asked. Input of only spaces, such as "  ", trims to empty and
     * fails. Any failure shows the same wy_input_correct_identification_info toast and sends no
     * request.
     */
    private void submit(UserInfo info) {
        String idCard = getIdCard();
        String name = getRealName();

        if (!TextUtils.isEmpty(idCard) && !TextUtils.isEmpty(name) && ResourceUtil.isIdCard(idCard)) {
            requestRealName(idCard, name, info);
        } else {
            showMsg(ResourceUtil.getString(ResourceUtil.getResId("wy_input_correct_identification_info", "string")));
        }
    }

    private void showMsg(String msg) {
        ToastUtil.show(msg);
    }

    /**
     * Public, but a successful result closes the view with the accountInfo field, not the info
     * parameter, which only feeds the request body.
     */
    public void requestRealName(final String idCard, final String name, final UserInfo info) {
        ApiRequester.getInstance().realName(RequestBuilder.getInstance().buildRealNameBody(idCard, name, info),
                new WyObserver<ResponseBody>("") {
                    // The Disposable is ignored, and because super is not called WyObserver's own
                    // onSubscribe does not run.
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // super.onError runs first; then the listener gets the network-error
                        // string with the throwable's text after ",msg:". This path logs but shows
                        // no toast.
                        super.onError(e);
                        if (WySDK.sCallBackListenerRealName != null) {
                            WySDK.sCallBackListenerRealName.onFail(ResourceUtil.getString(
                                    ResourceUtil.getResId("wy_net_work_error", "string")) + ",msg:" + e);
                        }

                        LogUtil.log("实名认证错误，请检查");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();

                    }

                    @Override
                    public void onNext(@NonNull ResponseBody response) {
                        // super.onNext runs before getBody, which takes only the target class and
                        // not the response.
                        super.onNext(response);

                        try {
                            ResultRealNameBody resultRealNameBody = getBody(ResultRealNameBody.class);
                            if (resultRealNameBody != null) {
                                // The comparison is exact and case-sensitive. A null status throws
                                // here, and the catch below turns that into a failure callback.
                                if (resultRealNameBody.getStatus().equals("ok")) {
                                    // Built from the trimmed values that were submitted, not from
                                    // the response.
                                    RealNameInfo realNameInfo = new RealNameInfo(name, idCard);
                                    if (WySDK.sCallBackListenerRealName != null) {
                                        WySDK.sCallBackListenerRealName.onSuccess(realNameInfo);
                                    }
                                    RealNameFragment.this.showMsg(ResourceUtil.getString(ResourceUtil.getResId("wy_real_name_success", "string")));

                                    // Closes as logged in with an empty token. The transition
                                    // override then drops the activity's animation and is skipped
                                    // once the fragment is detached.
                                    closeLoginView(true, accountInfo, "");
                                    if (getActivity() != null) {
                                        getActivity().overridePendingTransition(0, 0);
                                    }
                                } else {
                                    // A non-ok status sends the server's errmsg to the listener,
                                    // then to the error log, then to a toast.
                                    if (WySDK.sCallBackListenerRealName != null) {
                                        WySDK.sCallBackListenerRealName.onFail(resultRealNameBody.getErrmsg());
                                    }
                                    LogUtil.logError(resultRealNameBody.getErrmsg());
                                    RealNameFragment.this.showMsg(resultRealNameBody.getErrmsg());
                                }
                            } else {
                                // A null body reaches the listener with "resultRealNameBody is
                                // null" appended, while the toast shows only the generic failure
                                // string.
                                if (WySDK.sCallBackListenerRealName != null) {
                                    WySDK.sCallBackListenerRealName.onFail(ResourceUtil.getString(
                                            ResourceUtil.getResId("wy_real_name_fail", "string")) + ",msg:resultRealNameBody is null");
                                }
                                RealNameFragment.this.showMsg(ResourceUtil.getString(ResourceUtil.getResId("wy_real_name_fail", "string")));
                            }
                        } catch (Exception e) {
                            // Any exception from parsing or from the callbacks above lands here;
                            // the listener hears of it, but no toast is shown.
                            if (WySDK.sCallBackListenerRealName != null) {
                                WySDK.sCallBackListenerRealName.onFail(ResourceUtil.getString(ResourceUtil.getResId("wy_real_name_fail", "string")) + ",msg:" + e);
                            }
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void closeLoginView(boolean isLogin, UserInfo info, String token) {
        WyMiddle.removeLoginView(isLogin, info, token);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getResId("wy_close_real_name_btn", "id")) {
            // Closing passes the same arguments as a successful verification: isLogin true, the
            // stored account and an empty token.
            closeLoginView(true, accountInfo, "");
        } else if (v.getId() == ResourceUtil.getResId("wy_finish_btn", "id")) {
            submit(accountInfo);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container. Passing this as touch listener compiles
        // because BaseFragment is a View.OnTouchListener.
        View rootView = inflater.inflate(ResourceUtil.getResId("wy_dialog_real_name", "layout"), container, false);
        rootView.setOnTouchListener(this);

        Bundle data = getArguments();
        // Arguments are read before initViews, so accountInfo is in place by the time the buttons
        // become clickable.
        if (data != null) {
            String key = ResourceUtil.getString(ResourceUtil.getResId("wy_key_account_info", "string"));
            accountInfo = data.getParcelable(key);
        }

        initViews(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The root view is made focusable and given focus so that its key listener receives key
        // events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // True only for the Back key's ACTION_UP; Back's ACTION_DOWN and every other key
                // return false and pass on.
                return KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode;
            }
        });
    }

    public String getIdCard() {
        // Trimmed at read time, so leading and trailing spaces never reach validation or the
        // request.
        return idCardEdit.getText().toString().trim();
    }

    public String getRealName() {
        return nameEdit.getText().toString().trim();
    }
}
