/*
 * Login plugin's message: tags a code, and an optional argument of any type, with "login".
 */
package com.lorriria.nt.ability.plugin.login;

import com.lorriria.core.Msg;

public class LoginMsg extends Msg {

    public LoginMsg(String code) {
        super("login", code, null);
    }

    public LoginMsg(String code, Object arg) {
        super("login", code, arg);
    }
}
