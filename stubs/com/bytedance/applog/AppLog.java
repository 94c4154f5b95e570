// Stand-in for the ByteDance AppLog SDK (not served): events are logged when the config asks for it.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppLog {
    private static InitConfig config;

    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
    }

    public static void onEventV3(String event, JSONObject params) {
        if (config != null && config.logEnable) Log.d("AppLog", event + " " + params);
    }
}
