/*
 * Defines the reward-video adapter named "topon", which lists the load and play APIs, sets
 * classPath2CheckEnabled to an SDK class name, and adds English messages for its error codes to
 * the base defaults.
 */
package com.lorriria.nt.ability.plugin.reward_video;

import android.content.Context;

import com.lorriria.nt.ability.PluginAdapter;

public class TopOnAdapter extends PluginAdapter<Plugin_reward> {

    public TopOnAdapter() {
        classPath2CheckEnabled = "com.anythink.rewardvideo.api.ATRewardVideoAd";
        name = "topon";
        version = "1.0.1";
        apiList.add("load");
        apiList.add("play");
    }

    @Override
    protected void onInit(Context ctx) {
        // Delegates to the base init with no extra setup.
        super.onInit(ctx);
    }

    @Override
    protected void setDefaultMsg(Context ctx) {
        super.setDefaultMsg(ctx);

        // Negative codes -1 to -3 share this table with positive SDK codes.
        mDefaultMsg.put(-1, "load unitID is null");
        mDefaultMsg.put(-2, "play unitID is null");
        mDefaultMsg.put(-3, "not support x86_ 64");
        // Entries are not in numeric order; for example, 9999 comes after 10004 and before 2003,
        // which is harmless for keyed lookup.
        mDefaultMsg.put(110, "code failed to convert to int");
        mDefaultMsg.put(10001, "invalid appid or app key");
        mDefaultMsg.put(10003, "invalid app");
        mDefaultMsg.put(10004, "invalid placement");
        mDefaultMsg.put(9999, "network error");
        mDefaultMsg.put(2003, "maximum number of advertisements");
        mDefaultMsg.put(3001, "policy acquisition error");
        mDefaultMsg.put(3002, "one of appid, appkey and placementid is empty");
        mDefaultMsg.put(4001, "third party error");
        mDefaultMsg.put(4002, "context has been destroyed");
        mDefaultMsg.put(4003, "advertising  closed");
        mDefaultMsg.put(4004, "no advertising source");
    }
}
