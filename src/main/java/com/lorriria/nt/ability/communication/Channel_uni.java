/*
 * Connects the Channel base class to a uni-app bridge: messages arriving on keyOfReceive through
 * BridgeModule2's emitter go to receive with null extra info, and outgoing messages go to script
 * under keyOfSend.
 */
package com.lorriria.nt.ability.communication;

import app.uniapp.BridgeModule2;

import com.lorriria.core.Emitter;

public class Channel_uni extends Channel {

    public Channel_uni() {
        name = "uni";

        BridgeModule2.emitter.on(keyOfReceive, new Emitter.EventListener<BridgeModule2.BridgePayload>() {
            @Override
            public void onEvent(String eventName, BridgeModule2.BridgePayload data, Emitter sender) {
                receive(data.message, null);
            }
        });
    }

    @Override
    protected void onSend(String message, ExtInfo extInfo) {
        BridgeModule2.sendToJs(keyOfSend, message);
    }

    @Override
    protected void onDestroy() {

    }

    @Override
    protected String getExcludeFlag() {
        // Returned as the exclusion flag, written as a JSON key with a false value, quotes
        // included.
        return "\"toChlUni\":false";
    }

}
