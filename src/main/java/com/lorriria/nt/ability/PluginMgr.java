/*
 * Keeps one process-wide registry of plugins and takes them through three stages: registration by
 * class, init with a context, and boot with an activity. init registers and initialises the
 * plugins once, then stores the device and channel callbacks that boot later calls to fill
 * AppInfo. boot and bootPlugin each cache their last result and set a flag. Repeat calls with
 * force false reuse that result until initBootStatus clears the flags. Events from each registered
 * plugin's emitter are re-fired on the shared emitter under the plugin's name.
 */
package com.lorriria.nt.ability;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import app.agreement.AgreementDialogs;
import app.agreement.AgreementManager;
import app.agreement.ClassScanner;
import app.agreement.Flags;
import app.agreement.JsonUtil;
import app.agreement.RnUpdater;
import app.agreement.SystemInfo;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorriria.core.Callback;
import com.lorriria.core.Core;
import com.lorriria.core.Emitter;
import com.lorriria.core.Msg;
import com.lorriria.core.MsgException;
import com.lorriria.core.SequentialRunner;
import com.lorriria.event.activity.ActivityEvent;
import com.lorriria.nt.ability.plugin.PluginList;
import com.lorriria.nt.ability.plugin.config.ConfigMgr;
import com.lorriria.nt.ability.plugin.config.InitConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PluginMgr {
    public static String TAG = "PluginMgr";
    private static PluginMgr mInstance = null;

    /**
     * Double-checked lookup: the lock is taken only while no instance exists, and the second null
     * test stops two threads that both saw null from each building one.
     */
    public static PluginMgr getInstance() {
        if (mInstance == null) {
            synchronized (PluginMgr.class) {
                if (mInstance == null)
                    mInstance = new PluginMgr();
            }
        }

        return mInstance;
    }

    /**
     * Set by bootPlugin once its runner finishes; together with curBootPluginResult it lets a
     * non-forced bootPlugin hand back the cached list.
     */
    public boolean bootedPlugin;
    /**
     * Set at the end of boot(Activity, Config, Callback), after the callback has returned.
     */
    public boolean booted;
    public OnDeviceCallback onDeviceCallback;
    public OnChannelPackNameCallback onChannelPackNameCallback;
    public Object pickerImageEngine;

    /**
     * Keyed by Plugin.name, not by class; a second class using a name already taken replaces the
     * earlier entry here.
     */
    protected HashMap<String, Plugin> pluginMap = new HashMap<>();

    /**
     * Once true, every init overload returns at once, so later callbacks, debug values and
     * registration modes are ignored.
     */
    public boolean inited = false;

    public Emitter emitter = new Emitter();
    /**
     * One forwarding listener per plugin name, kept so that a name registered again reuses the
     * same listener object.
     */
    public HashMap<String, Emitter.EventListener> pluginListenerMap = new HashMap<>();

    private Info curBootResult;
    private BootPluginResult curBootPluginResult;

    /**
     * Starts with backButtonListenerEnabled false, so doBackBtn returns false until boot supplies
     * a config.
     */
    protected PluginMgr.Config config = new PluginMgr.Config();

    /**
     * Class names already accepted. This list, not the name map, is what makes a repeat
     * registerPlugins skip classes it has seen.
     */
    protected ArrayList<String> registeredList = new ArrayList<>();

    /**
     * Null or disabled plugins are dropped silently. A class is accepted once per manager, and its
     * name both keys pluginMap and becomes the event name under which its emitter's events reach
     * the shared emitter.
     */
    public void register(Plugin plugin) {
        if (plugin == null) return;
        if (!plugin.isEnabled()) return;
        String className = plugin.getClass().getName();

        if (registeredList.contains(className)) return;
        registeredList.add(className);

        String pluginName = plugin.name;
        Emitter.EventListener listener = pluginListenerMap.get(pluginName);
        if (listener == null) {
            listener = new Emitter.EventListener() {
                @Override
                public void onEvent(String event, Object data, Emitter emitter) {
                    // Wraps the inner event name, payload and source emitter so that listeners
                    // subscribed to the plugin name can still tell which event fired.
                    PluginMgr.this.emitter.fire(pluginName, new Emitter.EventData<>(event, data, emitter));
                }
            };
            pluginListenerMap.put(pluginName, listener);
        }
        plugin.emitter.onAny(listener);

        pluginMap.put(pluginName, plugin);
        Log.d(TAG, "Plugin [" + pluginName + ": " + className + "] registered!");
    }

    /**
     * Each class must have an accessible no-argument constructor. A class that fails is logged and
     * skipped, and the classes after it are still registered.
     */
    protected void registerPlugins(Context context, boolean registerByStatic) {
        try {
            // The static list and the classpath scan both yield classes; if either throws as a
            // whole, the outer catch logs it and nothing is registered.
            List classes = registerByStatic
                    ? PluginList.getAllClassByStatic()
                    : ClassScanner.getSubclasses(context.getApplicationContext(), Plugin.class);

            for (int i = 0; i < classes.size(); i++) {
                try {
                    // An instance whose isEnabled is false is still constructed here and then
                    // discarded by register.
                    register((Plugin) ((Class) classes.get(i)).newInstance());
                } catch (Exception e) {
                    Log.e(TAG, "Plugin " + classes.get(i) + " not registered", e);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Plugins not registered", e);
        }
    }

    // 重置初始化布尔
    public void initBootStatus() {
        // Cached results are kept; clearing the flags is enough to make the next non-forced boot
        // and bootPlugin run again.
        booted = false;
        bootedPlugin = false;
    }

    public void init(Context context,
                     @NonNull PluginMgr.OnDeviceCallback onDeviceCallback) {
        init(context, -1, false, onDeviceCallback, null);
    }

    public void init(Context context,
                     boolean useStaticRegist,
                     @NonNull PluginMgr.OnDeviceCallback onDeviceCallback) {
        init(context, useStaticRegist, onDeviceCallback, null);
    }

    public void init(Context context,
                     boolean useStaticRegist,
                     @NonNull PluginMgr.OnDeviceCallback onDeviceCallback,
                     PluginMgr.OnChannelPackNameCallback onChannelPackNameCallback) {
        init(context, -1, useStaticRegist, onDeviceCallback, onChannelPackNameCallback);
    }

    public void init(Context context,
                     int debug,
                     boolean useStaticRegist,
                     @NonNull PluginMgr.OnDeviceCallback onDeviceCallback,
                     PluginMgr.OnChannelPackNameCallback onChannelPackNameCallback) {
        if (inited) return;

        // ConfigMgr.init and Core.setContext from this method run only after every plugin's init
        // has been called.
        registerPlugins(context, useStaticRegist);

        for (String pluginName : pluginMap.keySet()) {
            Plugin plugin = pluginMap.get(pluginName);
            // HashMap iteration, so plugins initialise in no fixed order.
            plugin.init(context);
        }

        this.onDeviceCallback = onDeviceCallback;
        this.onChannelPackNameCallback = onChannelPackNameCallback;
        ConfigMgr.getInstance().init(context, debug);

        Core.setContext(context.getApplicationContext());

        // Set last, so if a step above throws, a later init repeats the work, and classes already
        // registered are then skipped.
        inited = true;
    }

    public void packInit(Context context, ConfigMgr.OnPackInitCallBack pack) {
        ConfigMgr.getInstance().packInit(context, pack);

    }

    public static class PluginConfigInfo {
        String name;
        Object config;
    }

    public static class AppInfo {
        public String name;
        public String packageName;
        public String packageVersion;
        public String channelPackName;
        public String platform = "android";
        public String networkType;
        public String deviceId;
        public String cpuType;
        public String memoryState;
        public String deviceName;
        public int screenWidth;
        public int screenHeight;
        public String systemLang;
        public String systemVersion;
    }

    public static class Config {
        public boolean backButtonListenerEnabled;
    }

    public static class Info {
        public AppInfo appInfo;
        public ArrayList<String> plugins = new ArrayList<>();
        public Object data;
    }

    public static class BootPluginResult {
        public ArrayList<Plugin.Info> list = new ArrayList<>();
    }

    public void boot(Activity activity, JsonObject config, Callback<Info> callback) {
        this.boot(activity, JsonUtil.fromJsonObject(config, Config.class), callback);
    }

    // =================
    // Boot Methods
    // =================

    public void boot(Activity activity, JsonObject config, Boolean force, Callback<Info> callback) {
        boot(activity, JsonUtil.fromJsonObject(config, Config.class), force, callback);
    }

    public void boot(Activity activity, Config config, Boolean force, Callback<Info> callback) {
        // The cached Info is returned only if a boot has completed, the caller passes force=false
        // and a result exists. A null Boolean throws on unboxing.
        if (this.booted && !force && curBootResult != null) {
            callback.success(curBootResult);
            return;
        }

        boot(activity, config, callback);
    }

    public void boot(Activity activity, Config config, Callback<Info> callback) {
        // Replaces the manager's config on every boot, which switches doBackBtn on or off.
        this.config = config;
        Log.d(TAG, "boot width config: " + JsonUtil.toJson(config));

        Info info = new Info();

        for (String name : pluginMap.keySet()) {
            Plugin plugin = pluginMap.get(name);
            info.plugins.add(plugin.name);
        }

        AppInfo appInfo = new AppInfo();

        appInfo.packageName = activity.getPackageName();
        if (onChannelPackNameCallback != null) {
            appInfo.channelPackName = onChannelPackNameCallback.result();
        }
        appInfo.packageVersion = SystemInfo.getVersionName(activity);
        appInfo.deviceName = SystemInfo.getDeviceName();

        appInfo.memoryState = SystemInfo.getMemoryMb(activity);
        appInfo.networkType = SystemInfo.getNetworkType(activity);
        appInfo.systemLang = SystemInfo.getLanguage(activity);
        appInfo.systemVersion = SystemInfo.getOsVersion();
        appInfo.name = SystemInfo.getAppName(activity);
        appInfo.cpuType = SystemInfo.getCpuAbi();

        appInfo.screenHeight = SystemInfo.getScreenHeight(activity);
        appInfo.screenWidth = SystemInfo.getScreenWidth(activity);

        appInfo.deviceId = onDeviceCallback.result();

        info.appInfo = appInfo;

        // The cache and the booted flag are set only after success returns. A boot call made from
        // inside the callback therefore runs again instead of reusing this result.
        callback.success(info);

        curBootResult = info;
        this.booted = true;
    }

    /**
     * Runs again when no plugin boot has finished, when force is true, or when nothing is cached;
     * otherwise the stored result is handed back synchronously.
     */
    public void bootPlugin(final Activity activity, JsonArray list, Boolean force, Callback<BootPluginResult> callback) {
        if (!this.bootedPlugin || force || curBootPluginResult == null) {
            bootPlugin(activity, list, callback);
        } else {
            callback.success(curBootPluginResult);
        }
    }

    /**
     * Each entry of list must be an object whose name matches a registered plugin and whose config
     * is an object. The entries go to SequentialRunner in list order, and its final callback
     * receives the gathered Plugin.Info list.
     */
    public void bootPlugin(final Activity activity, JsonArray list, Callback<BootPluginResult> callback) {
        final BootPluginResult result = new BootPluginResult();
        ArrayList<JsonObject> pluginInfos = new ArrayList<JsonObject>();
        for (int i = 0; i < list.size(); i++) {
            pluginInfos.add(list.get(i).getAsJsonObject());
        }

        SequentialRunner sequentialRunner = new SequentialRunner<JsonObject, Plugin.Info>(0, pluginInfos,
                new SequentialRunner.ItemRunner<JsonObject, Plugin.Info>() {
                    @Override
                    protected void onHandler(JsonObject item, int index, Callback<Plugin.Info> done) {
                        // A name with no registered plugin leaves plugin null here, and missing
                        // name or config keys fail on the get call.
                        String name = item.get("name").getAsString();
                        JsonObject config = item.get("config").getAsJsonObject();
                        Plugin plugin = pluginMap.get(name);
                        plugin.boot(activity, config, new Callback<Plugin.Info>() {
                            @Override
                            protected void onHandler(final Msg err, final Plugin.Info info) {
                                // A plugin error does not stop the sequence: it is stored on that
                                // plugin's Info and the runner is still told success.
                                if (err != null) info.err = err;

                                // new Handler() binds to the calling thread's Looper; the zero
                                // delay moves done onto the next turn of that loop, after the
                                // plugin's callback has returned.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        done.success(info);
                                    }
                                }, 0);
                            }
                        });
                    }
                });
        sequentialRunner.execute(new Callback<ArrayList<Plugin.Info>>() {
            @Override
            protected void onHandler(final Msg err, final ArrayList<Plugin.Info> infos) {
                // The runner's err is passed through unchanged, and the result is cached and
                // flagged before the posted callback runs.
                result.list = infos;
                curBootPluginResult = result;
                bootedPlugin = true;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.call(err, result);
                    }
                }, 0);
            }
        });
    }

    public Plugin getPlugin(String pluginName) {
        return pluginMap.get(pluginName);
    }

    public void run(Activity activity, String pluginName, String dataId, String mapName, JsonObject config, Callback callback) {
        Plugin plugin = getPlugin(pluginName);
        // A missing plugin throws rather than calling back, so callers must catch MsgException.
        if (plugin == null) throw new MsgException(new Msg_common(Msg_common.CODE_pluginNotExists));
        plugin.run(activity, dataId, mapName, config, callback);
    }

    public boolean doBackBtn(Activity activity, int keyCode, KeyEvent event) {
        // Returns true only when back-button listening is enabled by the boot config, the key is
        // back and it is the first event of a press (repeat count 0); held-key repeats and other
        // keys return false.
        if (!config.backButtonListenerEnabled) return false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Core.emitter.fire(ActivityEvent.Data_onBackButton.EVENT, new ActivityEvent.Data_onBackButton(activity, keyCode, event));
            return true;
        }

        return false;
    }

    public static String getDeviceId(Context context) {
        return SystemInfo.getDeviceId(context);
    }
    /**
     * 主动检查用户台账
     */
    public Dialog checkAgreement(Activity activity,
                                 AgreementManager.AgreementConfig config,
                                 AgreementManager.AgreementCallback callback) {
        // autoDismiss true picks the AgreementDialogs path; a null config or autoDismiss false
        // goes to AgreementManager with the same arguments.
        if (config != null && config.autoDismiss) {
            // Use auto-dismiss version
            return AgreementDialogs.showAgreement(activity, config, callback);
        } else {
            // Use manual version
            return AgreementManager.showAgreementDialog(activity, config, callback);
        }
    }

    public void confirmAgreement(Activity activity, boolean accepted) {
        AgreementManager.setAgreed(activity, accepted);
    }

    /**
     * RN 热更新检查
     */
    public void checkRnUpdate(Activity activity,
                              boolean regionWhitelisted,
                              InitConfig initConfig,
                              RnUpdater.UpdateListener listener) {
        // Each check uses a new RnUpdater and the global Flags.enabled switch.
        new RnUpdater().checkUpdate(activity, Flags.enabled, initConfig, listener);
    }
    /**
     * Called by boot on every run to supply AppInfo.deviceId, so boot needs init to have stored
     * one.
     */
    public static interface OnDeviceCallback {
        String result();
    }

    /**
     * Optional; when set, boot fills AppInfo.channelPackName from it, otherwise that field stays
     * null.
     */
    public static interface OnChannelPackNameCallback {
        String result();
    }




}
