/*
 * Declares the honor pay adapter with its name, version, a payment SDK class path and three API
 * names (pay, consume and queryPurchases); setDefaultMsg adds no codes beyond the base.
 */
package com.lorriria.nt.ability.plugin.pay;

import android.content.Context;

import com.lorriria.nt.ability.PluginAdapter;

public class HonorPayAdapter extends PluginAdapter<Plugin_pay> {

    @Override
    protected void setDefaultMsg(Context ctx) {
        super.setDefaultMsg(ctx);
    }

    public HonorPayAdapter() {
        classPath2CheckEnabled = "com.hihonor.iap.sdk.bean.ProductOrderIntentReq";
        name = "honor";
        version = "1.0.0";
        apiList.add("pay");
        apiList.add("consume");
        apiList.add("queryPurchases");
    }

}
