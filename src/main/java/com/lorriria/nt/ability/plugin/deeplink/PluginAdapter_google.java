/*
 * Deep-link adapter named "google" that reads a deferred deep link stored in a private
 * SharedPreferences file and hands it out once per isUsed flag. fetchDeferred returns the stored
 * link only while the PrefStore flag isUsed is false, then sets the flag to true, so a second call
 * yields null. onInit registers a listener on the same file. When the "deeplink" key changes, the
 * listener resets the flag to false so the next fetch returns the new value, emits the link as
 * deeplinkOnChange, and unregisters itself.
 */
package com.lorriria.nt.ability.plugin.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.agreement.PrefStore;

import com.lorriria.core.Callback;
import com.lorriria.nt.ability.PluginAdapter;

public class PluginAdapter_google extends PluginAdapter<Plugin_deeplink> {
    private static final String PREFERENCE_NAME = "google.analytics.deferred.deeplink.prefs";
    private static final String PREFERENCE_DEEPLINK = "deeplink";
    private static final String PREFERENCE_KEY = "isUsed";
    /**
     * Kept in a field so onInit can drop an earlier listener and the listener can remove itself.
     * SharedPreferences does not hold listeners strongly, so this reference also keeps the
     * listener alive.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener deepLinkListener;

    private void onDeepLinkPrefChanged(Context context, SharedPreferences sharedPreferences, String key) {
        String deepLink;
        Log.i("preferences change", String.valueOf(key));
        if (PREFERENCE_DEEPLINK.equals(key)) {
            deepLink = sharedPreferences.getString(key, null);
            Log.i("deepLinkListener change", String.valueOf(deepLink));
            PrefStore.getInstance(context.getApplicationContext()).putBoolean(PREFERENCE_KEY, false);
            emit("deeplinkOnChange", deepLink);
            // Because the listener removes itself here, only the first change of the key after
            // onInit is reported as an event, and later writes are seen only through
            // fetchDeferred.
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(deepLinkListener);
        }
    }

    public PluginAdapter_google() {
        classPath2CheckEnabled = "com.google.firebase.analytics.FirebaseAnalytics";
        name = "google";
        version = "1.0.0";
        apiList.add("fetchDeferred");
        eventList.add("deeplinkOnChange");
    }

    @Override protected void onInit(Context context) {
        super.onInit(context);
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // When onInit runs again, the previous listener is removed first so a change is not
        // reported twice.
        if (deepLinkListener != null) {
            sp.unregisterOnSharedPreferenceChangeListener(deepLinkListener);
        }
        sp.registerOnSharedPreferenceChangeListener(deepLinkListener = (sharedPreferences, key) -> onDeepLinkPrefChanged(context, sharedPreferences, key));
    }

    public void fetchDeferred(Activity activity, Plugin_deeplink.Opt_fetchDeferred opt, Callback<Plugin_deeplink.Result_fetchDeferred> callback) {
        SharedPreferences sp = activity.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        boolean isUsed = PrefStore.getInstance(activity.getApplicationContext()).getBoolean(PREFERENCE_KEY);
        String deepLink = null;
        if (!isUsed) {
            deepLink = sp.getString(PREFERENCE_DEEPLINK, null);
            PrefStore.getInstance(activity.getApplicationContext()).putBoolean(PREFERENCE_KEY, true);
        }
        // A null callback is allowed, but the flag is still set above, so the link is consumed
        // even though nobody receives it.
        if (callback != null) {
            callback.success(new Plugin_deeplink.Result_fetchDeferred(deepLink));
        }
    }
}
