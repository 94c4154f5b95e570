/*
 * Plugin adapter named "default", version 1.0.0, that lists send and save as its APIs; both
 * handlers ignore their inputs and report success at once with a result of 1.
 */
package com.lorriria.nt.ability.plugin.bi_report;

import android.app.Activity;

import com.lorriria.core.Callback;
import com.lorriria.nt.ability.PluginAdapter;

public class PluginAdapter_bi_report extends PluginAdapter<Plugin_bi_report> {
    public PluginAdapter_bi_report() {
        super();
        this.classPath2CheckEnabled = "com.litesuits.orm.LiteOrm";
        this.name = "default";
        this.version = "1.0.0";
        this.apiList.add("send");
        this.apiList.add("save");
    }

    public void save(Activity activity, Plugin_bi_report.Opt_save opt_save, Callback<Plugin_bi_report.Result_save> callback) {
        callback.success(new Plugin_bi_report.Result_save(1));
    }

    public void send(Activity activity, Plugin_bi_report.Opt_send opt_send, Callback<Plugin_bi_report.Result_send> callback) {
        callback.success(new Plugin_bi_report.Result_send(1));
    }
}
