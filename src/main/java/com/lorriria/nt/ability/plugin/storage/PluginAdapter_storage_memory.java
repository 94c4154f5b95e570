/*
 * Keeps items in a static HashMap, so they are shared by all instances and last only as long as
 * the process. Each operation calls the base init before it touches the map, and onInit creates
 * the map only while it is still null. Work runs on the caller's thread and reports through the
 * callback before returning. Failures use sub-message codes 1 to 4.
 */
package com.lorriria.nt.ability.plugin.storage;

import android.app.Activity;
import android.content.Context;

import com.lorriria.core.Callback;
import com.lorriria.nt.ability.PluginAdapter;

import java.util.HashMap;
import java.util.Map;

public class PluginAdapter_storage_memory extends PluginAdapter<Plugin_storage> {
    /**
     * Null until onInit runs; after that it is never replaced, only changed or cleared.
     */
    private static Map<String, String> mHashMap;

    public PluginAdapter_storage_memory() {
        name = "memory";
        version = "1.0.0";
        apiList.add("setItem");
        apiList.add("getItem");
        apiList.add("removeItem");
        apiList.add("clear");
    }

    @Override
    protected void onInit(Context context) {
        // The null check keeps entries already written through another instance when this one
        // initialises.
        if (null == mHashMap) {
            mHashMap = new HashMap<>();
        }
    }

    public boolean isEnabled() {
        return true;
    }


    public void setItem(final Activity activity, final Plugin_storage.Opt_setItem opt_setItem, Callback<Plugin_storage.Result_setItem> callback) {
        try {
            init(activity);
            mHashMap.put(opt_setItem.key, opt_setItem.value);
            callback.success(new Plugin_storage.Result_setItem(1));
        } catch (Exception e) {
            callback.fail(new Msg_storage(getSubMsgCodeByOriginCode(1), e.getMessage()));
        }
    }

    public void getItem(final Activity activity, final Plugin_storage.Opt_getItem opt_getItem, Callback<Plugin_storage.Result_getItem> callback) {
        try {
            init(activity);
            Plugin_storage.Opt_storage opt_storage = new Plugin_storage.Opt_storage();
            opt_storage.key = opt_getItem.key;
            // A missing key yields null here, while the default adapter returns an empty string.
            opt_storage.value = mHashMap.get(opt_getItem.key);
            callback.success(new Plugin_storage.Result_getItem(opt_storage));
        } catch (Exception e) {
            callback.fail(new Msg_storage(getSubMsgCodeByOriginCode(2), e.getMessage()));
        }
    }

    public void removeItem(final Activity activity, final Plugin_storage.Opt_removeItem opt_removeItem, Callback<Plugin_storage.Result_removeItem> callback) {
        try {
            init(activity);
            mHashMap.remove(opt_removeItem.key);
            callback.success(new Plugin_storage.Result_removeItem(1));
        } catch (Exception e) {
            callback.fail(new Msg_storage(getSubMsgCodeByOriginCode(3), e.getMessage()));
        }
    }

    public void clear(final Activity activity, final Plugin_storage.Opt_clear opt_clear, Callback<Plugin_storage.Result_clear> callback) {
        try {
            init(activity);
            // Empties the single map that all instances share.
            mHashMap.clear();
            callback.success(new Plugin_storage.Result_clear(1));
        }catch (Exception e) {
            callback.fail(new Msg_storage(getSubMsgCodeByOriginCode(4), e.getMessage()));
        }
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
