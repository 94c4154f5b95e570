/*
 * Sends analytics events and reports the app instance ID through Firebase Analytics. onInit
 * initialises Firebase, turns collection on and starts an app instance ID lookup whose success
 * listener fills appInstanceId. get returns the current value, which is still null if it runs
 * before that lookup succeeds. send turns the string parameter map into a Bundle, storing values
 * that look numeric as doubles.
 */
package com.lorriria.nt.ability.plugin.report;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorriria.core.Callback;
import com.lorriria.nt.ability.PluginAdapter;
import com.lorriria.nt.ability.plugin.entry.Plugin_entry;
import com.lorriria.nt.ability.plugin.report.bean.ReyunGetParam;

import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseAdapter_report extends PluginAdapter<Plugin_entry> {

    String appInstanceId;

    public FirebaseAdapter_report() {
        classPath2CheckEnabled = "com.google.firebase.FirebaseApp";

        name = "firebase";
        version = "1.0.0";

        apiList.add("send");
        apiList.add("get");
    }

    public void get(Activity activity, Plugin_report.Opt_get options, Callback<Plugin_report.Result_get> callback) {
        ReyunGetParam reyunGetParam = new ReyunGetParam("", "", "", appInstanceId);
        callback.success(new Plugin_report.Result_get("get", "", 1, reyunGetParam));
    }

    @Override
    protected void onInit(Context context) {
        super.onInit(context);
        FirebaseApp.initializeApp(context);
        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true);
        FirebaseAnalytics.getInstance(context).getAppInstanceId().addOnSuccessListener(new FirebaseAppInstanceIdListener(this));
    }

    /**
     * Matches an optional minus, one or more digits, then an optional dot and more digits: "-12",
     * "3." and "3.5" match, while ".5", "1e3" and "" do not.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("-?[0-9]+\\.?[0-9]*");
        return pattern.matcher(str).matches();
    }

    @SuppressLint("MissingPermission")
    public void send(Activity activity, Plugin_report.Opt_send options, Callback<Plugin_report.Result_send> callback) {
        // A null or empty event code is answered with 0 and nothing is logged.
        if (TextUtils.isEmpty(options.evenCode)) {
            callback.success(new Plugin_report.Result_send(0));
            return;
        }
        // The bundle stays null when the map is null or empty, so the event is logged with no
        // parameters.
        Bundle bundle = null;
        if (options.param != null && !options.param.isEmpty()) {
            bundle = new Bundle();
            for (Map.Entry<String, String> entry : options.param.entrySet()) {
                // e.g. {"level":"7", "name":"a1"} puts level as the double 7.0 and name as a
                // string.
                if (isNumeric(entry.getValue())) {
                    bundle.putDouble(entry.getKey(), Double.parseDouble(entry.getValue()));
                } else {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
        }

        // 对应android端的埋点
        FirebaseAnalytics.getInstance(activity.getApplicationContext()).logEvent(options.evenCode, bundle);
        callback.success(new Plugin_report.Result_send(1));
    }

}
