/*
 * Answers network questions from the ConnectivityManager: whether a network is connected or is
 * Wi-Fi, its type name, the device IP address and two carrier proxy checks. It also picks timeouts
 * and an upload code from the network type. Nearly every check goes through
 * getAvailableNetworkInfo, which prefers the active network and otherwise falls back to the mobile
 * network's info. The ConnectivityManager is cached in a static field once a non-null context
 * supplies it.
 */
package com.android.manager.track.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

public class NetworkUtils {

    private static ConnectivityManager connManager;

    /**
     * 获取当前网络接入类型
     */
    public static String currentNetType(Context context) {
        NetworkInfo ni = getAvailableNetworkInfo(context);
        if (ni == null) {
            return "unknown network type";
        } else {
            return ni.getTypeName();
        }
    }

    /**
     * 获取当前处于网络连接状态的网络信息，如果没有，则返回移动网络信息
     *
     * @return NetworkInfo
     */
    public static NetworkInfo getAvailableNetworkInfo(Context context) {
        // A null context makes getConnectivityManager return null, which also clears the cached
        // manager.
        connManager = getConnectivityManager(context);
        if (connManager == null) {
            return null;
        }

        NetworkInfo info = connManager.getActiveNetworkInfo();
        // This fallback is the TYPE_MOBILE network info, returned only when no network is active.
        NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info != null) {
            return info;
        } else if (wifi != null) {
            return wifi;
        } else {
            return null;
        }
    }

    private static String getCellularIp() {
        String address = null;
        try {
            for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = (NetworkInterface) en.nextElement();
                for (Enumeration e = intf.getInetAddresses(); e.hasMoreElements(); ) {
                    InetAddress inetAddress = (InetAddress) e.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress.getHostAddress().compareTo("0.0.0.0") != 0) {
                        address = inetAddress.getHostAddress().toString();
                        return address;
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return address;
    }

    /**
     * 60 seconds on Wi-Fi, 180 seconds otherwise, including when no network is found.
     */
    public static int getConnectTimeout(Context context) {
        if (isNetworkInWiFI(context)) {
            return 60 * 1000;
        } else {
            return 3 * 60 * 1000;
        }
    }

    private static ConnectivityManager getConnectivityManager(Context context) {
        if (context == null) {
            return null;
        }
        if (connManager == null) {
            connManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return connManager;
    }

    public static String getIp(Context context) {
        String address = null;
        address = getWifiIp(context);
        if (address == null) {
            address = getCellularIp();
        }
        if (address == null) {
            address = "";
        }
        return address;
    }

    /**
     * @category 用于上报服务器的请求参数
     */
    public static int getNetworkType(Context context) {
        // Upload code: 1 for Wi-Fi, 0 for anything else, including no network.
        if (isNetworkInWiFI(context)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 10 seconds on Wi-Fi, 60 seconds otherwise.
     */
    public static int getReadTimeout(Context context) {
        if (isNetworkInWiFI(context)) {
            return 10 * 1000;
        } else {
            return 60 * 1000;
        }
    }

    /**
     * A reported address of 0 means none is assigned, so null is returned and getIp falls back to
     * the interface scan.
     */
    private static String getWifiIp(Context context) {

        String address = null;
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifi = wifiManager.getConnectionInfo();
        if (wifi != null) {
            int ipAddr = wifi.getIpAddress();
            if (ipAddr != 0)
                address = intToIp(ipAddr);
        }
        return address;
    }

    private static String intToIp(int i) {
        byte [] addressBytes = new byte[4];
        for(int pos = 0; pos < addressBytes.length; pos++){
            // The lowest byte becomes the first octet; i = 0x0100A8C0 gives bytes C0, A8, 00, 01,
            // i.e. 192.168.0.1.
            addressBytes[pos] = (byte)((i >> (32 - (4 - pos) * 8)) & 0xff);
        }

        try {
            InetAddress address = InetAddress.getByAddress(addressBytes);
            return address.getHostAddress();
        } catch (UnknownHostException e) {
        }

        return null;
    }

    /**
     * 判断当前网络接入是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        // True only when some network info exists and reports itself connected.
        boolean result = false;
        NetworkInfo ni = getAvailableNetworkInfo(context);
        if (ni != null && ni.isConnected()) {
            result = true;
        }
        return result;
    }

    /**
     * 获取当前接入类型是否是WiFi
     */
    public static boolean isNetworkInWiFI(Context context) {
        NetworkInfo ni = getAvailableNetworkInfo(context);
        if (ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 当前接入为WAP方式进行网络接入
     */
    public static boolean isNetworkInfoCMWAP(Context context) {
        // 获取网络接入类型
        NetworkInfo net = getAvailableNetworkInfo(context);

        if (net != null) {
            // 当前接入为数据网络
            if (net.getType() == ConnectivityManager.TYPE_MOBILE) {
                // 是通过代理接入网络
                if (android.net.Proxy.getDefaultHost() != null && android.net.Proxy.getDefaultPort() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 当前接入类型是否使用 cmwap
     */
    public static boolean isNetworkInfoCMWap2(Context context) {
        String typeName = "";
        NetworkInfo ni = getAvailableNetworkInfo(context);
        if (ni != null) {
            typeName = ni.getExtraInfo();
        }

        // Compares the network's extra info against "cmwap".
        if (typeName != null && typeName != "" && typeName.equals("cmwap")) {
            return true;
        }

        return false;
    }

    /**
     * 是否开启了上网功能。
     */
    public static boolean isNetworkOpen(Context context) {
        // True whenever any network info is found, even if that network is not connected.
        return getAvailableNetworkInfo(context) != null;
    }
}
