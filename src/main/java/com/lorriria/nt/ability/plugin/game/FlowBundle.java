/*
 * Queries a package-config endpoint and routes the reply either straight to the caller or through
 * a bundle hot update first. queryPackageConfig resets shared static state, then queryInternal
 * builds the JSON body and posts it to one base address at a time. On failure, the callback's fail
 * method advances either through CDN addresses cached from an earlier reply or through the
 * caller's urls array, and it re-posts each time. On success, the reply's init config is stored in
 * PrefStore under KEY_INIT_CND, and getSdkAddress and getHttpPath read it back on the next query.
 */
package com.lorriria.nt.ability.plugin.game;

import android.content.Context;
import android.text.TextUtils;

import app.agreement.DensityUtil;
import app.agreement.PrefStore;
import app.agreement.SystemInfo;

import com.google.gson.Gson;
import com.lorriria.core.Msg;
import com.lorriria.core.Callback;
import com.lorriria.nt.ability.PluginMgr;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class FlowBundle {
    private static final String PATH_URL = "pack/queryPackageConfig";
    private static String SDK_URL = "https://api.example";
    /**
     * Base addresses from the cached init config; queryInternal walks them by index before falling
     * back to SDK_URL.
     */
    private static ArrayList<String> sdkAddress = new ArrayList<>();

    private static final String KEY_INIT_CND = "Flow_init_cdn";
    /**
     * localAddressIndex indexes the caller's urls and is used only when the cached list is empty;
     * index indexes sdkAddress, and index equal to its size selects the SDK_URL fallback.
     */
    private static int localAddressIndex = 0;
    private static int index = 0;

    /**
     * Parses the cached init config JSON; with nothing cached or an empty path it returns
     * PATH_URL.
     */
    private static String getHttpPath(Context context){
        String cdnStr = PrefStore.getInstance(context).getString(KEY_INIT_CND);
        if(!TextUtils.isEmpty(cdnStr)){
            Gson gson = new Gson();
            QueryPackageBean.InitConfig config = gson.fromJson(cdnStr, QueryPackageBean.InitConfig.class);
            if(config!=null && !TextUtils.isEmpty(config.getPath())){
                return config.getPath();
            }
        }
        return PATH_URL;
    }

    /**
     * Returns an empty list when nothing is cached or the cached CDN list is null or empty, which
     * sends retries through the caller's urls instead.
     */
    private static ArrayList<String> getSdkAddress(Context context){
        ArrayList<String> list = new ArrayList<>();
        String cdnStr = PrefStore.getInstance(context).getString(KEY_INIT_CND);
        if(!TextUtils.isEmpty(cdnStr)){
            Gson gson = new Gson();
            QueryPackageBean.InitConfig config = gson.fromJson(cdnStr, QueryPackageBean.InitConfig.class);
            if(config!=null && config.getCdnList()!=null && config.getCdnList().length>0){
                list.addAll(Arrays.asList(config.getCdnList()));
            }
        }
        return list;
    }

    private static String session0;

    /**
     * Generated once and kept in a static field, so every query in the process sends the same
     * value. Each of the 32 characters comes from the 36-entry table; Math.random() is below 1, so
     * the index runs from 0 to 35.
     */
    private static String getSession0() {
        if (session0 != null) return session0;

        // '0'~'9', 'A'~'Z'
        char[] chars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',
                'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < 32; i++) {
            builder.append(chars[(int) (Math.random() * 36)]);
        }

        return session0 = builder.toString();
    }

    /**
     * Left-pads to three digits, e.g. "2" gives "002" and "34" gives "034"; an empty string or one
     * of three or more characters comes back unchanged.
     */
    private static String getVersionCode(String s) {
        switch (s.length()) {
            case 1:
                s = "00" + s;
                break;
            case 2:
                s = "0" + s;
                break;
        }
        return s;
    }

    /**
     * Example: "1.2.34" -> "1" + "002" + "034" = "1002034". Missing parts count as 0 ("1.2" ->
     * "1002000"); parts after the third are ignored.
     */
    public static String getVersionNum(Context context) {
        String versionStr = SystemInfo.getVersionName(context);
        // The appended ".0.0" guarantees at least three parts, so indexes 1 and 2 always exist.
        String[] versionList = (versionStr + ".0.0").split("\\.");
        return versionList[0] + getVersionCode(versionList[1]) + getVersionCode(versionList[2]);
    }

    private static void queryInternal(Context context, String sysLanguage, String deviceId, String lastTimeGameId, String userLanguage, String session0, FlowHttp.RequestCallback callback) {
        String url;
        // This branch also runs when the list is empty, since index starts at 0. The fallback uses
        // the fixed PATH_URL, not the cached path.
        if(index==sdkAddress.size()){
            url = SDK_URL + "/" + PATH_URL;
        }else{
            String baseUrl=sdkAddress.get(index);
            // Inserts a slash only when one is missing: base "a" with path "p" gives "a/p", and
            // base "a/" also gives "a/p".
            if(!TextUtils.isEmpty(baseUrl) && !baseUrl.endsWith("/")){
                url = baseUrl + "/"+getHttpPath(context);
            }else{
                url = baseUrl+getHttpPath(context);
            }
        }
        JSONObject params = new JSONObject();
        try {
            params.put("packageName", context.getPackageName());
            params.put("language", "zh");
            params.put("platform", "android");
            params.put("sysLanguage", sysLanguage);
            params.put("userLanguage", userLanguage);
            params.put("simCountryCode", DensityUtil.getSimCountryCode(context));
            params.put("networkCountryCode", DensityUtil.getNetworkCountryCode(context));
            params.put("version", getVersionNum(context));
            params.put("deviceId", deviceId);
            params.put("lastTimeGameId", lastTimeGameId);
            params.put("session0", session0);
            params.put("timeZone", SystemInfo.getTimeZoneOffset());
            params.put("userParams", true);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("equipmentModel", SystemInfo.getModel());
            jsonObject.put("equipmentBrand", SystemInfo.getBrand());
            jsonObject.put("os", "android");
            jsonObject.put("osVersion", SystemInfo.getOsVersion());
            jsonObject.put("cpuType", SystemInfo.getCpuAbi());
            jsonObject.put("ram", SystemInfo.getMemoryMb(context));
            jsonObject.put("screenHeight", String.valueOf(SystemInfo.getScreenHeight(context)));
            jsonObject.put("screenWidth", String.valueOf(SystemInfo.getScreenWidth(context)));
            jsonObject.put("netWorkType", SystemInfo.getNetworkType(context));
            params.put("equipmentInfo", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), params.toString());
        FlowHttp.okhttpRequestPost(context, url, body, callback);
    }

    public interface OnInitCallback {
        void finish(String result, String response);

        void onHandler(com.lorriria.other.UpdateInfo msg);
    }

    public static void queryPackageConfig(Context appContext, String[] urls, int upType, String gameId, String userLanguage, OnInitCallback callback) {

        // The context the retry callback keeps is the application context rather than the
        // caller's.
        appContext = appContext.getApplicationContext();
        // urls must hold at least one entry; urls[0] is the first fallback base.
        SDK_URL= urls[0];
        // These counters and the address list are static and shared with the callback, so they are
        // reset here to start each query at the first address.
        localAddressIndex=0;
        index=0;
        sdkAddress = getSdkAddress(appContext);

        String sysLanguage = DensityUtil.getSystemLanguage(appContext);
        String deviceId = PluginMgr.getInstance().onDeviceCallback.result();
        String session0 = getSession0();

        // Needed because appContext is reassigned above, and the anonymous class can only capture
        // effectively final locals.
        Context finalAppContext = appContext;
        queryInternal(appContext, sysLanguage, deviceId, gameId, userLanguage, session0, new FlowHttp.RequestCallback() {
            @Override
            public void success(String response) {
                Gson gson = new Gson();
                QueryPackageBean bean = gson.fromJson(response, QueryPackageBean.class);
                // A non-success status or missing data ends with finish("", ""), the same result
                // as running out of addresses.
                if (!"success".equals(bean.getStatus()) || bean.getData() == null) {
                    //直接跳转第一步
                    if (callback != null) {
                        callback.finish("", "");
                    }
                    return;
                }

                queryAppConfigSuccess(response, bean, gson);
            }

            /**
             * 查询APP配置成功
             */
            private void queryAppConfigSuccess(String response, QueryPackageBean bean, Gson gson) {
                //执行热更
                if (bean.getData().getZipConfig() != null && !isDev()) {
                    QueryPackageBean.BundleConfig zipConfig = bean.getData().getZipConfig();


                    // For example, upType 2 with updateMode "immediate" is true, while upType 2
                    // with any other non-empty mode is false.
                    boolean hotFix = upType == 1 || TextUtils.isEmpty(zipConfig.getUpdateMode()) || "immediate".equals(zipConfig.getUpdateMode());
                    // When hotFix is true, the caller's callback goes to the update, so finish and
                    // onHandler come from it. Otherwise null is passed, the update runs without
                    // reporting, and finish is called at once below.
                    updateBundle(zipConfig, bean.getData().getGameConfig().env, response, hotFix ? callback : null);
                    if (!hotFix) {
                        if (callback != null) {
                            callback.finish(bean.getData().getGameConfig().env, response);
                        }
                    }
                } else {
                    //直接跳转第一步
                    if (callback != null) {
                        callback.finish(bean.getData().getGameConfig().env, response);
                    }
                }

                //缓存热更替换地址，下次热更优先用
                if (bean.getData().getInitConfig() != null) {
                    // Written after the caller is notified; this call has already loaded
                    // sdkAddress, so the stored config only affects the next query.
                    PrefStore.getInstance(finalAppContext).putString(KEY_INIT_CND, gson.toJson(bean.getData().getInitConfig()));
                }
            }

            /**
             * 是否为开发者版本
             */
            private boolean isDev() {
                return finalAppContext.getPackageName() != null && finalAppContext.getPackageName().endsWith(".dev");
            }

            /**
             * 执行热更，->查询成功、有参数配置、非开发者版本
             */
            private void updateBundle(QueryPackageBean.BundleConfig zipConfig, String env, String response, OnInitCallback callback) {
                Plugin_game.Opt_updateBundle opt = new Plugin_game.Opt_updateBundle();
                opt.cdnList = zipConfig.getCdnList();
                opt.path = zipConfig.getPath();
                // A try count of zero or less becomes 2.
                opt.tryCount = zipConfig.getTryCount() > 0 ? zipConfig.getTryCount() : 2;
                opt.connectTimeout = 10000;
                opt.updateMode = zipConfig.getUpdateMode();

                RnBundlePush.getInstance().updateBundle(finalAppContext, opt, new Callback<Plugin_game.Result_updateBundle>() {
                    @Override
                    protected void onHandler(Msg msg, Plugin_game.Result_updateBundle bundle) {
                        //直接跳转第一步
                        if (callback != null) {
                            callback.finish(env, response);
                        }
                    }
                }, info -> {
                    if (callback != null) {
                        callback.onHandler(info);
                    }
                });
            }

            @Override
            public void fail(String errorMsg) {
                // Example with two cached addresses: address 0 fails, so index becomes 1 and
                // address 1 is tried; that fails, so index becomes 2, which equals the size, and
                // SDK_URL (urls[0]) is tried; that fails, index becomes 3, and finish("", "") is
                // called. Other urls entries are not tried on this path.
                if(sdkAddress.size()>0){
                    index++;
                    if(index<=sdkAddress.size()){
                        queryInternal(finalAppContext, sysLanguage, deviceId, gameId, userLanguage, session0,this);
                    }else{
                        if (callback != null) {
                            callback.finish("", "");
                        }
                    }
                }else{
                    // With no cached addresses, index stays 0, which equals the size, so each
                    // retry only swaps SDK_URL for the next urls entry. After the last entry
                    // fails, finish("", "") is called.
                    localAddressIndex++;
                    if(localAddressIndex<urls.length){
                        SDK_URL= urls[localAddressIndex];
                        queryInternal(finalAppContext, sysLanguage, deviceId, gameId, userLanguage, session0,this);
                    }else{
                        if (callback != null) {
                            callback.finish("", "");
                        }
                    }
                }
            }
        });
    }

}
