/*
 * Reports account, registration, login and purchase events to the ByteDance AppLog SDK. send
 * initialises AppLog on first use from the Application and string resources, then picks the event
 * from options.toutiaoType. A type that matches none of the four sends nothing but still answers
 * 1, and any exception is answered with 0 through success.
 */
package com.lorriria.nt.ability.plugin.report;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import base.framework.res.StringIds;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.lorriria.core.Callback;
import com.lorriria.nt.ability.PluginAdapter;
import com.lorriria.nt.ability.plugin.entry.Plugin_entry;

import org.json.JSONException;
import org.json.JSONObject;

public class ToutiaoAdapter_report extends PluginAdapter<Plugin_entry> {
    private static final String TAG = ToutiaoAdapter_report.class.getSimpleName();

    private boolean isInit = false;

    public ToutiaoAdapter_report() {
        classPath2CheckEnabled = "com.bytedance.applog.game.GameReportHelper";

        name = "toutiao";
        version = "1.0.2";

        apiList.add("send");
    }

    /**
     * Sends one custom event with a single string property, e.g. event("account_create",
     * "account", "u1") sends {"account":"u1"}; a null value leaves the key out, so the object goes
     * empty.
     */
    public void event(String id, String key, String value) throws JSONException {
        JSONObject p = new JSONObject();
        p.put(key, value);
        AppLog.onEventV3(id, p);
    }

    public void initJl(Context context) {
        String appId = context.getString(StringIds.toutiaoAppId);
        String channel = context.getString(StringIds.toutiaoChannel);
        InitConfig _config = new InitConfig(appId, channel);
        // setUriConfig(0) and the IMEI, auto-track and log switches are fixed here for every
        // build, and encryption with compression is turned on before AppLog.init.
        _config.setUriConfig(0);
        _config.setImeiEnable(false);               // 关闭IMEI采集
        _config.setAutoTrackEnabled(true);
        _config.setLogEnable(false);
        AppLog.setEncryptAndCompress(true);         // 加密压缩
        AppLog.init(context, _config);
        isInit = true;
    }

    @Override
    protected void onInit(Context context) {
        super.onInit(context);
    }

    public void send(Activity activity, Plugin_report.Opt_send options, Callback<Plugin_report.Result_send> callback) {
        if (!isInit) {
            // This must come before any AppLog or GameReportHelper call below, so the first send
            // sets up the SDK.
            initJl(activity.getApplication());
        }

        try {
            // register maps to a custom account_create event, while create uses the SDK's register
            // report with registerMode.
            if ("register".equals(options.toutiaoType)) {
                // 账号创建
                event("account_create", "account", options.accountId);
            } else if ("create".equals(options.toutiaoType)) {
                GameReportHelper.onEventRegister(options.registerMode, true);
            } else if ("login".equals(options.toutiaoType)) {
                GameReportHelper.onEventLogin(options.loginMode, true);
            } else if ("pay".equals(options.toutiaoType)) {
                // 付费
                options.paymentChannel = "alipay";
                // paymentChannel has just been overwritten to alipay on the caller's options
                // object, so this log line and the purchase report both carry alipay whatever was
                // passed.
                Log.i(TAG, "支付: " + options.contentType + " " + options.contentName + " " + options.contentId + " " + options.contentNum + " " + options.paymentChannel + " " + options.currency + " " + options.isSuccess + " " + options.currencyAmount);
                GameReportHelper.onEventPurchase(options.contentType, options.contentName, options.contentId, options.contentNum, options.paymentChannel, options.currency, options.isSuccess, options.currencyAmount);
            }
            callback.success(new Plugin_report.Result_send(1));
        } catch (Exception e) {
            e.printStackTrace();
            callback.success(new Plugin_report.Result_send(0));
        }

    }

}
