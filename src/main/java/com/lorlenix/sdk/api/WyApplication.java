/*
 * Application subclass whose onCreate records itself as the shared instance and runs one-time SDK
 * setup: resource lookup first, then a version log line, then WyMiddle's fusion rule setup.
 * onTrimMemory hides the floating ball when the app's UI is no longer visible.
 */
package com.lorlenix.sdk.api;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.utils.LogUtil;
import com.lorlenix.sdk.utils.ResourceUtil;
import com.lorlenix.sdk.utils.ToastUtil;

/**
 * Application subclass whose onCreate runs SDK setup once through appInit. getInstance returns the
 * running one; an app that does not extend it gets a plain instance to call appInit on.
 */
public class WyApplication extends MultiDexApplication {

    private static volatile WyApplication sInstance = null;
    /**
     * Guards appInit per instance, so setup runs at most once even if both onCreate and the host
     * app call it.
     */
    private boolean isInit = false;

    /**
     * Called before onCreate, this builds an instance with new; onCreate later overwrites
     * sInstance, so an object obtained earlier differs from the running one and has its own isInit
     * flag.
     */
    public static WyApplication getInstance() {
        if (sInstance == null) {
            synchronized (WyApplication.class) {
                if (sInstance == null) {
                    sInstance = new WyApplication();
                }
            }
        }
        return sInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before appInit so that getInstance called during setup returns this object instead
        // of building a new one.
        sInstance = this;
        appInit(this);
    }

    /**
     * application初始化方法
     *
     * @param application
     */
    public void appInit(Application application) {
        if (application != null) {
            if (!isInit) {
                isInit = true;

                // 初始化资源
                ResourceUtil.init(application);

                LogUtil.log("application init:" + SdkConfig.sdkVersion);
                WyMiddle.fusionAssemblyRuleInit(application);
            }
        } else {
            // A null argument leaves isInit false, so a later call with a real Application still
            // runs setup.
            ToastUtil.showToast("application参数错误");
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        /*
            TRIM_MEMORY_UI_HIDDEN：表示应用程序不再可见，属于UI界面隐藏的内存释放回调。所以在此，我们可以添加是否隐藏悬浮窗得逻辑代码
         */
        if (TRIM_MEMORY_UI_HIDDEN == level) {
            WyMiddle.hideCenterBall();
        }
    }
}
