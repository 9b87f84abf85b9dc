/*
 * Exposes SDK data and actions to JavaScript running in a WebView through @JavascriptInterface
 * methods. Getter methods return values from SdkConfig, either directly or as JSON built with
 * Gson. Action methods hand work to the activity's UI thread, because the WebView calls interface
 * methods on a background thread. Results go back to the page by loading "javascript:" URLs that
 * call named page functions. Either field may be null, and then the matching UI work or page
 * callback is skipped.
 */
package com.lorlenix.sdk.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WyMiniGame;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.info.RealNameInfo;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyRoleInfo;
import com.lorlenix.sdk.api.info.WyUserInfo;
import com.lorlenix.sdk.api.listener.CallBackListener;
import com.lorlenix.sdk.base.SdkConfig;
import com.lorlenix.sdk.download.DownInit;
import com.lorlenix.sdk.net.req.ReqCreateOrder.ReqCreateOrderBody;
import com.lorlenix.sdk.net.req.ReqSendRoleInfo.ReqSendRoleInfoBody;
import com.lorlenix.sdk.ui.usercenter.CenterMagnetView;
import com.lorlenix.sdk.utils.ApkUtils;
import com.lorlenix.sdk.utils.DensityUtil;
import com.lorlenix.sdk.utils.JsonUtils;
import com.lorlenix.sdk.utils.LogUtil;
import com.lorlenix.sdk.utils.ResourceUtil;
import com.lorlenix.sdk.utils.SharedPrefUtils;
import com.lorlenix.sdk.utils.ToastUtil;

public class JsBridge {
    private Activity activity;

    /**
     * Stays null when the single-argument constructor is used, so every page callback below is
     * silently dropped.
     */
    private WebView webView;

    public JsBridge(Activity activity) {
        this.activity = activity;
    }

    public JsBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    private void showToast(String txt) {
        ToastUtil.show(txt);
    }

