/*
 * Wraps one shared Gson for reading and writing JSON, so callers get null or their own text back
 * instead of an exception on bad input.
 */
package com.lorlenix.sdk.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Gson in one place.
 */
public class JsonUtils {

    /**
     * Gson instances are thread-safe, so this one serves all callers at once.
     */
    private static final Gson gson = new Gson();

    /**
     * Null for empty or malformed JSON.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // JSON of the wrong shape for cls also throws here and gives null.
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            LogUtil.logWarn("json error: " + e);
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static JsonElement toJsonTree(Object object) {
        return gson.toJsonTree(object);
    }

    /**
     * Indents JSON for reading; other text comes back as it was.
     */
    public static String formatJson(String json) {
        try {
            // A separate pretty-printing Gson is built on each call, so the shared one keeps
            // writing compact JSON.
            return new GsonBuilder().setPrettyPrinting().create().toJson(JsonParser.parseString(json));
        } catch (Exception e) {
            return json;
        }
    }
}
