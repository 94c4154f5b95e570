/*
 * Declares the ersansan pay adapter with its name, version, a payment SDK class path and the pay
 * API name; setDefaultMsg adds no codes beyond the base.
 */
package com.lorriria.nt.ability.plugin.pay;

import android.content.Context;

import com.lorriria.nt.ability.PluginAdapter;

public class MetaPayAdapter extends PluginAdapter<Plugin_pay> {

    @Override
    protected void setDefaultMsg(Context ctx) {
        super.setDefaultMsg(ctx);
    }

    public MetaPayAdapter() {
        classPath2CheckEnabled = "com.meta.android.mpg.common.MetaApi";
        name = "ersansan";
        version = "1.0.0";
        apiList.add("pay");
    }

}
