// Stand-in for React Native (not served): UI blocks run on the main looper against the activity that the
// app's ReactInstanceManager was last resumed with.
package com.facebook.react.uimanager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;

public class UIManagerModule {
    private final ReactContext reactContext;

    public UIManagerModule(ReactContext reactContext) {
        this.reactContext = reactContext;
    }

    public void addUIBlock(final UIBlock block) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Activity activity = null;
                if (reactContext.getApplicationContext() instanceof ReactApplication) {
                    activity = ((ReactApplication) reactContext.getApplicationContext()).getReactNativeHost().getReactInstanceManager().currentActivity;
                }
                block.execute(new NativeViewHierarchyManager(activity == null ? null : activity.getWindow().getDecorView()));
            }
        });
    }
}
