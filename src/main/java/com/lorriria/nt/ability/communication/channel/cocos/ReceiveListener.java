/*
 * Adapts a Cocos script event to CCBridge.AbCallback by passing each event string to receive on
 * the activity's UI thread, with null extra info because script events carry none.
 */
package com.lorriria.nt.ability.communication.channel.cocos;

import android.app.Activity;

import com.cocos.lib.JsbBridgeWrapper;

public final class ReceiveListener implements JsbBridgeWrapper.OnScriptEventListener {
    public final Activity activity;
    public final CCBridge.AbCallback callback;

    public ReceiveListener(Activity activity, CCBridge.AbCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onScriptEvent(String arg) {
        activity.runOnUiThread(() -> callback.receive(arg, null));
    }
}
