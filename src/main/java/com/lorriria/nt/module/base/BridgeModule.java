/*
 * Moves messages in two directions. postEvent wraps an event name and body in a Message and fires
 * it on the shared static emitter. dispatch parses a JSON string into a Body and passes it to the
 * given processor.
 */
package com.lorriria.nt.module.base;

import android.app.Activity;

import app.agreement.JsonUtil;

import com.lorriria.core.Emitter;
import com.lorriria.nt.ability.communication.Body;

public class BridgeModule {
    public static Emitter emitter = new Emitter();

    public static void postEvent(String event, String params) {
        emitter.fire(event, new Message(event, params));
    }

    public static void dispatch(Activity activity, NativeEventProcessor nativeEventProcessor, String message) {
        try {
            Body jsonMessage = JsonUtil.fromJson(message, Body.class);

            nativeEventProcessor.dispatchEvent(activity, jsonMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static class Message {
        public String event;
        public String body;

        public Message(String event, String body) {
            this.event = event;
            this.body = body;
        }
    }
}
