/*
 * Holds one activity and one ReactInstanceManager and forwards calls to the manager; the owner
 * must call each method from the matching activity callback. onResume maps to host resume, onStop
 * to host pause and onDestroy to host destroy. Back presses, new intents and results pass straight
 * through.
 */
package com.lorriria.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.lorriria.event.activity.ActivityEvent;

/**
 * The React Native page's container. It hands its activity's lifecycle, back key, intents and results to the
 * React instance, and the package-config result to the page as the "initReact" device event.
 */
public class ReactContainerView extends FrameLayout {
    private final Activity activity;
    private final ReactInstanceManager reactInstanceManager;

    public ReactContainerView(Activity activity, ReactInstanceManager reactInstanceManager) {
        super(activity);
        this.activity = activity;
        this.reactInstanceManager = reactInstanceManager;
    }

    public void onResume() {
        reactInstanceManager.onHostResume(activity);
    }

    /**
     * Stop, not pause, maps to onHostPause, so React keeps running while the activity is only
     * paused.
     */
    public void onStop() {
        reactInstanceManager.onHostPause(activity);
    }

    public void onDestroy() {
        reactInstanceManager.onHostDestroy(activity);
    }

    public void onBackPressed() {
        reactInstanceManager.onBackPressed();
    }

    public void onNewIntent(Intent intent) {
        reactInstanceManager.onNewIntent(intent);
    }

    public void onActivityResult(ActivityEvent.Data_onActivityResult data) {
        reactInstanceManager.onActivityResult(data.activity, data.requestCode, data.resultCode, data.intent);
    }

    /**
     * If React has no context yet, the result is dropped, not queued. Otherwise the page receives
     * a map with the keys err and res under RootView.Data_initReact.EVENT.
     */
    public void onInitResult(String err, String res) {
        ReactContext context = reactInstanceManager.getCurrentReactContext();
        if (context != null) {
            WritableMap result = Arguments.createMap();
            result.putString("err", err);
            result.putString("res", res);
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(RootView.Data_initReact.EVENT, result);
        }
    }
}
