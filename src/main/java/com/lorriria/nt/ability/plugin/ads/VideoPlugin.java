/*
 * Declares the "video" plugin, version 1.0.0, with four api names and empty config and option
 * types. onPrepareAdapters2Register adds an AppLovinAdapter after anything the base class puts in
 * the cache.
 */
package com.lorriria.nt.ability.plugin.ads;

import com.lorriria.nt.ability.Plugin;
import com.lorriria.nt.ability.PluginAdapter;

import java.util.ArrayList;

public class VideoPlugin extends Plugin<Object> {
    public static class Config {
    }

    // The AppLovin adapter reads no options.
    public static class Opt_init {
    }

    public static class Opt_load {
    }

    public static class Opt_play {
    }

    public static class Opt_checkResult {
    }

    public VideoPlugin() {
        //注册名称
        name = "video";
        //版本
        version = "1.0.0";
        apiList.add("init");
        apiList.add("load");
        apiList.add("play");
        apiList.add("checkResult");
    }

    //实例该插件
    @Override
    protected void onPrepareAdapters2Register(ArrayList<PluginAdapter> cache) {
        super.onPrepareAdapters2Register(cache);
        // A new adapter is created on each call.
        cache.add(new AppLovinAdapter());
    }

}
