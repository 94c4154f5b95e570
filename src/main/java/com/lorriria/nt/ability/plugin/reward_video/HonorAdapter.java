/*
 * Defines the reward-video adapter named "honor", which lists the load and play APIs, sets
 * classPath2CheckEnabled to an SDK class name, and adds ten error codes with constant-style
 * English messages to the base defaults.
 */
package com.lorriria.nt.ability.plugin.reward_video;

import android.content.Context;

import com.lorriria.nt.ability.PluginAdapter;

public class HonorAdapter extends PluginAdapter<Plugin_reward> {
    public HonorAdapter() {
        classPath2CheckEnabled = "com.hihonor.adsdk.base.init.HnAdConfig";
        name = "honor";
        version = "1.0.0";
        apiList.add("load");
        // load is added before play, giving the same API list as Plugin_reward itself.
        apiList.add("play");
    }

    @Override
    protected void setDefaultMsg(Context ctx) {
        // The base messages are set first, and the SDK codes are added afterwards.
        super.setDefaultMsg(ctx);

        mDefaultMsg.put(30001, "INIT_FAIL");
        mDefaultMsg.put(30002, "NO_INIT");
        mDefaultMsg.put(30003, "ADSLOT_NULL");
        mDefaultMsg.put(30004, "SLOT_ID_NULL");
        mDefaultMsg.put(30005, "RESPONE_DATE_NULL");
        mDefaultMsg.put(30006, "RESPONE_FAIL");
        mDefaultMsg.put(30007, "AD_STATUS_CLOSE");
        mDefaultMsg.put(101002, "ADID_NON");
        mDefaultMsg.put(102006, "NO_FIND_AD");
        mDefaultMsg.put(102011, "TIME_OUT");
    }
}
