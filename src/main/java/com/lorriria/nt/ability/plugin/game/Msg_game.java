/*
 * Game plugin's message: tags a code, and an optional string argument, with "game".
 */
package com.lorriria.nt.ability.plugin.game;

import com.lorriria.core.Msg;

public class Msg_game extends Msg {

    public Msg_game(String code) {
        super("game", code, null);
    }

    public Msg_game(String code, String arg) {
        super("game", code, arg);
    }
}
