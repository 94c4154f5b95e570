package com.lorriria.nt.ability.plugin.login;

import com.lorriria.nt.ability.plugin.vivo.VivoAdapter;

/**
 * Inherits VivoAdapter and adds the "login" api.
 */
public class PlainLogin extends VivoAdapter {
    public PlainLogin() {
        version = "1.0.1";

        apiList.add("login");
    }
}
