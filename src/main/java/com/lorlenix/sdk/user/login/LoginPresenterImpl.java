/*
 * Runs the account login flow between a view and a model. start picks the first screen from two
 * things: whether an account is saved, and the shared WyMiddle logout and auto-login flags.
 * checkLoginState logs a saved account in again through the model, and requestLogin passes a
 * successful reply to handleLoginResult. That method saves the login and turns the server's
 * actions list into one flag string, stored in SdkConfig.pendingAction. The flag then chooses bind
 * phone, real name, or closing the login view. Every failed reply closes the view and returns to
 * the switch-account screen with the same account.
 */
package com.lorlenix.sdk.user.login;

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

public class LoginPresenterImpl implements LoginPresenter {
    private LoginView view;
    private LoginModel model;

    /**
     * The presenter registers itself with the view during construction, so the view can call back
     * into it as soon as this returns.
     */
    public LoginPresenterImpl(LoginView view, LoginModel model){
        this.view = view;
        this.model = model;

        view.setPresenter(this);
    }

    /**
     * Only uid and token reach the listener; when no listener is registered, nothing happens.
     */
    private void notifyLoginSuccess(UserInfo account) {
        if(WyMiddle.sLoginCallbackListener != null) {
            WyUserInfo wyUserInfo = new WyUserInfo(account.getUid(), account.getToken());
            WyMiddle.sLoginCallbackListener.onSuccess(wyUserInfo);
        }
    }

    /**
     * The view is closed and the login persisted before the actions are read, so the saved account
     * is in place whichever screen opens next. For example, a mobile action with force "1" plus a
     * real_name action with force "0" gives "mobile_must&real_name", which opens bind phone. A
     * reply with only a subscribe action gives "", and the login view is removed as a success.
     */
    private void handleLoginResult(UserInfo account, ResultLoginBody body) {

        view.closeView();
        ResourceUtil.saveLoginInfo(body, null);
        model.saveAccount(account);

        List<ResulLoginActions> actions = body.getActions();
        String actions_flag = "";
        boolean need_subscribe = false;
        if(actions != null && actions.size()>0){
            String mobile_flag = "";
            String real_flag = "";
            // A later action of the same type overwrites the flag set by an earlier one, and types
            // other than these three are ignored.
            for(ResulLoginActions action : actions){
                if(action.getType().equals("subscribe")){
                    need_subscribe = true;
                }
                if(action.getType().equals("mobile")){
                    if(action.getForce().equals("1")){
                        mobile_flag = "mobile_must";
                    }else{
                        mobile_flag = "mobile";
                    }
                }
                if(action.getType().equals("real_name")){
                    if(action.getForce().equals("1")){
                        real_flag = "real_name_must";
                    }else{
                        real_flag = "real_name";
                    }
                }
            }
            // 两项都有时用 & 连接
            if(mobile_flag.equals("") || real_flag.equals("")){
                if(!mobile_flag.equals("") || !real_flag.equals("")){
                    actions_flag = mobile_flag + real_flag;
                }
            }else {
                actions_flag = mobile_flag + "&" + real_flag;
            }
        }
        // Both values are overwritten on every login, so agreementAccepted becomes false unless
        // this reply has a subscribe action.
        SdkConfig.pendingAction = actions_flag;
        SdkConfig.agreementAccepted = need_subscribe;

        // With immediate callback on, the listener hears of success before any follow-up screen
        // opens; otherwise this method never notifies it.
        if(WyMiddle.mIsCallBackImmediately) {
            notifyLoginSuccess(account);
        }

        if(!actions_flag.equals("")) {
            switch (actions_flag) {
                case "mobile":
                    // 选了不再提醒且未满一天时不提示绑定手机
                    if (SharedPrefUtils.getInstance().getBoolean(ResourceUtil.getString(ResourceUtil.getResId("wy_key_no_remind_again", "string")), false)){
                        // The no-remind timestamp is compared with 24*60*60*1000 = 86,400,000 ms.
                        // A mark set 23 hours ago still skips the phone prompt and ends login as a
                        // success, while one set 25 hours ago prompts again.
                        long oldTime = SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        long nowTime = System.currentTimeMillis();
                        long diffTime = nowTime - oldTime;
                        if(diffTime >= 24 * 60 * 60 * 1000){
                            view.openBindPhone(account);
                        }else{
                            view.removeLoginView(true, account, "");
                        }
                    }else{
                        view.openBindPhone(account);
                    }
                    break;
                case "real_name":
                case "real_name_must":
                    view.openRealName(account);
                    break;
                // In the combined cases with an optional phone, a recent no-remind choice goes to
                // the real-name screen instead of ending the login.
                case "mobile&real_name":
                case "mobile&real_name_must":
                    if (SharedPrefUtils.getInstance().getBoolean(ResourceUtil.getString(ResourceUtil.getResId("wy_key_no_remind_again", "string")), false)){
                        long oldTime = SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        long nowTime = System.currentTimeMillis();
                        long diffTime = nowTime - oldTime;
                        if(diffTime >= 24 * 60 * 60 * 1000){
                            view.openBindPhone(account);
                        }else{
                            view.openRealName(account);
                        }
                    }else{
                        view.openBindPhone(account);
                    }
                    break;
                // A forced phone binding ignores the no-remind preference and always opens bind
                // phone, even when real name is also requested.
                case "mobile_must":
                case "mobile_must&real_name":
                case "mobile_must&real_name_must":
                    view.openBindPhone(account);
                    break;
                default:
                    view.removeLoginView(true, account, "");
                    break;
            }
        }else {
            view.removeLoginView(true, account, "");
        }
    }

