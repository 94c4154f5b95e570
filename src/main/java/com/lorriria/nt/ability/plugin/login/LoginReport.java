/*
 * Reuses OppoPayAdapter as it is, setting version 1.0.1 and adding login and report to its API
 * list.
 */
package com.lorriria.nt.ability.plugin.login;

import com.lorriria.nt.ability.plugin.oppo_pay.OppoPayAdapter;

public class LoginReport extends OppoPayAdapter {
    public LoginReport() {
        version = "1.0.1";

        apiList.add("login");
        apiList.add("report");
    }
}
