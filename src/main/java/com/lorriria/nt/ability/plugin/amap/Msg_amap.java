/*
 * Builds messages in the amap domain, with or without an arg, for the location plugin's failures.
 */
package com.lorriria.nt.ability.plugin.amap;

import com.lorriria.core.Msg;

public class Msg_amap extends Msg {

    public Msg_amap(String code) {
        super("amap", code, null);
    }

    public Msg_amap(String code, Object arg) {
        super("amap", code, arg);
    }
}
