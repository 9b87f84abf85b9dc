package com.lorlenix.sdk.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Resources looked up by name, and the small helpers most screens share. getId is the lookup; the
 * other names are the same call under the names the callers use.
 */
public class ResourceUtil {

    /**
     * Path of the init config under the base URL.
     */
    public static final String configUrl = "sdk/init";
    public static final String sdkVersion = "1.0.0";

    private static final long FAST_CALL_INTERVAL = 1000;
    private static final Map<String, Long> lastCallTimes = new HashMap<>();
    /**
     * Set by init. Every lookup below goes through it, so init must run first or they throw
     * NullPointerException.
     */
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }

    /**
     * An empty or null name gives 0, which is also what getIdentifier returns when no resource has
     * that name and type.
     */
    public static int getId(String name, String type) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        return application.getResources().getIdentifier(name, type, application.getPackageName());
    }

    public static int getResId(String name, String type) {
        return getId(name, type);
    }

    public static int getResourceId(String name, String type) {
        return getId(name, type);
    }

    public static int getIdentifier(String name, String type) {
        return getId(name, type);
    }

    /**
     * An id of 0, a name with no resource, gives "".
     */
    public static String getString(int id) {
        return id == 0 ? "" : application.getResources().getString(id);
    }

    /**
     * Unlike getString, these have no guard for 0. An id of 0 throws Resources.NotFoundException.
     */
    public static String formatString(int id, Object[] args) {
        return application.getResources().getString(id, args);
    }

    public static int getColor(int id) {
        return application.getResources().getColor(id);
    }

    public static float getDimension(int id) {
        return application.getResources().getDimension(id);
    }

    public static int getInteger(int id) {
        return application.getResources().getInteger(id);
    }

    public static int parseColor(String color) {
        return Color.parseColor(color);
    }

    public static Animation getShakeAnimation(int counts) {
        // Moves 10 px to the right. CycleInterpolator swings it between -10 and +10, "counts"
        // times within the 500 ms, so 4 gives 125 ms per swing.
        Animation animation = new TranslateAnimation(0, 10, 0, 0);
        animation.setInterpolator(new CycleInterpolator(counts));
        animation.setDuration(500);
        return animation;
    }

    /**
     * True when the same key was called less than a second ago.
     */
    public static boolean isFastCall(String key) {
        // Uptime ignores wall-clock changes, so setting the clock cannot open or close the window.
        long now = SystemClock.uptimeMillis();
        Long last = lastCallTimes.get(key);
        // The time is stored even for a fast call, so calls 900 ms apart stay fast indefinitely.
        // The first call for a key is never fast. Each key has its own window.
        lastCallTimes.put(key, now);
        return last != null && now - last < FAST_CALL_INTERVAL;
    }

    public static boolean isFastClick(String key) {
        return isFastCall(key);
    }

    /**
     * A positive amount with at most two decimals, such as "6" or "0.01".
     */
    public static boolean isNumber(String amount) {
        // The regex rejects "-1", ".5" and "6.". The > 0 test rejects "0" and "0.00", which the
        // regex allows.
        return !TextUtils.isEmpty(amount) && amount.matches("\\d+(\\.\\d{1,2})?") && Double.parseDouble(amount) > 0;
    }

    public static boolean isPhoneNumber(String mobile) {
        // Eleven digits: a 1, then 3 to 9, then nine more, as in "13700137000".
        return !TextUtils.isEmpty(mobile) && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * An 18-character resident ID whose last character is the checksum of the first 17.
     */
    public static boolean isIdCard(String idCard) {
        // A lower-case x is accepted and compared upper-cased below.
        if (TextUtils.isEmpty(idCard) || !idCard.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * weights[i];
        }
        // Worked example: the first 17 digits of "11010119900307803X" sum to 222. 222 % 11 = 2,
        // index 2 of the table is X, so it passes.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }

    /**
     * True when the text is one or more repeats of the given piece, e.g. "0000" for "0".
     */
    public static boolean matches(String text, String piece) {
        // Pattern.quote makes the piece literal, so "." matches only dots. An empty piece never
        // matches, because text must be non-empty.
        return !TextUtils.isEmpty(text) && text.matches("(" + Pattern.quote(piece) + ")+");
    }

    public static String decodeUrl(String url) {
        try {
            // '+' decodes to a space. A malformed escape such as "%G1" throws
            // IllegalArgumentException, and the input is returned unchanged.
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return url;
        }
    }

    /**
     * Adds the logged-in user's token and uid to an H5 address.
     */
    public static String formatUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Example: "pay?a=1" becomes "pay?a=1&token=T&uid=U", and "pay" becomes
        // "pay?token=T&uid=U".
        return url + (url.contains("?") ? "&" : "?") + "token=" + SdkConfig.userToken + "&uid=" + SdkConfig.uid;
    }

    public static String buildUrl(String url) {
        return formatUrl(url);
    }

    public static void openUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Needed because application is not an Activity. Starting an activity from it without
            // a new task throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only a missing handler is caught. The player then sees the wy_check_client_install
            // string.
            ToastUtil.show(getString(getId("wy_check_client_install", "string")));
        }
    }

    public static void openBrowser(String url) {
        openUrl(url);
    }

    public static void callPhone(String tel) {
        // Goes through openUrl, so a device with nothing to handle tel: links gets the same toast.
        openUrl("tel:" + tel);
    }

    public static boolean isAppForeground() {
        ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the process named after the package is judged. Other processes of the app
                // are skipped.
                if (process.processName.equals(application.getPackageName())) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // Also returned when the list is null or contains no such process.
        return false;
    }

    /**
     * Pushed messages arrive as notifications, so the player is asked to allow them first.
     */
    public static void prepareSubscribe() {
        NotificationUtils.promptEnableNotifications(WyMiddle.mainActivity);
    }

    /**
     * Keeps the logged-in user: the uid, the token and the account name. Either the server's answer or a saved account gives them.
     */
    public static void saveLoginInfo(ResultLoginBody body, UserInfo info) {
        // The server's user takes precedence over a saved account. If neither is given, the fields
        // keep their old values.
        if (body != null && body.getUser() != null) {
            SdkConfig.uid = body.getUser().getId();
            SdkConfig.userToken = body.getUser().getToken();
            SdkConfig.account = body.getUser().getName();
        } else if (info != null) {
            SdkConfig.uid = info.getUid();
            SdkConfig.userToken = info.getToken();
            SdkConfig.account = info.getAccount();
        }
        // Runs in every case, so token always equals userToken after this call.
        SdkConfig.token = SdkConfig.userToken;
    }

    public static void saveLoginData(ResultLoginBody body, UserInfo info) {
        saveLoginInfo(body, info);
    }

    public static void setUserInfo(ResultLoginBody body, UserInfo info) {
        saveLoginInfo(body, info);
    }
}
