/*
 * Push adapter for Firebase. onInit initializes Firebase and relays token refreshes from
 * FCMMessagingService's emitter as this adapter's own "onNewToken" event. init asks for the
 * current token and answers through FirebaseTokenListener. onInit has to run first, so that the
 * default app exists before init requests a token.
 */
package com.lorriria.nt.ability.plugin.push;

import android.app.Activity;
import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lorriria.core.Callback;
import com.lorriria.core.Emitter;
import com.lorriria.nt.ability.PluginAdapter;

public class PluginAdapter_firebase extends PluginAdapter<Plugin_push> {

    public PluginAdapter_firebase() {
        classPath2CheckEnabled = "com.google.firebase.messaging.FirebaseMessaging";
        name = "firebase";
        version = "1.0.0";

        apiList.add("init");
    }

    public void init(Activity activity, Plugin_push.Opt_init opt, Callback<Plugin_push.Result_init> callback) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FirebaseTokenListener(this, callback, opt));
    }

    @Override
    protected void onInit(Context context) {
        super.onInit(context);

        FirebaseApp.initializeApp(context);

        FCMMessagingService.emitter.on("onNewToken", new Emitter.EventListener<String>() {
            @Override
            public void onEvent(String event, String data, Emitter source) {
                // Re-emits the refreshed token on this adapter's own event channel, under the same
                // event name.
                emit("onNewToken", data);
            }
        });
    }

    @Override
    protected void setDefaultMsg(Context context) {
        super.setDefaultMsg(context);

        // 1000 is the failure code that FirebaseTokenListener reports when no token is obtained.
        mDefaultMsg.put(1000, "init_err");
    }

    /**
     * Gives FirebaseTokenListener, in the same package, access to the inherited code mapping.
     */
    String getSubMsgCode(int originCode) {
        return getSubMsgCodeByOriginCode(originCode);
    }
}
