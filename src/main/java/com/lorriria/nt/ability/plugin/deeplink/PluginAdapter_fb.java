/*
 * Deep-link adapter named "fb" with a single API, fetchDeferred, which asks the Facebook SDK for a
 * deferred app link and relays the answer through DeferredLinkHandler. The adapter is enabled by
 * checking for the AppLinkData class.
 */
package com.lorriria.nt.ability.plugin.deeplink;

import android.app.Activity;

import com.facebook.applinks.AppLinkData;
import com.lorriria.core.Callback;
import com.lorriria.nt.ability.PluginAdapter;

public class PluginAdapter_fb extends PluginAdapter<Plugin_deeplink> {
    public PluginAdapter_fb() {
        classPath2CheckEnabled = "com.facebook.applinks.AppLinkData";
        name = "fb";
        version = "1.0.0";
        apiList.add("fetchDeferred");
    }

    /**
     * The option object is not read, and the result arrives asynchronously whenever the SDK calls
     * the handler.
     */
    public void fetchDeferred(final Activity activity, Plugin_deeplink.Opt_fetchDeferred opt, final Callback<Plugin_deeplink.Result_fetchDeferred> callback) {
        AppLinkData.fetchDeferredAppLinkData(activity, new DeferredLinkHandler(callback));
    }
}
