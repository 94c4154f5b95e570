/*
 * Declares the one_sentence plugin's name, version, start and stop apis, and their option and
 * result types, and registers its one adapter. Both results extend BaseData without adding fields,
 * so start and stop answer in the same four-field form.
 */
package com.lorriria.nt.ability.plugin.one_sentence;

import com.lorriria.nt.ability.Plugin;
import com.lorriria.nt.ability.PluginAdapter;

import java.util.ArrayList;

/**
 * One-sentence speech recognition: start records, stop ends it and answers the recognized reply.
 */
public class Plugin_tencent extends Plugin<Plugin_tencent.Config> {
    public static class Config {
    }

    public Plugin_tencent() {
        name = "one_sentence";
        version = "1.0.2";
        apiList.add("start");
        apiList.add("stop");
    }

    @Override
    protected void onPrepareAdapters2Register(ArrayList<PluginAdapter> list) {
        // Base preparation runs before the adapter is added.
        super.onPrepareAdapters2Register(list);
        list.add(new PluginAdapter_tencent());
    }

    /**
     * Same shape as Plugin_reward.BaseData: type is the api, state 1 on success, data the service's
     * raw JSON reply on stop.
     */
    public static class BaseData {
        public String type;
        public String err;
        public int state;
        public Object data;

        public BaseData(String type, String err, int state, Object data) {
            this.type = type;
            this.err = err;
            this.state = state;
            this.data = data;
        }
    }

    /**
     * The recognition flags are plain ints and read 0 when omitted; hotwordId and engSerViceType
     * stay null.
     */
    public static class Opt_start {
        public int filterDirty;
        public int filterModal;
        public int filterPunc;
        public int convertNumMode;
        public String hotwordId;
        public String engSerViceType;
    }

    /**
     * Adds nothing to BaseData; it only forwards its four arguments.
     */
    public static class Result_start extends BaseData {
        public Result_start(String type, String err, int state, Object data) {
            super(type, err, state, data);
        }
    }

    /**
     * stop takes no options.
     */
    public static class Opt_stop {
    }

    public static class Result_stop extends BaseData {
        public Result_stop(String type, String err, int state, Object data) {
            super(type, err, state, data);
        }
    }
}
