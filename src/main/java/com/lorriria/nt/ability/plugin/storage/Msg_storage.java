/*
 * Message type whose category is always "storage"; it carries a code and a text.
 */
package com.lorriria.nt.ability.plugin.storage;

import com.lorriria.core.Msg;

public class Msg_storage extends Msg {
    public Msg_storage(String code, String msg) {
        super("storage", code, msg);
    }
}
