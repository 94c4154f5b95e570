/*
 * Reads the device's SIM operator, active network type and VPN and connectivity state through
 * TelephonyManager and ConnectivityManager. The type is reduced to one of the strings none, wifi,
 * 5g, 4g, 3g, 2g or unknown.
 */
package app.agreement;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.lorriria.nt.ability.plugin.network.SimOperator;

public class NetworkUtil {
    /**
     * Get the SIM card information.
     *
     * @return SIM card information
     */
    public static SimOperator getSimOperator(Context context) {
        Integer simState = null;
        String networkOperator = null;
        String simOperatorName = null;
        // Any Exception or Error from the telephony service is printed and swallowed. Fields not
        // yet read stay null, and a SimOperator is still returned.
        try {
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // networkOperator holds the SIM operator code (MCC+MNC).
            simState = telephonyManager.getSimState();
            networkOperator = telephonyManager.getSimOperator();
            simOperatorName = telephonyManager.getSimOperatorName();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return new SimOperator(networkOperator, simOperatorName, simState);
    }

    /**
     * 获取当前网络的类型
     *
     * @return 返回当前网络类型
     */
    public static String getActiveNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return getNetworkType(cm);
    }

    /**
     * 获取当前网络的类型
     *
     * @return 返回当前网络类型
     */

    public static String getNetworkType(ConnectivityManager cm) {
        NetworkInfo info = cm.getActiveNetworkInfo();
        return networkTypeOf(info);
    }

    public static String networkTypeOf(NetworkInfo info) {
        String type = "none";
        // No active network gives "none", which is kept apart from "unknown", meaning a connected
        // network that is neither Wi-Fi nor mobile.
        if (info == null) return type;
        int nType = info.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            type = "wifi";
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            int subtype = info.getSubtype();
            if (subtype == TelephonyManager.NETWORK_TYPE_NR) {
                type = "5g";
            } else if (subtype == TelephonyManager.NETWORK_TYPE_LTE) { // 4G
                type = "4g";
            } else if (subtype == TelephonyManager.NETWORK_TYPE_UMTS || subtype == TelephonyManager.NETWORK_TYPE_HSDPA || subtype == TelephonyManager.NETWORK_TYPE_EVDO_0
                    || subtype == TelephonyManager.NETWORK_TYPE_EVDO_A || subtype == TelephonyManager.NETWORK_TYPE_HSUPA || subtype == TelephonyManager.NETWORK_TYPE_HSPA
                    || subtype == TelephonyManager.NETWORK_TYPE_EVDO_B || subtype == TelephonyManager.NETWORK_TYPE_EHRPD || subtype == TelephonyManager.NETWORK_TYPE_HSPAP) { // 3G
                type = "3g";
            } else {// 2G
                type = "2g";
            }
        } else {
            // Connected types other than Wi-Fi and mobile, such as Ethernet or Bluetooth, fall
            // here.
            type = "unknown";
        }
        return type;
    }


    /**
     * VPN连接状态
     */
    public static boolean isVpnConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Passes null, so below API 23, where the active Network can't be looked up, this always
        // reports false.
        return hasVpnTransport(manager, null);
    }

    /**
     * 接口兼容
     * 连接是否代理
     */
    public static boolean hasVpnTransport(ConnectivityManager manager, Network network) {
        // Below API 21 this returns false. From API 23 the network argument is ignored and
        // replaced by the active network, so a caller's network only counts on API 21 and 22.
        boolean isVPN = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                network = manager.getActiveNetwork();
            }
            if (network == null) return false;
            NetworkCapabilities nc = manager.getNetworkCapabilities(network);
            // Null capabilities, for example for a network that has just disconnected, leave the
            // result false.
            if (nc != null) isVPN = nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        }
        return isVPN;
    }

    /**
     * 是否有网络。
     * <p>
     * Requires PERMISSION_GRANTED : Manifest.permission.ACCESS_NETWORK_STATE
     */
    public static boolean isNetworkConnected(Context context) {
        // Uses the application context so the service lookup doesn't depend on the given context's
        // lifecycle.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkInfo network = manager.getActiveNetworkInfo();
        return (network != null && network.isConnected());
    }

}
