/*
 * Carries an event name and a message plus two routing flags that start false; the one-argument
 * constructor leaves event null.
 */
package com.lorriria.nt.ability.plugin.game;

public class ChlDataBean {
    public String event;
    public String message;

    public boolean toChlEgret=false;
    public boolean toChlCocos=false;


    public ChlDataBean(String event, String message) {
        this.event = event;
        this.message = message;
    }

    public ChlDataBean(String message) {
        this.message = message;
    }
}
