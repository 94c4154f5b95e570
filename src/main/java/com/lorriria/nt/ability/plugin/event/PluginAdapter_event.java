/*
 * Default adapter of the event plugin, bridging the shared Events emitter and the adapter's own
 * events. emit fires a named event with data on Events.emitter. onInit subscribes to every name in
 * apiList, including "emit" and "refreshEventList", so each firing of those names is re-emitted by
 * the adapter under the same name. refreshEventList adds new names, subscribes them and announces
 * the updated list.
 */
package com.lorriria.nt.ability.plugin.event;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lorriria.core.Callback;
import com.lorriria.core.Emitter;
import com.lorriria.nt.ability.PluginAdapter;

public class PluginAdapter_event extends PluginAdapter<Plugin_event> {
    public PluginAdapter_event() {
        name = "default";
        version = "1.0.0";
        apiList.add("emit");
        apiList.add("refreshEventList");
        apiList.add("netChanged");
        apiList.add("logout");
        apiList.add("btnBack");
        apiList.add("phoneChanged");
        apiList.add("certificationResult");
        apiList.add("unbindEmail");
        apiList.add("bindEmail");
        apiList.add("updatePushDeviceId");
    }

    public void emit(Activity ctx, Plugin_event.Opt_emit opt, Callback<Plugin_event.Result_emit> callback) {
        int result = 0;
        // A null or empty event name fires nothing and reports 0. Otherwise the event is fired and
        // the result is 1.
        if (!TextUtils.isEmpty(opt.event)) {
            Events.emitter.fire(opt.event, opt.data);
            result = 1;
        }
        callback.success(new Plugin_event.Result_emit(result));
    }

    @Override
    protected void onInit(Context context) {
        super.onInit(context);
        // Subscribes to each name in apiList and re-emits the event under that name; refreshEventList
        // subscribes the names it adds.
        for (final String item : apiList) {
            listen(item);
        }
    }

    /**
     * Each call adds a new listener, so subscribing one name twice would re-emit its events twice.
     * refreshEventList avoids that by checking apiList first.
     */
    private void listen(final String item) {
        Events.emitter.on(item, new Emitter.EventListener<Object>() {
            @Override
            public void onEvent(String s, Object o, Emitter emitter) {
                emit(item, o);
            }
        });
    }

    public void refreshEventList(Activity ctx, Plugin_event.Opt_refreshEventList opt, Callback<Plugin_event.Result_refreshEventList> callback) {
        String arr[] = opt.list;
        boolean needUpdate = false;
        if (arr != null && arr.length > 0) {
            for (String item : arr) {
                // A name repeated within opt.list is added only once, because apiList is updated
                // before the next item is checked.
                if (!apiList.contains(item)) {
                    apiList.add(item);
                    listen(item);
                    needUpdate = true;
                }
            }
        }
        if (needUpdate) {
            ListBean listBean = new ListBean();
            // The bean holds apiList itself rather than a snapshot, so later additions show up in
            // it too.
            listBean.list = apiList;
            emit("onEventListChanged", listBean);
        }
        // Reports 1 whether or not any name was new.
        callback.success(new Plugin_event.Result_refreshEventList(1));
    }
}
