/*
 * Fetches the user's broker settings from the server, opens one Paho asynchronous client with
 * them, and subscribes to the server's topics once the connection succeeds. Arriving messages move
 * from the client's thread to the main thread, where they are parsed and routed by type to
 * WyMiddle, WyMiniGame or a system notification. The client and the topic list are shared by
 * connect, subscribeTopics, unsub and disconnect, which all synchronise on the single instance, so
 * a reconnect cannot overlap a subscribe. unsub drops the topics marked "1" and subUnTopic
 * subscribes to them again; the other topics are left untouched.
 */
package com.lorlenix.sdk.subscribe;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.annotations.NonNull;
import okhttp3.ResponseBody;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WyMiniGame;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.net.result.ResultSubscribe.ResultSubscribeBody;
import com.lorlenix.sdk.net.result.ResultSubscribe.ResultSubscribePayload;
import com.lorlenix.sdk.net.result.ResultSubscribe.ResultSubscribePayloadTopics;
import com.lorlenix.sdk.ui.ActivityStack;
import com.lorlenix.sdk.utils.ApiRequester;
import com.lorlenix.sdk.utils.DensityUtil;
import com.lorlenix.sdk.utils.LogUtil;
import com.lorlenix.sdk.utils.NotificationUtils;
import com.lorlenix.sdk.utils.RequestBuilder;
import com.lorlenix.sdk.utils.ResourceUtil;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.ArrayList;
import java.util.List;

/**
 * Push messages of the logged-in user. The server names the broker, the credentials and the
 * topics; topics marked unsubscribe "1" are dropped while the game is in the background. Each
 * message is a JSON object whose "type" says what shows it: marquee, popup, popup_dialog,
 * mini_game or notify.
 */
public class WyMqttService {

    private static final WyMqttService instance = new WyMqttService();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MqttAsyncClient client;
    private List<ResultSubscribePayloadTopics> topics = new ArrayList<>();

    public static WyMqttService getInstance() {
        return instance;
    }