    // 转义后可安全放入 JS 单引号字符串
    private static String escapeJs(String value) {
        // Null passes through, and String.format then inserts the text null between the quotes.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so that the backslashes added for quotes and line breaks
        // are not doubled again, e.g. a'b becomes a\'b.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    @JavascriptInterface
    public String getDownloadLists() {
        LogUtil.debug("getDownloadList");
        return DownInit.getInstance().getDownloadLists();
    }

    @JavascriptInterface
    public String getInformation() {
        // Builds an HTML fragment with one label per line using <br>; the last line reads the
        // package name from the application context rather than SdkConfig.
        return "server_version：" + SdkConfig.serverVersion + "<br>"
                + "run_env：" + SdkConfig.runEnv + "<br>"
                + "product_id：" + SdkConfig.productId + "<br>"
                + "versionId：" + SdkConfig.versionId + "<br>"
                + "packageId：" + SdkConfig.packageId + "<br>"
                + "campaignId：" + SdkConfig.campaignId + "<br>"
                + "wySdkVersion：" + SdkConfig.sdkVersion + "<br>"
                + "packageId：" + ResourceUtil.getContext().getPackageName();
    }


    @JavascriptInterface
    public void clearCache() {
        // JavaScript interface calls arrive off the UI thread, so WebView work is posted to the
        // activity's UI thread; with no activity the call does nothing.
        if (activity != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null)
                        webView.clearCache(true);
                    LogUtil.debug("h5 缓存清除成功");
                }
            });
    }

    @JavascriptInterface
    public void clearDownloadFile() {
        if (activity != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DownInit.getInstance().clearDownloadFile(activity);
                }
            });
    }

    @JavascriptInterface
    public boolean isApkInstall(String packageName) {
        return ApkUtils.isInstalled(ResourceUtil.getContext(), packageName);
    }

    @JavascriptInterface
    public String getTaskStatus(String packageName) {
        LogUtil.debug("getTaskStatus:" + packageName);
        return DownInit.getInstance().getTaskStatus(packageName);
    }

    @JavascriptInterface
    public void downLoadApk(String downUrl, String packageName) {
        LogUtil.debug("downLoadApk:packName" + packageName);
        // Only an activity that implements SplUtil can start the download; for any other activity
        // the request is ignored.
        if (activity != null && activity instanceof SplUtil) {
            ((SplUtil) activity).downloadApk(downUrl, packageName);
        }
    }


    @JavascriptInterface
    public String getApiUrl() {
        // A null or empty apiUrl is returned as an empty string, so the page always receives a
        // string.
        if (!TextUtils.isEmpty(SdkConfig.apiUrl)) {
            return SdkConfig.apiUrl;
        }
        return "";
    }

    @JavascriptInterface
    public String getBoxInfo() {
        LogUtil.debug("getBoxInfo");
        // The object is serialized before getTaskData runs, so anything that call changes does not
        // appear in the returned JSON.
        final JsonObject obj = new JsonObject();
        obj.addProperty("appId", SdkConfig.appKeyPrimary);
        obj.addProperty("appKey", SdkConfig.appKeySecondary);
        obj.addProperty("productId", SdkConfig.productId);
        obj.addProperty("appName", DensityUtil.getAppName());
        obj.addProperty("wyVersion", SdkConfig.versionId);
        obj.addProperty("wySdkVersion", SdkConfig.sdkVersion);
        obj.addProperty("bundleId", ResourceUtil.getContext().getPackageName()); //包名
        obj.addProperty("runEnv", SdkConfig.runEnv);
        obj.addProperty("packageId", SdkConfig.packageId);
        obj.addProperty("campaignId", SdkConfig.campaignId);
        obj.addProperty("os", "Android");
        obj.addProperty("deviceId", SdkConfig.deviceId);

        final String json = new Gson().toJson(obj);
        DownInit.getInstance().getTaskData();
        return json;
    }

    @JavascriptInterface
    public void hideMiniGame() {
        LogUtil.debug("Js hideMiniGame");
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WyMiniGame.getInstance().hideMiniGame();
                }
            });
        }
    }

    @JavascriptInterface
    public void pauseMiniGame() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    @JavascriptInterface
    public void continueMiniGame() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Asks the page to reload its configuration by calling its updateConfig
                    // function through a javascript: URL.
                    String jsStr = "javascript:updateConfig()";
                    LogUtil.debug("jsStr:" + jsStr);
                    if (webView != null)
                        webView.loadUrl(jsStr);
                }
            });

        }
    }

    @JavascriptInterface
    public int getNotchWidth() {
        return SdkConfig.retryCount;
    }

    @JavascriptInterface
    public int getNotchHeight() {
        return SdkConfig.maxRetryCount;
    }


    @JavascriptInterface
    public String getToken() {
        // A null or empty token is mapped to an empty string.
        if (!TextUtils.isEmpty(SdkConfig.userToken)) {
            return SdkConfig.userToken;
        }
        return "";
    }

    @JavascriptInterface
    public String getUid() {
        return SdkConfig.uid;
    }

    @JavascriptInterface
    public String getVersionCode() {
        return SdkConfig.sdkVersion;
    }

    @JavascriptInterface
    public void getServices() {
        // Does nothing when no customer service URL is configured.
        if (!TextUtils.isEmpty(SdkConfig.customerServiceUrl)) {
            ResourceUtil.openUrl(SdkConfig.customerServiceUrl);
        }
    }

    @JavascriptInterface
    public void openUserCenterSidebar(String url) {
        // With an empty url, an error toast is shown on the UI thread and the sidebar is not
        // opened.
        if (!TextUtils.isEmpty(url)) {
            WyMiddle.openUserCenterSidebar(url);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(ResourceUtil.getString(ResourceUtil.getResourceId("wy_create_center_fail", "string")));
                }
            });
        }
    }

    @JavascriptInterface
    public void openUrl(String url) {
        // The URL passes through formatUrl before it is opened.
        ResourceUtil.openUrl(ResourceUtil.formatUrl(url));
    }

    @JavascriptInterface
    public void wyAutoSwitchLogin(boolean autoSwitch) {
        // Stored globally; the value persists until the page or other code changes it again.
        SdkConfig.switchAccountDirectly = autoSwitch;
    }

    @JavascriptInterface
    public void wyLogin() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On success, uid and token are escaped and quoted into the page call, e.g.
                    // uid 12 and token ab give wyLogin_Success_Callback('12','ab').
                    WySDK.login(activity, new CallBackListener<WyUserInfo>() {
                        @Override
                        public void onSuccess(WyUserInfo wyUserInfo) {
                            String webViewCallback = String.format("javascript:wyLogin_Success_Callback('%s','%s')", escapeJs(wyUserInfo.getUid()), escapeJs(wyUserInfo.getToken()));
                            if (webView != null) {
                                webView.loadUrl(webViewCallback);
                            }
                        }

                        @Override
                        public void onFail(String s) {
                            // On failure, a localized toast is shown first, then the escaped
                            // message is passed to wyLogin_Fail_Callback.
                            showToast(ResourceUtil.getString(ResourceUtil.getResourceId("wy_login_fail", "string")));
                            String webViewCallback = String.format("javascript:wyLogin_Fail_Callback('%s')", escapeJs(s));
                            if (webView != null) {
                                webView.loadUrl(webViewCallback);
                            }
                        }
                    });
                }
            });
        }
    }

    @JavascriptInterface
    public void wyPay(final String str) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The JSON is parsed into a ReqCreateOrderBody. A missing order or user leaves
                    // those fields unset, and WySDK.pay is still called with whatever was filled
                    // in. A parse exception is only printed, so the page receives no callback.
                    try {
                        WyPayInfo wyPayInfo = new WyPayInfo();
                        ReqCreateOrderBody reqCreateOrderBody = JsonUtils.fromJson(str, ReqCreateOrderBody.class);
                        if (reqCreateOrderBody != null) {
                            if (reqCreateOrderBody.getOrder() != null) {
                                wyPayInfo.setServerId(reqCreateOrderBody.getOrder().getServer());
                                wyPayInfo.setItem(reqCreateOrderBody.getOrder().getItem());
                                wyPayInfo.setItemId(reqCreateOrderBody.getOrder().getItem_id());
                                wyPayInfo.setRoleId(reqCreateOrderBody.getOrder().getRole_id());
                                wyPayInfo.setRoleLevel(reqCreateOrderBody.getOrder().getRole_level());
                                wyPayInfo.setRoleName(reqCreateOrderBody.getOrder().getRole_name());
                                wyPayInfo.setCpBillNo(reqCreateOrderBody.getOrder().getCp_order_id());
                                wyPayInfo.setOrderAmount(reqCreateOrderBody.getOrder().getAmount());
                                wyPayInfo.setExtraInfo(reqCreateOrderBody.getOrder().getCp_extra_info());
                            }
                            if (reqCreateOrderBody.getUser() != null) {
                                wyPayInfo.setUid(reqCreateOrderBody.getUser().getId());
                            }
                        }
                        WySDK.pay(activity, wyPayInfo, new CallBackListener<String>() {
                            @Override
                            public void onSuccess(String s) {
                                showToast(ResourceUtil.getString(ResourceUtil.getResourceId("wy_pay_success", "string")));
                                // The SDK result string is escaped and passed to
                                // wyPay_Success_Callback; failures go the same way to
                                // wyPay_Fail_Callback after a toast.
                                String callbackJs = String.format("javascript:wyPay_Success_Callback('%s')", escapeJs(s));
                                if (webView != null) {
                                    webView.loadUrl(callbackJs);
                                }
                            }

                            @Override
                            public void onFail(String s) {
                                showToast(ResourceUtil.getString(ResourceUtil.getResourceId("wy_pay_fail", "string")));
                                String callbackJs = String.format("javascript:wyPay_Fail_Callback('%s')", escapeJs(s));
                                if (webView != null) {
                                    webView.loadUrl(callbackJs);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    @JavascriptInterface
    public void wyLogout() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WySDK.logout(activity);
                }
            });
        }
    }

    @JavascriptInterface
    public void wySwitchAccount() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Unlike login and logout, switchAccount is given no activity, and only the UI
                    // thread hop depends on one.
                    WySDK.switchAccount();
                }
            });
        }
    }

    @JavascriptInterface
    public void wyRealName() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Success and failure both call the same argument-less page function
                    // wy_real_name_call, so only the toast text tells them apart.
                    WySDK.realName(new CallBackListener<RealNameInfo>() {
                        @Override
                        public void onSuccess(RealNameInfo realNameInfo) {
                            ToastUtil.showMessage("实名成功");
                            if (webView != null) {
                                webView.loadUrl("javascript:wy_real_name_call()");
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            ToastUtil.showMessage("实名失败");
                            if (webView != null) {
                                webView.loadUrl("javascript:wy_real_name_call()");
                            }
                        }
                    });
                }
            });
        }
    }

    @JavascriptInterface
    public void wyCommitRoleInfo(final String str) {
        // Runs on the calling bridge thread, without a UI thread hop. It uses the same
        // parse-and-copy pattern as wyPay, and the role's extend value is copied only when it is
        // non-null.
        try {
            WyRoleInfo wyRoleInfo = new WyRoleInfo();
            ReqSendRoleInfoBody reqSendRoleInfoBody = JsonUtils.fromJson(str, ReqSendRoleInfoBody.class);
            if (reqSendRoleInfoBody != null) {
                if (reqSendRoleInfoBody.getRole() != null) {
                    wyRoleInfo.setGameServerId(reqSendRoleInfoBody.getRole().getServer());
                    wyRoleInfo.setRoleLev(reqSendRoleInfoBody.getRole().getLevel());
                    wyRoleInfo.setRoleName(reqSendRoleInfoBody.getRole().getName());
                    wyRoleInfo.setRoleId(reqSendRoleInfoBody.getRole().getId());
                    if (reqSendRoleInfoBody.getRole().getExtend() != null) {
                        wyRoleInfo.setExtend(reqSendRoleInfoBody.getRole().getExtend());
                    }
                }
                if (reqSendRoleInfoBody.getUser() != null) {
                    wyRoleInfo.setUid(reqSendRoleInfoBody.getUser().getId());
                }
            }
            WySDK.commitRoleInfo(wyRoleInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void coinPay(final String jsonData) {
        // Copies only item, item id, amount and uid, and makes no UI thread hop. With a null
        // activity, parsing still happens but no payment starts.
        try {
            WyPayInfo wyPayInfo = new WyPayInfo();
            ReqCreateOrderBody reqCreateOrderBody = JsonUtils.fromJson(jsonData, ReqCreateOrderBody.class);
            if (reqCreateOrderBody != null) {
                if (reqCreateOrderBody.getOrder() != null) {
                    wyPayInfo.setItem(reqCreateOrderBody.getOrder().getItem());
                    wyPayInfo.setItemId(reqCreateOrderBody.getOrder().getItem_id());
                    wyPayInfo.setOrderAmount(reqCreateOrderBody.getOrder().getAmount());
                }
                if (reqCreateOrderBody.getUser() != null) {
                    wyPayInfo.setUid(reqCreateOrderBody.getUser().getId());
                }
            }
            if (activity != null) {
                WySDK.h5CoinPay(activity, wyPayInfo, new CallBackListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ToastUtil.show(ResourceUtil.getString(ResourceUtil.getResourceId("wy_pay_success", "string")));
                        String callbackJs = String.format("javascript:wyPay_Callback('%s')", s);
                        // After a successful coin payment, the user-center floating view is
                        // refreshed.
                        CenterMagnetView.refresh();
                    }

                    @Override
                    public void onFail(String s) {
                        ToastUtil.show(ResourceUtil.getString(ResourceUtil.getResourceId("wy_pay_fail", "string")));
                        String callbackJs = String.format("javascript:wyPay_Callback('%s')", s);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike wyPay, a parse or call exception here also shows the payment-failure toast.
            ToastUtil.show(ResourceUtil.getString(ResourceUtil.getResourceId("wy_pay_fail", "string")));
        }
    }


    @JavascriptInterface
    public void setProgressInfo(String length, String packageName, String status) {
        // Wraps one status object in a JSON array, with all values as strings. For example,
        // ("1024", "com.x", "1") gives [{"packageName":"com.x","length":"1024","status":"1"}],
        // which is then escaped for the single-quoted argument of box.setProgressInfo.
        final JsonObject object = new JsonObject();
        object.addProperty("packageName", packageName);
        object.addProperty("length", length);
        object.addProperty("status", status);
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(object);

        final String json = new Gson().toJson(jsonArray);
        final String jsStr = String.format("javascript:box.setProgressInfo('%s')", escapeJs(json));
        if (webView != null) {
            // Page calls arrive on the bridge's thread; the WebView is used on its own.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(jsStr);
                }
            });
        } else {
            LogUtil.debug("mWebView is null");
        }

    }

    @JavascriptInterface
    public String getMiniGameConfig() {
        LogUtil.debug("Js getMiniGameConfig");
        // Returns the stored configuration string unchanged.
        return SdkConfig.miniGameConfig;
    }


    @JavascriptInterface
    public String getMiniGameCurrentConfig() {
        LogUtil.debug("Js getMiniGameCurrentConfig");
        // Reports current level, server, role and grade as JSON; roleGrade is read from
        // SdkConfig.extraKeySix.
        JsonObject obj = new JsonObject();
        obj.addProperty("level", SdkConfig.miniGameLevel);
        obj.addProperty("serverId", SdkConfig.gameServerId);
        obj.addProperty("roleId", SdkConfig.roleId);
        obj.addProperty("roleGrade", SdkConfig.extraKeySix);
        String json = new Gson().toJson(obj);
        LogUtil.debug("json:" + json);
        return json;
    }

    @JavascriptInterface
    public String getRoleInfo() {
        LogUtil.debug("Js getRoleInfo");
        return SdkConfig.roleInfo;
    }

    @JavascriptInterface
    public void miniGameCompletion(String str) {
        LogUtil.debug("Js miniGameCompletion");
        // The win is reported to the listener with true, and the result is stored even without a
        // listener. The storage key concatenates uid, server id and role id with no separator,
        // e.g. "7", "3" and "12" give "7312".
        if (WyMiniGame.getInstance() != null) {
            if (WySDK.mMiniGameListener != null) {
                WySDK.mMiniGameListener.onFinish(str, true);
            }
            SharedPrefUtils.getInstance().putString(SdkConfig.uid + SdkConfig.gameServerId + SdkConfig.roleId,
                    str);
        }
    }

    @JavascriptInterface
    public void miniGameLose(String str) {
        LogUtil.debug("Js miniGameLose");
        // A loss is reported with false and nothing is stored, unlike miniGameCompletion.
        if (WySDK.mMiniGameListener != null) {
            WySDK.mMiniGameListener.onFinish(str, false);
        }
    }
}
