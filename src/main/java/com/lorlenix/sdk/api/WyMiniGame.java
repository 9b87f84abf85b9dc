/*
 * Opens, hides and closes a single mini-game floating view. showMiniGame resolves the base URL
 * from SdkConfig or a cached shared-preference value and requires server and role ids. It then
 * stores the channel code and the saved level in SdkConfig, and creates the view or re-shows the
 * existing one. hideMiniGame and exitMiniGame act on that same view; with no URL the listener gets
 * onFinish("0", false).
 */
package com.lorlenix.sdk.api;

import android.app.Activity;
import android.text.TextUtils;

import com.lorlenix.sdk.api.listener.MiniGameListener;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.subscribe.MiniGame.MiniGameFrameView;
import com.lorlenix.sdk.utils.LogUtil;
import com.lorlenix.sdk.utils.SharedPrefUtils;
import com.lorlenix.sdk.utils.ToastUtil;

/**
 * 小游戏的相关接口
 */
public class WyMiniGame {

    /**
     * The only view held; null means it was never created or was removed by exitMiniGame.
     */
    private MiniGameFrameView miniGameFrameView;

    private static volatile WyMiniGame sInstance = null;

    public static WyMiniGame getInstance() {
        if (sInstance == null) {
            synchronized (WyMiniGame.class) {
                if (sInstance == null) {
                    sInstance = new WyMiniGame();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns url when it is non-empty, otherwise the stored value under key, otherwise "". For
     * example, url "" with a stored "a" returns "a".
     */
    private String getReqUrl(String key, String url) {
        if (TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString(key))) {
                url = SharedPrefUtils.getInstance().getString(key);
            } else {
                return "";
            }

        }
        return url;
    }

    private void initPopup(Activity activity) {
        if (miniGameFrameView == null) {
            // The view is built from SdkConfig.miniGameUrl as it stands now, after showMiniGame
            // has resolved it.
            miniGameFrameView = MiniGameFrameView.get().add(activity, 10000, 10000, SdkConfig.miniGameUrl, false, false, false, "0", false, true);
        } else {
            // An existing view is only shown again, not rebuilt, so a changed URL has no effect on
            // it.
            showPopup();
        }
    }

    private void showPopup() {
        if (miniGameFrameView != null)
            miniGameFrameView.show();
    }

    private void hidePopup() {
        if (miniGameFrameView != null)
            miniGameFrameView.hide();
    }

    private void closePopup() {
        if (miniGameFrameView != null) {
            miniGameFrameView.remove(true);
            // Clearing the field lets the next showMiniGame build a fresh view.
            miniGameFrameView = null;
        }
    }


    /**
     * 展示小游戏的活动基地球
     *
     * @param activity 上下文。
     * @param channelCode 渠道关键字，为空时使用"0"。
     */
    public void showMiniGame(Activity activity, String channelCode) {
        // The base URL is written back to SdkConfig.miniGameUrl, so a cached value stays in use
        // for later calls.
        SdkConfig.miniGameUrl = getReqUrl("mMiniGameBaseUrl", SdkConfig.miniGameUrl);
        if (!TextUtils.isEmpty(SdkConfig.miniGameUrl)) {
            // Returning here skips saveData, so extraKeySix and miniGameLevel keep their earlier
            // values.
            if (TextUtils.isEmpty(SdkConfig.gameServerId) || TextUtils.isEmpty(SdkConfig.roleId)) {
                LogUtil.log("小游戏接口异常，区服ID：" + SdkConfig.gameServerId + ",角色ID：" + SdkConfig.roleId);
                ToastUtil.showToast("小游戏接口异常，区服ID：" + SdkConfig.gameServerId + ",角色ID：" + SdkConfig.roleId);
                return;
            }

            saveData(channelCode);

            initPopup(activity);
        } else {
            ToastUtil.showToast("小游戏链接未配置！");
            // With no listener registered, a missing URL is reported only by the toast.
            MiniGameListener listener = WySDK.mMiniGameListener;
            if (listener != null) {
                listener.onFinish("0", false);
            }
        }
    }

    private void saveData(String channelCode) {
        if (!TextUtils.isEmpty(channelCode)) {
            SdkConfig.extraKeySix = channelCode;
        } else {
            SdkConfig.extraKeySix = "0";
        }

        // The key joins uid, server id and role id with no separator, e.g. "138" + "12" + "5"
        // gives "138125".
        String key = SdkConfig.uid + SdkConfig.gameServerId + SdkConfig.roleId;
        // The level is stored per uid, server and role; with no saved value it resets to "0".
        String savedLevel = SharedPrefUtils.getInstance().getString(key, "");
        if (!TextUtils.isEmpty(savedLevel)) {
            SdkConfig.miniGameLevel = savedLevel;
        } else {
            SdkConfig.miniGameLevel = "0";
        }
    }

    /**
     * 隐藏小游戏的活动基地球
     */
    public void hideMiniGame() {
        // Keeps the view, so a later showMiniGame re-shows it.
        hidePopup();

    }

    /**
     * 关闭小游戏的活动基地球
     */
    public void exitMiniGame() {
        // Removes the view entirely.
        closePopup();

    }


}
