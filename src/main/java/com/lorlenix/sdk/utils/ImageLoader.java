/*
 * Fetches images over HTTP, shrinks large ones and shows them in an ImageView, and writes bitmaps
 * to disk as PNG. loadImage checks SharedPrefUtils for a copy keyed by the URL, and only on a miss
 * does it go to the network. That network path runs loadBitmap, which wraps loadOriginalBitmap.
 * Both public save methods pick a folder and hand it to saveBitmap, which names and writes the
 * file.
 */
package com.lorlenix.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads images from the network, keeping each one in SharedPrefUtils, and saves screenshots.
 */
public class ImageLoader {

    /**
     * The longest side, in pixels, that loadBitmap lets through unscaled.
     */
    private static final int MAX_SIZE = 512;

    /**
     * Null when the image cannot be fetched.
     */
    public static Bitmap loadOriginalBitmap(String imageUrl) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            // Eight seconds each to connect and to read; a timeout throws, so the catch returns
            // null.
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            InputStream is = connection.getInputStream();
            // decodeStream returns null rather than throwing for data that is not an image, so
            // null can also come out of the try.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (Exception e) {
            LogUtil.logWarn("load image error: " + imageUrl + "," + e);
            return null;
        } finally {
            // connection stays null when new URL or openConnection throws, so only an opened
            // connection is disconnected, on success and failure alike.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Like loadOriginalBitmap, scaled down to at most 512 pixels on its longer side.
     */
    public static Bitmap loadBitmap(String imageUrl) {
        Bitmap bitmap = loadOriginalBitmap(imageUrl);
        if (bitmap == null) {
            return null;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // An image at or under the limit comes back as decoded, with no second bitmap made.
        if (longer <= MAX_SIZE) {
            return bitmap;
        }
        // Both sides use the same factor, so the aspect ratio holds: a 1024x768 image gets
        // 512/1024 = 0.5 and becomes 512x384, with filtering on.
        float scale = (float) MAX_SIZE / longer;
        return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true);
    }

    /**
     * Shows the kept copy at once; otherwise fetches the image off the main thread and keeps it.
     */
    public static void loadImage(final String imageUrl, final ImageView imageView) {
        // An empty URL or a missing view does nothing, so no thread starts.
        if (TextUtils.isEmpty(imageUrl) || imageView == null) {
            return;
        }
        // The URL is the key here and in putBitmap below, so a second call for the same address
        // skips the network.
        Bitmap cached = SharedPrefUtils.getInstance().getBitmap(imageUrl);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // A thread per call, because Android forbids network reads on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadBitmap(imageUrl);
                // On failure the view keeps its current image and nothing is cached, so a later
                // call tries the network again.
                if (bitmap == null) {
                    return;
                }
                // The scaled bitmap is cached from the worker thread, before the view is updated.
                SharedPrefUtils.getInstance().putBitmap(imageUrl, bitmap);
                // Views may only be changed on the main thread, so setting the image is posted to
                // the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }

    /**
     * Saves into the app's own pictures folder, which needs no storage permission.
     */
    public static boolean saveBitmapWithoutPermission(Bitmap bitmap) {
        return saveBitmap(bitmap, ResourceUtil.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }

    /**
     * Saves into the shared pictures folder, which needs the storage permission.
     */
    public static boolean saveBitmapWithPermission(Bitmap bitmap) {
        return saveBitmap(bitmap, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
    }

    private static boolean saveBitmap(Bitmap bitmap, File dir) {
        // getExternalFilesDir can return null when storage is unavailable; that case, or a folder
        // that cannot be created, gives false without writing.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return false;
        }
        // The millisecond timestamp keeps names apart, except that two saves in the same
        // millisecond write the same file and the later one replaces it.
        File file = new File(dir, "wy_account_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect; compress reports false when
            // encoding fails, and the stream closes either way.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            LogUtil.logWarn("save image error: " + e);
            return false;
        }
    }
}
