/*
 * Base adapter for the entry plugin: it downloads a resource package and later launches an
 * activity from it. onInit creates a PackageDownloader from the adapter's name field, and both
 * fetch and reBoot use it, so onInit must run first. fetch turns its options into a
 * DownloadConfig. It relays progress both as plugin events and to an optional listener set through
 * setUpdateCallback, and maps the final outcome to success or failure.
 */
package com.lorriria.nt.ability.plugin.entry;

import android.app.Activity;
import android.content.Context;

import com.lorriria.core.Callback;
import com.lorriria.core.Msg;
import com.lorriria.nt.ability.PluginAdapter;
import com.lorriria.other.PackageDownloader;
import com.lorriria.other.PackageDownloader.DownloadConfig;
import com.lorriria.other.PackageDownloader.UpdateListener;
import com.lorriria.other.UpdateInfo;

public class PluginAdapter_entry_base extends PluginAdapter<Plugin_entry> {
    private PackageDownloader mEntry;

    public PluginAdapter_entry_base() {
        version = "1.0.0";
        apiList.add("fetch");
        apiList.add("reBoot");
    }

    @Override
    protected void onInit(Context context) {
        super.onInit(context);
        mEntry = new PackageDownloader(name);
    }


    public void fetch(Activity activity, Plugin_entry.Opt_fetch opt, final Callback<Plugin_entry.Result_fetch> callback) {
        DownloadConfig config = Plugin_entry.getConfigByOpt(opt);
        // Each fetch overwrites the downloader's config, so the settings of an earlier fetch are
        // replaced.
        mEntry.config = config;
        mEntry.prepareResource(activity, new UpdateListener() {
            @Override
            public void beforeUpdate() {
                emit("fetchProgressInfoBefore");
                if (mUpdateCallback != null) {
                    mUpdateCallback.beforeUpdate();
                }
            }

            @Override
            public void onUpdating(UpdateInfo updateInfo) {
                emit("fetchProgressInfo", updateInfo);
                if (mUpdateCallback != null) {
                    mUpdateCallback.onUpdating(updateInfo);
                }
            }
        }, new Callback<String>() {
            @Override
            protected void onHandler(Msg msg, String data) {
                // A non-null Msg means failure. Otherwise the string delivered by the downloader
                // becomes the result data.
                if (msg != null) {
                    callback.fail(msg);
                } else {
                    callback.success(new Plugin_entry.Result_fetch(data));
                }
            }
        });
    }

    public void reBoot(Activity activity, Plugin_entry.Opt_reBoot opt, Callback<Plugin_entry.Result_reBoot> callback) {
        // The status is 1 when launchActivity reports success, and 0 when it fails or onInit has
        // not created the downloader. opt must be non-null, because its fields are read directly.
        int launchSuccess = 0;
        if (mEntry != null) {
            boolean ret = mEntry.launchActivity(activity, name, opt.className, opt.restart);
            launchSuccess = ret ? 1 : 0;
        }
        callback.success(new Plugin_entry.Result_reBoot(launchSuccess));
    }

    /**
     * Optional second receiver of progress. It may be null, and each setUpdateCallback call
     * replaces the previous one.
     */
    private UpdateListener mUpdateCallback;

    public void setUpdateCallback(UpdateListener callback) {
        mUpdateCallback = callback;
    }
}
