/*
 * Declares the entry plugin: its config, the option and result types of the fetch and reBoot APIs,
 * and the three adapters it registers. getConfigByOpt maps the fetch options onto the downloader's
 * config fields.
 */
package com.lorriria.nt.ability.plugin.entry;

import com.lorriria.nt.ability.Plugin;
import com.lorriria.other.PackageDownloader.DownloadConfig;

import java.util.ArrayList;

public class Plugin_entry extends Plugin<Plugin_entry.Config> {
    public static class Config {
        public String host;
    }

    public static class Opt_fetch {
        public String dir;
        public String path;
        public String zipPath;
        /**
         * getConfigByOpt copies this into DownloadConfig.forceUpdate.
         */
        public boolean resumeMode;
        public String[] cdnList;
        public int tryCount;
    }

    public static class Result_fetch {
        public Object data;

        public Result_fetch(Object data) {
            this.data = data;
        }
    }

    public static class Opt_reBoot {
        public String className;
        public boolean restart;
    }

    public static class Result_reBoot {
        /**
         * 1 if the activity was launched, and 0 otherwise, as set by the base adapter's reBoot.
         */
        public Integer status;

        public Result_reBoot(Integer status) {
            this.status = status;
        }
    }

    /**
     * cdnList becomes urls, dir becomes dirName, path becomes assetName, zipPath becomes fileName,
     * tryCount becomes retryCount and resumeMode becomes forceUpdate. opt must be non-null, while
     * null fields are copied unchanged.
     */
    public static DownloadConfig getConfigByOpt(Opt_fetch opt) {
        DownloadConfig config = new DownloadConfig();
        config.urls = opt.cdnList;
        config.dirName = opt.dir;
        config.assetName = opt.path;
        config.retryCount = opt.tryCount;
        config.fileName = opt.zipPath;
        config.forceUpdate = opt.resumeMode;
        return config;
    }

    @Override
    protected void onPrepareAdapters2Register(ArrayList array) {
        super.onPrepareAdapters2Register(array);
        array.add(new PluginAdapter_entry_rn());
        array.add(new PluginAdapter_entry_cocos());
        array.add(new PluginAdapter_entry_egret());
    }

    public Plugin_entry() {
        name = "entry";
        version = "1.0.0";
        apiList.add("fetch");
        apiList.add("reBoot");
    }
}
