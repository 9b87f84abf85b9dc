package com.lorlenix.sdk.utils;

import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import io.reactivex.annotations.NonNull;
import okhttp3.ResponseBody;

import com.lorlenix.sdk.api.WyObserver;

import java.util.UUID;

/**
 * Screen sizes and the immersive window, the device ids sent with requests, and the app time
 * reports.
 */
public class DensityUtil {

    /**
     * Sticky immersive mode hides both bars and shows them only briefly on a swipe. Content is
     * laid out as if the bars were absent, so it does not move when they appear.
     */
    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    public static int dp2px(float dp) {
        // The 0.5 rounds to the nearest pixel: 10dp at density 2.75 is 27.5, which becomes 28
        // pixels.
        return (int) (dp * ResourceUtil.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int getScreenWidth() {
        return ResourceUtil.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return ResourceUtil.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * A dialog's decor view gets no padding, so its content can use the whole window.
     */
    public static void adaptDecorView(View decorView) {
        // The padding is cleared on the decor view itself, not on the content.
        decorView.setPadding(0, 0, 0, 0);
    }

    public static void applyFullScreen(View decorView) {
        decorView.setSystemUiVisibility(IMMERSIVE_FLAGS);
    }

    public static void setImmersiveWindow(Window window) {
        applyFullScreen(window.getDecorView());
    }

    /**
     * Puts the game's window back into immersive mode after a dialog closed.
     */
    public static void restoreWindow(Window window) {
        setImmersiveWindow(window);
    }

    public static String getAppName() {
        ApplicationInfo info = ResourceUtil.getContext().getApplicationInfo();
        return String.valueOf(ResourceUtil.getContext().getPackageManager().getApplicationLabel(info));
    }

    public static String getTitleText() {
        return getAppName();
    }

    /**
     * The advertising id a device provider gave; none is kept until one does.
     */
    public static String getOaid() {
        return SharedPrefUtils.getInstance().getString("wy_oaid");
    }

    /**
     * The Android id, or a random id made once and kept, for devices without an advertising id.
     */
    public static String getBackupOaid() {
        // Once made, the id is kept, so later calls give the same id even if the Android id
        // changes.
        String id = SharedPrefUtils.getInstance().getString("wy_backup_oaid");
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(ResourceUtil.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
            }
            SharedPrefUtils.getInstance().putString("wy_backup_oaid", id);
        }
        return id;
    }

    /**
     * Keeps the last time the game came to the front and the last time it went to the back; an
     * empty value leaves that time as it was.
     */
    public static void saveActiveTime(String foregroundTime, String backgroundTime) {
        if (!TextUtils.isEmpty(foregroundTime)) {
            SharedPrefUtils.getInstance().putString("wy_foreground_time", foregroundTime);
        }
        if (!TextUtils.isEmpty(backgroundTime)) {
            SharedPrefUtils.getInstance().putString("wy_background_time", backgroundTime);
        }
    }

    /**
     * Reports the game's open and close times; an empty open time is the last time it came to the
     * front.
     */
    public static void reportExit(String openTime, String closeTime) {
        if (TextUtils.isEmpty(openTime)) {
            // The open time falls back to the foreground time kept by saveActiveTime.
            openTime = SharedPrefUtils.getInstance().getString("wy_foreground_time");
        }
        ApiRequester.getInstance().openCloseApp(RequestBuilder.getInstance().buildOpenCloseBody(openTime, closeTime), new ReportObserver());
    }

    public static void reportAdView(String adChannel, String adPositionId, String adType, String eventType, String extra) {
        ApiRequester.getInstance().adView(RequestBuilder.getInstance().buildAdViewBody(adChannel, adPositionId, adType, eventType, extra), new ReportObserver());
    }

    /**
     * This only logs the answer's data; nothing else acts on a report's result.
     */
    private static class ReportObserver extends WyObserver<ResponseBody> {
        @Override
        public void onNext(@NonNull ResponseBody responseBody) {
            super.onNext(responseBody);
            LogUtil.log("report: " + getData());
        }
    }
}
