/*
 * Stores small text files in the app's own storage directory, writing and reading whole contents
 * as UTF-8. getFile picks the directory by Android version, creating it if missing: the
 * app-specific external files directory from Android Q (API 29) onward, and the internal files
 * directory before that. writeFile and readFile both resolve names through getFile, so a name maps
 * to the same file for both. Failures are logged through LogUtil rather than thrown.
 */
package com.lorlenix.sdk.utils;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileStorage {

    private static File getFile(String fileName) {
        Context context = ResourceUtil.getContext();
        File file;
        // This API 29 threshold matches isScopedStorage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            file = new File(context.getExternalFilesDir(null), "");
            if (!file.exists()) file.mkdirs();
        } else {
            file = new File(context.getFilesDir(), "");
            if (!file.exists()) file.mkdirs();
        }
        return new File(file, fileName);
    }

    //将信息写入文件

    public static void writeFile(String fileName, String data) {
        File file = getFile(fileName);
        if (file == null) {
            LogUtil.log("File is null, cannot write.");
            return;
        }
        // Both branches replace any existing content rather than appending. API 26 and later use
        // java.nio streams, earlier versions use FileOutputStream, and try-with-resources closes
        // the writer either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try (BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(java.nio.file.Files.newOutputStream(file.toPath()), "UTF-8"))) {
                writer.write(data);
            } catch (IOException e) {
                LogUtil.log("Error writing file: " + e.getMessage());
            }
        } else {
            try (BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(new FileOutputStream(file), "UTF-8"))) {
                writer.write(data);
            } catch (IOException e) {
                LogUtil.log("Error writing file: " + e.getMessage());
            }
        }

    }

    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q; // Android Q
    }

    //从文件读取信息

    public static String readFile(String fileName) {
        File file = getFile(fileName);
        // A missing file returns null, while a read error below returns whatever was read so far,
        // possibly an empty string.
        if (file == null || !file.exists()) {
            LogUtil.log("File does not exist.");
            return null;
        }

        StringBuilder data = new StringBuilder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(java.nio.file.Files.newInputStream(file.toPath()), "UTF-8"))) {
                String line;
                // readLine drops line terminators and nothing adds them back, so "a\nb" written by
                // writeFile reads back as "ab".
                while ((line = reader.readLine()) != null) {
                    data.append(line);
                }
            } catch (IOException e) {
                LogUtil.log("Error reading file: " + e.getMessage());
            }
        } else {
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    data.append(line);
                }
            } catch (IOException e) {
                LogUtil.log("Error reading file: " + e.getMessage());
            }
        }

        return data.toString();
    }
}
