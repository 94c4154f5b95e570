// Stand-in for the 4399 operate-centre SDK (not served): signs in a test account; a recharge is always aborted (5); its quit prompt is not here, so the request is only logged.
package cn.m4399.operate;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class OperateCenter {
    private static final OperateCenter instance = new OperateCenter();
    private static final Handler main = new Handler(Looper.getMainLooper());

    public interface OnQuitGameListener {
    }

    public interface OnLoginFinishedListener {
        void onLoginFinished(boolean success, int resultCode, User user);
    }

    public interface OnRechargeFinishedListener {
        void onRechargeFinished(boolean success, int resultCode, String msg);
    }

    public static class User {
        public final String uid = "test_uid";
        public final String name = "Test";
    }

    public static OperateCenter getInstance() { return instance; }

    public void login(Activity activity, OnLoginFinishedListener listener) {
        main.post(() -> listener.onLoginFinished(true, 0, new User()));
    }

    public void recharge(Activity activity, int price, String orderNo, String productName, OnRechargeFinishedListener listener) {
        main.post(() -> listener.onRechargeFinished(false, 5, "aborted"));
    }

    public void shouldQuitGame(Activity activity, OnQuitGameListener listener) { Log.i("OperateCenter", "shouldQuitGame"); }
}
