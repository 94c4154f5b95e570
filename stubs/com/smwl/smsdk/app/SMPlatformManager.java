// Stand-in for the x7sy SDK (not served): signs in a test account; a payment fails as cancelled; its exit prompt is not here, so an exit request is only logged.
package com.smwl.smsdk.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.smwl.smsdk.abstrat.SMLoginListener;
import com.smwl.smsdk.abstrat.SMLoginOutListener;
import com.smwl.smsdk.abstrat.SMPayListener;
import com.smwl.smsdk.bean.SMPayInfo;
import com.smwl.smsdk.bean.SMUserInfo;

public class SMPlatformManager {
    private static final SMPlatformManager instance = new SMPlatformManager();
    private static final Handler main = new Handler(Looper.getMainLooper());
    public String lastRole;

    public static SMPlatformManager getInstance() { return instance; }

    public void exitApp(SMLoginOutListener listener) { Log.i("SMPlatformManager", "exitApp"); }

    public void login(Activity activity, SMLoginListener listener) {
        main.post(() -> listener.onLoginSuccess(new SMUserInfo()));
    }

    public void submitRoleData(String roleId, String roleName, int roleLevel, String serverId, String serverName) {
        lastRole = roleId + "/" + roleName + "/" + roleLevel + "/" + serverId + "/" + serverName;
    }

    public void pay(Activity activity, SMPayInfo info, SMPayListener listener) {
        main.post(() -> listener.onPayFailed("cancelled"));
    }
}
