package com.lorriria.nt.ability.communication;

import com.google.gson.JsonObject;
import com.lorriria.core.Msg;

/**
 * One bridge message: a request, a response (same uk as its request) or a notify.
 */
public class Body {
    public String type;
    public String event;
    public String uk;
    public JsonObject data;
    public Msg err;
    public String channel;
    // The sender's own handle (a ReactContext, a cocos origin...): never serialized.
    public transient Object origin;

    public Body(String type, String event, String uk, JsonObject data, Msg err) {
        this.type = type;
        this.event = event;
        this.uk = uk;
        this.data = data;
        this.err = err;
    }
}
