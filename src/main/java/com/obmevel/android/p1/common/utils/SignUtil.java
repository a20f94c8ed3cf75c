/*
 * Builds a request signature. getSign joins "REQUEST", the URL-encoded method and a query string
 * from buildQuery. It then computes an HMAC-SHA1 over that text, keyed with mAccessKeySecret, and
 * turns the digest into text with Md5Util.bytesToHex. Any exception while signing yields "" rather
 * than propagating.
 */
package com.obmevel.android.p1.common.utils;

import android.util.Log;

import com.yandex.pictorial.Md5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtil {
    private static final String TAG = "SignUtil";

    public static final String mAccessKeySecret = "ACCESS_KEY_SECRET_PLACEHOLDER";

    public static final String mAccessKeyId = "ACCESS_KEY_ID_PLACEHOLDER";

    /**
     * Pairs are joined with "&" in the map's iteration order, so the signature depends on that
     * order and callers need a map with a fixed one. Example: {a=1, b=x y} gives "a=1&b=x+y".
     */
    private static String buildQuery(final Map<String, String> params) {
        final StringBuilder builder = new StringBuilder();
        for (final Map.Entry<String, String> item : params.entrySet()) {
            final String key = item.getKey();
            final String value = item.getValue();
            final String newKey = urlEncode(key);
            final String newValue = urlEncode(value);
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(newKey).append("=").append(newValue);
        }
        return builder.toString();
    }

    /**
     * getBytes uses the platform default charset for both key and message.
     */
    private static byte[] calculateHmacSha1(final String stringToSign, final String key) throws Exception {
        byte[] signData;
        final Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(), "HmacSHA1"));
        signData = mac.doFinal(stringToSign.getBytes());
        return signData;
    }

    /**
     * Example: method "GET" with {a=1} signs "REQUEST&GET&a=1&"; the trailing "&" is part of the
     * signed text, and an empty map gives "REQUEST&GET&&".
     */
    public static String getSign(String method, final Map<String, String> params) {
        // 2. 构造stringToSign
        final StringBuffer stringToSign = new StringBuffer();
        final String queryString = SignUtil.buildQuery(params);
        String type = "REQUEST";
        stringToSign.append(type).append("&").append(SignUtil.urlEncode(method)).append("&").append(queryString)
        .append("&");

        Log.i(TAG, stringToSign.toString());
        try {
            // 3. 计算HMAC值
            final String key = mAccessKeySecret;
            final byte[] signData = calculateHmacSha1(stringToSign.toString(), key);

            // 4. 通过MD5工具转为字符串
            final String signBase64 = Md5Util.bytesToHex(signData, 0, signData.length);

            // 5. 结果
            return signBase64;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * URLEncoder turns spaces into "+" and escapes "&" and "=" so they cannot split pairs; the
     * value must be non-null, since encode throws on null.
     */
    private static String urlEncode(final String value) {
        String encoded = value;
        try {
            encoded = URLEncoder.encode(value, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            // Ignore, it can never happen
        }
        return encoded;
    }
}
