/*
 * Stores string key/value pairs in the SharedPreferences from PrefStore, which onInit must fetch
 * before any API call. Every key is written under the storage_ prefix, so these entries share the
 * store with other data without clashing, and clear removes only prefixed keys. Each operation
 * reports through its callback before returning. Failures use sub-message codes 1 to 4, mapped to
 * the default messages set in setDefaultMsg.
 */
package com.lorriria.nt.ability.plugin.storage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.agreement.PrefStore;

import com.lorriria.core.Callback;
import com.lorriria.nt.ability.PluginAdapter;

import java.util.Map;

/**
 * default存储
 */
public class PluginAdapter_storage_default extends PluginAdapter<Plugin_storage> {
    /**
     * Prefix added to every key; for example key "token" is stored as "storage_token".
     */
    private static final String PREFEX_KEY = "storage_";
    private SharedPreferences mSharedPreferences;

    public PluginAdapter_storage_default() {
        name = "default";
        version = "1.0.0";
        apiList.add("setItem");
        apiList.add("getItem");
        apiList.add("removeItem");
        apiList.add("clear");
    }


    @Override
    protected void onInit(Context context) {
        mSharedPreferences = PrefStore.getInstance(context).prefs;
    }

    public boolean isEnabled() {
        return true;
    }


    public void setItem(final Activity activity, final Plugin_storage.Opt_setItem opt_setItem, Callback<Plugin_storage.Result_setItem> callback) {
        try {
            SharedPreferences.Editor edit = mSharedPreferences.edit();
            edit.putString(PREFEX_KEY + opt_setItem.key, opt_setItem.value);
            // apply updates memory at once and writes to disk in the background, so success is
            // reported before the value reaches disk.
            edit.apply();
            callback.success(new Plugin_storage.Result_setItem(1));
        } catch (Exception e) {
            callback.fail(new Msg_storage(getSubMsgCodeByOriginCode(1), e.getMessage()));
        }
    }

    public void getItem(final Activity activity, final Plugin_storage.Opt_getItem opt_getItem, Callback<Plugin_storage.Result_getItem> callback) {
        try {
            // A missing key yields the empty string, so a missing key and a stored empty value
            // look the same to the caller.
            String ret = mSharedPreferences.getString(PREFEX_KEY + opt_getItem.key, "");

            Plugin_storage.Opt_storage opt_storage = new Plugin_storage.Opt_storage();
            opt_storage.key = opt_getItem.key;
            opt_storage.value = ret;
            callback.success(new Plugin_storage.Result_getItem(opt_storage));
        } catch (Exception e) {
            callback.fail(new Msg_storage(getSubMsgCodeByOriginCode(2), e.getMessage()));
        }
    }

    public void removeItem(final Activity activity, final Plugin_storage.Opt_removeItem opt_removeItem, Callback<Plugin_storage.Result_removeItem> callback) {
        try {
            SharedPreferences.Editor edit = mSharedPreferences.edit();
            edit.remove(PREFEX_KEY + opt_removeItem.key);
            edit.apply();
            callback.success(new Plugin_storage.Result_removeItem(1));
        } catch (Exception e) {
            callback.fail(new Msg_storage(getSubMsgCodeByOriginCode(3), e.getMessage()));
        }
    }

    public void clear(final Activity activity, final Plugin_storage.Opt_clear opt_clear, Callback<Plugin_storage.Result_clear> callback) {
        try {
            SharedPreferences.Editor edit = mSharedPreferences.edit();
            // Keys come from getAll and are removed through one editor, so unprefixed entries stay
            // and every removal lands in a single apply.
            Map<String, ?> map = mSharedPreferences.getAll();
            for (String key : map.keySet()) {
                if (key.startsWith(PREFEX_KEY)) {
                    edit.remove(key);
                }
            }
            edit.apply();
            callback.success(new Plugin_storage.Result_clear(1));
        } catch (Exception e) {
            callback.fail(new Msg_storage(getSubMsgCodeByOriginCode(4), e.getMessage()));
        }
    }



    @Override
    protected void setDefaultMsg(Context context) {
        super.setDefaultMsg(context);
        // Codes 1 to 4 match the numbers each method passes to getSubMsgCodeByOriginCode on
        // failure.
        mDefaultMsg.put(1, "set_item_error");
        mDefaultMsg.put(2, "get_item_error");
        mDefaultMsg.put(3, "remove_item_error");
        mDefaultMsg.put(4, "clear_item_error");
    }
}
