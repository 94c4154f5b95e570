package com.lorriria.nt.ability.plugin.login;

import com.lorriria.nt.ability.plugin.yyb.YybAdapter;

/**
 * Inherits YybAdapter and adds the "login" and "logout" apis.
 */
public class LoginLogout extends YybAdapter {
    public LoginLogout() {
        version = "1.0.1";

        apiList.add("login");
        apiList.add("logout");

        // Activity results go to a fresh AdapterCallback bound to this adapter.
        activityResultCallback = new AdapterCallback(this);
    }
}
