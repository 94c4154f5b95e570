/*
 * Declares the player plugin's name, version and seven cache and preload apis, the option and
 * result types each one uses, and registers one adapter, PluginAdapter_player. Most results carry
 * a primitive int status; load and getCacheSize answer with strings instead.
 */
package com.lorriria.nt.ability.plugin.player;

import com.lorriria.nt.ability.Plugin;
import com.lorriria.nt.ability.PluginAdapter;

import java.util.ArrayList;

/**
 * Video cache and preload settings of the Aliyun player.
 */
public class Plugin_player extends Plugin<Plugin_player.Config> {
    public static class Config {
    }

    public Plugin_player() {
        name = "player";
        version = "1.0.0";
        apiList.add("enableLocalCache");
        apiList.add("enableNetworkBalance");
        apiList.add("load");
        apiList.add("setCacheFileClearConfig");
        apiList.add("getCacheSize");
        apiList.add("clearCache");
        apiList.add("setCacheUrlHashCallback");
    }

    @Override
    protected void onPrepareAdapters2Register(ArrayList<PluginAdapter> list) {
        // Base preparation runs before the adapter is appended.
        super.onPrepareAdapters2Register(list);
        list.add(new PluginAdapter_player());
    }

    /**
     * enabled is a plain boolean, so an omitted value reads false.
     */
    public static class Opt_enableLocalCache {
        public boolean enabled;
        /** A path FileUtil.resolvePath understands, e.g. e-cache://video. */
        public String dir;
    }

    /**
     * Free space in MB on the cache dir's volume, 0 without a dir.
     */
    public static class Result_enableLocalCache {
        /**
         * status is a primitive int, so it can never be null, unlike the boxed statuses of other
         * plugins.
         */
        public int status;
        public long maxCacheSize;

        public Result_enableLocalCache(int status, long maxCacheSize) {
            this.status = status;
            this.maxCacheSize = maxCacheSize;
        }
    }

    /**
     * Network balancing likewise takes just one boolean flag.
     */
    public static class Opt_enableNetworkBalance {
        public boolean enabled;
    }

    public static class Result_enableNetworkBalance {
        public int status;

        public Result_enableNetworkBalance(int status) {
            this.status = status;
        }
    }

    /**
     * The option field is uri, while Result_load reports url.
     */
    public static class Opt_load {
        public String uri;
        /** How much of the media to preload, in ms. */
        public long duration;
    }

    /**
     * The url that finished loading.
     */
    public static class Result_load {
        public String url;

        public Result_load(String url) {
            this.url = url;
        }
    }

    /**
     * Both limits are in MB, as their names say; since they are primitives, either one left out
     * reads 0.
     */
    public static class Opt_setCacheFileClearConfig {
        public long maxCapacityMB;
        public long freeStorageMB;
    }

    public static class Result_setCacheFileClearConfig {
        public int status;

        public Result_setCacheFileClearConfig(int status) {
            this.status = status;
        }
    }

    /**
     * getCacheSize and clearCache each take a single path string.
     */
    public static class Opt_getCacheSize {
        public String path;
    }

    /**
     * Formatted by FileSizeUtils.formatSize.
     */
    public static class Result_getCacheSize {
        public String size;

        public Result_getCacheSize(String size) {
            this.size = size;
        }
    }

    public static class Opt_clearCache {
        public String path;
    }

    public static class Result_clearCache {
        public int status;

        public Result_clearCache(int status) {
            this.status = status;
        }
    }

    /**
     * A plain boolean like the other flags here, so false when omitted.
     */
    public static class Opt_setCacheUrlHashCallback {
        public boolean enabled;
    }

    public static class Result_setCacheUrlHashCallback {
        public int status;

        public Result_setCacheUrlHashCallback(int status) {
            this.status = status;
        }
    }
}
