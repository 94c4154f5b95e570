/*
 * Adds the pay and destroy apis, at version 1.0.1, to the shared adapter base it extends.
 */
package com.lorriria.nt.ability.plugin.pay;

import com.lorriria.nt.ability.plugin.adpter.xiaomi.PluginAdapter_xiaomi;

public class PluginAdapter_pay_xiaomi extends PluginAdapter_xiaomi {
    public PluginAdapter_pay_xiaomi() {
        version = "1.0.1";
        apiList.add("pay");
        apiList.add("destroy");
    }
}
