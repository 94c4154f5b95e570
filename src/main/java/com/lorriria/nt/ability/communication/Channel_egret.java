/*
 * Ties the "egret" channel to an EgretPlayer: the player's callback for keyOfReceive feeds
 * receive, and onSend calls JS under keyOfSend.
 */
package com.lorriria.nt.ability.communication;

import org.egret.runtime.launcherInterface.INativePlayer;

import runtime.egret.player.EgretPlayer;

public class Channel_egret extends Channel {
    public EgretPlayer egretNativeAndroid;

    public Channel_egret(EgretPlayer egretNativeAndroid) {
        this.name = "egret";
        initEgret(egretNativeAndroid);
    }

    private volatile Boolean isJsReady;

    @Override
    protected void onDestroy() {

    }

    @Override
    protected void onSend(String body, ExtInfo extInfo) {
        if (egretNativeAndroid != null && isJsReady()) {
            egretNativeAndroid.callJs(keyOfSend, body);
        }
    }

    /**
     * Null means not yet set and counts as ready; only an explicit false blocks sending.
     */
    private boolean isJsReady() {
        return isJsReady == null || isJsReady;
    }

    @Override
    protected String getExcludeFlag() {
        return "\"toChlEgret\":false";
    }

    public void setJsReady(Boolean isJsReady) {
        this.isJsReady = isJsReady;
    }

    protected void initEgret(EgretPlayer egretNativeAndroid) {
        this.egretNativeAndroid = egretNativeAndroid;

        // With no player, no callback is registered and onSend does nothing.
        if (this.egretNativeAndroid == null) {
            return;
        }

        this.egretNativeAndroid.registerCallback(keyOfReceive, new INativePlayer.INativeInterface() {
            @Override
            public void callback(String param) {
                // Messages from Egret are received with a null origin.
                receive(param, null);
            }
        });

    }
}
