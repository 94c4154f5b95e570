// Stand-in for React Native (not served): holds one ReactInstanceManager, built with the app's packages and JS
// bundle, until clear().
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public synchronized ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) reactInstanceManager = new ReactInstanceManager(application, getPackages(), getJSBundleFile());
        return reactInstanceManager;
    }

    public synchronized void clear() {
        reactInstanceManager = null;
    }

    protected abstract List<ReactPackage> getPackages();

    // The bundle file to load; null for the one built into the app.
    protected String getJSBundleFile() {
        return null;
    }
}
