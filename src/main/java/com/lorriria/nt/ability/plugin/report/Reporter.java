/*
 * Builds a JSON body with app, device and language details plus a log message, and posts it to the
 * report-error endpoints named in the native config. getInstance lazily creates one shared
 * instance. send reads the ReportErrorConfig first. A missing config, an exception while building
 * the body or an HTTP failure each call failure with code 1000, and an HTTP success calls success.
 * Every listener call is skipped when the listener is null.
 */
package com.lorriria.nt.ability.plugin.report;

import android.content.Context;

import app.agreement.SystemInfo;

import com.lorriria.nt.ability.PluginMgr;
import com.lorriria.nt.ability.plugin.config.ConfigMgr;
import com.lorriria.nt.ability.plugin.config.ReportErrorConfig;
import com.lorriria.other.HttpUtil;

import org.json.JSONObject;

public class Reporter {

    private static Reporter mReporter;

    public static Reporter getInstance() {
        if (mReporter == null) {
            synchronized (Reporter.class) {
                mReporter = new Reporter();
            }
        }
        return mReporter;
    }

    public void send(Context context, String log, OnReporterListener onReporterListener) {
        ConfigMgr instance = ConfigMgr.getInstance();

        ReportErrorConfig nativeUsedCfg = instance.getNativeUsedCfg(ConfigMgr.TYPE_REPORT_ERROR, ReportErrorConfig.class);
        // Without config there is nowhere to post: reported as code 1000.
        if (nativeUsedCfg == null) {
            if (onReporterListener != null) {
                onReporterListener.failure(1000, "no reportError config");
            }
            return;
        }

        try {

            // 请求参数
            JSONObject params = new JSONObject();
            params.put("packageName", context.getApplicationContext().getPackageName());
            params.put("version", SystemInfo.getVersionLabel(context.getApplicationContext()));
            params.put("platform", "android");
            // The device ID comes from the callback held by PluginMgr; any exception thrown while
            // building this body lands in the catch below as a 1000 failure.
            params.put("deviceId", PluginMgr.getInstance().onDeviceCallback.result());
            params.put("sysLanguage", SystemInfo.getLanguage(context));
            params.put("message", log);

            // The hosts, path and try count all come from the config, so where reports go is set
            // there and not here.
            HttpUtil.postWithFallback(nativeUsedCfg.cdnList, nativeUsedCfg.path, nativeUsedCfg.tryCount, params.toString(), new HttpUtil.HttpCallback() {
                @Override
                public void fail(String errMsg) {
                    if (onReporterListener != null) {
                        onReporterListener.failure(1000, errMsg);
                    }
                }

                @Override
                public void success(String response) {
                    if (onReporterListener != null) {
                        onReporterListener.success();
                    }
                }
            });

        } catch (Exception e) {
            if (onReporterListener != null) {
                onReporterListener.failure(1000, e.getMessage());
            }
        }
    }

    public interface OnReporterListener {
        void failure(int errCode, String msg);

        void success();
    }
}
