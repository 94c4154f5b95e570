/*
 * Reports events, ad revenue and device IDs through the Adjust SDK. Each of get, send and sendAd
 * calls doInit while isInited is false and passes its own options, so whichever call comes first
 * fixes the app token and deeplink setting. doInit starts a Google ad ID read whose listener later
 * writes googleAdId, so a get made before that read returns passes along whatever googleAdId holds
 * then. The lifecycle callbacks registered in doInit forward each activity resume and pause to
 * Adjust.
 */
package com.lorriria.nt.ability.plugin.report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.lorriria.core.Callback;
import com.lorriria.nt.ability.PluginAdapter;
import com.lorriria.nt.ability.plugin.entry.Plugin_entry;
import com.lorriria.nt.ability.plugin.report.bean.ReyunGetParam;

public class AdjustAdapter_report extends PluginAdapter<Plugin_entry> {

    /**
     * 推广中的设备id
     */
    String googleAdId;
    /**
     * Last Adjust adid read; doInit and get both refresh it, and get sends it as the first
     * ReyunGetParam value.
     */
    private String deviceId;


    public AdjustAdapter_report() {
        classPath2CheckEnabled = "com.adjust.sdk.AdjustConfig";

        name = "adjust";
        version = "1.0.0";
        apiList.add("send");
        apiList.add("sendAd");
        apiList.add("get");
    }

    /**
     * Adjust.onCreate runs before the lifecycle callbacks are registered, so resume and pause
     * reach an SDK that already has its config. If the context is neither an Application nor an
     * Activity, no lifecycle callbacks are registered. An Activity context is the calling one,
     * already resumed, so its resume is passed on at once.
     */
    private void doInit(Context context, String appToken, boolean enableDeeplink) {
        AdjustConfig adjustConfig = new AdjustConfig(
                context,
                appToken,
                "production"
        );
        // The environment and URL strategy are fixed here for every app token, and the SDK log
        // level is verbose.
        adjustConfig.setUrlStrategy("url_strategy_china");
        adjustConfig.setLogLevel(LogLevel.VERBOSE);

        // Only the first initialising call's enableDeeplink counts, since doInit runs only while
        // isInited is false.
        if (enableDeeplink) {
            adjustConfig.setOnDeeplinkResponseListener(AdjustDeeplinkListener.INSTANCE);
        }
        Adjust.onCreate(adjustConfig);
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
        } else if (context instanceof Activity) {
            ((Activity) context).getApplication().registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
            Adjust.onResume();
        }
        Adjust.getGoogleAdId(context.getApplicationContext(), new AdjustDeviceIdsListener(this));
        // Adjust has no adid until its first session is answered, so get reads it again.
        deviceId = Adjust.getAdid();

        isInited = true;
    }

    public void get(Activity activity, Plugin_report.Opt_get options, Callback<Plugin_report.Result_get> callback) {
        if (!isInited) {
            doInit(activity, options.appToken, options.enableDeeplink);
        }

        deviceId = Adjust.getAdid();
        // Adjust has nothing for the second and third values, so they go as empty strings;
        // googleAdId is still null if the ad ID read has not returned yet.
        ReyunGetParam reyunGetParam = new ReyunGetParam(deviceId, "", "", googleAdId);

        callback.success(new Plugin_report.Result_get("get", "", 1, reyunGetParam));

    }

    public void send(Activity activity, Plugin_report.Opt_send options, Callback<Plugin_report.Result_send> callback) {
        try {
            if (!isInited) {
                doInit(activity, options.appToken, options.enableDeeplink);
            }
            // Any exception from init or tracking is caught below and answered as success with 0,
            // never through fail.
            Adjust.trackEvent(new AdjustEvent(options.eventToken));
            callback.success(new Plugin_report.Result_send(1));
        } catch (Exception e) {
            e.printStackTrace();
            callback.success(new Plugin_report.Result_send(0));
        }
    }

    public void sendAd(Activity activity, Plugin_report.Opt_sendAd options, Callback<Plugin_report.Result_sendAd> callback) {
        if (!isInited) {
            doInit(activity, options.appToken, options.enableDeeplink);
        }
        // The ad revenue source is fixed to this AppLovin MAX identifier; options.networkName only
        // sets the network field.
        AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue("applovin_max_sdk");
        // A null or empty currency falls back to USD, e.g. revenue 0.25 with currency "" is
        // tracked as 0.25 USD.
        adjustAdRevenue.setRevenue(options.revenue, TextUtils.isEmpty(options.currency) ? "USD" : options.currency);
        adjustAdRevenue.setAdRevenueNetwork(options.networkName);
        adjustAdRevenue.setAdRevenueUnit(options.adUnitId);
        adjustAdRevenue.setAdRevenuePlacement(options.placement);

        Adjust.trackAdRevenue(adjustAdRevenue);
        // Unlike send, nothing here is caught, so an exception from init or tracking reaches the
        // caller and the callback is not called.
        callback.success(new Plugin_report.Result_sendAd(1));
    }

    /**
     * Only resume and pause are passed on to Adjust; the other lifecycle events are ignored.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }


}
