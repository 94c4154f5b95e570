/*
 * Sends native error reports to a backend: reportError gathers device, network, app and
 * game-package details into a JSON object and posts it asynchronously through a Retrofit API. A
 * single shared instance is created on the first getInstance call; it builds its Retrofit client
 * and API proxy lazily, once, and then reuses them. buildOtherMessage adds a Gson-serialized bean
 * about the loaded game package, drawing on getPackageUrl, getPackageType and collectLogFiles.
 */
package com.lorriria.nt.module.base.poster;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import app.agreement.DensityUtil;
import app.agreement.FileUtil;
import app.agreement.NetworkUtil;
import app.agreement.PermissionUtil;
import app.agreement.SystemInfo;

import runtime.egret.player.EgretPlayer;

import com.google.gson.Gson;
import com.lorriria.nt.ability.PluginMgr;
import com.lorriria.nt.ability.plugin.game.FlowGame;
import com.lorriria.nt.ability.plugin.game.FlowHttp;
import com.lorriria.nt.ability.plugin.game.GameZip;
import com.lorriria.nt.module.base.bean.OtherMessageBean;
import com.lorriria.nt.module.base.NativeEventProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ErrorLogPoster {
    /**
     * Creates the instance on first use and stores it back, so later calls return the same object.
     */
    public static ErrorLogPoster getInstance() {
        ErrorLogPoster instance = ErrorLogPoster.instance;
        if (instance == null) {
            instance = new ErrorLogPoster();
        }

        ErrorLogPoster.instance = instance;
        return instance;
    }

    private static ErrorLogPoster instance;

    private Retrofit retrofit;
    private ErrorLogApi api;// 上报错误日志

    private ErrorLogPoster() {
    }

    /**
     * Any exception while these values are gathered, such as a missing package config result or
     * player, makes otherMsg an empty string instead of stopping the report.
     */
    private String buildOtherMessage(final Context context, EgretPlayer player) {
        boolean hasPermission = PermissionUtil.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            Gson gson = new Gson();
            // The loading-closed flag is encoded as 1 or 0, and the file list is null when the
            // player has no package URL.
            OtherMessageBean other = new OtherMessageBean(
                    hasPermission,
                    getPackageUrl(player),
                    FlowGame.queryPackageConfigResult.getData().getAppConfig().getLoadModeIs(),
                    GameZip.getInstance().isZipLoaded(),
                    GameZip.getInstance().isZipUnZipped(),
                    getPackageType(player),
                    NativeEventProcessor.isLoadingClosed() ? 1 : 0,
                    collectLogFiles(context, player));
            return gson.toJson(other);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Lists the file names under the local path resolved from the package URL. When resolving or
     * walking that path fails, the list holds the exception message instead, so the failure still
     * shows up in the report.
     */
    private List<String> collectLogFiles(final Context context, EgretPlayer player) {
        if (getPackageUrl(player) != null) {
            List<String> collector = new ArrayList<>();
            try {
                ArrayList<String> files = new ArrayList<>();
                FileUtil.collectFileNames(files, new File(FileUtil.resolvePath(context, getPackageUrl(player))));
                collector.addAll(files);
            } catch (Exception e) {
                collector.add(e.getMessage());
            }
            return collector;
        }
        return null;
    }

    private String getPackageUrl(EgretPlayer player) {
        if (player != null && player.packageInfo != null && !TextUtils.isEmpty(player.packageInfo.packageUrl)) {
            return player.packageInfo.packageUrl;
        }
        return null;
    }

    /**
     * Built once, so the base URL is read from FlowGame.SDK_URL at first use and a later change to
     * it does not affect this client.
     */
    private Retrofit getRetrofit(Context context) {
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(FlowGame.SDK_URL);
            builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
            builder.client(FlowHttp.getOkHttpClient());
            retrofit = builder.build();
        }
        return retrofit;
    }

    /**
     * Reports html when the package has no URL and zip otherwise.
     */
    private String getPackageType(EgretPlayer player) {
        return player.packageInfo.packageUrl == null ? "html" : "zip";
    }

    private ErrorLogApi getApi(Context context) {
        if (api == null) {
            api = getRetrofit(context).create(ErrorLogApi.class);
        }
        return api;
    }

    /**
     * Fire-and-forget. With no network or no backend address yet nothing is sent or queued, and the
     * response is ignored.
     */
    public void reportError(Context context, EgretPlayer player, String msg) {
        // Checking SDK_URL here also means getRetrofit is only ever built after a non-empty base
        // URL has been seen.
        if (!NetworkUtil.isNetworkConnected(context) || TextUtils.isEmpty(FlowGame.SDK_URL)) {
            return;
        }


        JSONObject jsonObject = new JSONObject();
        // A JSONException only prints its stack trace, and the fields put so far are still sent.
        try {
            jsonObject.put("appId", "");
            jsonObject.put("gameUrl", FlowGame.queryPackageConfigResult.getUrl());
            jsonObject.put("platform", "android");
            jsonObject.put("networkType", SystemInfo.getNetworkType(context));
            jsonObject.put("packageVersion", SystemInfo.getVersionName(context));
            jsonObject.put("phoneSystemVersion", SystemInfo.getOsVersion());
            jsonObject.put("phoneSystemLang", DensityUtil.getSystemLanguage(context));
            jsonObject.put("deviceName", SystemInfo.getDeviceName());
            jsonObject.put("memoryState", SystemInfo.getMemoryMb(context));

            jsonObject.put("otherMsg", buildOtherMessage(context, player));
            jsonObject.put("deviceId", PluginMgr.getInstance().onDeviceCallback.result());
            jsonObject.put("errorMsg", msg);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is serialized as UTF-8 JSON and the call is enqueued, so the request runs
        // asynchronously and reportError returns at once.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString());

        getApi(context).reportNativeError(body)
                .enqueue(new Callback<ModoBaseJson>() {
                    @Override
                    public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {

                    }
                });
    }
}
