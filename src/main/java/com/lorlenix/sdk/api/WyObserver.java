/*
 * Base RxJava observer for SDK network calls. The String constructor may show a loading dialog,
 * and onNext, onError and onComplete each dismiss it. When the response is a ResponseBody, onNext
 * reads its text into data, which getData and getBody expose. Subclass overrides must call super
 * (CallSuper) so the dialog closes and data is filled before they read it.
 */
package com.lorlenix.sdk.api;

import android.app.Activity;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.ui.ActivityStack;
import com.lorlenix.sdk.ui.dialog.LoadingDialog;
import com.lorlenix.sdk.utils.CryptoUtil;
import com.lorlenix.sdk.utils.JsonUtils;
import com.lorlenix.sdk.utils.LogUtil;
import com.lorlenix.sdk.utils.ResourceUtil;
import com.lorlenix.sdk.utils.ToastUtil;

/**
 * 自定义观察者
 */
public abstract class WyObserver<T> implements Observer<T> {

    /**
     * Stays "" until onNext receives a ResponseBody.
     */
    private String data = "";
    private boolean mIsShowToast = true;//是否展示错误信息给用户

    /**
     * Shows no dialog and turns off error toasts; only the String constructor leaves toasts on.
     */
    public WyObserver() {
        this.mIsShowToast = false;
    }

    /**
     * 显示加载框的构造方法
     *
     * @param mLoadingTip 加载提示文字
     */
    public WyObserver(String mLoadingTip) {

        //正常包需要网络请求才做处理
        if (!FusionUtil.getInstance().isChannelPackage() && !SdkConfig.xxBox) {
            // An empty tip falls back to the string resource wy_loading_dialog_loading.
            if (TextUtils.isEmpty(mLoadingTip)) {
                mLoadingTip = ResourceUtil.getString(ResourceUtil.getResourceId("wy_loading_dialog_loading", "string"));
            }
            // Uses the top of the activity stack first, then WyMiddle.mainActivity.
            Activity mActivity = null;
            if (ActivityStack.getInstance().getTopActivity() != null) {
                mActivity = ActivityStack.getInstance().getTopActivity();
            } else if (WyMiddle.mainActivity != null) {
                mActivity = WyMiddle.mainActivity;
            }
            // The dialog appears only when an activity was found and the call is on the main
            // thread; the callbacks still call dismiss either way.
            if (mActivity != null && Looper.myLooper() == Looper.getMainLooper()) {
                LoadingDialog.getInstance().show(mActivity, "", mLoadingTip);
            }
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @CallSuper
    @Override
    public void onNext(T response) {

        LoadingDialog.getInstance().dismiss();
        if (response instanceof ResponseBody) {
            // The body is read here and its text kept in data for later getData and getBody calls.
            data = CryptoUtil.readBody((ResponseBody) response);

            // The full response is logged only when debug equals "1".
            if (SdkConfig.debug.equals("1")) {
                //打印数据
                LogUtil.log("接口回调" + JsonUtils.formatJson(data));
            }
        }
    }

    @CallSuper
    @Override
    public void onError(Throwable mErrorCode) {

        LoadingDialog.getInstance().dismiss();
        //是否需要吐司提示
        if (mIsShowToast) {
            //吐司提示
            ToastUtil.showErrorToast(ResourceUtil.getString(ResourceUtil.getResourceId("wy_net_work_error", "string")) + ",msg:" + mErrorCode);//网络连接异常
        }

    }

    @CallSuper
    @Override
    public void onComplete() {
        LoadingDialog.getInstance().dismiss();

    }

    public String getData() {
        // Returns the JSON formatted, or "" unchanged when nothing was read.
        if (!TextUtils.isEmpty(data)) {
            return JsonUtils.formatJson(data);
        }
        return data;
    }


    public <B> B getBody(Class<B> bean) {
        // Parses the raw unformatted text; before onNext, data is still "".
        return JsonUtils.fromJson(data, bean);
    }
}
