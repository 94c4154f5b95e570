/*
 * Defines the reward-video adapter named "vivo", which lists load and play, sets
 * classPath2CheckEnabled to an SDK class name, and adds two negative error codes.
 */
package com.lorriria.nt.ability.plugin.reward_video;

import android.content.Context;

import com.lorriria.nt.ability.PluginAdapter;

public class VivoAdapter extends PluginAdapter<Plugin_reward> {
    public VivoAdapter() {
        classPath2CheckEnabled = "com.vivo.mobilead.model.VAdConfig";
        name = "vivo";
        version = "1.0.1";
        apiList.add("load");
        apiList.add("play");
    }

    @Override
    protected void onInit(Context ctx) {
        // Only calls the base init.
        super.onInit(ctx);
    }

    @Override
    protected void setDefaultMsg(Context ctx) {
        super.setDefaultMsg(ctx);

        // Only -1 and -2 are added, with string labels for init and play failures.
        mDefaultMsg.put(-1, "vivo_ad_init_failed");
        mDefaultMsg.put(-2, "vivo_ad_play_failed");
    }
}
