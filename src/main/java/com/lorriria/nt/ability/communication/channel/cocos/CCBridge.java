/*
 * Links a Channel to the Cocos script side through the shared JsbBridgeWrapper. The constructor
 * listens for one event name and hands each script message to an AbCallback on the UI thread.
 * onSend dispatches messages to script on the game thread, and register adds further named
 * listeners that feed SimpleEmitter listeners.
 */
package com.lorriria.nt.ability.communication.channel.cocos;

import android.app.Activity;
import android.text.TextUtils;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.JsbBridgeWrapper;
import com.lorriria.core.SimpleEmitter;
import com.lorriria.nt.ability.communication.Channel;

public class CCBridge {
    public CCBridge(final Activity activity, final String event_send, final AbCallback cb) {
        // Clears every listener on the shared wrapper first, so building a second CCBridge drops
        // earlier registrations, including those added by register.
        JsbBridgeWrapper.getInstance().removeAllListeners();
        JsbBridgeWrapper.getInstance().addScriptEventListener(event_send, new ReceiveListener(activity, cb));
    }

    public void onSend(String event_send, String message, Channel.ExtInfo extInfo) {
        // A non-empty String origin replaces the event name, so an origin of "x" sends the message
        // to event "x".
        if (extInfo != null && extInfo.origin instanceof String && !TextUtils.isEmpty(extInfo.origin.toString())) {
            event_send = (String) extInfo.origin;
        }
        final String finalEventName = event_send;
        // A final copy is needed because the lambda cannot capture the reassigned parameter.
        CocosHelper.runOnGameThread(() -> JsbBridgeWrapper.getInstance().dispatchEventToScript(finalEventName, message));
    }

    public void register(Activity activity, String event_send, final SimpleEmitter.Listener<String> cb) {
        if (!TextUtils.isEmpty(event_send) && cb != null) {
            JsbBridgeWrapper.getInstance().addScriptEventListener(event_send, new CallbackListener(activity, cb));
        }
    }

    public static interface AbCallback {
        void receive(String data, Channel.ExtInfo extInfo);
    }

}
