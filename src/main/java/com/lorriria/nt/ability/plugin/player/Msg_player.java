/*
 * Player plugin's message: tags a code and argument with "player".
 */
package com.lorriria.nt.ability.plugin.player;

import com.lorriria.core.Msg;

public class Msg_player extends Msg {

    public Msg_player(String code, Object arg) {
        super("player", code, arg);
    }
}
