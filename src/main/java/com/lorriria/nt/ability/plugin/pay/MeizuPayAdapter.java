/*
 * Reuses meizu_pay's MeizuPayAdapter in the pay package, at version 1.0.1 with pay and destroy
 * listed.
 */
package com.lorriria.nt.ability.plugin.pay;

public class MeizuPayAdapter extends com.lorriria.nt.ability.plugin.meizu_pay.MeizuPayAdapter{
    public MeizuPayAdapter() {
        version = "1.0.1";
        apiList.add("pay");
        apiList.add("destroy");
    }

}
