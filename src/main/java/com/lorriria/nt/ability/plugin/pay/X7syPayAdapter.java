package com.lorriria.nt.ability.plugin.pay;

import android.content.Context;

import com.lorriria.nt.ability.PluginAdapter;

/**
 * Enabled when the SMPlatformManager class is present. It declares only pay and adds no codes of
 * its own.
 */
public class X7syPayAdapter extends PluginAdapter<Plugin_pay> {

    @Override
    protected void setDefaultMsg(Context ctx) {
        super.setDefaultMsg(ctx);
    }

    public X7syPayAdapter() {
        classPath2CheckEnabled = "com.smwl.smsdk.app.SMPlatformManager";
        name = "x7sy";
        version = "1.0.0";
        apiList.add("pay");
    }


}
