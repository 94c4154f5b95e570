/*
 * Report plugin's message: only a code, tagged "report", with no argument.
 */
package com.lorriria.nt.ability.plugin.report;

import com.lorriria.core.Msg;

public class Msg_report extends Msg {

    public Msg_report(String code) {
        super("report", code, null);
    }
}
