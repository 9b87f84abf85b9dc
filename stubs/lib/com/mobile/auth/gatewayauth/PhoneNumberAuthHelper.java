/*
 * Stand-in for the gateway auth service (a sign-in service, not rebuilt): a plain stand-in that
 * lets the SDK's code run. With its SDK info set it reports the environment usable ("600024"),
 * shows the custom layout of the auth page, and gives a fresh login token ("600000") after the
 * page shows ("600001"), on the main thread as the service does; without it, it fails ("600008").
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;

import java.util.UUID;

public class PhoneNumberAuthHelper {

    private static PhoneNumberAuthHelper instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private TokenResultListener listener;
    private String sdkInfo;
    private AuthRegisterXmlConfig xmlConfig;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    private boolean ready() {
        return !TextUtils.isEmpty(sdkInfo);
    }

    private void answer(final boolean success, final String json) {
        final TokenResultListener target = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (success) {
                    target.onTokenSuccess(json);
                } else {
                    target.onTokenFailed(json);
                }
            }
        });
    }

    public void checkEnvAvailable(int type) {
        answer(ready(), ready() ? "{\"code\":\"600024\",\"msg\":\"env available\"}" : "{\"code\":\"600008\",\"msg\":\"sdk info not set\"}");
    }

    public void accelerateLoginPage(int timeout, final PreLoginResultListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ready()) {
                    listener.onTokenSuccess("gateway");
                } else {
                    listener.onTokenFailed("gateway", "sdk info not set");
                }
            }
        });
    }

    /**
     * Unlike the service, which waits for the user to tap login on its auth page, this gives the
     * token at once and ignores the timeout; the custom layout is inflated and handed to the
     * delegate but added to no window.
     */
    public void getLoginToken(Context context, int timeout) {
        if (!ready()) {
            answer(false, "{\"code\":\"600008\",\"msg\":\"sdk info not set\"}");
            return;
        }
        if (xmlConfig != null && xmlConfig.delegate != null) {
            xmlConfig.delegate.attach(LayoutInflater.from(context).inflate(xmlConfig.layoutId, null));
        }
        answer(true, "{\"code\":\"600001\",\"msg\":\"auth page shown\"}");
        answer(true, "{\"code\":\"600000\",\"token\":\"" + UUID.randomUUID() + "\"}");
    }

    /**
     * Does nothing here, while the service closes its auth page.
     */
    public void quitLoginPage() {
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfig = null;
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }
}
