/*
 * Adapts a Cocos script event to a SimpleEmitter listener by handing each event string to the
 * listener's call on the activity's UI thread.
 */
package com.lorriria.nt.ability.communication.channel.cocos;

import android.app.Activity;

import com.cocos.lib.JsbBridgeWrapper;
import com.lorriria.core.SimpleEmitter;

public final class CallbackListener implements JsbBridgeWrapper.OnScriptEventListener {
    public final Activity activity;
    public final SimpleEmitter.Listener callback;

    public CallbackListener(Activity activity, SimpleEmitter.Listener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onScriptEvent(String arg) {
        activity.runOnUiThread(() -> callback.call(arg));
    }
}
