/*
 * Runs SDK requests that the game starts directly. Each one goes through ApiRequester with a
 * WyObserver that parses the body and answers a listener held in a static field on WySDK or
 * WyMiddle. Visitor login reuses the first saved visitor account or registers a new one, stores
 * the result, sets SdkConfig's pending action and agreement flag, tells the game, and may then
 * open a binding or real-name screen. Channel login and channel orders hand their results to
 * FusionUtil, and account removal deletes the local row and logs out. Each listener is
 * null-checked except WyMiddle.sLoginCallbackListener, which visitor login requires to be set.
 */
package com.lorlenix.sdk.fusion;

import android.app.Activity;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import okhttp3.ResponseBody;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.db.AccountDb;
import com.lorlenix.sdk.net.req.ReqCreateOrder.ReqCreateOrderExtend;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;
import com.lorlenix.sdk.net.result.ResultCreateOrder.ResultCreateOrder;
import com.lorlenix.sdk.net.result.ResultCreateOrder.ResultCreateOrderBody;
import com.lorlenix.sdk.net.result.ResultLogin.ResulLoginActions;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginUserOauth;
import com.lorlenix.sdk.net.result.ResultPublic.ResultPublicBody;
import com.lorlenix.sdk.net.result.ResultRealName.ResultRealNameBody;
import com.lorlenix.sdk.ui.usercenter.CenterMagnetView;
import com.lorlenix.sdk.user.login.second.select.AccountModelImpl;
import com.lorlenix.sdk.user.login.visitor.VisitorLoginModelImpl;
import com.lorlenix.sdk.user.order.CreateOrderPresenter;
import com.lorlenix.sdk.user.order.OrderApi;
import com.lorlenix.sdk.user.order.OrderPresenterContract;
import com.lorlenix.sdk.user.order.OrderView;
import com.lorlenix.sdk.utils.ApiRequester;
import com.lorlenix.sdk.utils.CryptoUtils;
import com.lorlenix.sdk.utils.RequestBuilder;
import com.lorlenix.sdk.utils.SharedPrefUtils;
import com.lorlenix.sdk.utils.ResourceUtil;
import com.lorlenix.sdk.utils.ToastUtil;

/**
 * The calls that need no SDK screen: visitor login, real-name report, the channel's login and
 * order, and account removal.
 */
public class Api {

    /**
     * volatile, together with the double-checked lock in getInstance, keeps another thread from
     * seeing a half-built instance.
     */
    private static volatile Api instance;

    public static Api getInstance() {
        if (instance == null) {
            synchronized (Api.class) {
                if (instance == null) {
                    instance = new Api();
                }
            }
        }
        return instance;
    }

    /**
     * Looks up a string resource by name; the user-facing messages and the visitor login type all
     * come from here.
     */
    private static String text(String name) {
        return ResourceUtil.getString(ResourceUtil.getId(name, "string"));
    }

    /**
     * The saved visitor logs in again with its saved password, or a new visitor is registered.
     * The game hears through the login listener.
     */
    public void visitorLogin(Activity activity) {
        VisitorLoginModelImpl model = new VisitorLoginModelImpl();
        String visitorType = text("wy_login_type_visitor");
        UserInfo saved = null;
        // When several visitor accounts are saved, the order of loadAccounts decides which one is
        // used, since the first match wins.
        for (UserInfo account : new AccountModelImpl().loadAccounts()) {
            if (visitorType.equals(account.getLoginType())) {
                saved = account;
                break;
            }
        }
        if (saved != null) {
            // A saved visitor gets a token check with its saved uid, account and pwd; isNew false
            // means the observer afterwards only refreshes its credentials.
            model.requestTokenCheck(saved.getUid(), saved.getAccount(), saved.getPwd(), new VisitorObserver(model, false));
        } else {
            // With no saved visitor a new one is requested, and isNew true makes the observer save
            // the whole account and call the register listener.
            model.requestVisitorLogin(new VisitorObserver(model, true));
        }
    }

    private static class VisitorObserver extends WyObserver<ResponseBody> {
        private final VisitorLoginModelImpl model;
        private final boolean isNew;

        VisitorObserver(VisitorLoginModelImpl model, boolean isNew) {
            super("");
            this.model = model;
            this.isNew = isNew;
        }

