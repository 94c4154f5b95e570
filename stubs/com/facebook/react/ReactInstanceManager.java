// Stand-in for React Native (not served): the instance's context, with the packages' native modules, exists from
// the start; the JS bundle is kept but not run.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.List;

public class ReactInstanceManager {
    private final ReactApplicationContext currentReactContext;
    public final String jsBundleFile;

    public ReactInstanceManager(Context context, List<ReactPackage> packages, String jsBundleFile) {
        currentReactContext = new ReactApplicationContext(context);
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(currentReactContext)) {
                currentReactContext.nativeModules.put(module.getClass(), module);
            }
        }
        this.jsBundleFile = jsBundleFile;
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    // Host lifecycle (used by com.lorriria.view.ReactContainerView). No JS app runs: the back key goes to the
    // page's side as the "hardwareBackPress" device event; intents and results have no native module to reach.
    public Activity currentActivity;
    public boolean resumed;

    public void onHostResume(Activity activity) {
        currentActivity = activity;
        resumed = true;
    }

    public void onHostPause(Activity activity) {
        resumed = false;
    }

    public void onHostDestroy(Activity activity) {
        resumed = false;
        currentActivity = null;
    }

    public void onBackPressed() {
        currentReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("hardwareBackPress", null);
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
