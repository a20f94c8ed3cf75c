package com.yandex.pictorial;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs a request: the MD5 of the path followed by the parameters in key order, as
 * "path?k1=v1&k2=v2". The same path and parameters always give the same signature.
 */
public class SignUtils {

    public static String signRequest(String path, TreeMap<?, ?> params) {
        StringBuilder sb = new StringBuilder(path == null ? "" : path);
        char separator = '?';
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                sb.append(separator).append(entry.getKey()).append('=');
                if (entry.getValue() != null) {
                    sb.append(entry.getValue());
                }
                separator = '&';
            }
        }
        return Md5Util.md5StringOrEmpty(sb.toString());
    }
}
