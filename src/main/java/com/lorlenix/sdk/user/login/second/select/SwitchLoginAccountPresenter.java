/*
 * Drives the saved-account switch screen: it loads and deletes stored accounts through the model,
 * and when one is picked it logs in again over the network. A successful response is stored, the
 * account is saved, and the server's follow-up actions are reduced to one action string kept in
 * SdkConfig. That string decides whether the view shows a bind-phone dialog, shows a real-name
 * dialog, or closes the login view. The constructor registers itself with the view, so creating
 * the object is enough to wire the pair.
 */
package com.lorlenix.sdk.user.login.second.select;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.net.result.ResultLogin.ResulLoginActions;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;
import com.lorlenix.sdk.utils.LogUtil;
import com.lorlenix.sdk.utils.ResourceUtil;
import com.lorlenix.sdk.utils.SharedPrefUtils;

import java.util.List;

public class SwitchLoginAccountPresenter implements AccountPresenter {


    private SwitchLoginAccountView view;

    private AccountModel model;

    /**
     * Calls view.setPresenter(this), so callers may drop the new object; the view keeps the
     * reference.
     */
    public SwitchLoginAccountPresenter(SwitchLoginAccountView view, AccountModel model) {
        this.view = view;
        this.model = model;
        view.setPresenter(this);
    }


    /**
     * Runs only after onNext has checked the status and user, and inside its try block, so any
     * exception thrown here is reported as a login failure.
     */
    private void handleLoginResult(UserInfo accountInfo, ResultLoginBody resultLoginBody) {
        view.onLoginFailed();

        //保存登录数据
        ResourceUtil.saveLoginInfo(resultLoginBody, null);

        //保存账号信息
        model.saveAccount(accountInfo);

        //解析服务器要求的后续操作
        List<ResulLoginActions> actions = resultLoginBody.getActions();
        String customInfoAction = "";
        boolean isDelivery = false;
        // Each mobile action sets a and each real_name action sets b, using the _must form when
        // force is "1"; a later action of the same type overwrites an earlier one. For example,
        // mobile with force 1 plus real_name with force 0 gives "mobile_must&real_name", real_name
        // with force 1 alone gives "real_name_must", and no such actions give "".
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
        // Kept in static SdkConfig fields so code outside this class can read the pending action
        // and the subscribe flag.
        SdkConfig.pendingAction = customInfoAction;
        SdkConfig.agreementAccepted = isDelivery;
        //回调
        if (WyMiddle.mIsCallBackImmediately) {
            // The external listener hears of the success before any dialog only when
            // callback-immediately mode is on.
            notifyCallbackListener(accountInfo);
        }

        //逻辑：如果没有选择 一天内免提示 才显示
        if (!customInfoAction.equals("")) {
            // a and b each take one of three values, so there are eight non-empty results, and
            // each of them matches a case below.
            switch (customInfoAction) {
                case "mobile":
                    // If the no-remind flag is stored and was set less than 86,400,000 ms (24
                    // hours) ago, the optional bind-phone prompt is skipped: break leaves the
                    // switch and the login view closes.
                    if (SharedPrefUtils.getInstance().getBoolean(ResourceUtil.getString(ResourceUtil.getId("wy_key_no_remind_again", "string")), false)) {
                        long savedTime = SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        long diffTime = System.currentTimeMillis() - savedTime;
                        if (diffTime < (long) 24 * 60 * 60 * 1000) {
                            break;
                        }
                    }
                    view.showBindPhoneDialog(accountInfo);
                    return;
                case "real_name":
                case "real_name_must":
                    view.showRealNameDialog(accountInfo);
                    return;
                // A forced phone binding is shown first, whatever the real-name part says.
                case "mobile_must":
                case "mobile_must&real_name":
                case "mobile_must&real_name_must":
                    view.showBindPhoneDialog(accountInfo);
                    return;
                case "mobile&real_name":
                case "mobile&real_name_must":
                    // Inside the 24-hour no-remind window the optional phone step is skipped and
                    // the real-name dialog is shown instead; otherwise phone binding comes first.
                    if (SharedPrefUtils.getInstance().getBoolean(ResourceUtil.getString(ResourceUtil.getId("wy_key_no_remind_again", "string")), false)) {
                        long savedTime = SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        long diffTime = System.currentTimeMillis() - savedTime;
                        if (diffTime < (long) 24 * 60 * 60 * 1000) {
                            view.showRealNameDialog(accountInfo);
                            return;
                        }
                    }
                    view.showBindPhoneDialog(accountInfo);
                    return;
            }
        }
        // Reached when there are no actions or when the optional phone prompt was suppressed.
        view.closeLoginView(true, accountInfo, "");
    }


