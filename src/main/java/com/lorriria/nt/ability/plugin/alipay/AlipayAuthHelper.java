/*
 * Starts an account-authorization task with the given URL and the app's configured scheme. The
 * task's reply is then reshaped for the caller. The reply callback only runs while the launching
 * activity is still alive. It passes the numeric code as a string, the result text and a map that
 * may hold the reply bundle's entries.
 */
package com.lorriria.nt.ability.plugin.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import res.shared.ids.StringIds;

import com.alipay.sdk.app.OpenAuthTask;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AlipayAuthHelper {

    public interface AuthCallback {
        void onAuthResult(String resultStatus, String resultMsg, Object result);
    }

    public static void authLogin(final Activity activity, String url, final AuthCallback callback) {

        Map<String, String> params = new HashMap<>();
        params.put("url", url);

        final String scheme = activity.getResources()
                .getString(StringIds.alipayScheme);

        // 结果回调的时候，传 activity 的弱引用
        // 万一返回回调时 activity 已经被销毁了，后面根本不应该执行
        final WeakReference<Context> activityRef = new WeakReference<Context>(activity);

        OpenAuthTask authTask = new OpenAuthTask(activity);
        authTask.execute(scheme, OpenAuthTask.BizType.AccountAuth, params,
                (int code, String result, Bundle bundle) -> {
                    // The weak reference lets the activity be collected; once it is gone the reply
                    // is ignored and the callback is not called.
                    if (activityRef.get() == null) return;
                    if(callback != null) {
                        Map<String, Object> resultObj = new HashMap<>();
                        // Bundle entries are copied into a plain map under "mMap", so callers
                        // never see Bundle; with no bundle the result map stays empty.
                        if(bundle != null) {
                            Map<String, Object> mapBundle = new HashMap<>();
                            for(String key : bundle.keySet()) {
                                mapBundle.put(key, bundle.get(key));
                            }
                            resultObj.put("mMap", mapBundle);
                        }

                        // The code is turned into text, so for example 9000 arrives as "9000".
                        callback.onAuthResult(String.valueOf(code), result, resultObj);
                    }
                }, true);

    }
}
