/*
 * Reports account, role, login and payment events to the Reyun tracking SDK, and answers get with
 * its device IDs plus the OAID and Android ID. send and get each initialise the SDK on first use
 * from the Application and string resources. get starts the OAID lookup through MdidSdkHelper and
 * a five second timeout on the calling thread's Handler. ReyunOaidListener and the timeout share
 * oaid and isGetOaid, so whichever finishes first answers the callback and the other does nothing.
 */
package com.lorriria.nt.ability.plugin.report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.provider.Settings;

import base.framework.res.StringIds;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.lorriria.core.Callback;
import com.lorriria.nt.ability.PluginAdapter;
import com.lorriria.nt.ability.plugin.entry.Plugin_entry;
import com.lorriria.nt.ability.plugin.report.bean.ReyunGetParam;
import com.reyun.tracking.sdk.InitParameters;
import com.reyun.tracking.sdk.Tracking;

import java.util.HashMap;
import java.util.Map;

public class ReyunAdapter_report extends PluginAdapter<Plugin_entry> {
    private static final String TAG = ReyunAdapter_report.class.getSimpleName();
    /**
     * isInit belongs to this adapter instance, so initRy runs once per adapter.
     */
    private boolean isInit = false;
    /**
     * oaid and isGetOaid are package-private so ReyunOaidListener can read and set them.
     */
    String oaid;
    boolean isGetOaid;

    public ReyunAdapter_report() {
        classPath2CheckEnabled = "com.reyun.tracking.sdk.Tracking";

        name = "reyun";
        version = "1.0.5";
        apiList.add("send");
        apiList.add("get");
    }

    public void get(Activity activity, Plugin_report.Opt_get options, Callback<Plugin_report.Result_get> callback) {
        if (!isInit) {
            initRy(activity.getApplication());
        }

        // Both are reset before the lookup starts, so an answer left over from an earlier get does
        // not block this one.
        isGetOaid = false;
        oaid = "";
        MdidSdkHelper.InitSdk(activity, true, new ReyunOaidListener(this, activity, callback));
        // 1000 * 5 is 5,000 ms; if the listener has not answered by then, the callback gets the
        // oaid reset to "" above, with the Tracking IDs and Android ID.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // isGetOaid is set by whichever of the listener and this runnable answers first.
                if (isGetOaid == false) {
                    // 5秒内未获取到，返回空字符串
                    String androidId = Settings.System.getString(activity.getContentResolver(), Settings.System.ANDROID_ID);
                    if (callback != null) {
                        ReyunGetParam reyunGetParam = new ReyunGetParam(Tracking.getDeviceId(), Tracking.getImei2(), oaid, androidId);
                        callback.success(new Plugin_report.Result_get("get", "", 1, reyunGetParam));
                        isGetOaid = true;
                    }
                }
            }
        }, 1000 * 5);
    }

    private String getAndroidID(Activity activity) {
        return Settings.System.getString(activity.getContentResolver(), Settings.System.ANDROID_ID);
    }

    public void initRy(Context context) {
        InitParameters params = new InitParameters();

        // The app key and channel come from string resources, so each build's resources pick the
        // account.
        params.appKey = context.getString(StringIds.reyunAppKey);
        params.channelId = context.getString(StringIds.reyunChannelId);

        // context must be an Application, as both callers pass activity.getApplication(), or this
        // cast throws.
        Tracking.initWithKeyAndChannelId((Application) context, params);
        Tracking.setDebugMode(true);
        isInit = true;
    }

    @Override
    protected void onInit(Context context) {
        super.onInit(context);
    }

    public void send(Activity activity, Plugin_report.Opt_send options, Callback<Plugin_report.Result_send> callback) {
        if (!isInit) {
            initRy(activity.getApplication());
        }

        // register sends custom event_1 with accountId, while create uses the SDK's register call
        // with roleId; any other or null trackingType sends nothing and still answers 1.
        if ("register".equals(options.trackingType)) {
            Map<String, Object> eventParams = new HashMap<>();
            eventParams.put("accountId", options.accountId);
            Tracking.setEvent("event_1", eventParams);
        } else if ("create".equals(options.trackingType)) {
            Tracking.setRegisterWithAccountID(options.roleId);
        } else if ("login".equals(options.trackingType)) {
            Tracking.setLoginSuccessBusiness(options.roleId);
        } else if ("pay".equals(options.trackingType)) {
            Tracking.setPayment(options.contentId, options.paymentType, options.currencyType, options.currencyAmount);
        }
        callback.success(new Plugin_report.Result_send(1));
    }

    @Override
    protected void setDefaultMsg(Context context) {
        super.setDefaultMsg(context);

        mDefaultMsg.put(20001, "result exception error");
    }

}
