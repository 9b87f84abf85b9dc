package com.lorlenix.sdk.ui.screen;

import android.app.Activity;
import android.view.WindowManager;

import com.lorlenix.sdk.utils.DensityUtil;

/**
 * Full screen for a game activity: no status bar, and the navigation bar hidden.
 */
public class ScreenUtil {

    private static final ScreenUtil instance = new ScreenUtil();

    public static ScreenUtil getInstance() {
        return instance;
    }

    /**
     * The activity must not be null.
     */
    public void setFullScreen(Activity activity) {
        // FLAG_FULLSCREEN hides the status bar. The navigation bar is hidden by DensityUtil.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DensityUtil.setImmersiveWindow(activity.getWindow());
    }
}
