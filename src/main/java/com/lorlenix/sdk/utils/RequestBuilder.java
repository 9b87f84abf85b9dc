/*
 * Builds the JSON text of the SDK's requests out of shared pieces: app, device and sdk blocks
 * filled from SdkConfig, ResourceUtil, DensityUtil and FusionUtil, a timestamp in seconds, and a
 * user block. Some methods fill typed request classes and serialize them with Gson through build.
 * Others start from getCommonParams or withUser as a JsonObject and add their own fields. Every
 * call builds fresh blocks, so a change to SdkConfig, such as a new login, shows up in the very
 * next body. The role info and subscribe bodies carry only the user and the timestamp, with no
 * app, device or sdk block.
 */
package com.lorlenix.sdk.utils;

import android.os.Build;

import com.google.gson.JsonObject;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyRoleInfo;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.fusion.FusionUtil;
import com.lorlenix.sdk.net.req.ReqCreateOrder.ReqCreateOrder;
import com.lorlenix.sdk.net.req.ReqCreateOrder.ReqCreateOrderBody;
import com.lorlenix.sdk.net.req.ReqCreateOrder.ReqCreateOrderExtend;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUserExtend;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodySdk;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyUser;
import com.lorlenix.sdk.net.req.ReqResetPwd.ReqResetPwdBody;
import com.lorlenix.sdk.net.req.ReqSendRoleInfo.ReqSendRoleInfo;
import com.lorlenix.sdk.net.req.ReqSendRoleInfo.ReqSendRoleInfoBody;
import com.lorlenix.sdk.net.req.ReqSmsCodeBody.ReqSmsCodeBody;
import com.lorlenix.sdk.net.req.ReqSubscribe.ReqSubscribeBody;

/**
 * Builds the JSON of every request: the app, device and SDK blocks, the timestamp, the logged-in
 * user where one is needed, and the request's own fields.
 */
public class RequestBuilder {

    /**
     * volatile, together with the double check in getInstance, stops a thread from seeing a
     * half-built instance; the second null check inside the lock stops two threads from each
     * making one.
     */
    private static volatile RequestBuilder instance;

    public static RequestBuilder getInstance() {
        if (instance == null) {
            synchronized (RequestBuilder.class) {
                if (instance == null) {
                    instance = new RequestBuilder();
                }
            }
        }
        return instance;
    }

    /**
     * Gson's default settings leave out null fields, so any field a typed body never set is absent
     * from the JSON, not written as null.
     */
    public String build(Object body) {
        return JsonUtils.toJson(body);
    }

    private ReqBodyApp app() {
        ReqBodyApp app = new ReqBodyApp();
        app.setApp_id(SdkConfig.appKeyPrimary);
        app.setPackage_name(ResourceUtil.getContext().getPackageName());
        app.setVersion_code(SdkConfig.VERSION_CODE);
        app.setVersion_name(SdkConfig.VERSION_NAME);
        app.setCampaign_id(SdkConfig.CAMPAIGN_ID);
        app.setPackage_id(SdkConfig.PACKAGE_ID);
        app.setVersion_id(SdkConfig.VERSION_ID);
        return app;
    }

    private ReqBodyDevice device() {
        ReqBodyDevice device = new ReqBodyDevice();
        // device_id comes from DensityUtil.getBackupOaid, the Android id or a random id saved
        // once, so it stays stable across launches; oaid may be unset until a provider stores one.
        device.setDevice_id(DensityUtil.getBackupOaid());
        device.setOaid(DensityUtil.getOaid());
        device.setBrand(Build.BRAND);
        device.setModel(Build.MODEL);
        device.setOs_version(Build.VERSION.RELEASE);
        return device;
    }

    private ReqBodySdk sdk() {
        ReqBodySdk sdk = new ReqBodySdk();
        sdk.setVersion(ResourceUtil.sdkVersion);
        sdk.setChannel(FusionUtil.getInstance().channelNum);
        return sdk;
    }

    private ReqBodyUser user(String uid, String token) {
        ReqBodyUser user = new ReqBodyUser();
        user.setId(uid);
        user.setToken(token);
        return user;
    }

    private ReqBodyUser currentUser() {
        return user(SdkConfig.uid, SdkConfig.userToken);
    }