        @Override
        public void onNext(@NonNull ResponseBody responseBody) {
            super.onNext(responseBody);
            ResultLoginBody body = getBody(ResultLoginBody.class);
            // Needs status "ok" and a user; a null body reports the login-fail text with
            // ",msg:resultLoginBody is null", and any other failure reports the server's errmsg.
            if (body == null || !"ok".equals(body.getStatus()) || body.getUser() == null) {
                WyMiddle.sLoginCallbackListener.onFail(body == null ? text("wy_login_fail") + ",msg:resultLoginBody is null" : body.getErrmsg());
                return;
            }
            String uid = body.getUser().getId();
            String token = body.getUser().getToken();
            if (isNew) {
                // Same argument order as the visitor screen uses for saveAccountInfo.
                model.saveAccountInfo(uid, body.getUser().getName(), CryptoUtils.encode(body.getUser().getPassword()), token, text("wy_login_type_visitor"), "");
                if (WySDK.sRegisterAccountListener != null) {
                    WySDK.sRegisterAccountListener.onRegister(new WyUserInfo(uid, token));
                }
            } else {
                // A returning visitor passes on only its uid and new token; its account and
                // password are not rewritten here.
                model.saveAccountCredentials(uid, token);
            }
            ResourceUtil.saveLoginInfo(body, null);
            // The answer's actions are kept as the other login paths keep them; the game hears of
            // success at once and a binding or real-name action opens its screen over the game.
            String mobile = "";
            String realName = "";
            // Reset first so that a previous login's "subscribe" action does not carry over; any
            // "subscribe" action in this answer sets it again.
            SdkConfig.agreementAccepted = false;
            if (body.getActions() != null) {
                for (ResulLoginActions action : body.getActions()) {
                    SdkConfig.agreementAccepted |= "subscribe".equals(action.getType());
                    // A forced action gets "_must" appended: type "mobile" with force "1" gives
                    // "mobile_must", and with any other force just "mobile".
                    String flag = action.getType() + ("1".equals(action.getForce()) ? "_must" : "");
                    // If several actions share a type, the last one wins.
                    if ("mobile".equals(action.getType())) {
                        mobile = flag;
                    } else if ("real_name".equals(action.getType())) {
                        realName = flag;
                    }
                }
            }
            // Joined with "&" only when both are set: "mobile_must" and "real_name" give
            // "mobile_must&real_name", only "real_name" gives "real_name", and neither gives "".
            SdkConfig.pendingAction = mobile.isEmpty() || realName.isEmpty() ? mobile + realName : mobile + "&" + realName;
            // Success is reported before any follow-up screen opens, so the game does not wait on
            // binding or real-name.
            WyMiddle.sLoginCallbackListener.onSuccess(new WyUserInfo(uid, token));
            // An optional binding is not asked again within a day of "don't remind".
            if (mobile.equals("mobile") && SharedPrefUtils.getInstance().getBoolean(text("wy_key_no_remind_again"), false)
                    && System.currentTimeMillis() - SharedPrefUtils.getInstance().getLong("key_no_remind_again_time") < 24 * 60 * 60 * 1000) {
                // Only the optional "mobile" is dropped, and "mobile_must" still shows; for
                // example, with "don't remind" set 2 hours ago, 7,200,000 ms is below 86,400,000,
                // so the binding screen is skipped and real-name, if any, opens instead.
                mobile = "";
            }
            // At most one screen opens, and binding comes before real-name.
            if (!mobile.isEmpty()) {
                WyMiddle.showAskBindPhoneFragment(false);
            } else if (!realName.isEmpty()) {
                WyMiddle.showRealNameFragment(false);
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            super.onError(e);
            // A network or parse error reports the network-error text followed by the throwable's
            // toString.
            WyMiddle.sLoginCallbackListener.onFail(text("wy_net_work_error") + ",msg:" + e);
        }
    }

    /**
     * Real-name check of the logged-in user, answered to the game's listener.
     */
    public void reportRealNameInfo(String name, String idCard) {
        // buildRealNameBody takes the ID card first and the name second; the third argument is
        // null here.
        ApiRequester.getInstance().realName(RequestBuilder.getInstance().buildRealNameBody(idCard, name, null), new WyObserver<ResponseBody>() {
            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                ResultRealNameBody body = getBody(ResultRealNameBody.class);
                // Without a no-UI real-name listener the answer is dropped.
                if (WySDK.sCallBackListenerRealNameNoUI == null) {
                    return;
                }
                if (body != null && "ok".equals(body.getStatus())) {
                    WySDK.sCallBackListenerRealNameNoUI.onSuccess(text("wy_real_name_success"));
                } else {
                    WySDK.sCallBackListenerRealNameNoUI.onFail(body == null ? text("wy_real_name_fail") : body.getErrmsg());
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                if (WySDK.sCallBackListenerRealNameNoUI != null) {
                    WySDK.sCallBackListenerRealNameNoUI.onFail(text("wy_net_work_error") + ",msg:" + e);
                }
            }
        });
    }

