package com.lorlenix.sdk.utils;

import android.text.TextUtils;

/**
 * ResourceUtil under the name the account screens use, with their account rule and contact link.
 */
public class ResUtils extends ResourceUtil {

    /**
     * 6 to 20 letters, digits or underscores.
     */
    public static boolean isValidAccount(String account) {
        // TextUtils.isEmpty rules out null before matches runs. "abc12" fails because it has only
        // five characters.
        return !TextUtils.isEmpty(account) && account.matches("\\w{6,20}");
    }

    /**
     * Works the same as openUrl, including the toast when no app can open the link.
     */
    public static void openContact(String url) {
        openUrl(url);
    }
}