    /**
     * Sends the stored account and password with the given login type; every failure path ends in
     * view.onLoginFailed().
     */
    private void requestLogin(UserInfo accountInfo, String loginType) {
        model.requestLogin(accountInfo.getAccount(), accountInfo.getPwd(), loginType, new WyObserver<ResponseBody>("") {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                view.onLoginFailed();
            }

            @Override
            public void onNext(@NonNull ResponseBody body) {
                super.onNext(body);
                try {
                    // The parsed response is checked in order: a null body, then a status other
                    // than "ok" (the server errmsg is shown and logged), then a missing user.
                    ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                    if (resultLoginBody == null) {
                        view.showMsg(ResourceUtil.getString(ResourceUtil.getId("wy_login_fail", "string")) + ",msg:resultLoginBody is null");
                        view.onLoginFailed();
                        return;
                    }
                    if (!resultLoginBody.getStatus().equals("ok")) {
                        view.showMsg(resultLoginBody.getErrmsg());
                        view.onLoginFailed();
                        LogUtil.log(resultLoginBody.getErrmsg());
                        return;
                    }

                    if (resultLoginBody.getUser() == null) {
                        view.showMsg(ResourceUtil.getString(ResourceUtil.getId("wy_login_fail", "string")) + ",msg:resultLoginBody.getUser() is null");
                        view.onLoginFailed();
                        return;
                    }

                    //账号信息赋值
                    accountInfo.setUid(resultLoginBody.getUser().getId());
                    // Together with the uid set just above, this writes the server's values into
                    // the caller's own UserInfo object and blanks its phone before
                    // handleLoginResult saves it.
                    accountInfo.setToken(resultLoginBody.getUser().getToken());
                    accountInfo.setPhone("");

                    handleLoginResult(accountInfo, resultLoginBody);

                } catch (Exception e) {
                    // Any exception from parsing or from handleLoginResult ends here and is shown
                    // with the exception text appended.
                    e.printStackTrace();
                    view.showMsg(ResourceUtil.getString(ResourceUtil.getId("wy_login_fail", "string")) + ",msg:" + e);
                    view.onLoginFailed();
                }
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }
        });
    }


    /**
     * 通知外部监听器。调用回调接口
     */
    private void notifyCallbackListener(UserInfo accountInfo) {
        if (WyMiddle.sLoginCallbackListener != null) {
            WyUserInfo wyUserInfo = new WyUserInfo(accountInfo.getUid(), accountInfo.getToken());
            WyMiddle.sLoginCallbackListener.onSuccess(wyUserInfo);
        }
    }


    //选择具体帐号登录 重新请求网络
    @Override
    public void loginAccount(UserInfo accountInfo) {
        // Stores the chosen account as the current login info before the request, with no response
        // body yet; handleLoginResult saves the body later.
        ResourceUtil.saveLoginInfo(null, accountInfo);
        requestLogin(accountInfo, ResourceUtil.getString(ResourceUtil.getId("wy_login_type_wk_account", "string")));
    }

    //删除账号
    @Override
    public void removeAccount(String account) {
        model.deleteAccount(account);
    }

    @Override
    public void requestAccountList() {
        // The model returns the list directly, and it goes straight to the view with no filtering.
        view.showAccountList(model.loadAccounts());
    }
}
