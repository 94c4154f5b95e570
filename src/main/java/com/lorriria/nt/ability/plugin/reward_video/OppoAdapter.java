/*
 * Defines the reward-video adapter named "oppo", which lists the load and play APIs.
 */
package com.lorriria.nt.ability.plugin.reward_video;

import android.content.Context;

import com.lorriria.nt.ability.PluginAdapter;

public class OppoAdapter extends PluginAdapter<Plugin_reward> {
    public OppoAdapter() {
        classPath2CheckEnabled = "";
        name = "oppo";
        version = "1.0.0";
        apiList.add("load");
        apiList.add("play");
    }

    @Override
    protected void setDefaultMsg(Context ctx) {
        // Calls the base only, so this adapter has no codes of its own.
        super.setDefaultMsg(ctx);
    }
}
