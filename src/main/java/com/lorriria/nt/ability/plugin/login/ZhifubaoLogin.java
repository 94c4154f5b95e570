package com.lorriria.nt.ability.plugin.login;

import android.content.Context;

import com.lorriria.nt.ability.PluginAdapter;
import com.lorriria.nt.ability.plugin.basic.Plugin_basic;

/**
 * Extends PluginAdapter with Plugin_basic directly rather than the login base.
 */
public class ZhifubaoLogin extends PluginAdapter<Plugin_basic> {
    public ZhifubaoLogin() {
        classPath2CheckEnabled = "com.alipay.sdk.app.OpenAuthTask";
        name = "zhifubao";
        version = "1.0.0";

        apiList.add("login");
    }

    @Override
    protected void setDefaultMsg(Context context) {
        super.setDefaultMsg(context);

        // Only code 1000 is mapped.
        mDefaultMsg.put(1000, "login_error");
    }
}
