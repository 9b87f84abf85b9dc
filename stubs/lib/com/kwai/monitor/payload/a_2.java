/*
 * Stand-in for the channel monitor's payload reader, which is not served: reads the channel id
 * written into the APK's zip comment as the entry "kwai_channel=<id>" of its
 * ";"-separated entries.
 */
package com.kwai.monitor.payload;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

public class a_2 {

    private static final String KEY = "kwai_channel=";

    /**
     * The channel id, or null when the APK carries none.
     */
    public static String a(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            if (comment != null) {
                for (String line : comment.split(";")) {
                    if (line.startsWith(KEY)) {
                        return line.substring(KEY.length()).trim();
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return null;
    }
}
