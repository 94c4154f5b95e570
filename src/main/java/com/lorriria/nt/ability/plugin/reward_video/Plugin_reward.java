/*
 * Declares the reward_video plugin with the load and play APIs and registers eight ad adapters
 * under it. It also defines the shared option and result types passed between callers and
 * adapters. Opt_load is a single bag of fields, and each adapter reads only the ones it needs.
 * Result_load and Result_play both extend BaseData.
 */
package com.lorriria.nt.ability.plugin.reward_video;

import com.lorriria.nt.ability.Plugin;

import java.util.ArrayList;

public class Plugin_reward extends Plugin<Plugin_reward.Config> {

    public Plugin_reward() {
        name = "reward_video";
        version = "1.0.1";
        apiList.add("load");
        apiList.add("play");
    }

    @Override
    protected void onPrepareAdapters2Register(ArrayList adapters2Reg) {
        super.onPrepareAdapters2Register(adapters2Reg);
        // Adapters are added in this order, with TopOn first and M4399 last, after whatever the
        // base class adds.
        adapters2Reg.add(new TopOnAdapter());
        adapters2Reg.add(new VivoAdapter());
        adapters2Reg.add(new HuaweiAdapter());
        adapters2Reg.add(new HonorAdapter());
        adapters2Reg.add(new PluginAdapter_xiaomi());
        adapters2Reg.add(new OppoAdapter());
        adapters2Reg.add(new ErSanSanAdapter());
        adapters2Reg.add(new M4399Adapter());
    }

    /**
     * Empty config type used as the plugin's type argument.
     */
    public static class Config {
    }

    public static class BaseData {
        /**
         * A result label such as "xiaomi_ad_ready"; the adapter shown sets err to an empty string
         * and state to 1 on success.
         */
        public String type;
        public String err;
        public int state;
        public Object data;
    }

    // reward_video.load
    public static class Opt_load {
        /**
         * The xiaomi adapter reads only tagId; the other fields serve other adapters.
         */
        public boolean isDebug;
        public String unitId;
        public String appName;
        public String appId;
        public String mediaId;
        public String posId;
        public String tagId;//xiaomi
        public String honorAppId;
        public String honorAppKey;
        public String oppAppId;
        public String oppoPosId;
        public boolean oppoIsDebug;
        public String slotId;
        public String hwADId;
    }

    public static class Result_load extends BaseData {
        public Result_load(String type, String err, int state, Object data) {
            this.type = type;
            this.err = err;
            this.state = state;
            this.data = data;
        }
    }

    // reward_video.play
    public static class Opt_play {
        public String unitId;
    }

    public static class Result_play extends BaseData {
        /**
         * Package-private, so code outside this package cannot read it; the xiaomi adapter sets it
         * to 1 only if a reward callback fired.
         */
        int rewarded;

        /**
         * The reward argument is stored in rewarded, and the other fields go to BaseData.
         */
        public Result_play(String type, String err, int state, int reward, Object data) {
            this.type = type;
            this.err = err;
            this.state = state;
            this.rewarded = reward;
            this.data = data;
        }
    }
}
