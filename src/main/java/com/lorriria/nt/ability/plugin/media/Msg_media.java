/*
 * Media plugin's message: tags a code, and an optional argument, with "media".
 */
package com.lorriria.nt.ability.plugin.media;

import com.lorriria.core.Msg;

public class Msg_media extends Msg {

    public Msg_media(String code) {
        this(code, null);
    }

    public Msg_media(String code, Object arg) {
        super("media", code, arg);
    }
}
