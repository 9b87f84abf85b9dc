package com.lorlenix.sdk.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.lorlenix.sdk.base.SdkConfig;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.ResponseBody;

/**
 * The SDK's one encryption scheme. The key is the MD5 of the app key the game passes to init:
 * AES/CBC/PKCS5Padding with a random IV put before the ciphertext, all in Base64, and an
 * HMAC-SHA256 of the encrypted body, in hex, as its signature.
 */
public class CryptoUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int IV_LENGTH = 16;

    /**
     * The key comes from the app key set by init, or from the kept app id when init has not set
     * it.
     */
    private static byte[] key() throws GeneralSecurityException {
        String appKey = SdkConfig.appKeyPrimary;
        if (TextUtils.isEmpty(appKey)) {
            appKey = SharedPrefUtils.getInstance().getString("WY_APP_ID");
        }
        // MD5 gives the 16 bytes that an AES-128 key needs.
        return MessageDigest.getInstance("MD5").digest(appKey.getBytes(UTF_8));
    }

    /**
     * Encrypts the text into the Base64 bytes that go out as a request body.
     */
    public static byte[] encrypt(String text) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh IV on every call makes the same text encrypt differently each time; decrypt
            // reads it back from the first 16 bytes.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(), "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(UTF_8));
            // Before Base64 the layout is 16 IV bytes, then the ciphertext. For example, a 5-byte
            // text pads to 16 bytes, giving 32 bytes and 44 Base64 characters.
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encode(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Algorithm and key errors reach callers unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs an encrypted body.
     */
    public static String encrypt(byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // The signature uses the same key as the cipher.
            mac.init(new SecretKeySpec(key(), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data)) {
                // Each byte becomes two lowercase hex digits, so the 32-byte MAC gives 64
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Gives "" for text that this key did not encrypt.
     */
    public static String decrypt(String text) {
        try {
            // Null or non-Base64 text ends in the catch and gives "".
            byte[] data = Base64.decode(text, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(), "AES"), new IvParameterSpec(Arrays.copyOf(data, IV_LENGTH)));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException | NullPointerException e) {
            LogUtil.logError("decrypt error: " + e);
            return "";
        }
    }

    public static String readBody(ResponseBody body) {
        try {
            // The body can be read only once. A read failure or undecryptable text gives "".
            return decrypt(body.string());
        } catch (Exception e) {
            LogUtil.logError("read body error: " + e);
            return "";
        }
    }
}
