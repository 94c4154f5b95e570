/*
 * Defines the reward-video adapter named "m4399", which lists load and play and sets
 * classPath2CheckEnabled to an SDK class name.
 */
package com.lorriria.nt.ability.plugin.reward_video;

import android.content.Context;

import com.lorriria.nt.ability.PluginAdapter;

public class M4399Adapter extends PluginAdapter<Plugin_reward> {
    public M4399Adapter() {
        classPath2CheckEnabled = "com.mob4399.adunion.AdUnionSDK";
        name = "m4399";
        version = "1.0.0";
        apiList.add("load");
        apiList.add("play");
    }

    @Override
    protected void setDefaultMsg(Context ctx) {
        // Only the base default messages apply, because no codes are added here.
        super.setDefaultMsg(ctx);
    }
}