    /**
     * Sends the account name, password and login type through the model; the reply is read with
     * getBody inside onNext.
     */
    private void requestLogin(final UserInfo account, String loginType) {

        model.login(account.getAccount(), account.getPwd(), loginType,
                new WyObserver<ResponseBody>("") {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Transport errors go back to the switch-account screen with the account
                        // unchanged.
                        super.onError(e);
                        view.closeView();
                        view.openSwitchAccount(account);
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        super.onNext(responseBody);
                        try {
                            ResultLoginBody resultLoginBody = getBody(ResultLoginBody.class);
                            if (resultLoginBody != null){
                                if(resultLoginBody.getStatus().equals("ok")){
                                    if (resultLoginBody.getUser() != null){
                                        // The server's id and token replace those on the passed-in
                                        // account, and the phone is reset to an empty string
                                        // before the result is handled.
                                        account.setUid(resultLoginBody.getUser().getId());
                                        account.setToken(resultLoginBody.getUser().getToken());
                                        account.setPhone("");
                                        handleLoginResult(account, resultLoginBody);
                                    }else{
                                        view.showMsg(ResourceUtil.getString(ResourceUtil.getResId("wy_login_fail", "string"))
                                                +",msg:resultLoginBody.getUser() is null");
                                        view.closeView();
                                        view.openSwitchAccount(account);
                                    }
                                }else {
                                    view.showMsg(resultLoginBody.getErrmsg());
                                    view.closeView();
                                    view.openSwitchAccount(account);
                                    LogUtil.info(resultLoginBody.getErrmsg());
                                }
                            }else {
                                view.showMsg(ResourceUtil.getString(ResourceUtil.getResId("wy_login_fail", "string"))
                                        +",msg:resultLoginBody is null");
                                view.closeView();
                                view.openSwitchAccount(account);
                            }

                        } catch (Exception e) {
                            // This catch also covers exceptions thrown inside handleLoginResult,
                            // such as from a null action type or force. Such a failure reports
                            // login failed and opens switch account after the view was already
                            // closed.
                            e.printStackTrace();
                            view.showMsg(ResourceUtil.getString(ResourceUtil.getResId("wy_login_fail", "string"))
                                    +",msg:"+e);
                            view.closeView();
                            view.openSwitchAccount(account);
                        }
                    }
                });
    }

    /**
     * No account is loaded here; the view's change-password screen opens directly.
     */
    @Override
    public void openSwitchAccount() {

        view.openChangePassword();

    }

    @Override
    public void openFirstLogin(){
        UserInfo account = model.loadAccount();
        view.openRealName(account);
    }

    @Override
    public void openRealName(){
        // Shows the saved account on the switch-account screen, and falls back to first login when
        // loadAccount returns null.
        UserInfo account = model.loadAccount();
        if(account != null) {
            view.openSwitchAccount(account);
        }else {
            view.openFirstLogin();
        }
    }

    @Override
    public void openAskBindPhone() {
        UserInfo account = model.loadAccount();
        view.openBindPhone(account);
    }

    @Override
    public void openChangePassword() {
        view.openAccountLogin();
    }

    @Override
    public void checkLoginState() {
        // A saved account is logged in again using the token-check login type from string
        // resources. saveLoginInfo is given the account rather than a reply body before the
        // request starts.
        UserInfo account = model.loadAccount();
        if(account != null){
            String token_login = ResourceUtil.getString(ResourceUtil.getResId("wy_login_type_check_token", "string"));
            ResourceUtil.saveLoginInfo(null, account);
            requestLogin(account, token_login);
        }else {
            view.openFirstLogin();
        }
    }

    @Override
    public void start() {

        // With no saved account only the first-login screen opens.
        if(model.isAccountEmpty()){
            view.openFirstLogin();
            // The logout flag is cleared on both branches that open a screen, so the next start
            // does not treat the user as logged out again.
            WyMiddle.sIsLogout = false;
            return;
        }

        // 已登出或开启自动登录时直接展示保存的账号
        if(WyMiddle.sIsLogout || WyMiddle.getAutoLoginState()) {
            UserInfo account = model.loadAccount();
            if(account != null) {
                view.openSwitchAccount(account);
            }else {
                view.openFirstLogin();
            }
            WyMiddle.sIsLogout = false;
        }else {
            // When the user is neither logged out nor on auto-login, no screen opens here and the
            // view schedules a timeout instead.
            view.scheduleTimeout();
        }
    }
}
