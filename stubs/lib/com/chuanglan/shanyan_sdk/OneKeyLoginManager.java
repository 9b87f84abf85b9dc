/*
 * Stand-in for the one-key login service (a sign-in service, not rebuilt): a plain stand-in that
 * lets the SDK's code run. It needs an app id to start, has no carrier to ask, and answers the
 * auth page with a fresh token, on the main thread as the service does. Codes: 1022 init and
 * phone info ready, 1023 no app id, 1000 page opened and login token given.
 */
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import java.util.UUID;

public class OneKeyLoginManager {

    private static final OneKeyLoginManager instance = new OneKeyLoginManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean initialized;
    private OneKeyLoginListener loginListener;

    public static OneKeyLoginManager getInstance() {
        return instance;
    }

    public void init(Context context, final String appId, final InitListener listener) {
        initialized = !TextUtils.isEmpty(appId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.getInitStatus(initialized ? 1022 : 1023, initialized ? "init ok" : "appId is empty");
            }
        });
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.getPhoneInfoStatus(initialized ? 1022 : 1023, initialized ? "phone info ok" : "not initialized");
            }
        });
    }

    public void setAuthThemeConfig(ShanYanUIConfig portraitConfig, ShanYanUIConfig landscapeConfig) {
    }

    public void openLoginAuth(boolean isFinish, final OpenLoginAuthListener openListener, OneKeyLoginListener listener) {
        loginListener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                openListener.getOpenLoginAuthStatus(initialized ? 1000 : 1023, initialized ? "auth page opened" : "not initialized");
                if (initialized && loginListener != null) {
                    loginListener.getOneKeyLoginStatus(1000, "{\"token\":\"" + UUID.randomUUID() + "\"}");
                }
            }
        });
    }

    public void setLoadingVisibility(boolean visible) {
    }

    public void finishAuthActivity() {
    }

    public void removeAllListener() {
        loginListener = null;
    }
}
