// Stand-in for the Xiaomi game-center SDK (not served): finishes its init process once the user has agreed to its
// privacy terms, signs in a test account, answers pay cancelled (-18004).
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;

public class MiCommplatform {
    /** A test may set this: no one is signed in and the user closes the sign-in screen (-12). */
    public static boolean signInCancelled = false;
    private static final MiCommplatform instance = new MiCommplatform();
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static OnInitProcessListener initListener;
    private MiAccountInfo account;

    public interface OnExitListner { void onExit(int code); }
    public interface OnLoginProcessListener { void finishLoginProcess(int code, MiAccountInfo info); }
    public interface OnPayProcessListener { void finishPayProcess(int code); }

    public static MiCommplatform getInstance() { return instance; }

    public static void Init(Context context, MiAppInfo info, OnInitProcessListener listener) {
        initListener = listener;
    }

    public MiAccountInfo getMiAccountInfo() { return signInCancelled ? null : account; }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        main.post(() -> {
            if (signInCancelled) {
                listener.finishLoginProcess(-12, null);
                return;
            }
            account = new MiAccountInfo("test_uid", "test_session", "Test");
            listener.finishLoginProcess(0, account);
        });
    }

    public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
        main.post(() -> listener.finishPayProcess(-18004));
    }

    /** 10001: the user confirmed the exit. */
    public void miAppExit(Activity activity, OnExitListner listener) {
        main.post(() -> listener.onExit(10001));
    }

    public void onUserAgreed(Activity activity) {
        main.post(() -> {
            initListener.finishInitProcess(new ArrayList<>(), 0);
            initListener.onMiSplashEnd();
        });
    }
}
