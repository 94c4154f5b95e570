/*
 * Keeps layered configuration sections: a local ModoConfig parsed from a raw resource, JSON
 * objects stored in PrefStore under keys prefixed "modocfg_", and an in-memory cache per section
 * type. init should run first, since the PrefStore calls use the application context it stores,
 * which is null until then. packInit reads the "init" section, posts app and device details
 * through HttpUtil, and on a "success" response writes each object in data back to PrefStore.
 * getCfg merges the local field and the stored JSON into one map and caches it until refreshCfg
 * drops it; getNativeUsedCfg turns that map into a typed config class.
 */
package com.lorriria.nt.ability.plugin.config;

import android.content.Context;
import android.text.TextUtils;

import app.agreement.DensityUtil;
import app.agreement.JsonUtil;
import app.agreement.PrefStore;
import app.agreement.RawResourceReader;
import app.agreement.SystemInfo;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.lorriria.nt.ability.PluginMgr;
import com.lorriria.nt.ability.plugin.report.Reporter;
import com.lorriria.other.HttpUtil;

import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigMgr {
    public static final String TYPE_ENV = "env";
    public static final String TYPE_EGRET = "egret";
    public static final String TYPE_INIT = "init";
    public static final String TYPE_REPORT_ERROR = "reportError";
    /**
     * Marks PrefStore keys that hold config sections; getAllCfgTypes and getCfg find sections only
     * by this prefix.
     */
    private static final String MODO_CONFIG_PREFIX = "modocfg_";
    private static ConfigMgr mConfigMgr;
    private String localRawJson;//local信息
    private ModoConfig local;//本地config配置
    //缓存当前读取的config
    private Map<String, LinkedTreeMap<String, Object>> cur;
    private Context contextApp;
    private int localRaw = -1;//资源 ID
    /**
     * Generated once per ConfigMgr and then reused; transient keeps it out of Java serialization.
     */
    private transient String session0;

    public ConfigMgr() {
        // local starts as an empty ModoConfig, so getCfg can reflect on it even when init loads no
        // resource.
        this.local = new ModoConfig();
        this.cur = new HashMap<>();
    }

    /**
     * 组装 packInit 请求参数
     */
    private JSONObject getAllParams(Context context) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("packageName", context.getPackageName());
        params.put("version", SystemInfo.getVersionNumber(context));
        params.put("platform", "android");
        // deviceId comes from the callback held by PluginMgr, which has to be set before packInit
        // builds these params.
        params.put("deviceId", PluginMgr.getInstance().onDeviceCallback.result());
        params.put("sysLanguage", SystemInfo.getLanguage(context));
        params.put("userLanguage", getUserLanguage(context));
        params.put("session0", getSession0());
        params.put("simCountryCode", DensityUtil.getSimCountryCode(context));
        params.put("networkCountryCode", DensityUtil.getNetworkCountryCode(context));
        params.put("equipmentInfo", getEquipmentInfo(context));
        params.put("lastTimeGameId", getLastTimeGameId(context));
        params.put("timeZone", SystemInfo.getTimeZoneOffset());

        // mode and egretNativeSupportVersion are added only when non-empty, so the server sees
        // them absent rather than blank.
        EnvConfig envConfig = getNativeUsedCfg(TYPE_ENV, EnvConfig.class);
        if (!TextUtils.isEmpty(envConfig.mode)) {
            params.put("mode", envConfig.mode);
        }
        EgretConfig egretConfig = getNativeUsedCfg(TYPE_EGRET, EgretConfig.class);
        if (egretConfig != null) {

            if (!TextUtils.isEmpty(egretConfig.supportVersion)) {
                params.put("egretNativeSupportVersion", egretConfig.supportVersion);
            }
        }
        return params;
    }

    private JSONObject getEquipmentInfo(Context context) throws JSONException {
        JSONObject equipmentInfo = new JSONObject();
        equipmentInfo.put("equipmentModel", SystemInfo.getModel());
        equipmentInfo.put("equipmentBrand", SystemInfo.getBrand());
        equipmentInfo.put("deviceId", PluginMgr.getInstance().onDeviceCallback.result());
        equipmentInfo.put("os", "android");
        equipmentInfo.put("osVersion", SystemInfo.getOsVersion());
        equipmentInfo.put("cpuType", SystemInfo.getCpuAbi());
        equipmentInfo.put("ram", SystemInfo.getMemoryMb(context));
        // Screen sizes are sent as strings, while ram is put as SystemInfo returns it.
        equipmentInfo.put("screenHeight", String.valueOf(SystemInfo.getScreenHeight(context)));
        equipmentInfo.put("screenWidth", String.valueOf(SystemInfo.getScreenWidth(context)));
        equipmentInfo.put("netWorkType", SystemInfo.getNetworkType(context));
        return equipmentInfo;
    }

    public static ConfigMgr getInstance() {
        if (mConfigMgr == null) {
            synchronized (ModoConfig.class) {
                if (mConfigMgr == null) mConfigMgr = new ConfigMgr();
            }
        }
        return mConfigMgr;
    }

    private String getSession0() {
        if (session0 != null) {
            return session0;
        }
        // 32 characters, each chosen by nextInt(36), which covers every index of chars, giving
        // 36^32 possible values.
        char[] chars = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F', 'G',
                'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
                'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
        //长度为32的基于 0-9 A-Z 36进制 随机字符串
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            sb.append(chars[random.nextInt(36)]);
        }
        // Cached, so every packInit from this instance sends the same session0.
        session0 = sb.toString();
        return session0;
    }

    private void handlePackInit(String s) {
        try {
            //status data 中配置文件存储
            LinkedTreeMap result = new Gson().fromJson(s, LinkedTreeMap.class);
            if (result.containsKey("status") && result.get("status") != null && "success".equals(result.get("status").toString())) {
                if (result.containsKey("data") && result.get("data") != null) {
                    LinkedTreeMap jsonObjectRead = (LinkedTreeMap) result.get("data");
                    //存入PrefStore本地
                    for (Object key : jsonObjectRead.keySet()) {
                        // Each key has its own try, so one entry that fails to store does not stop
                        // the rest.
                        try {
                            // Only object values are stored, scalars and arrays are skipped, and
                            // every "Config" in the key is removed, so data key "initConfig" is
                            // saved as "modocfg_init".
                            if (jsonObjectRead.get(key) instanceof LinkedTreeMap) {
                                //当前项配置
                                PrefStore.getInstance(contextApp).putString((MODO_CONFIG_PREFIX + key).replaceAll("Config", ""), JsonUtil.toJson(jsonObjectRead.get(key)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取全部配置项的名称
     */
    public String[] getAllCfgTypes() {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, ?> entry : PrefStore.getInstance(contextApp).getAll().entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey())) {
                if (entry.getKey().startsWith(MODO_CONFIG_PREFIX)) {
                    // replaceAll treats the prefix as a regex and strips every occurrence, so
                    // "modocfg_init" yields "init".
                    list.add(entry.getKey().replaceAll(MODO_CONFIG_PREFIX, ""));
                }
            }
        }
        return list.toArray(new String[0]);
    }

    /**
     * @param type 配置类型
     */
    public LinkedTreeMap<String, Object> getCfg(String type) {
        //强制初始化 保证不空
        if (cur == null) {
            cur = new HashMap<>();
        }
        // Layers for a type: first the local field named type, stored under "$" with its own
        // fields alongside; then the PrefStore values, which override equal keys. An unknown type
        // or a null field gives "$" = null.
        LinkedTreeMap<String, Object> cfg = new LinkedTreeMap<>();
        // Any other exception leaves cfg partly filled and not cached, so the next call reads
        // again.
        try {
            //已经缓存 先走已经缓存
            if (cur.containsKey(type)) {
                // The cached map itself is returned, so a caller that changes it changes what
                // later calls see.
                cfg = cur.get(type);
            } else {
                //缓存中没有 从本地读取
                //1.先读取local
                try {
                    // getDeclaredField sees only fields declared on the local object's own class,
                    // not inherited ones.
                    Field declaredField = local.getClass().getDeclaredField(type);
                    declaredField.setAccessible(true);
                    Object value = declaredField.get(local);
                    cfg.put("$", value);

                    //如果是对象还可以继续往下解析
                    if (value != null) {
                        // Only one level is flattened; a field holding an object is stored as that
                        // object.
                        Field[] declaredFields = value.getClass().getDeclaredFields();
                        for (Field field : declaredFields) {
                            field.setAccessible(true);
                            cfg.put(field.getName(), field.get(value));
                        }
                    }
                } catch (NoSuchFieldException e) {
                    cfg.put("$", null);
                }
                //2.读取preference
                for (Map.Entry<String, ?> entry : PrefStore.getInstance(contextApp).getAll().entrySet()) {
                    //取出
                    if ((MODO_CONFIG_PREFIX + type).equals(entry.getKey())) {
                        // The scan matches only the exact key prefix plus type, so at most one
                        // stored section is merged.
                        String json = PrefStore.getInstance(contextApp).getString(entry.getKey());
                        if (!TextUtils.isEmpty(json)) {
                            LinkedTreeMap<String, Object> map = JsonUtil.fromJson(json, LinkedTreeMap.class);
                            for (Map.Entry<String, Object> entryMap : map.entrySet()) {
                                cfg.put(entryMap.getKey(), entryMap.getValue());
                            }
                        }
                    }
                }
                // Cached even when nothing was found, so an unknown type stays {"$": null} until
                // refreshCfg.
                cur.put(type, cfg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cfg;
    }


    /**
     * 上次启动的游戏id
     */
    public String getLastTimeGameId(Context context) {
        return SystemInfo.getLastGameId(context);
    }

    public <T> T getNativeUsedCfg(String type, Class<T> cls) {
        // The merged map is turned into a JSON object and bound to cls, so the config keys must
        // match the field names of cls.
        return JsonUtil.fromJsonObject(JsonUtil.toJsonObject(getCfg(type)), cls);
    }

    /**
     * userLanguage
     */
    public String getUserLanguage(Context context) {
        return SystemInfo.getCachedLanguage(context);
    }

    /**
     * @param context
     * @param resId   资源ID
     */
    public void init(Context context, int resId) {
        // Stored for every later PrefStore call in this class.
        contextApp = context.getApplicationContext();
        localRaw = resId;
        // 如果传入资源ID，读取本地Raw
        if (localRaw != -1) {
            localRawJson = RawResourceReader.readRawResource(contextApp, localRaw);
            if (!TextUtils.isEmpty(localRawJson)) {
                // Replacing local does not clear cur, so types cached earlier keep their old local
                // values until refreshCfg.
                local = JsonUtil.fromJson(localRawJson, ModoConfig.class);
            }
        }
    }

    public void packInit(Context context, OnPackInitCallBack onPackInitCallBack) {
        InitConfig initConfig = getNativeUsedCfg(TYPE_INIT, InitConfig.class);
        // If the init section converts to null, no request is made and neither callback method is
        // called.
        if (initConfig != null) {
            try {
                // The body is getAllParams serialized to text; building it can throw
                // JSONException, which the catch below handles.
                HttpUtil.postWithFallback(initConfig.cdnList, initConfig.path, initConfig.tryCount,
                        getAllParams(context).toString(), new HttpUtil.HttpCallback() {
                            @Override
                            public void success(String result) {
                                // The response is stored before onResult runs, so the caller can
                                // refreshCfg and then read the new sections with getCfg.
                                handlePackInit(result);
                                if (onPackInitCallBack != null) {
                                    onPackInitCallBack.onResult(result);
                                }
                            }

                            @Override
                            public void fail(String msg) {
                                // HTTP failures are sent to Reporter with the "packInit error:"
                                // prefix before the caller is told.
                                Reporter.getInstance().send(context, "packInit error:" + msg, null);
                                if (onPackInitCallBack != null) {
                                    onPackInitCallBack.failed(msg);
                                }
                            }
                        });
            } catch (Exception e) {
                // Covers exceptions thrown while building the params or starting the request,
                // reported the same way as an HTTP failure.
                Reporter.getInstance().send(context, "packInit error:" + e.getMessage(), null);
                if (onPackInitCallBack != null) {
                    onPackInitCallBack.failed(e.getMessage());
                }
            }
        }
    }

    public void refreshCfg(String type) {
        //强制初始化 保证不空
        if (cur == null) {
            cur = new HashMap<>();
        }
        // Dropping the entry makes the next getCfg(type) read local and PrefStore again.
        cur.remove(type);
    }

    public String saveCfg(String file, String key, Object value) {
        // An empty string means success; otherwise it is the exception message, which can itself
        // be null.
        String error = "";
        try {
            // With no key the value replaces the whole section; with a key but no stored section,
            // the value is also stored whole and the key is ignored.
            if (TextUtils.isEmpty(key)) {
                //直接存入
                PrefStore.getInstance(contextApp).putString(MODO_CONFIG_PREFIX + file, JsonUtil.toJson(value));
            } else {
                //存在的话会去取一个file将key  写入后重新写入到file  例如取文件中第一层key，放到子key中存入文件
                if (PrefStore.getInstance(contextApp).hasKey(MODO_CONFIG_PREFIX + file)) {
                    String alreadyCfg = PrefStore.getInstance(contextApp).getString(MODO_CONFIG_PREFIX + file);
                    // With a key and an existing section, a null value changes nothing.
                    if (value != null) {
                        // Stored {"a":1} with key "b" and value 2 becomes {"a":1,"b":2}; stored
                        // text that parses to null starts a new map.
                        LinkedTreeMap map = JsonUtil.fromJson(alreadyCfg, LinkedTreeMap.class);
                        if (map == null) {
                            map = new LinkedTreeMap<>();
                        }
                        //嵌套一层
                        map.put(key, value);
                        PrefStore.getInstance(contextApp).putString(MODO_CONFIG_PREFIX + file, JsonUtil.toJson(map));
                    }
                } else {
                    //这种情况下key不拼接了
                    PrefStore.getInstance(contextApp).putString(MODO_CONFIG_PREFIX + file, JsonUtil.toJson(value));
                }
            }
        } catch (Exception e) {
            error = e.getMessage();
        }
        return error;
    }

    /**
     * 保存上次启动的游戏id
     */
    public void setLastTimeGameId(Context context, String lastTimeGameId) {
        SystemInfo.setLastGameId(context, lastTimeGameId);
    }

    /**
     * 进行设备 语言存储
     */
    public void setUserLanguage(Context ctx, String lang) {
        SystemInfo.setCachedLanguage(ctx, lang);
    }

    /**
     * onResult gets the raw response text after it has been stored; failed gets the error message.
     */
    public interface OnPackInitCallBack {
        void onResult(String result);

        void failed(String errorMsg);
    }
}
