/*
 * Shows a page through PopupFrameView: get makes a new instance on ResourceUtil's context, and add
 * passes every argument unchanged to the parent's add.
 */
package com.lorlenix.sdk.subscribe.MiniGame;

import android.app.Activity;
import android.content.Context;

import com.lorlenix.sdk.subscribe.MqttPopup.PopupFrameView;
import com.lorlenix.sdk.utils.ResourceUtil;

/**
 * The mini game's page, shown over the game as a popup page is.
 */
public class MiniGameFrameView extends PopupFrameView {

    /**
     * Private, so instances come only from get().
     */
    private MiniGameFrameView(Context context) {
        super(context);
    }

    public static MiniGameFrameView get() {
        return new MiniGameFrameView(ResourceUtil.getContext());
    }

    /**
     * The override changes nothing but the return type: it ignores the parent's return value and
     * returns this as a MiniGameFrameView, so callers can keep working with this type.
     */
    @Override
    public MiniGameFrameView add(Activity activity, int width, int height, String url, boolean isClose, boolean isAlpha,
                                 boolean isShowCloseBtn, String landscape, boolean isCloseDocker, boolean isCanBack) {
        super.add(activity, width, height, url, isClose, isAlpha, isShowCloseBtn, landscape, isCloseDocker, isCanBack);
        return this;
    }
}
