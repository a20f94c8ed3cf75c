package com.obmevel.android.p1.common.http;

import android.content.Context;

/**
 * The proxy HTTPHelper retries through after a direct attempt fails: the system's HTTP proxy, if
 * one is configured.
 */
public class ProxyUtils {

    public static class ProxyNode {
        public String mHost;
        public int mPort;
    }

    /**
     * Null when no proxy is configured (http.proxyHost/http.proxyPort) or the port is invalid.
     */
    public static ProxyNode getNode(Context context) {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        if (host == null || host.isEmpty() || port == null) {
            return null;
        }
        try {
            ProxyNode node = new ProxyNode();
            node.mHost = host;
            node.mPort = Integer.parseInt(port.trim());
            return node.mPort > 0 ? node : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
