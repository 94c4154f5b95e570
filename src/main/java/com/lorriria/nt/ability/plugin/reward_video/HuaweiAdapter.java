/*
 * Defines the reward-video adapter named "huawei", which lists the load and play APIs, sets
 * classPath2CheckEnabled to an SDK class name, and maps error codes 0 through 8 to constant-style
 * names on top of the base defaults.
 */
package com.lorriria.nt.ability.plugin.reward_video;

import android.content.Context;

import com.lorriria.nt.ability.PluginAdapter;

public class HuaweiAdapter extends PluginAdapter<Plugin_reward> {


    public HuaweiAdapter() {
        classPath2CheckEnabled = "com.huawei.hms.ads.HwAds";
        name = "huawei";
        version = "1.0.0";
        apiList.add("load");
        apiList.add("play");
    }

    @Override
    protected void onInit(Context ctx) {
        // Only delegates to the base init and adds no behaviour of its own.
        super.onInit(ctx);
    }

    @Override
    protected void setDefaultMsg(Context ctx) {
        super.setDefaultMsg(ctx);

        // The codes start at 0, so a reported code of 0 also resolves to a message in this table.
        mDefaultMsg.put(0, "INNER");
        mDefaultMsg.put(1, "INVALID_REQUEST");
        mDefaultMsg.put(2, "NETWORK_ERROR");
        mDefaultMsg.put(3, "NO_AD");
        mDefaultMsg.put(4, "AD_LOADING");
        mDefaultMsg.put(5, "LOW_API");
        mDefaultMsg.put(6, "BANNER_AD_EXPIRE");
        mDefaultMsg.put(7, "BANNER_AD_CANCEL");
        mDefaultMsg.put(8, "HMS_NOT_SUPPORT_SET_APP");

    }

}