    /**
     * Asks the server for the user's subscription, then connects to it.
     */
    public static void subscribe(String uid, String token) {
        // Runs asynchronously. It connects only when the body parses, its status is "ok" and it
        // carries a payload; otherwise it logs the server's errmsg, or that the body was missing.
        ApiRequester.getInstance().subscribe(RequestBuilder.getInstance().buildSubscribeBody(uid, token), new WyObserver<ResponseBody>() {
            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                super.onNext(responseBody);
                ResultSubscribeBody body = getBody(ResultSubscribeBody.class);
                if (body != null && "ok".equals(body.getStatus()) && body.getPayload() != null) {
                    getInstance().connect(body.getPayload());
                } else {
                    LogUtil.logWarn("subscribe fail:" + (body == null ? "body is null" : body.getErrmsg()));
                }
            }
        });
    }

    private synchronized void connect(ResultSubscribePayload payload) {
        // Closes any earlier client first, so a new subscribe replaces the connection instead of
        // adding a second one.
        disconnect();
        try {
            // A null topic list becomes empty, so the loops in subscribeTopics and unsub need no
            // null check.
            topics = payload.getTopics() == null ? new ArrayList<ResultSubscribePayloadTopics>() : payload.getTopics();
            // Plain TCP to the host and port in the payload, with in-memory persistence, so
            // pending QoS state does not outlive the process.
            client = new MqttAsyncClient("tcp://" + payload.getIp() + ":" + payload.getPort(), payload.getClient_id(), new MemoryPersistence());
            client.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                    LogUtil.logWarn("mqtt connection lost:" + cause);
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    final String text = new String(message.getPayload());
                    // The callback runs on the client's thread, and handleMessage shows views, so
                    // the work is posted to the main looper.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handleMessage(text);
                        }
                    });
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            MqttConnectOptions options = new MqttConnectOptions();
            // With a clean session the broker keeps no subscriptions between connections, which is
            // why onSuccess subscribes again each time.
            options.setCleanSession(true);
            options.setUserName(payload.getUsername());
            if (payload.getPassword() != null) {
                options.setPassword(payload.getPassword().toCharArray());
            }
            // keep_alive is in seconds. Text that is not a number throws NumberFormatException,
            // caught below, and connect is then never called.
            if (!TextUtils.isEmpty(payload.getKeep_alive())) {
                options.setKeepAliveInterval(Integer.parseInt(payload.getKeep_alive()));
            }
            client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    // Subscribes to every topic, not only the background ones.
                    subscribeTopics(false);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    LogUtil.logWarn("mqtt connect fail:" + exception);
                }
            });
        } catch (MqttException | NumberFormatException e) {
            LogUtil.logWarn("mqtt connect error:" + e);
        }
    }

    /**
     * All topics, or only those dropped in the background.
     */
    private synchronized void subscribeTopics(boolean backgroundOnly) {
        // Does nothing before the connection is up or after disconnect.
        if (client == null || !client.isConnected()) {
            return;
        }
        for (ResultSubscribePayloadTopics topic : topics) {
            // With backgroundOnly, only topics whose unsubscribe is exactly "1" are taken; any
            // other value, or null, is skipped.
            if (backgroundOnly && !"1".equals(topic.getUnsubscribe())) {
                continue;
            }
            try {
                // An empty qos means 0. A bad value fails only this topic, which is logged, and
                // the loop goes on.
                client.subscribe(topic.getTopic(), TextUtils.isEmpty(topic.getQos()) ? 0 : Integer.parseInt(topic.getQos()));
            } catch (MqttException | NumberFormatException e) {
                LogUtil.logWarn("mqtt subscribe error:" + e);
            }
        }
    }

    /**
     * Drops the topics marked unsubscribe "1" while the game is in the background.
     */
    public synchronized void unsub() {
        if (client == null || !client.isConnected()) {
            return;
        }
        for (ResultSubscribePayloadTopics topic : topics) {
            // A failure on one topic is logged and the remaining topics are still tried.
            if ("1".equals(topic.getUnsubscribe())) {
                try {
                    client.unsubscribe(topic.getTopic());
                } catch (MqttException e) {
                    LogUtil.logWarn("mqtt unsubscribe error:" + e);
                }
            }
        }
    }

    /**
     * Takes the dropped topics back when the game returns to the front.
     */
    public void subUnTopic() {
        subscribeTopics(true);
    }

    public synchronized void disconnect() {
        if (client != null) {
            try {
                // disconnect is skipped when the connection is already down, and close then
                // releases the client. client becomes null even after an exception, so a later
                // connect starts fresh.
                if (client.isConnected()) {
                    client.disconnect();
                }
                client.close();
            } catch (MqttException e) {
                LogUtil.logWarn("mqtt disconnect error:" + e);
            }
            client = null;
        }
    }

    /**
     * A missing key or a JSON null gives an empty string; an object or array value throws, and
     * handleMessage catches it.
     */
    private static String text(JsonObject message, String key) {
        return message.has(key) && !message.get(key).isJsonNull() ? message.get(key).getAsString() : "";
    }

    /**
     * Converts a dp number to pixels, for example "300" to dp2px(300). An empty value gives 0
     * without calling dp2px; a value that is not a number throws NumberFormatException.
     */
    private static int dp(JsonObject message, String key) {
        String value = text(message, key);
        return TextUtils.isEmpty(value) ? 0 : DensityUtil.dp2px(Integer.parseInt(value));
    }

    /**
     * Runs on the main thread through mainHandler. Invalid JSON, a payload that is not an object,
     * or a bad field value throws a RuntimeException, so the message is logged and dropped.
     */
    void handleMessage(String payload) {
        LogUtil.log("mqtt message:" + payload);
        try {
            JsonObject message = JsonParser.parseString(payload).getAsJsonObject();
            Activity activity = ActivityStack.getInstance().getTopActivity();
            if (activity == null) {
                activity = WyMiddle.mainActivity;
            }
            // A missing type reads as the empty string and falls to default.
            switch (text(message, "type")) {
                case "marquee":
                    // Fields pass through as strings; only update becomes a boolean, true just for
                    // "1".
                    WyMiddle.initMarqee(activity, text(message, "status"), text(message, "forced"), text(message, "repeat"),
                            text(message, "orientation"), text(message, "allow_close"), text(message, "width"), text(message, "height"),
                            text(message, "panorama_type"), "1".equals(text(message, "update")), text(message, "content"), text(message, "tel"));
                    break;
                case "popup":
                    WyMiddle.analysisUrl(text(message, "url"));
                    break;
                case "popup_dialog":
                    // Flags are true only for the string "1", width and height go from dp to
                    // pixels, and no listener is passed, so no result comes back here.
                    WyMiddle.initPopupDialogFrame(activity, dp(message, "width"), dp(message, "height"), text(message, "url"),
                            "1".equals(text(message, "shade_close")), "1".equals(text(message, "is_alpha")),
                            "1".equals(text(message, "close_button")), text(message, "landscape"),
                            "1".equals(text(message, "is_can_back")), text(message, "source"), null);
                    break;
                case "mini_game":
                    WyMiniGame.getInstance().showMiniGame(activity, text(message, "entrance_id"));
                    break;
                case "notify":
                    // A notify message both posts a system notification and marks the floating
                    // ball through centerBallNotification.
                    new NotificationUtils(ResourceUtil.getContext()).showNotification(text(message, "title"), text(message, "content"), null);
                    WyMiddle.centerBallNotification(text(message, "notify_type"), text(message, "content"));
                    break;
                default:
                    LogUtil.logWarn("mqtt message of unknown type");
                    break;
            }
        } catch (RuntimeException e) {
            LogUtil.logWarn("mqtt message error:" + e);
        }
    }
}
