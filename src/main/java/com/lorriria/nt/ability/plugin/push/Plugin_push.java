/*
 * Declares the push plugin's name, version and init api with its option and result, and registers
 * two adapters, JPush first and then Firebase.
 */
package com.lorriria.nt.ability.plugin.push;

import com.lorriria.nt.ability.Plugin;
import com.lorriria.nt.ability.PluginAdapter;

import java.util.ArrayList;

/**
 * Push registration through JPush or Firebase Messaging. The JPush registration id arrives as the
 * event "onConnected", a refreshed FCM token as "onNewToken".
 */
public class Plugin_push extends Plugin<Plugin_push.Config> {
    public static class Config {
    }

    public static class Opt_init {
        /**
         * A plain boolean, so false when the caller omits it.
         */
        public boolean jpushDebug;
    }

    public static class Result_init {
        public Integer status;
        public String token;

        /**
         * The one-argument form leaves token null, for replies that carry only a status.
         */
        public Result_init(Integer status) {
            this.status = status;
        }

        public Result_init(Integer status, String token) {
            this.status = status;
            this.token = token;
        }
    }

    public Plugin_push() {
        name = "push";
        version = "1.0.0";
        apiList.add("init");
    }

    @Override
    protected void onPrepareAdapters2Register(ArrayList<PluginAdapter> pluginAdaptersInProject) {
        // Base preparation runs before both adapters are appended.
        super.onPrepareAdapters2Register(pluginAdaptersInProject);
        pluginAdaptersInProject.add(new PluginAdapter_jpush());
        pluginAdaptersInProject.add(new PluginAdapter_firebase());
    }
}
