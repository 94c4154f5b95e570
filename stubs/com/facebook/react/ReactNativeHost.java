// Stand-in for React Native (not served): holds one ReactInstanceManager until clear().
package com.facebook.react;

import android.app.Application;

public class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    public ReactNativeHost(Application application) {
        this.application = application;
    }

    public synchronized ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) reactInstanceManager = new ReactInstanceManager(application);
        return reactInstanceManager;
    }

    public synchronized void clear() {
        reactInstanceManager = null;
    }
}
