/*
 * Registers the adapter as "default", version 1.0.0, with the init, load, play and checkResult api
 * names. Its enabled check looks for the AppLovinSdk class. onInit adds nothing beyond the base
 * setup.
 */
package com.lorriria.nt.ability.plugin.ads;

import android.content.Context;

import com.lorriria.nt.ability.PluginAdapter;
import com.lorriria.nt.ability.plugin.entry.Plugin_entry;

/**
 * @brief 广告
 * @description 广告
 */
public class AppLovinAdapter extends PluginAdapter<Plugin_entry> {

    public AppLovinAdapter() {
        //注册名称
        name = "default";
        //版本
        version = "1.0.0";
        apiList.add("init");
        apiList.add("load");
        apiList.add("play");
        apiList.add("checkResult");
        //用来判断是否引入了sdk
        classPath2CheckEnabled = "com.applovin.sdk.AppLovinSdk";
    }

    //该插件实例化
    @Override
    protected void onInit(Context context) {
        super.onInit(context);
    }
}
