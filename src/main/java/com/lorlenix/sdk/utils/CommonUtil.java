package com.lorlenix.sdk.utils;

import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.net.result.ResultLogin.ResultLoginBody;

/**
 * ResourceUtil under the name the one-key login uses.
 */
public class CommonUtil extends ResourceUtil {

    /**
     * This only forwards to saveLoginInfo.
     */
    public static void saveLoginBody(ResultLoginBody body, UserInfo info) {
        saveLoginInfo(body, info);
    }
}
