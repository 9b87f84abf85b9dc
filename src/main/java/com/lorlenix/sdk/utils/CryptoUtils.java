package com.lorlenix.sdk.utils;

import java.nio.charset.Charset;

/**
 * CryptoUtil's scheme for values kept as text, such as passwords.
 */
public class CryptoUtils {

    public static String encrypt(String text) {
        // Null is encrypted as "". Base64 output is ASCII, so the UTF-8 string matches the bytes
        // one to one.
        return new String(CryptoUtil.encrypt(text == null ? "" : text), Charset.forName("UTF-8"));
    }

    public static String encode(String text) {
        return encrypt(text);
    }
}
