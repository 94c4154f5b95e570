/*
 * Builds messages in the basic domain whose arg is a plain message string.
 */
package com.lorriria.nt.ability.plugin.basic;

import com.lorriria.core.Msg;

public class Msg_basic extends Msg {
    public Msg_basic(String code, String msg) {
        super("basic", code, msg);
    }
}
