/*
 * Receives push-service callbacks and relays each new token through the static emitter, which
 * PluginAdapter_firebase subscribes to in its onInit; incoming messages are not acted on here.
 */
package com.lorriria.nt.ability.plugin.push;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lorriria.core.Emitter;

public class FCMMessagingService extends FirebaseMessagingService {

    /**
     * Static, so the adapter can subscribe without holding the service instance that the system
     * creates.
     */
    public static Emitter emitter = new Emitter();

    public void onNewToken(String token) {
        emitter.fire("onNewToken", token);
    }

    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {

    }
}
