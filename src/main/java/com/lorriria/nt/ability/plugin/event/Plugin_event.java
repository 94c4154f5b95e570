package com.lorriria.nt.ability.plugin.event;

import com.lorriria.nt.ability.Plugin;
import com.lorriria.nt.ability.PluginAdapter;

import java.util.ArrayList;

/**
 * Bridges the app-wide Events bus and the game: emit fires on the bus, and the adapter forwards
 * the bus events it lists to the game.
 */
public class Plugin_event extends Plugin<Plugin_event.Config> {
    public static class Config {
    }

    public static class Opt_emit {
        public String event;
        public Object data;
    }

    public static class Opt_refreshEventList {
        public String[] list;
    }

    public static class Result_emit {
        public Integer status;

        public Result_emit(Integer status) {
            this.status = status;
        }
    }

    public static class Result_refreshEventList {
        public Integer status;

        public Result_refreshEventList(Integer status) {
            this.status = status;
        }
    }

    public Plugin_event() {
        name = "event";
        version = "1.0.0";
        apiList.add("emit");
        apiList.add("refreshEventList");
    }

    @Override
    protected void onPrepareAdapters2Register(ArrayList<PluginAdapter> adapters) {
        super.onPrepareAdapters2Register(adapters);
        adapters.add(new PluginAdapter_event());
    }
}
