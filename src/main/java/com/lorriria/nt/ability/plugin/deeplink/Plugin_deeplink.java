/*
 * Declares the deeplink plugin: the fetchDeferred api, which takes an Integer id option and
 * answers with a link string, and the deeplinkOnChange event it can send. The plugin appends three
 * adapters to serve them.
 */
package com.lorriria.nt.ability.plugin.deeplink;

import com.lorriria.nt.ability.Plugin;
import com.lorriria.nt.ability.PluginAdapter;

import java.util.ArrayList;

/**
 * Deferred deep links: the link an install was made from, and "deeplinkOnChange" when one arrives.
 */
public class Plugin_deeplink extends Plugin<Plugin_deeplink.Config> {
    public static class Config {
    }

    public static class Opt_fetchDeferred {
        /**
         * Boxed Integer, so an id missing from the request stays null.
         */
        public Integer id;
    }

    public static class Result_fetchDeferred {
        public String link;

        public Result_fetchDeferred(String link) {
            this.link = link;
        }
    }

    public Plugin_deeplink() {
        name = "deeplink";
        version = "1.0.0";
        apiList.add("fetchDeferred");
        eventList.add("deeplinkOnChange");
    }

    @Override
    protected void onPrepareAdapters2Register(ArrayList<PluginAdapter> list) {
        super.onPrepareAdapters2Register(list);
        // Appended in this order, fb then google then tiktok, after anything the base class adds
        // to the list.
        list.add(new PluginAdapter_fb());
        list.add(new PluginAdapter_google());
        list.add(new PluginAdapter_tiktok());
    }
}
