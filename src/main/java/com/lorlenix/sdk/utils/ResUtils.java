package com.lorlenix.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;

/**
 * ResourceUtil under the name the account screens use, with their account rule and contact link.
 */
public class ResUtils {

    public static Context getContext() {
        return ResourceUtil.getContext();
    }

    public static int getResId(String name, String type) {
        return ResourceUtil.getId(name, type);
    }

    public static String getString(int id) {
        return ResourceUtil.getString(id);
    }

    public static int getInteger(int id) {
        return ResourceUtil.getInteger(id);
    }

    public static void saveLoginInfo(ResultLoginBody body, UserInfo info) {
        ResourceUtil.saveLoginInfo(body, info);
    }

    /**
     * 6 to 20 letters, digits or underscores.
     */
    public static boolean isValidAccount(String account) {
        return !TextUtils.isEmpty(account) && account.matches("\\w{6,20}");
    }

    public static void openContact(String url) {
        ResourceUtil.openUrl(url);
    }
}