    private String timestamp() {
        // Whole seconds as a string: 1700000000123 ms becomes "1700000000".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * The blocks every request starts with.
     */
    public JsonObject getCommonParams() {
        JsonObject params = new JsonObject();
        // toJsonTree nests each block as an object under its key rather than as an escaped string.
        params.add("app", JsonUtils.toJsonTree(app()));
        params.add("device", JsonUtils.toJsonTree(device()));
        params.add("sdk", JsonUtils.toJsonTree(sdk()));
        params.addProperty("timestamp", timestamp());
        return params;
    }

    /**
     * The user's uid and token are read from SdkConfig at call time; before any login they may be
     * null, and the tree then leaves those fields out.
     */
    private JsonObject withUser() {
        JsonObject params = getCommonParams();
        params.add("user", JsonUtils.toJsonTree(currentUser()));
        return params;
    }

    /**
     * Init carries only the common blocks and no user, since it can run before anyone has logged
     * in.
     */
    public String buildInitBody() {
        return getCommonParams().toString();
    }

    /**
     * The login of each type: the type picks which of the other fields the server reads.
     */
    public String buildLoginParams(String uid, String name, String account, String password, String type, String wxCode,
                                   String mobile, String smsCode, String token, String vendor, ReqLoginOauthUserExtend extend) {
        // addProperty stores a null argument as JsonNull, and JsonObject.toString writes nulls, so
        // every one of these keys appears, as null when unused, unlike typed bodies sent through
        // build.
        JsonObject login = new JsonObject();
        login.addProperty("type", type);
        login.addProperty("uid", uid);
        login.addProperty("name", name);
        login.addProperty("account", account);
        login.addProperty("password", password);
        login.addProperty("wx_code", wxCode);
        login.addProperty("mobile", mobile);
        login.addProperty("sms_code", smsCode);
        login.addProperty("token", token);
        login.addProperty("vendor", vendor);
        JsonObject params = getCommonParams();
        params.add("login", login);
        // extend goes at the top level beside login, not inside it, and only when given.
        if (extend != null) {
            params.add("extend", JsonUtils.toJsonTree(extend));
        }
        return params.toString();
    }

    public String buildLoginBody(String uid, String name, String account, String password, String type, String wxCode,
                                 String mobile, String smsCode, String token, String vendor, ReqLoginOauthUserExtend extend) {
        return buildLoginParams(uid, name, account, password, type, wxCode, mobile, smsCode, token, vendor, extend);
    }

    /**
     * A login by a channel's own account.
     */
    public String buildOauthLoginBody(String src, String srcUserId, String username, String nickname, ReqLoginOauthUserExtend extend) {
        // The channel's user fields are nested under "oauth"; a null one is written as JSON null,
        // as in buildLoginParams.
        JsonObject oauth = new JsonObject();
        oauth.addProperty("src", src);
        oauth.addProperty("src_user_id", srcUserId);
        oauth.addProperty("username", username);
        oauth.addProperty("nickname", nickname);
        JsonObject params = getCommonParams();
        params.add("oauth", oauth);
        if (extend != null) {
            params.add("extend", JsonUtils.toJsonTree(extend));
        }
        return params.toString();
    }

    public String buildSmsCodeParams(String mobile, String purpose) {
        // Typed bodies set the common blocks one by one instead of using getCommonParams, so a new
        // common field has to be added here and in getCommonParams alike.
        ReqSmsCodeBody body = new ReqSmsCodeBody();
        body.setApp(app());
        body.setDevice(device());
        body.setSdk(sdk());
        body.setTimestamp(timestamp());
        body.setMobile(mobile);
        body.setPurpose(purpose);
        return build(body);
    }

    /**
     * No user block here; mobile and sms_code are the only account fields in this body.
     */
    public String buildResetPwdBody(String mobile, String smsCode, String newPassword) {
        ReqResetPwdBody body = new ReqResetPwdBody();
        body.setApp(app());
        body.setDevice(device());
        body.setSdk(sdk());
        body.setTimestamp(timestamp());
        body.setMobile(mobile);
        body.setSms_code(smsCode);
        body.setNew_password(newPassword);
        return build(body);
    }

    /**
     * mobile and sms_code sit at the top level beside user rather than in a nested object.
     */
    public String buildBindPhoneBody(String mobile, String smsCode) {
        JsonObject params = withUser();
        params.addProperty("mobile", mobile);
        params.addProperty("sms_code", smsCode);
        return params.toString();
    }

    /**
     * The user is the given account, or the logged-in user without one.
     */
    public String buildRealNameBody(String idCard, String name, UserInfo info) {
        JsonObject realName = new JsonObject();
        realName.addProperty("name", name);
        realName.addProperty("id_card", idCard);
        JsonObject params = getCommonParams();
        // A given UserInfo supplies both uid and token, so a saved account that is not the current
        // login can be named.
        params.add("user", JsonUtils.toJsonTree(info == null ? currentUser() : user(info.getUid(), info.getToken())));
        params.add("real_name", realName);
        return params.toString();
    }

    /**
     * Only role, user and timestamp are set; the uid comes from info, while the token is always
     * the logged-in one from SdkConfig.
     */
    public String createRoleInfoBody(WyRoleInfo info) {
        ReqSendRoleInfo role = new ReqSendRoleInfo();
        role.setId(info.getRoleId());
        role.setName(info.getRoleName());
        role.setLevel(info.getRoleLev());
        role.setServer(info.getGameServerId());
        role.setServer_name(info.getGameServerName());
        role.setExtend(info.getExtend());
        ReqSendRoleInfoBody body = new ReqSendRoleInfoBody();
        body.setRole(role);
        body.setUser(user(info.getUid(), SdkConfig.userToken));
        body.setTimestamp(timestamp());
        return build(body);
    }

    /**
     * src names the channel of a channel order and is empty for the SDK's own pay.
     */
    public String buildCreateOrderBody(WyPayInfo payInfo, String src, ReqCreateOrderExtend extend) {
        ReqCreateOrder order = new ReqCreateOrder();
        order.setAmount(payInfo.getOrderAmount());
        order.setItem(payInfo.getItem());
        order.setItem_id(payInfo.getItemId());
        order.setServer(payInfo.getServerId());
        order.setServer_name(payInfo.getServerName());
        order.setRole_id(payInfo.getRoleId());
        order.setRole_name(payInfo.getRoleName());
        order.setRole_level(payInfo.getRoleLevel());
        order.setCp_order_id(payInfo.getCpBillNo());
        order.setCp_extra_info(payInfo.getExtraInfo());
        order.setSrc(src);
        ReqCreateOrderBody body = new ReqCreateOrderBody();
        body.setApp(app());
        body.setDevice(device());
        body.setSdk(sdk());
        body.setTimestamp(timestamp());
        body.setUser(currentUser());
        body.setOrder(order);
        // A null extend or a null src is simply omitted, by the same Gson default as in build.
        body.setExtend(extend);
        return build(body);
    }

    /**
     * id and pay_type go under "order", beside the logged-in user and the common blocks.
     */
    public String buildOrderExtraParams(String orderId, String payType) {
        JsonObject order = new JsonObject();
        order.addProperty("id", orderId);
        order.addProperty("pay_type", payType);
        JsonObject params = withUser();
        params.add("order", order);
        return params.toString();
    }

    /**
     * The same shape as buildOrderExtraParams, without pay_type.
     */
    public String buildCheckOrderParams(String orderId) {
        JsonObject order = new JsonObject();
        order.addProperty("id", orderId);
        JsonObject params = withUser();
        params.add("order", order);
        return params.toString();
    }

    /**
     * Only the common blocks and the logged-in user, for calls that need no fields of their own.
     */
    public String buildUserBody() {
        return withUser().toString();
    }

    /**
     * uid and token come from the caller, not SdkConfig, so a user other than the current login
     * can be sent.
     */
    public String buildSubscribeBody(String uid, String token) {
        ReqSubscribeBody body = new ReqSubscribeBody();
        body.setUser(user(uid, token));
        body.setTimestamp(timestamp());
        return build(body);
    }

    /**
     * DensityUtil.reportExit may already have filled an empty openTime with the saved foreground
     * time; both times go as the strings given.
     */
    public String buildOpenCloseBody(String openTime, String closeTime) {
        JsonObject params = withUser();
        params.addProperty("open_time", openTime);
        params.addProperty("close_time", closeTime);
        return params.toString();
    }

    /**
     * All five ad fields go under "ad", and a null one is written as JSON null.
     */
    public String buildAdViewBody(String adChannel, String adPositionId, String adType, String eventType, String extra) {
        JsonObject ad = new JsonObject();
        ad.addProperty("channel", adChannel);
        ad.addProperty("position_id", adPositionId);
        ad.addProperty("type", adType);
        ad.addProperty("event", eventType);
        ad.addProperty("extra", extra);
        JsonObject params = withUser();
        params.add("ad", ad);
        return params.toString();
    }
}