    /**
     * Logs in the channel's account; the game hears through the channel login listener.
     */
    public void fusionLogin(String src, String srcUserId, String username, String nickname, ReqLoginOauthUserExtend extend) {
        String type = text("wy_login_type_wk_account");
        // The login type sent with the request is the string resource wy_login_type_wk_account.
        ApiRequester.getInstance().login(RequestBuilder.getInstance().buildOauthLoginBody(src, srcUserId, username, nickname, extend), type,
                new WyObserver<ResponseBody>("") {
                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        super.onNext(responseBody);
                        // The same body is parsed twice, once for the oauth user and once for
                        // status and errmsg.
                        ResultLoginUserOauth oauth = getBody(ResultLoginUserOauth.class);
                        ResultLoginBody body = getBody(ResultLoginBody.class);
                        if (WySDK.sCallBackListenerFusionSdkLogin == null) {
                            return;
                        }
                        if (body != null && "ok".equals(body.getStatus()) && oauth.getUser() != null) {
                            // The oauth user is kept in FusionUtil and the login info is saved
                            // before the game is told of success.
                            FusionUtil.getInstance().resultLoginUserOauthUser = oauth.getUser();
                            ResourceUtil.saveLoginInfo(body, null);
                            WySDK.sCallBackListenerFusionSdkLogin.onSuccess(new WyUserInfo(oauth.getUser().getId(), oauth.getUser().getToken()));
                        } else {
                            WySDK.sCallBackListenerFusionSdkLogin.onFail(body == null ? text("wy_login_fail") : body.getErrmsg());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        if (WySDK.sCallBackListenerFusionSdkLogin != null) {
                            WySDK.sCallBackListenerFusionSdkLogin.onFail(text("wy_net_work_error") + ",msg:" + e);
                        }
                    }
                });
    }

    /**
     * Creates the order of a channel's pay and hands it to the channel; the game hears the order id
     * through the channel pay listener.
     */
    public void fusionPay(final String src, final WyPayInfo payInfo, final ReqCreateOrderExtend extend) {
        OrderView view = new OrderView() {
            @Override
            public void setPresenter(OrderPresenterContract presenter) {
            }

            @Override
            public String getOrderParams() {
                // Built from the game's pay info, the channel's src and its extra fields when the
                // order parameters are asked for.
                return RequestBuilder.getInstance().buildCreateOrderBody(payInfo, src, extend);
            }

            @Override
            public void onCreateOrderSuccess(ResultCreateOrderBody body) {
                ResultCreateOrder order = body.getOrder();
                // The channel's pay starts with the server's order id, amount and sign before the
                // game hears the order id.
                FusionUtil.getInstance().fusionPayAction(order.getId(), order.getAmount(), order.getSign());
                if (WySDK.sCallBackListenerFusionPay != null) {
                    WySDK.sCallBackListenerFusionPay.onSuccess(order.getId());
                }
            }

            @Override
            public void onCreateOrderFail(String msg) {
                if (WySDK.sCallBackListenerFusionPay != null) {
                    WySDK.sCallBackListenerFusionPay.onFail(msg);
                }
            }
        };
        // No SDK screen is involved: the view only builds parameters and forwards results, and the
        // request goes through ApiRequester.createOrder.
        new CreateOrderPresenter(view, new OrderApi() {
            @Override
            public void createOrder(String params, Observer<ResponseBody> observer) {
                ApiRequester.getInstance().createOrder(params, observer);
            }
        }).start();
    }

    /**
     * Removes the logged-in account on the server; the device forgets it, the user centre closes
     * and the game hears of the logout.
     */
    public void accountRemove(final Activity activity) {
        // The uid is read when the request is sent, so the row deleted belongs to the account
        // being removed even if SdkConfig.uid changes before the answer arrives.
        final String uid = SdkConfig.uid;
        ApiRequester.getInstance().accountRemove(RequestBuilder.getInstance().buildUserBody(), new WyObserver<ResponseBody>("") {
            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                ResultPublicBody body = getBody(ResultPublicBody.class);
                if (body == null || !"ok".equals(body.getStatus())) {
                    // On failure only a toast is shown; the account stays saved and the user stays
                    // logged in.
                    ToastUtil.show(body == null ? text("wy_net_work_error") : body.getErrmsg());
                    return;
                }
                // Deletes by the uid captured above; AccountDb keys rows by uid, so at most one
                // row is removed.
                AccountDb.delete("uid = ?", new String[]{uid});
                CenterMagnetView.closeCenter();
                ToastUtil.show(text("wy_account_removed"));
                WySDK.logout(activity);
                if (WySDK.sSwitchAccountListener != null) {
                    // onLogout is called in addition to WySDK.logout, and is skipped when no
                    // switch-account listener is set.
                    WySDK.sSwitchAccountListener.onLogout();
                }
            }
        });
    }
}
