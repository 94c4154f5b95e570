/*
 * Reuses oppo_pay's OppoPayAdapter in the pay package, at version 1.0.1 with pay and destroy
 * listed.
 */
package com.lorriria.nt.ability.plugin.pay;

public class OppoPayAdapter extends com.lorriria.nt.ability.plugin.oppo_pay.OppoPayAdapter{
    public OppoPayAdapter() {
        version = "1.0.1";
        apiList.add("pay");
        apiList.add("destroy");
    }

}
