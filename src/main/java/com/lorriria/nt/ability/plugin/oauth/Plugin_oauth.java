/*
 * Declares the oauth plugin with its single simpleOAuth api, the url option and result shape, and
 * registers one adapter, PluginAdapter_oauth_zfb.
 */
package com.lorriria.nt.ability.plugin.oauth;

import com.lorriria.nt.ability.Plugin;
import com.lorriria.nt.ability.PluginAdapter;

import java.util.ArrayList;

public class Plugin_oauth extends Plugin<Plugin_oauth.Config> {
    public static class Config {
    }

    public static class Opt_simpleOAuth {
        public String url;
    }

    /**
     * Status and message are strings; result holds whatever payload the adapter returns, typed as
     * Object.
     */
    public static class Result_simpleOAuth {
        public String resultStatus;
        public String resultMsg;
        public Object result;

        public Result_simpleOAuth(String resultStatus, String resultMsg, Object result) {
            this.resultStatus = resultStatus;
            this.resultMsg = resultMsg;
            this.result = result;
        }
    }

    public Plugin_oauth() {
        name = "oauth";
        version = "1.0.0";
        apiList.add("simpleOAuth");
    }

    @Override
    protected void onPrepareAdapters2Register(ArrayList<PluginAdapter> list) {
        // Base preparation runs before the adapter is added.
        super.onPrepareAdapters2Register(list);
        list.add(new PluginAdapter_oauth_zfb());
    }
}
