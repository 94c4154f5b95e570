/*
 * Declares the bi_report plugin with the send and save apis and an empty config. It appends
 * PluginAdapter_bi_report to serve them, and defines empty option shapes and results that report
 * only an Integer status.
 */
package com.lorriria.nt.ability.plugin.bi_report;

import com.lorriria.nt.ability.Plugin;
import com.lorriria.nt.ability.PluginAdapter;

import java.util.ArrayList;

/**
 * BI reporting; RequestReportMgr records the app's HTTP requests in a local database.
 */
public class Plugin_bi_report extends Plugin<Plugin_bi_report.Config> {
    public static class Config {
    }

    public static class Opt_save {
    }

    public static class Opt_send {
    }

    public static class Result_save {
        /**
         * Boxed Integer, so a status left unset serializes as null rather than 0.
         */
        public Integer status;

        public Result_save(Integer status) {
            this.status = status;
        }
    }

    public static class Result_send {
        public Integer status;

        public Result_send(Integer status) {
            this.status = status;
        }
    }

    public Plugin_bi_report() {
        name = "bi_report";
        version = "1.0.0";
        apiList.add("send");
        apiList.add("save");
    }

    @Override
    protected void onPrepareAdapters2Register(ArrayList<PluginAdapter> adapters) {
        super.onPrepareAdapters2Register(adapters);
        // The only adapter this plugin adds, placed after anything the base class adds to the
        // list.
        adapters.add(new PluginAdapter_bi_report());
    }
}
