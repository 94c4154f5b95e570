/*
 * OAuth plugin's message: tags a code and argument with "oauth".
 */
package com.lorriria.nt.ability.plugin.oauth;

import com.lorriria.core.Msg;

public class Msg_oauth extends Msg {

    public Msg_oauth(String code, Object arg) {
        super("oauth", code, arg);
    }
}
