// Stand-in for the Reyun tracking SDK (not served): events are logged; the device id is random per
// process once initialised, and there is no second IMEI.
package com.reyun.tracking.sdk;

import android.app.Application;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class Tracking {
    private static String deviceId;
    private static boolean debug;

    public static void initWithKeyAndChannelId(Application application, InitParameters params) {
        if (deviceId == null) deviceId = UUID.randomUUID().toString().replace("-", "");
        log("init " + params.appKey + " " + params.channelId);
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void setEvent(String eventName, Map<String, Object> params) {
        log("event " + eventName + " " + params);
    }

    public static void setRegisterWithAccountID(String accountId) {
        log("register " + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        log("login " + accountId);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        log("payment " + transactionId + " " + paymentType + " " + currencyType + " " + currencyAmount);
    }

    public static String getDeviceId() {
        return deviceId == null ? "" : deviceId;
    }

    public static String getImei2() {
        return "";
    }

    private static void log(String msg) {
        if (debug) Log.d("Tracking", msg);
    }
}
