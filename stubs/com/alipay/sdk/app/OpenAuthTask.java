// Stand-in for the Alipay SDK (not served): authorisation is granted (9000) to a test account.
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class OpenAuthTask {
    public static final int OK = 9000;

    public enum BizType { AccountAuth }

    public interface Callback {
        void onResult(int code, String memo, Bundle bundle);
    }

    public OpenAuthTask(Activity activity) { }

    public void execute(String scheme, BizType bizType, Map<String, String> params, Callback callback, boolean showLoading) {
        // Alipay asks the user in its app; here success comes at once, whatever the arguments.
        new Handler(Looper.getMainLooper()).post(() -> {
            Bundle bundle = new Bundle();
            bundle.putString("auth_code", "test_auth_code");
            callback.onResult(OK, "Success", bundle);
        });
    }
}
