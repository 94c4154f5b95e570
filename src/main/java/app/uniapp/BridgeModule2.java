package app.uniapp;

import android.util.Log;

import com.lorriria.core.Emitter;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class BridgeModule2 extends UniModule {
    public static class BridgePayload {
        public String evt;
        public String message;

        public BridgePayload(String evt, String message) {
            this.evt = evt;
            this.message = message;
        }
    }

    public static String TAG = "uni.BridgeModule";

    protected static UniJSCallback callback;

    public static Emitter emitter = new Emitter();

    // The page hands its callback once; every later message to it goes through sendToJs.
    @UniJSMethod(uiThread = true)
    public void setCallback(UniJSCallback jsCallback) {
        callback = jsCallback;
    }

    // The page sends here: evt is the key (e.g. "AB.J2N"), message the message text.
    @UniJSMethod(uiThread = true)
    public void postEvent(String evt, String message) {
        emitter.fire(evt, new BridgePayload(evt, message));
    }

    public static void sendToJs(String evt, String message) {
        // Reads the callback once so the null check and the call use the same reference.
        // invokeAndKeepAlive leaves it usable for later sends.
        UniJSCallback current = callback;
        if (current != null) {
            current.invokeAndKeepAlive(new BridgePayload(evt, message));
        } else {
            Log.e(TAG, "callback of uni.BridgeModule not exits!");
        }
    }
}
