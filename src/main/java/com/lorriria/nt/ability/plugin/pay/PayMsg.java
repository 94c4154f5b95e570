/*
 * Message type for pay failures; it fixes the first Msg argument to "pay" and the third to null.
 */
package com.lorriria.nt.ability.plugin.pay;

import com.lorriria.core.Msg;

public class PayMsg extends Msg {

    public PayMsg(String msgMsg) {
        super("pay", msgMsg, null);
    }
}
