package com.lorlenix.sdk.utils;

import android.content.Context;

import com.lorlenix.multiChannelPackageTool.MCPTool;

/**
 * The channel string written into the APK, read the way MCPTool reads it.
 */
public class WyMcpTool {

    public static String getChannelInfo(Context context, String password, String defaultValue) {
        // Arguments and result pass through unchanged.
        return MCPTool.a(context, password, defaultValue);
    }
}
