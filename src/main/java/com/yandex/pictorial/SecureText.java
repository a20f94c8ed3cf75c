/*
 * Converts text and bytes between plain form and a stored form made by AES encryption, then gzip,
 * then Base64, and decoding runs these steps in reverse. Each method swallows every exception and
 * returns its input unchanged on failure, so a caller cannot tell a failed conversion from a value
 * that was never encoded.
 */
package com.yandex.pictorial;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class SecureText {

    public static String decryptString(String value, String key) {
        try {
            // If decoding fails, decryptBytes returns the input's UTF-8 bytes, so the original
            // string comes back.
            byte[] data = decryptBytes(value.getBytes(StandardCharsets.UTF_8), key);
            value = new String(data, StandardCharsets.UTF_8);
        } catch (Exception ignored) {
        }

        return value;
    }

    public static byte[] decryptBytes(byte[] value, String key) {
        try {
            byte[] data = Base64.decode(value, Base64.DEFAULT);
            data = GzipUtils.decompressOrPassthrough(data);
            value = AesCipher.decrypt(data, 0, data.length, key);
        } catch (Exception ignored) {
        }

        return value;
    }

    public static byte[] encryptBytes(byte[] value, String key) {
        try {
            byte[] data = AesCipher.encrypt(value, 0, value.length, key);
            // Compression runs after encryption, the reverse of the decompress-then-decrypt order
            // in decryptBytes.
            data = GzipUtils.gzipCompress(data);
            value = Base64.encode(data, Base64.DEFAULT);
        } catch (Exception ignored) {
        }

        return value;
    }

}
