/*
 * Stores items as entries in CacheFileStore and runs each operation on a shared cached thread
 * pool, so file work stays off the caller's thread. Every method returns at once and reports later
 * through its callback from a pool thread. No report is made when the callback is null. Calls are
 * not ordered against each other, so a setItem followed by a getItem may run in either order.
 * Failures use sub-message codes 1 to 4, mapped to the messages set in setDefaultMsg.
 */
package com.lorriria.nt.ability.plugin.storage;

import android.app.Activity;
import android.content.Context;

import app.agreement.CacheFileStore;

import com.lorriria.core.Callback;
import com.lorriria.nt.ability.PluginAdapter;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PluginAdapter_storage_file extends PluginAdapter<Plugin_storage>{
    /**
     * Static, so all instances share one pool; a cached pool starts new threads as needed and
     * reuses idle ones.
     */
    public static ExecutorService cachedThreadPool = Executors.newCachedThreadPool();


    public PluginAdapter_storage_file() {
        name = "file";
        version = "1.0.0";
        apiList.add("setItem");
        apiList.add("getItem");
        apiList.add("removeItem");
        apiList.add("clear");
    }

    /**
     * No state is prepared; each call passes its activity to CacheFileStore instead.
     */
    @Override
    protected void onInit(Context context) {

    }


    public void setItem(final Activity activity, final Plugin_storage.Opt_setItem params, final Callback<Plugin_storage.Result_setItem> callback) {
        cachedThreadPool.execute(() -> {
            try {
                CacheFileStore.putEntry(activity,  params.key, params.value);
                if (callback != null) {
                    callback.success(new Plugin_storage.Result_setItem(1));
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.fail(new Msg_storage(getSubMsgCodeByOriginCode(1), e.getMessage()));
                }
            }
        });
    }

    public void getItem(final Activity activity, final Plugin_storage.Opt_getItem params, final Callback<Plugin_storage.Result_getItem> callback) {
        cachedThreadPool.execute(() -> {
            try {
                // Fallback result for a missing key is the key with an empty value. When
                // listFileBeans returns several entries, only the first is returned.
                FileBean fileBean = new FileBean(params.key, "");
                ArrayList<FileBean> listFileBeans = CacheFileStore.listFileBeans(activity, params.key);
                if (listFileBeans.size() > 0) {
                    fileBean = listFileBeans.get(0);
                }
                if (callback != null) {
                    callback.success(new Plugin_storage.Result_getItem(fileBean));
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.fail(new Msg_storage(getSubMsgCodeByOriginCode(2), e.getMessage()));
                }
            }
        });
    }

    public void removeItem(final Activity activity, final Plugin_storage.Opt_removeItem params, final Callback<Plugin_storage.Result_removeItem> callback) {
        cachedThreadPool.execute(() -> {
            try {
                CacheFileStore.removeEntry(activity, params.key);
                if (callback != null) {
                    callback.success(new Plugin_storage.Result_removeItem(1));
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.fail(new Msg_storage(getSubMsgCodeByOriginCode(3), e.getMessage()));
                }
            }
        });
    }

    public void clear(final Activity activity, final Plugin_storage.Opt_clear params, final Callback<Plugin_storage.Result_clear> callback) {
        cachedThreadPool.execute(() -> {
            try {
                // Clearing is done by initStorageFile on the activity, not by removing entries one
                // by one.
                CacheFileStore.initStorageFile(activity);
                if (callback != null) {
                    callback.success(new Plugin_storage.Result_clear(1));
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.fail(new Msg_storage(getSubMsgCodeByOriginCode(4), e.getMessage()));
                }
            }
        });
    }

    public boolean isEnabled() {
        return true;
    }


    @Override
    protected void setDefaultMsg(Context context) {
        super.setDefaultMsg(context);
        mDefaultMsg.put(1, "set_item_error");
        mDefaultMsg.put(2, "get_item_error");
        mDefaultMsg.put(3, "remove_item_error");
        mDefaultMsg.put(4, "clear_item_error");
    }
}
