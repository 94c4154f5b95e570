/*
 * Posts free-form log text to the report-error service through the shared Reporter. onInit fetches
 * the Reporter instance, and send hands options.log to it. A failure code is mapped through
 * getSubMsgCodeByOriginCode into a Msg_report. setDefaultMsg registers text for code 1000, which
 * is the code Reporter passes on every failure.
 */
package com.lorriria.nt.ability.plugin.report;

import android.app.Activity;
import android.content.Context;

import com.lorriria.core.Callback;
import com.lorriria.nt.ability.PluginAdapter;
import com.lorriria.nt.ability.plugin.entry.Plugin_entry;

public class PluginAdapter_report extends PluginAdapter<Plugin_entry> {

    private Reporter mReporter;

    public PluginAdapter_report() {
        name = "default";
        version = "1.0.0";

        apiList.add("send");
    }

    @Override
    protected void onInit(Context context) {
        super.onInit(context);
        mReporter = Reporter.getInstance();
    }

    public void send(Activity activity, Plugin_report.Opt_send options, Callback<Plugin_report.Result_send> callback) {
        // If onInit has not run, mReporter is null and the callback is never called.
        if (mReporter != null) {
            mReporter.send(activity, options.log, new Reporter.OnReporterListener() {
                @Override
                public void failure(int errCode, String msg) {
                    // Reporter only ever passes 1000 here, so every failure maps from that code.
                    callback.fail(new Msg_report(getSubMsgCodeByOriginCode(errCode)));
                }

                @Override
                public void success() {
                    callback.success(new Plugin_report.Result_send(1));
                }
            });
        }
    }

    @Override
    protected void setDefaultMsg(Context context) {
        super.setDefaultMsg(context);

        mDefaultMsg.put(1000, "report_send_err");
    }

}
