package com.lorriria.nt.ability.plugin.pay;

import android.content.Context;

import com.lorriria.nt.ability.PluginAdapter;

/**
 * Enabled when the 4399 OperateCenter class is present. It declares only pay and adds no codes of
 * its own.
 */
public class M4399PayAdapter extends PluginAdapter<Plugin_pay> {

    @Override
    protected void setDefaultMsg(Context ctx) {
        super.setDefaultMsg(ctx);
    }

    public M4399PayAdapter() {
        classPath2CheckEnabled = "cn.m4399.operate.OperateCenter";
        name = "m4399";
        version = "1.0.0";
        apiList.add("pay");
    }

}
