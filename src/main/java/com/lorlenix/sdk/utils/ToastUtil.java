/*
 * Every public method ends in the private show with a short or long duration. That method drops
 * null or empty text and makes the toast on the main thread: directly when already there,
 * otherwise by posting a runnable to the main looper. The toast's context is fetched from
 * ResourceUtil.getContext on each call.
 */
package com.lorlenix.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts on the main thread. The other names are the same call under the names the callers use.
 */
public class ToastUtil {

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ResourceUtil.getContext(), msg, duration).show();
        } else {
            // A posted toast appears only after the main thread reaches it in its queue, so it can
            // show after toasts made directly on the main thread in the meantime.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ResourceUtil.getContext(), msg, duration).show();
                }
            });
        }
    }

    public static void showShort(String msg) {
        show(msg);
    }

    public static void showMessage(String msg) {
        show(msg);
    }

    public static void showMsg(String msg) {
        show(msg);
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showTip(String msg) {
        show(msg);
    }

    public static void showError(String msg) {
        show(msg);
    }

    public static void showErrorToast(String msg) {
        show(msg);
    }

    public static void showSuccessToast(String msg) {
        show(msg);
    }
}
