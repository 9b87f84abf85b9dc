/*
 * Stand-in for the game's server, which is not part of this SDK: a plain server on loopback that
 * answers each endpoint the SDK's ApiService calls. It reads the encrypted bodies the SDK sends
 * with the same scheme (AES/CBC of the JSON keyed by the MD5 of the app key, its HMAC-SHA256 in the
 * "sign" header), answers the same way, and keeps accounts, tokens, SMS codes, orders, real-name
 * records and reports in memory. Orders stay unpaid until markPaid. It can also run an MQTT broker
 * (Moquette) and push messages to a user, as the real server's push service does.
 */
package com.lorlenix.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.moquette.interception.messages.InterceptUnsubscribeMessage;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class GameServerStub {

    /** How a login's follow-up action is asked for: not at all, optionally, or forced. */
    public enum Rule { NONE, OPTIONAL, FORCED }

    private static final String[] KEYS = {"BaseUrlLogin", "BaseUrlGuestLogin", "BaseUrlMobileLogin", "BaseUrlTokenLogin",
            "BaseUrlWxLogin", "BaseUrlOneClickLogin", "BaseUrlRegister", "BaseUrlSmscode", "BaseUrlBindPhone",
            "BaseUrlChangePassword", "BaseUrlResetPassword", "BaseUrlRealName", "BaseUrlSendRoleInfo", "BaseUrlCreateOrder",
            "BaseUrlCoinOrder", "BaseUrlOrderExtra", "BaseUrlCoinOrderExtra", "BaseUrlCheckOrder", "BaseUrlCoinOrderCheck",
            "BaseUrlSubscribe", "BaseUrlAccountRemove", "BaseUrlAdView", "BaseUrlOpenCloseApp", "BaseUrlTestReport",
            "BaseUrlVivoReport", "BaseUrlHwReport", "BaseUrlBoost", "BaseUrlWxBind"};

    private static class Account {
        String id;
        String name;
        String password;
        String mobile = "";
        String realName = "";
        final List<String> tokens = new ArrayList<>();
    }

    private static class Order {
        String id;
        String amount;
        boolean coin;
        boolean paid;
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final byte[] key;
    private final HttpServer http;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> logins = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<String> records = new ArrayList<>();
    private int nextId = 10001;
    private String disabledReason;
    private boolean redirectInit;
    private String runEnv = "prod";
    private Rule mobileRule = Rule.NONE;
    private Rule realNameRule = Rule.NONE;
    private String orderPopupUrl;
    private String[][] payMethods = {{"支付宝", "h5_alipay"}, {"微信支付", "h5_weixin"}, {"网页支付", "h5_web"}};
    private io.moquette.broker.Server broker;
    private int brokerPort;
    private final Set<String> subscribedTopics = ConcurrentHashMap.newKeySet();

    /**
     * Serves the game of this app key on a free loopback port.
     */
    public GameServerStub(String appKey) throws IOException, GeneralSecurityException {
        key = MessageDigest.getInstance("MD5").digest(appKey.getBytes(StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        if (broker != null) {
            broker.stopServer();
        }
    }

    // ---- what a test or the example sets on the server ----

    /** The app is switched off: init is refused with the reason. */
    public synchronized void disableApp(String reason) {
        disabledReason = reason;
    }

    /** The first init answer sends the SDK to the redirect init endpoint. */
    public synchronized void redirectInit() {
        redirectInit = true;
    }

    /** "test" makes the SDK show its test-environment panel. */
    public synchronized void setRunEnv(String runEnv) {
        this.runEnv = runEnv;
    }

    public synchronized void setMobileRule(Rule rule) {
        mobileRule = rule;
    }

    public synchronized void setRealNameRule(Rule rule) {
        realNameRule = rule;
    }

    /** A page offered before each payment. */
    public synchronized void setOrderPopupUrl(String url) {
        orderPopupUrl = url;
    }

    /** The names and types of the pay methods each new order offers. */
    public synchronized void setPayMethods(String[]... methods) {
        payMethods = methods;
    }

    /** The player paid the order on the pay page. */
    public synchronized void markPaid(String orderId) {
        orders.get(orderId).paid = true;
    }

    /** The last SMS code sent to the mobile, as the phone receives it. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Every request received, as "endpoint key: JSON body". */
    public synchronized List<String> records() {
        return new ArrayList<>(records);
    }

    public synchronized List<String> orderIds() {
        return new ArrayList<>(orders.keySet());
    }

    /** Starts the push broker that subscriptions point at. */
    public synchronized void startBroker() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            brokerPort = socket.getLocalPort();
        }
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.1");
        properties.setProperty("port", String.valueOf(brokerPort));
        properties.setProperty("websocket_port", "disabled");
        properties.setProperty("allow_anonymous", "true");
        properties.setProperty("persistence_enabled", "false");
        broker = new io.moquette.broker.Server();
        broker.startServer(properties);
        broker.addInterceptHandler(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "wy_stub";
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage message) {
                subscribedTopics.add(message.getTopicFilter());
            }

            @Override
            public void onUnsubscribe(InterceptUnsubscribeMessage message) {
                subscribedTopics.remove(message.getTopicFilter());
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }
        });
    }

    /** Whether the user's push topic has a subscriber now. */
    public boolean pushSubscribed(String uid) {
        return subscribedTopics.contains("wy/user/" + uid);
    }

    /** Pushes a message to one user, as the server's push service does. */
    public void push(String uid, String message) throws MqttException {
        MqttClient client = new MqttClient("tcp://127.0.0.1:" + brokerPort, "wy_server_" + UUID.randomUUID(), new MemoryPersistence());
        client.connect();
        client.publish("wy/user/" + uid, message.getBytes(StandardCharsets.UTF_8), 1, false);
        client.disconnect();
        client.close();
    }

    // ---- the protocol ----

    private byte[] crypt(int mode, byte[] iv, byte[] data, int offset) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data, offset, data.length - offset);
    }

    String decrypt(String text) throws GeneralSecurityException {
        byte[] data = Base64.getDecoder().decode(text.trim());
        return new String(crypt(Cipher.DECRYPT_MODE, Arrays.copyOf(data, 16), data, 16), StandardCharsets.UTF_8);
    }

    String encrypt(String text) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        byte[] encrypted = crypt(Cipher.ENCRYPT_MODE, iv, text.getBytes(StandardCharsets.UTF_8), 0);
        byte[] out = new byte[16 + encrypted.length];
        System.arraycopy(iv, 0, out, 0, 16);
        System.arraycopy(encrypted, 0, out, 16, encrypted.length);
        return Base64.getEncoder().encodeToString(out);
    }

    private String sign(byte[] body) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(body)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                send(exchange, "text/html; charset=utf-8", page(path));
                return;
            }
            byte[] body = read(exchange.getRequestBody());
            if (!sign(body).equals(exchange.getRequestHeaders().getFirst("sign"))) {
                exchange.sendResponseHeaders(400, -1);
                return;
            }
            String name = path.equals("/sdk/init") ? "init" : path.substring(path.lastIndexOf('/') + 1);
            JsonObject request = JsonParser.parseString(decrypt(new String(body, StandardCharsets.UTF_8))).getAsJsonObject();
            JsonObject answer;
            synchronized (this) {
                records.add(name + ": " + request);
                answer = answer(name, request);
            }
            send(exchange, "application/json; charset=utf-8", encrypt(answer.toString()));
        } catch (GeneralSecurityException | RuntimeException e) {
            exchange.sendResponseHeaders(400, -1);
        } finally {
            exchange.close();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String page(String path) {
        String title = path.startsWith("/pay/") ? "订单 " + path.substring(5) + " 待支付"
                : path.startsWith("/center") ? "用户中心" : path.substring(1);
        return "<html><body><h3>" + title + "</h3><a href=\"wygame://return_game\">返回游戏</a></body></html>";
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "ok");
        return answer;
    }

    private static JsonObject fail(String errmsg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "fail");
        answer.addProperty("errmsg", errmsg);
        return answer;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private JsonObject answer(String name, JsonObject request) throws GeneralSecurityException {
        switch (name) {
            case "init":
                if (redirectInit) {
                    redirectInit = false;
                    JsonObject answer = new JsonObject();
                    answer.addProperty("status", "redirect");
                    answer.addProperty("redirect_url", url() + "/api/redirect_init");
                    return answer;
                }
                return init();
            case "redirect_init":
                return init();
            case "BaseUrlLogin":
            case "BaseUrlGuestLogin":
            case "BaseUrlMobileLogin":
            case "BaseUrlTokenLogin":
            case "BaseUrlWxLogin":
            case "BaseUrlOneClickLogin":
                return login(request);
            case "BaseUrlRegister":
                return register(request.getAsJsonObject("login"));
            case "BaseUrlSmscode":
                return smsCode(request);
            case "BaseUrlBindPhone":
                return bindPhone(request);
            case "BaseUrlChangePassword":
            case "BaseUrlResetPassword":
                return resetPassword(request);
            case "BaseUrlRealName":
                return realName(request);
            case "BaseUrlCreateOrder":
            case "BaseUrlCoinOrder":
                return createOrder(request, name.equals("BaseUrlCoinOrder"));
            case "BaseUrlOrderExtra":
            case "BaseUrlCoinOrderExtra":
                return orderExtra(request);
            case "BaseUrlCheckOrder":
            case "BaseUrlCoinOrderCheck":
                return checkOrder(request);
            case "BaseUrlSubscribe":
                return subscribe(request);
            case "BaseUrlAccountRemove":
                return accountRemove(request);
            default:
                return user(request) == null && request.has("user") ? fail("登录已失效") : ok();
        }
    }

    private JsonObject init() {
        if (disabledReason != null) {
            return fail(disabledReason);
        }
        JsonObject urls = new JsonObject();
        for (String key : KEYS) {
            urls.addProperty(key, url() + "/api/" + key);
        }
        JsonObject config = new JsonObject();
        config.add("urls", urls);
        config.addProperty("run_env", runEnv);
        config.addProperty("server_version", "stub-1");
        config.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        config.addProperty("product_id", "1001");
        config.addProperty("wx_app_id", "wx_stub_app");
        config.addProperty("customer_qq", "800800");
        config.addProperty("customer_phone", "4008008000");
        config.addProperty("customer_url", url() + "/service");
        config.addProperty("one_click", "1");
        config.addProperty("shanyan_app_id", "stub-one-key");
        config.addProperty("auth_sdk_info", "stub-gateway");
        config.addProperty("user_agreement_url", url() + "/agreement");
        config.addProperty("privacy_policy_url", url() + "/privacy");
        config.addProperty("center_url", url() + "/center");
        config.addProperty("center_need_token", "1");
        config.addProperty("mini_game_url", url() + "/mini_game");
        config.addProperty("h5_game_url", url() + "/h5_game");
        JsonObject login = new JsonObject();
        for (String[] method : new String[][]{{"register", "账号"}, {"guest", "游客"}, {"mobile", "手机"}, {"weixin", "微信"}, {"one_click", "一键"}}) {
            JsonObject label = new JsonObject();
            label.addProperty("text", method[1]);
            JsonObject entry = new JsonObject();
            entry.addProperty("status", "1");
            entry.add("label", label);
            login.add(method[0], entry);
        }
        JsonObject skin = new JsonObject();
        skin.add("login", login);
        config.add("skin", skin);
        JsonObject answer = ok();
        answer.add("config", config);
        return answer;
    }

    private Account newAccount(String name) {
        Account account = new Account();
        account.id = String.valueOf(nextId++);
        account.name = name == null ? "v" + account.id : name;
        account.password = Long.toString(Math.abs(random.nextLong()), 36).substring(0, 8);
        accounts.put(account.id, account);
        return account;
    }

    private Account byName(String name) {
        for (Account account : accounts.values()) {
            if (account.name.equals(name)) {
                return account;
            }
        }
        return null;
    }

    private Account byMobile(String mobile) {
        for (Account account : accounts.values()) {
            if (account.mobile.equals(mobile)) {
                return account;
            }
        }
        return null;
    }

    /** The account whose id and token the request's user block carries. */
    private Account user(JsonObject request) {
        JsonObject user = request.getAsJsonObject("user");
        Account account = accounts.get(text(user, "id"));
        return account != null && account.tokens.contains(text(user, "token")) ? account : null;
    }

    private boolean codeMatches(String mobile, String purpose, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(mobile + "/" + purpose));
    }

    /** The account a login of another kind (a WeChat code, a one-click token, a channel user) stands for. */
    private Account linked(String link) {
        String id = logins.get(link);
        if (id != null && accounts.containsKey(id)) {
            return accounts.get(id);
        }
        Account account = newAccount(null);
        logins.put(link, account.id);
        return account;
    }

    private JsonObject login(JsonObject request) throws GeneralSecurityException {
        JsonObject oauth = request.getAsJsonObject("oauth");
        if (oauth != null) {
            return loggedIn(linked("oauth/" + text(oauth, "src") + "/" + text(oauth, "src_user_id")));
        }
        JsonObject login = request.getAsJsonObject("login");
        Account account;
        switch (text(login, "type")) {
            case "0":
                return loggedIn(newAccount(null));
            case "1":
            case "4":
                account = byName(text(login, "account"));
                if (account == null) {
                    return fail("账号不存在");
                }
                if (!text(login, "uid").isEmpty() && !text(login, "uid").equals(account.id)
                        || !account.password.equals(decrypt(text(login, "password")))) {
                    return "4".equals(text(login, "type")) ? relogin() : fail("账号或密码错误");
                }
                return loggedIn(account);
            case "3":
                String mobile = text(login, "mobile");
                if (!codeMatches(mobile, "login", text(login, "sms_code"))) {
                    return fail("验证码错误");
                }
                account = byMobile(mobile);
                if (account == null) {
                    account = newAccount(mobile);
                    account.mobile = mobile;
                }
                return loggedIn(account);
            case "5":
                return loggedIn(linked("weixin/" + text(login, "wx_code")));
            case "6":
                return loggedIn(linked("one_click/" + text(login, "vendor") + "/" + text(login, "token")));
            default:
                return fail("不支持的登录方式");
        }
    }

    private static JsonObject relogin() {
        JsonObject answer = fail("登录已失效，请重新登录");
        answer.addProperty("status", "relogin");
        return answer;
    }

    /** A new token; an account logging in for the first time counts as created. */
    private JsonObject loggedIn(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        account.tokens.add(token);
        JsonObject user = new JsonObject();
        user.addProperty("id", account.id);
        user.addProperty("token", token);
        user.addProperty("name", account.name);
        user.addProperty("password", account.password);
        user.addProperty("created", account.tokens.size() == 1 ? "1" : "0");
        user.addProperty("report", "0");
        JsonArray actions = new JsonArray();
        if (account.mobile.isEmpty() && mobileRule != Rule.NONE) {
            actions.add(action("mobile", mobileRule));
        }
        if (account.realName.isEmpty() && realNameRule != Rule.NONE) {
            actions.add(action("real_name", realNameRule));
        }
        if (broker != null) {
            actions.add(action("subscribe", Rule.OPTIONAL));
        }
        JsonObject answer = ok();
        answer.add("user", user);
        answer.add("actions", actions);
        return answer;
    }

    private static JsonObject action(String type, Rule rule) {
        JsonObject action = new JsonObject();
        action.addProperty("type", type);
        action.addProperty("force", rule == Rule.FORCED ? "1" : "0");
        return action;
    }

    private JsonObject register(JsonObject login) throws GeneralSecurityException {
        String name = text(login, "account");
        if (!name.matches("\\w{6,20}")) {
            return fail("账号格式不正确");
        }
        if (byName(name) != null) {
            return fail("账号已存在");
        }
        Account account = newAccount(name);
        account.password = decrypt(text(login, "password"));
        return loggedIn(account);
    }

    private JsonObject smsCode(JsonObject request) {
        String mobile = text(request, "mobile");
        if (!mobile.matches("1[3-9]\\d{9}")) {
            return fail("手机号不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        smsCodes.put(mobile + "/" + text(request, "purpose"), code);
        return ok();
    }

    private JsonObject bindPhone(JsonObject request) {
        Account account = user(request);
        String mobile = text(request, "mobile");
        if (account == null) {
            return fail("登录已失效");
        }
        if (!codeMatches(mobile, "bind", text(request, "sms_code"))) {
            return fail("验证码错误");
        }
        if (byMobile(mobile) != null) {
            return fail("该手机号已绑定其他账号");
        }
        account.mobile = mobile;
        return ok();
    }

    private JsonObject resetPassword(JsonObject request) throws GeneralSecurityException {
        String mobile = text(request, "mobile");
        Account account = byMobile(mobile);
        if (account == null) {
            return fail("该手机号未绑定账号");
        }
        if (!codeMatches(mobile, "reset_password", text(request, "sms_code"))) {
            return fail("验证码错误");
        }
        account.password = decrypt(text(request, "new_password"));
        account.tokens.clear();
        return ok();
    }

    private static boolean isIdCard(String idCard) {
        if (!idCard.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }

    private JsonObject realName(JsonObject request) {
        Account account = user(request);
        JsonObject realName = request.getAsJsonObject("real_name");
        if (account == null) {
            return fail("登录已失效");
        }
        if (text(realName, "name").isEmpty() || !isIdCard(text(realName, "id_card"))) {
            return fail("身份证信息不正确");
        }
        account.realName = text(realName, "name");
        return ok();
    }

    private JsonObject createOrder(JsonObject request, boolean coin) {
        if (user(request) == null) {
            return fail("登录已失效");
        }
        String amount = text(request.getAsJsonObject("order"), "amount");
        if (!amount.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(amount) <= 0) {
            return fail("订单金额不正确");
        }
        Order order = new Order();
        order.id = "WY" + System.currentTimeMillis() + orders.size();
        order.amount = amount;
        order.coin = coin;
        orders.put(order.id, order);
        JsonArray methods = new JsonArray();
        for (String[] method : payMethods) {
            JsonObject pay = new JsonObject();
            pay.addProperty("name", method[0]);
            pay.addProperty("type", method[1]);
            pay.addProperty("order_url", url() + "/pay/" + order.id + "?type=" + method[1]);
            pay.addProperty("popup", "0");
            methods.add(pay);
        }
        JsonObject result = new JsonObject();
        result.addProperty("id", order.id);
        result.addProperty("amount", amount);
        result.addProperty("amount_text", "¥" + amount);
        result.addProperty("sign", order.id.hashCode());
        result.add("pay_method", methods);
        JsonObject answer = ok();
        answer.add("order", result);
        return answer;
    }

    private JsonObject orderExtra(JsonObject request) {
        if (user(request) == null) {
            return fail("登录已失效");
        }
        JsonObject answer = ok();
        if (orderPopupUrl != null) {
            JsonObject popup = new JsonObject();
            popup.addProperty("url", orderPopupUrl);
            popup.addProperty("close_button", "1");
            answer.add("popup", popup);
        }
        return answer;
    }

    private JsonObject checkOrder(JsonObject request) {
        Order order = orders.get(text(request.getAsJsonObject("order"), "id"));
        if (user(request) == null || order == null) {
            return fail("订单不存在");
        }
        JsonObject result = new JsonObject();
        result.addProperty("id", order.id);
        result.addProperty("amount", order.amount);
        result.addProperty("pay_status", order.paid ? "1" : "0");
        result.addProperty("trade_status", order.paid ? "1" : "0");
        result.addProperty("report", "0");
        JsonObject answer = ok();
        answer.add("order", result);
        return answer;
    }

    private JsonObject subscribe(JsonObject request) {
        Account account = user(request);
        if (account == null) {
            return fail("登录已失效");
        }
        if (broker == null) {
            return fail("推送服务未开启");
        }
        JsonArray topics = new JsonArray();
        topics.add(gson.toJsonTree(topic("wy/user/" + account.id, "1", "1")));
        topics.add(gson.toJsonTree(topic("wy/notice", "0", "0")));
        JsonObject payload = new JsonObject();
        payload.addProperty("ip", "127.0.0.1");
        payload.addProperty("port", String.valueOf(brokerPort));
        payload.addProperty("client_id", "wy_" + account.id + "_" + UUID.randomUUID().toString().substring(0, 8));
        payload.addProperty("username", account.id);
        payload.addProperty("password", account.tokens.get(account.tokens.size() - 1));
        payload.addProperty("keep_alive", "60");
        payload.addProperty("type", "mqtt");
        payload.add("topics", topics);
        JsonObject answer = ok();
        answer.add("payload", payload);
        return answer;
    }

    private static Map<String, String> topic(String topic, String qos, String unsubscribe) {
        Map<String, String> map = new HashMap<>();
        map.put("topic", topic);
        map.put("qos", qos);
        map.put("unsubscribe", unsubscribe);
        return map;
    }

    private JsonObject accountRemove(JsonObject request) {
        Account account = user(request);
        if (account == null) {
            return fail("登录已失效");
        }
        accounts.remove(account.id);
        return ok();
    }
}
