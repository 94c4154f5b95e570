/*
 * Declares the report plugin's name, version and send, get and sendAd apis with their option and
 * result types, and registers five adapters in a fixed order. One send option type serves every
 * service, so its fields span error logs, attribution tokens, events and payment details.
 */
package com.lorriria.nt.ability.plugin.report;

import com.lorriria.nt.ability.Plugin;
import com.lorriria.nt.ability.PluginAdapter;
import com.lorriria.nt.ability.plugin.report.bean.ReyunGetParam;

import java.util.ArrayList;
import java.util.Map;

/**
 * Error-log upload (default) and analytics or attribution reports (adjust, firebase, toutiao,
 * reyun).
 */
public class Plugin_report extends Plugin<Plugin_report.Config> {
    public static class Config {
    }

    /**
     * Fields a call does not set keep Java defaults: null for references, 0 or false for
     * primitives.
     */
    public static class Opt_send {
        public String log;
        public String appToken;
        public boolean enableDeeplink;
        public String eventToken;
        /**
         * The Firebase event name.
         */
        public String evenCode;
        /**
         * Extra event parameters as string pairs.
         */
        public Map<String, String> param;
        public String toutiaoType;
        public String trackingType;
        public String accountId;
        public String roleId;
        public String registerMode;
        public String loginMode;
        public String contentType;
        public String contentName;
        public String contentId;
        /**
         * contentNum and currencyAmount are plain ints, so amounts are whole numbers.
         */
        public int contentNum;
        public String paymentChannel;
        public String currency;
        public boolean isSuccess;
        public int currencyAmount;
        public String paymentType;
        public String currencyType;
    }

    /**
     * get and sendAd repeat appToken and enableDeeplink from Opt_send.
     */
    public static class Opt_get {
        public String appToken;
        public boolean enableDeeplink;
    }

    public static class Opt_sendAd {
        public String appToken;
        public boolean enableDeeplink;
        /**
         * revenue is boxed, so null means not given rather than 0.
         */
        public Double revenue;
        public String currency;
        public String networkName;
        public String adUnitId;
        public String placement;
    }

    /**
     * send and sendAd answer with a boxed status only.
     */
    public static class Result_send {
        public Integer status;

        public Result_send(Integer status) {
            this.status = status;
        }
    }

    public static class Result_sendAd {
        public Integer status;

        public Result_sendAd(Integer status) {
            this.status = status;
        }
    }

    /**
     * Has the same four fields as the one_sentence BaseData, with data typed as ReyunGetParam.
     */
    public static class Result_get {
        public String type;
        public String err;
        public int state;
        public ReyunGetParam data;

        public Result_get(String type, String err, int state, ReyunGetParam data) {
            this.type = type;
            this.err = err;
            this.state = state;
            this.data = data;
        }
    }

    public Plugin_report() {
        name = "report";
        version = "1.0.0";
        apiList.add("send");
        apiList.add("get");
        apiList.add("sendAd");
    }

    @Override
    protected void onPrepareAdapters2Register(ArrayList<PluginAdapter> pluginAdaptersInProject) {
        // The base preparation runs first, and PluginAdapter_report comes before the four service
        // adapters.
        super.onPrepareAdapters2Register(pluginAdaptersInProject);
        pluginAdaptersInProject.add(new PluginAdapter_report());
        pluginAdaptersInProject.add(new AdjustAdapter_report());
        pluginAdaptersInProject.add(new FirebaseAdapter_report());
        pluginAdaptersInProject.add(new ToutiaoAdapter_report());
        pluginAdaptersInProject.add(new ReyunAdapter_report());
    }
}
