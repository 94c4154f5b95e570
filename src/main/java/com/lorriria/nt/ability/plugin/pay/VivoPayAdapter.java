/*
 * Reuses vivo's VivoAdapter in the pay package, at version 1.0.1, listing pay, consume,
 * queryPurchases and destroy.
 */
package com.lorriria.nt.ability.plugin.pay;

public class VivoPayAdapter extends com.lorriria.nt.ability.plugin.vivo.VivoAdapter {

    public VivoPayAdapter() {
        version = "1.0.1";
        apiList.add("pay");
        apiList.add("consume");
        apiList.add("queryPurchases");
        apiList.add("destroy");
    }

}
