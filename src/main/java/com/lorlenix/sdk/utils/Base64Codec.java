/*
 * Converts between byte arrays and Base64 text using the A–Z, a–z, 0–9, '+', '/' alphabet with '='
 * padding. encode packs each three bytes into a 24-bit int and emits four 6-bit digits, padding a
 * one- or two-byte tail. decode runs the string through decodeToStream into an in-memory byte
 * stream, which maps digits back with base64Value. The decoder skips the spaces encode inserts, so
 * encoded output decodes back to the same bytes.
 */
package com.lorlenix.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Codec {

    /**
     * The array index is the 6-bit value, so ALPHABET[16] is 'Q'.
     */
    private final static char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();



    public Base64Codec() {
    }



    /**
     * '=' counts as 0 so a padded group can still be summed as four digits, and any character
     * outside the alphabet throws RuntimeException.
     */
    private static int base64Value(char digit) {
        if (digit >= 'A' && digit <= 'Z') {
            return (digit - 'A');
        }
        if (digit >= 'a' && digit <= 'z') {
            return (digit - 'a' + 26);
        }
        if (digit >= '0' && digit <= '9') {
            return (digit - '0' + 26 + 26);
        }
        switch (digit) {
            case '+':
                return 62;
            case '/':
                return 63;
            case '=':
                return 0;
            default:
                throw new RuntimeException("unexpected code: " + digit);
        }
    }



    public static String encode(byte[] data) {
        int len = data.length;
        StringBuffer ret = new StringBuffer((data.length * 3) / 2);
        int d = len;
        int dataOffset = 0;
        int c;

        // Runs once per whole three-byte group; i and dataOffset advance together, so afterwards d
        // - dataOffset is the 0, 1 or 2 leftover bytes.
        for (int i = 0; i <= d - 3; i += 3) {
            c = ((data[dataOffset] & 0xFF) << 16) | ((data[dataOffset + 1] & 0xFF) << 8) | (data[dataOffset + 2] & 0xFF);

            ret.append(ALPHABET[(c >> 18) & 0x3f]);
            ret.append(ALPHABET[(c >> 12) & 0x3f]);
            ret.append(ALPHABET[(c >> 6) & 0x3f]);
            ret.append(ALPHABET[c & 0x3f]);
            dataOffset += 3;

            // True after every fifteenth group (i = 42, 87, ...), so a space follows each 60
            // output characters.
            if (i % (15 * 3) == (14 * 3)) {
                // This is for formatted encoding!
                ret.append(" ");
            }
        }

        // Example: one leftover byte 0x41 gives c = 0x410000 and digits 16 and 16, so the tail is
        // "QQ=="; no leftover bytes adds nothing.
        switch (d - dataOffset) {
            case 1:
                c = ((data[dataOffset] & 0xFF) << 16);
                ret.append(ALPHABET[(c >> 18) & 0x3f]);
                ret.append(ALPHABET[(c >> 12) & 0x3f]);
                ret.append("==");
                break;

            case 2:
                c = ((data[dataOffset] & 0xFF) << 16) | ((data[dataOffset + 1] & 0xFF) << 8);
                ret.append(ALPHABET[(c >> 18) & 0x3f]);
                ret.append(ALPHABET[(c >> 12) & 0x3f]);
                ret.append(ALPHABET[(c >> 6) & 0x3f]);
                ret.append("=");
                break;
        }
        return ret.toString();
    }



    private static void decodeToStream(String str, OutputStream stream) throws IOException {
        int data;
        int octet;
        int len = str.length();
        int i = 0;
        while (i < len) {
            // Whitespace and control characters are skipped only before a group, so each group
            // must be four contiguous characters.
            while (i < len && str.charAt(i) <= ' ') {
                i++;
            }
            if (i == len) {
                break;
            }
            data = (base64Value(str.charAt(i)) << 18) + (base64Value(str.charAt(i + 1)) << 12) + (base64Value(str.charAt(i + 2)) << 6) + (base64Value(str.charAt(i + 3)));
            octet = ((data >> 16) & 0xff);
            stream.write(octet);

            // A '=' in the third position means the group held one byte; the break leaves the
            // outer loop, so anything after padding is ignored.
            if (str.charAt(i + 2) == '=') { // padding of one octet
                break;
            }
            octet = ((data >> 8) & 0xff);
            stream.write(octet);

            if (str.charAt(i + 3) == '=') { // padding of two octets
                break;
            }
            octet = (data & 0xff);
            stream.write(octet);

            i += 4;
        }
    }



    public static byte[] decode(String encoded) {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        try {
            decodeToStream(encoded, result);

        } catch (IOException e) {
            throw new RuntimeException();
        }
        byte[] res = result.toByteArray();
        try {
            result.close();
        } catch (IOException e) {
            System.err.println("Error while decoding BASE64: " + e.toString());
        }

        return res;
    }
}
