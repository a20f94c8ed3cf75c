/*
 * Computes MD5 digests of byte arrays, UTF-8 strings and whole files and renders them as lowercase
 * hex. md5File first reads the entire file into memory through readBytes and then hashes it; the
 * string and file paths all end in md5Bytes, which formats through bytesToHex. The OrError and
 * OrEmpty variants catch every exception and return a fallback string instead of throwing.
 */
package com.yandex.pictorial;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class Md5Util {
    /**
     * Emits two hex digits per byte from start for up to len bytes, stopping early at the array
     * end; an empty range gives an empty string.
     */
    public static String bytesToHex(byte[] bytes, int start, int len) {
        String md5str = "";

        int i;
        for(i = start; i < len + start && i < bytes.length; ++i) {
            // Setting the high bits keeps two hex digits after substring(6)
            int v = bytes[i] & 255 | -256;
            // Example: byte 0x0A gives v = 0xFFFFFF0A, toHexString returns "ffffff0a", and
            // substring(6) keeps "0a".
            String hv = Integer.toHexString(v);
            md5str = md5str + hv.substring(6);
        }

        md5str = md5str.toLowerCase(Locale.getDefault());
        return md5str;
    }


    public static String md5Bytes(byte[] data) throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(data);
        // A 16-byte digest becomes a 32-character hex string.
        byte[] digest = md5.digest();
        return bytesToHex(digest, 0, digest.length);
    }

    public static byte[] readBytes(File file) throws IOException {
        FileInputStream input = null;

        byte[] result;
        try {
            input = new FileInputStream(file);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The file is read in 64 KiB chunks until read returns -1 at end of file.
            byte[] buffer = new byte[65536];

            while(true) {
                int n = input.read(buffer);
                if (-1 == n) {
                    result = stream.toByteArray();
                    break;
                }

                // Only the n bytes actually read are copied, so a short final chunk adds no stale
                // buffer data.
                stream.write(buffer, 0, n);
            }
        } finally {
            if (input != null) {
                // Close failures are logged and swallowed so they do not replace the read result
                // or an exception already in flight.
                try {
                    input.close();
                } catch (Exception e) {
                    Logger.warn("MD5", "close file stream failed(Exception): " + e.getMessage());
                }
            }

        }

        return result;
    }
    public static String md5File(File file) throws IOException, NoSuchAlgorithmException {
        byte[] bytes = readBytes(file);
        return md5Bytes(bytes);
    }

    public static String md5String(String source) throws NoSuchAlgorithmException {
        Charset utf8 = StandardCharsets.UTF_8;
        byte[] bytes = source.getBytes(utf8);
        return md5Bytes(bytes);
    }

    public static String md5FileOrError(File file) {
        try {
            return md5File(file);
        } catch (Exception e) {
            // The fallback is the exception's toString text, so a failure comes back as an
            // ordinary string rather than as an exception.
            return "" + e;
        }
    }


    public static String md5StringOrEmpty(String source) {
        try {
            Charset utf8 = StandardCharsets.UTF_8;
            byte[] bytes = source.getBytes(utf8);
            return md5Bytes(bytes);
        } catch (Exception e) {
            // Any failure, including a null source that throws inside getBytes, yields an empty
            // string.
            return "";
        }
    }
}
