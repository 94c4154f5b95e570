/*
 * Bridges messages between React Native JS and native code under the module name ReminderModule.
 * JS calls postEvent, which fires the key on the static emitter with a payload holding the body
 * and the React application context. Listeners can answer through sendReminderEvent, which emits
 * an EVENT_REMINDER device event carrying the event key and body.
 */
package app.reminder;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.lorriria.core.Emitter;

public class ReminderModule extends ReactContextBaseJavaModule {

    public static class ReminderPayload {
        public String body;
        public ReactContext context;
    }

    /**
     * Static, so listeners registered once receive events from every module instance.
     */
    public static Emitter emitter = new Emitter();

    public ReminderModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ReminderModule";
    }

    // The page sends here: event is the key (e.g. "AB.J2N"), body the message text.
    @ReactMethod
    public void postEvent(String event, String body) {
        ReminderPayload payload = new ReminderPayload();
        payload.body = body;
        // The context travels with the payload so a listener can pass it back to
        // sendReminderEvent.
        payload.context = getReactApplicationContext();
        emitter.fire(event, payload);
    }

    public static void sendReminderEvent(ReactContext reactContext, String event, String body) {
        try {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("event", event);
            writableMap.putString("body", body);
            // Any failure while emitting is printed and swallowed, so the caller is never
            // interrupted.
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("EVENT_REMINDER", writableMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
