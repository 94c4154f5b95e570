/*
 * One-sentence plugin's message: tags a code, optionally with a string msg, with "one_sentence".
 */
package com.lorriria.nt.ability.plugin.one_sentence;

import com.lorriria.core.Msg;

public class Msg_sentence extends Msg {

    public Msg_sentence(String code) {
        super("one_sentence", code, null);
    }

    public Msg_sentence(String code, String msg) {
        super("one_sentence", code, msg);
    }
}
