/*
 * Deep-link adapter named "tiktok" that caches the last URI delivered on the core emitter's
 * "adjustDeeplink" event and serves it from fetchDeferred. It is enabled by checking for the
 * Adjust SDK class. Until an event arrives after onInit, fetchDeferred returns null. Each event,
 * including one carrying a null URI, overwrites the cache and is re-emitted as deeplinkOnChange.
 */
package com.lorriria.nt.ability.plugin.deeplink;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.lorriria.core.Callback;
import com.lorriria.core.Core;
import com.lorriria.core.Emitter;
import com.lorriria.nt.ability.PluginAdapter;

public class PluginAdapter_tiktok extends PluginAdapter<Plugin_deeplink> {
    private String deepData;

    public PluginAdapter_tiktok() {
        classPath2CheckEnabled = "com.adjust.sdk.Adjust";
        name = "tiktok";
        version = "1.0.0";
        apiList.add("fetchDeferred");
        eventList.add("deeplinkOnChange");
    }

    public void fetchDeferred(Activity activity, Plugin_deeplink.Opt_fetchDeferred opt, Callback<Plugin_deeplink.Result_fetchDeferred> callback) {
        // The cached value is not cleared after reading, so repeated calls return the same link.
        callback.success(new Plugin_deeplink.Result_fetchDeferred(deepData));
    }

    @Override
    protected void onInit(Context context) {
        super.onInit(context);
        Core.emitter.on("adjustDeeplink", new Emitter.EventListener<Uri>() {
            @Override
            public void onEvent(String event, Uri uri, Emitter emitter) {
                if (uri != null) {
                    deepData = uri.toString();
                } else {
                    deepData = null;
                }
                emit("deeplinkOnChange",deepData);
            }
        });
    }
}
