/*
 * Reuses MeizuPayAdapter as it is, setting version 1.0.1 and adding login to its API list.
 */
package com.lorriria.nt.ability.plugin.login;

import com.lorriria.nt.ability.plugin.meizu_pay.MeizuPayAdapter;

public class DefaultLogin extends MeizuPayAdapter {
    public DefaultLogin() {
        version = "1.0.1";

        apiList.add("login");
    }
}
