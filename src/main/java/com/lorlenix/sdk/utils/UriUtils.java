package com.lorlenix.sdk.utils;

import android.net.Uri;

/**
 * Query parameters, "" when absent, so callers can compare them directly.
 */
public class UriUtils {

    public static String getParam(Uri uri, String key) {
        // getQueryParameter throws on opaque URIs such as "mailto:x", so their parameters read as
        // absent.
        String value = uri.isHierarchical() ? uri.getQueryParameter(key) : null;
        return value == null ? "" : value;
    }

    public static String getQueryParameter(Uri uri, String key) {
        return getParam(uri, key);
    }
}
