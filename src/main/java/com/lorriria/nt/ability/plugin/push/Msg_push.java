/*
 * Push plugin's message: only a code, tagged "push", with no argument.
 */
package com.lorriria.nt.ability.plugin.push;

import com.lorriria.core.Msg;

public class Msg_push extends Msg {

    public Msg_push(String code) {
        super("push", code, null);
    }
}
