/*
 * Stand-in for the multi-channel packaging tool's reader, which is not served: reads the channel
 * string that packaging writes into the APK's zip comment.
 */
package com.lorlenix.multiChannelPackageTool;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.zip.ZipFile;

public class MCPTool {

    /**
     * The APK's zip comment, or defaultValue when it has none. The password of protected
     * comments is not used by this reader.
     */
    public static String a(Context context, String password, String defaultValue) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return TextUtils.isEmpty(comment) ? defaultValue : comment;
        } catch (IOException | RuntimeException e) {
            return defaultValue;
        }
    }
}
