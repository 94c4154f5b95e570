// Stand-in for the x7sy SDK (not served): its exit prompt is not here, so an exit request is only logged.
package com.smwl.smsdk.app;

import android.util.Log;

import com.smwl.smsdk.abstrat.SMLoginOutListener;

public class SMPlatformManager {
    private static final SMPlatformManager instance = new SMPlatformManager();

    public static SMPlatformManager getInstance() { return instance; }

    public void exitApp(SMLoginOutListener listener) { Log.i("SMPlatformManager", "exitApp"); }
}
