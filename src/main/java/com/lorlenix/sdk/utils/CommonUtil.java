package com.lorlenix.sdk.utils;

import android.content.Context;

import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;

/**
 * ResourceUtil under the name the one-key login uses.
 */
public class CommonUtil {

    public static Context getContext() {
        return ResourceUtil.getContext();
    }

    public static int getResId(String name, String type) {
        return ResourceUtil.getId(name, type);
    }

    public static String getString(int id) {
        return ResourceUtil.getString(id);
    }

    public static void saveLoginBody(ResultLoginBody body, UserInfo info) {
        ResourceUtil.saveLoginInfo(body, info);
    }
}
