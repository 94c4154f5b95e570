/*
 * Adapter behind the amap plugin's getLocation. Callbacks collect in a shared waiting list while a
 * single AMapLocationClient runs, and the forwarder's first result drains the list. The client and
 * the list are guarded by the adapter's monitor, and onLocationChanged tears the client down
 * before answering, so the next getLocation starts a new client. Failures become Msg_amap codes
 * derived from the AMap error code, with extra entries registered in setDefaultMsg.
 */
package com.lorriria.nt.ability.plugin.amap;

import android.app.Activity;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.lorriria.core.Callback;
import com.lorriria.nt.ability.PluginAdapter;

import java.util.ArrayList;

/**
 * One-shot location: the first fix after getLocation answers every call waiting for it, then the
 * client is released.
 */
public class PluginAdapter_amap extends PluginAdapter<Plugin_amap> {
    private AMapLocationClient client;
    /**
     * Guarded by this; holds the callbacks added since the current client started.
     */
    private final ArrayList<Callback<Plugin_amap.Result_getLocation>> waiting = new ArrayList<>();

    public PluginAdapter_amap() {
        classPath2CheckEnabled = "com.amap.api.location.AMapLocationClient";
        name = "default";
        version = "1.0.0";
        apiList.add("getLocation");
    }

    public synchronized void getLocation(Activity activity, Plugin_amap.Opt_getLocation opt, Callback<Plugin_amap.Result_getLocation> callback) {
        waiting.add(callback);
        // A second call made before the fix only queues its callback, so both calls share one
        // client and receive the same location.
        if (client == null) {
            client = new AMapLocationClient(activity);
            client.setLocationListener(new AmapLocationForwarder(this));
            client.startLocation();
        }
    }

    /**
     * Called by AmapLocationForwarder. Error codes are AMap's (0 = success).
     */
    void onLocationChanged(AMapLocation location) {
        ArrayList<Callback<Plugin_amap.Result_getLocation>> callbacks;
        synchronized (this) {
            // Released under the lock so that a getLocation arriving after this point sees null
            // and starts a fresh client for the next fix.
            if (client != null) {
                client.stopLocation();
                client.onDestroy();
                client = null;
            }
            // Copied and cleared under the lock, then answered outside it. A getLocation made from
            // inside a callback therefore queues for the next fix and does not modify the list
            // being iterated.
            callbacks = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Callback<Plugin_amap.Result_getLocation> callback : callbacks) {
            if (callback == null) continue;
            if (location == null) {
                // -1 is the code setDefaultMsg registers for a null location.
                callback.fail(new Msg_amap(getSubMsgCodeByOriginCode(-1)));
            } else if (location.getErrorCode() != 0) {
                // For example, AMap error 12 looks up the entry registered as
                // location_permission_denied, and AMap's error text becomes the arg.
                callback.fail(new Msg_amap(getSubMsgCodeByOriginCode(location.getErrorCode()), location.getErrorInfo()));
            } else {
                callback.success(new Plugin_amap.Result_getLocation(location.getLatitude(), location.getLongitude(),
                        location.getAccuracy(), location.getTime()));
            }
        }
    }

    @Override
    protected void setDefaultMsg(Context context) {
        super.setDefaultMsg(context);
        // -1 is not an AMap error code; onLocationChanged uses it when no location object arrives.
        mDefaultMsg.put(-1, "location_null");
        mDefaultMsg.put(12, "location_permission_denied");
    }
}
