// Stand-in for Tencent YSDK (not served): its screens never open here; sign-in answers a test account, recharge answers cancelled unless a test sets paid.
package com.tencent.ysdk.api;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

public class YSDKApi {
    public static boolean paid = false;
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static UserListener userListener;

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("YSDKApi", "onActivityResult " + requestCode);
    }

    public static void setUserListener(UserListener listener) { userListener = listener; }

    /**
     * Opens no QQ or WeChat sign-in here, unlike the SDK; the listener always gets flag 0 and a
     * test open id.
     */
    public static void login(ePlatform platform) {
        main.post(() -> {
            if (userListener != null) userListener.OnLoginNotify(new UserLoginRet(0, "test_open_id", platform.ordinal()));
        });
    }

    public static void logout() { Log.d("YSDKApi", "logout"); }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData, String ysdkExt, PayListener listener) {
        main.post(() -> listener.OnPayNotify(new PayRet(0, 0, paid ? 0 : 1)));
    }
}
