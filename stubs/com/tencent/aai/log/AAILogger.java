// Stand-in for the Tencent AAI real-time speech SDK (not served): its logger.
package com.tencent.aai.log;

import android.util.Log;

public class AAILogger {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
