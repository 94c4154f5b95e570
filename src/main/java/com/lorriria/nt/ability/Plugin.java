/*
 * Base for a plugin: a named set of apis and events backed by adapter classes. init loads the
 * classes in expectedAdapters by reflection and registers the enabled ones in adapterMap by
 * adapter name; boot converts a JSON config into the subclass's nested Config class, boots each
 * adapter in turn and collects their reports in an Info. run checks an api against the plugin and
 * adapter lists, converts opt to the nested Opt_<api> class and invokes the adapter's public
 * method of that name.
 */
package com.lorriria.nt.ability;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.agreement.JsonUtil;

import com.google.gson.JsonObject;
import com.lorriria.core.Callback;
import com.lorriria.core.Emitter;
import com.lorriria.core.Msg;
import com.lorriria.core.MsgException;
import com.lorriria.core.SequentialRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class Plugin<T> {
    public static String TAG = Plugin.class.getSimpleName();

    // properties from module
    public String name;
    public String version;
    protected T config;

    // members
    protected HashMap<String, PluginAdapter> adapterMap;
    /**
     * Class names already registered; register consults it so one adapter class is added at most
     * once for the plugin's lifetime.
     */
    protected ArrayList<String> registeredList = new ArrayList<>();
    /**
     * Apis and events the plugin declares; run only accepts an api listed here, and each adapter's
     * boot reports which of these it lacks.
     */
    public ArrayList<String> apiList = new ArrayList<>();
    public ArrayList<String> eventList = new ArrayList<>();
    // support this plugin by [classPath]
    public ArrayList<String> expectedAdapters = new ArrayList<>();
    // used to send and recevice events
    public Emitter emitter = new Emitter();

    /**
     * Boot report for the whole plugin: its declared apis and events plus one PluginAdapter.Info
     * per adapter, with err set when boot failed.
     */
    public static class Info {
        // params
        public String name;
        public String version;

        // properties
        public ArrayList<PluginAdapter.Info> adapters;
        public ArrayList<String> apiList;
        public ArrayList<String> eventList;
        public Msg err;
        public Object data;

        public Info(String name, String version) {
            this.apiList = new ArrayList<String>();
            this.eventList = new ArrayList<String>();
            this.adapters = new ArrayList<PluginAdapter.Info>();

            this.name = name;
            this.version = version;
        }
    }

    // methods
    public Plugin() {
        adapterMap = new HashMap<String, PluginAdapter>();
    }

    public boolean isEnabled() {
        return true;
    }

    public void init(Context context) {
        String pluginPackage = getClass().getPackage().getName();

        // format expected adapters's class path
        ArrayList<PluginAdapter> adapters = new ArrayList<>();
        for (int i = 0; i < expectedAdapters.size(); i++) {
            try {
                String findClassPath = expectedAdapters.get(i);
                // A name without a dot is taken as relative to this plugin's package, e.g.
                // "PayAdapter" in com.x.pay becomes com.x.pay.PayAdapter; loading needs a public
                // no-argument constructor, and any failure only logs and skips that entry.
                if (findClassPath.indexOf(".") < 0) {
                    findClassPath = pluginPackage + "." + findClassPath;
                }
                PluginAdapter target = (PluginAdapter) Class.forName(findClassPath).newInstance();
                adapters.add(target);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }

        // call handler
        onPrepareAdapters2Register(adapters);

        // filter by isEnabled
        ArrayList<String> registeredList = new ArrayList<>();
        // The local registeredList shadows the field and only stops duplicates within this call;
        // register checks the field again.
        for (int i = 0; i < adapters.size(); i++) {
            PluginAdapter adapter = adapters.get(i);
            try {
                if (!adapter.isEnabled(context)) continue;

                // avoid repeat registerd
                String instanceClassPath = adapter.getClass().getName();
                if (registeredList.contains(instanceClassPath)) continue;
                registeredList.add(instanceClassPath);

                // init runs before register, so an adapter is initialised even if register then
                // rejects it as already registered.
                adapter.init(context);
                register(context, adapter);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }

        // call handler
        onInit(context);
    }

    /**
     * Adapters boot one at a time in HashMap iteration order, which is unspecified; an adapter's
     * failure is stored on its Info and reported as success so the rest still boot.
     */
    protected void bootAdapters(final Activity activity, final Info result, final Callback<Info> callback) {
        ArrayList<PluginAdapter> list = new ArrayList<>();
        for (String key : adapterMap.keySet()) {
            list.add(adapterMap.get(key));
        }

        new SequentialRunner<PluginAdapter, PluginAdapter.Info>(0, list, new SequentialRunner.ItemRunner<PluginAdapter, PluginAdapter.Info>() {
            @Override
            protected void onHandler(PluginAdapter adapter, int index, final Callback<PluginAdapter.Info> done) {
                adapter.boot(activity, new Callback<PluginAdapter.Info>() {
                    @Override
                    protected void onHandler(Msg err, PluginAdapter.Info data) {
                        if (err != null) data.err = err;
                        done.success(data);
                    }
                });
            }
        }).execute(new Callback<ArrayList<PluginAdapter.Info>>() {
            @Override
            protected void onHandler(Msg err, ArrayList<PluginAdapter.Info> data) {
                // Items only report success, so err stays null here and data holds one Info per
                // adapter in boot order.
                result.adapters = data;
                callback.success(result);
            }
        });
    }

    protected void onInit(Context context) {
    }

    protected void onPrepareAdapters2Register(ArrayList<PluginAdapter> list) {
    }

    /**
     * Hook run after all adapters have booted; an override must eventually call callback, since
     * nothing else completes the plugin's boot.
     */
    protected void onBoot(final Activity activity, final Info result, final Callback<Info> callback) {
        callback.success(result);
    }

    public HashMap<String, PluginAdapter> getAdapterMap() {
        return adapterMap;
    }

    public void boot(final Activity activity, JsonObject config, final Callback<Info> callback) {
        // The concrete plugin must nest a class named Config, e.g. com.x.PayPlugin$Config for
        // com.x.PayPlugin, which the JSON config is converted into.
        String classPath = this.getClass().getName() + "$Config";
        try {
            Class clazz = Class.forName(classPath);
            T pluginConfig = (T) JsonUtil.fromJsonObject(config, clazz);
            boot(activity, pluginConfig, callback);
        } catch (ClassNotFoundException e) {
            // Only a missing Config class is handled here; other exceptions from the conversion
            // reach the caller.
            e.printStackTrace();
            Info result = new Info(name, version);
            callback.call(new Msg_common(Msg_common.CODE_configClassNotExists), result);
        }
    }

    public void boot(final Activity activity, final T config, final Callback<Info> callback) {
        final Info result = new Info(name, version);

        try {
            // The Info shares these lists with the plugin rather than copies, so later changes to
            // apiList show in a report already returned.
            result.apiList = apiList;
            result.eventList = eventList;

            // 赋值
            this.config = config;

            Log.d(TAG, "boot width config: " + JsonUtil.toJson(config));
            bootAdapters(activity, result, new Callback<Info>() {
                @Override
                protected void onHandler(Msg err, Info data) {
                    onBoot(activity, data, callback);
                }
            });
        } catch (MsgException e) {
            callback.call(e.msg, result);
        } catch (Exception e) {
            callback.call(new Msg_common(Msg_common.CODE_unknownException), result);
        }
    }

    public void register(Context context, PluginAdapter adapter) {
        if (adapter == null) return;

        if (!adapter.isEnabled(context)) return;

        // Duplicates are judged by class name while adapterMap is keyed by adapter.name, so a
        // second class with the same name replaces the first in the map.
        String instanceClassPath = adapter.getClass().getName();
        if (registeredList.contains(instanceClassPath)) return;
        registeredList.add(instanceClassPath);

        adapterMap.put(adapter.name, adapter);
        // 设置所属插件
        adapter.plugin = this;

        Log.d(TAG, "PluginAdapter [" + adapter.name + ": " + instanceClassPath + "] registered!");
    }

    public void removeAdapter(String adapter) {
        adapterMap.remove(adapter);
    }

    public void run(final Activity activity, final String adapter, final String api, final JsonObject opt, final Callback callback) {
        try {
            final PluginAdapter target = adapterMap.get(adapter);
            // Checks run in order: adapter known, api declared by the plugin, api supported by
            // that adapter; the first two throw into the MsgException branch, the third fails
            // directly with the same code.
            if (target == null)
                throw new MsgException(new Msg_common(Msg_common.CODE_adapterNotExists));

            if (!apiList.contains(api))
                throw new MsgException(new Msg_common(Msg_common.CODE_apiNotExists));

            if (!target.apiList.contains(api)) {
                callback.fail(new Msg_common(Msg_common.CODE_apiNotExists));
                return;
            }
            // For api "pay" on com.x.PayPlugin this loads com.x.PayPlugin$Opt_pay and calls the
            // adapter's pay(Activity, PayPlugin$Opt_pay, Callback); getMethod finds only public
            // methods.
            Class<?> optClass = Class.forName(this.getClass().getName() + "$Opt_" + api);
            final Object realOpt = JsonUtil.fromJsonObject(opt, optClass);
            Class<?> params[] = {Activity.class, optClass, Callback.class};
            Method method = target.getClass().getMethod(api, params);
            method.invoke(target, activity, realOpt, callback);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            callback.fail(new Msg_common(Msg_common.CODE_optClassNotExists, new HashMap<String, String>() {{
                put("plugin", name);
                put("adapter", adapter);
                put("api", api);
            }}));
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            callback.fail(new Msg_common(Msg_common.CODE_apiNotExists, new HashMap<String, String>() {{
                put("plugin", name);
                put("adapter", adapter);
                put("api", api);
            }}));
        } catch (MsgException e) {
            callback.fail(e);
        } catch (Exception e) {
            // Also catches exceptions thrown inside the api method, which reflection wraps in
            // InvocationTargetException, and reports them as apiException with the plugin, adapter
            // and api names.
            e.printStackTrace();
            callback.fail(new Msg_common(Msg_common.CODE_apiException, new HashMap<String, String>() {{
                put("plugin", name);
                put("adapter", adapter);
                put("api", api);
            }}));
        }
    }
}
