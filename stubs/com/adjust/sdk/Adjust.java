// Stand-in for the Adjust SDK v4 (not served): tracking calls are logged; the adid comes on the main looper
// after the first session starts (the first onResume after onCreate), the Google ad id is answered on the main
// looper. Both are random per process.
package com.adjust.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class Adjust {
    private static AdjustConfig config;
    private static String adid;
    private static final String googleAdId = UUID.randomUUID().toString();

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void getGoogleAdId(Context context, final OnDeviceIdsRead onDeviceIdsRead) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onDeviceIdsRead.onGoogleAdIdRead(googleAdId);
            }
        });
    }

    public static String getAdid() {
        return adid;
    }

    public static void trackEvent(AdjustEvent event) {
        log("trackEvent " + event.eventToken);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        log("trackAdRevenue " + adRevenue.source + " " + adRevenue.revenue + " " + adRevenue.currency);
    }

    public static void onResume() {
        log("onResume");
        if (config != null && adid == null) {
            new Handler(Looper.getMainLooper()).post(() -> adid = UUID.randomUUID().toString().replace("-", ""));
        }
    }

    public static void onPause() {
        log("onPause");
    }

    private static void log(String msg) {
        if (config != null && config.logLevel == LogLevel.VERBOSE) Log.d("Adjust", msg);
    }
}
