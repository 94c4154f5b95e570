/*
 * Declares the storage plugin: its name, version, the four api names it answers, and the option
 * and result shapes each api uses. When the plugin prepares its adapters it appends the three back
 * ends in the order default, file, memory, after whatever the base class adds. The set, remove and
 * clear results carry only a status, while getItem returns the stored key and value.
 */
package com.lorriria.nt.ability.plugin.storage;

import com.lorriria.nt.ability.Plugin;
import com.lorriria.nt.ability.PluginAdapter;

import java.util.ArrayList;

/**
 * Key-value storage with three back ends: preferences (default), an encrypted file (file) and
 * process memory (memory).
 */
public class Plugin_storage extends Plugin<Plugin_storage.Config> {
    public static class Config {
    }

    /**
     * This is the base class of FileBean, so one entry of the file back end has this same
     * key-value shape.
     */
    public static class Opt_storage {
        public String key;
        public String value;
    }

    public static class Opt_setItem {
        public String key;
        public String value;
    }

    public static class Opt_getItem {
        public String key;
    }

    public static class Opt_removeItem {
        public String key;
    }

    public static class Opt_clear {
    }

    public static class Result_setItem {
        public Integer status;

        public Result_setItem(Integer status) {
            this.status = status;
        }
    }

    public static class Result_getItem {
        public String key;
        public String value;

        /**
         * Copies both fields out of the stored entry; item must not be null or this throws.
         */
        public Result_getItem(Opt_storage item) {
            this.key = item.key;
            this.value = item.value;
        }
    }

    public static class Result_removeItem {
        public Integer status;

        public Result_removeItem(Integer status) {
            this.status = status;
        }
    }

    public static class Result_clear {
        public Integer status;

        public Result_clear(Integer status) {
            this.status = status;
        }
    }

    public Plugin_storage() {
        name = "storage";
        version = "1.0.0";
        apiList.add("setItem");
        apiList.add("getItem");
        apiList.add("removeItem");
        apiList.add("clear");
    }

    @Override
    protected void onPrepareAdapters2Register(ArrayList<PluginAdapter> adapters) {
        super.onPrepareAdapters2Register(adapters);
        adapters.add(new PluginAdapter_storage_default());
        adapters.add(new PluginAdapter_storage_file());
        adapters.add(new PluginAdapter_storage_memory());
    }
}
