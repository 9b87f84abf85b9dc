/*
 * Holds one lazily created, process-wide DownInit instance through which download operations are
 * called; getDownloadLists and getTaskStatus return an empty string.
 */
package com.lorlenix.sdk.download;

import android.app.Activity;

import com.lorlenix.sdk.ui.JsBridge;

/**
 * 下载管理
 */
public class DownInit {
    private static volatile DownInit sInstance;

    /**
     * Double-checked locking: the unlocked check skips synchronization once the instance exists,
     * and the volatile field makes the fully built object visible to other threads.
     */
    public static DownInit getInstance() {
        if (sInstance == null) {
            synchronized (DownInit.class) {
                if (sInstance == null) {
                    sInstance = new DownInit();
                }
            }
        }
        return sInstance;
    }

    public void getTaskData() {

    }

    public void startDownLoad(Activity activity, String taskId, String fileName, final JsBridge jsBridge) {

    }

    public void clearDownloadFile(Activity activity) {

    }

    public String getDownloadLists() {
        return "";
    }

    public String getTaskStatus(String taskId) {
        return "";
    }

    public void saveTaskData() {

    }
}
