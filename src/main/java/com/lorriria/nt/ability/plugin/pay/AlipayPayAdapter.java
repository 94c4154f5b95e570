/*
 * Declares the zhifubao pay adapter with its name, version, a payment SDK class path and the pay
 * API name; onInit is overridden to do nothing.
 */
package com.lorriria.nt.ability.plugin.pay;

import android.content.Context;

import com.lorriria.nt.ability.PluginAdapter;

public class AlipayPayAdapter extends PluginAdapter<Plugin_pay> {

    public AlipayPayAdapter() {
        classPath2CheckEnabled = "com.alipay.sdk.app.PayTask";
        name = "zhifubao";
        version = "1.0.0";
        apiList.add("pay");
    }

    @Override
    protected void onInit(Context ctx) {
        // deliberately skips the base initialization
    }


}
