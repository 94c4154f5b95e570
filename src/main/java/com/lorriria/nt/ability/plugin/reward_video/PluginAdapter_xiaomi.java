/*
 * Drives rewarded-video ads through MimoSdk for the reward_video plugin. load initialises the SDK
 * once if needed, then loads an ad into a lazily created RewardVideoAd and reports the outcome
 * through the callback. play shows that same instance, records whether a reward fired, and reports
 * on dismissal. It then destroys the instance so the next load starts fresh. The ad instance and
 * the reward flag are shared state, so load must come before play for a loaded ad to be shown.
 */
package com.lorriria.nt.ability.plugin.reward_video;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.lorriria.core.Callback;
import com.lorriria.nt.ability.PluginAdapter;

import java.util.HashMap;
import java.util.Map;

public class PluginAdapter_xiaomi extends PluginAdapter<Plugin_reward> {
    private static final String TAG = "PluginAdapter_xiaomi";
    /**
     * Created on first use and shared by load and play; it is reset to null once an ad is
     * dismissed.
     */
    private RewardVideoAd mRewardVideoAd;
    /**
     * Holds 0 or 1; onReward sets it, and after dismissal it is reported and reset.
     */
    private int mRewarded = 0;

    public PluginAdapter_xiaomi() {
        classPath2CheckEnabled = "com.miui.zeus.mimo.sdk.MimoSdk";
        name = "xiaomi";
        version = "1.0.0";
        apiList.add("load");
        apiList.add("play");
    }

    /**
     * Null-safe, so calling it twice or before any load does nothing.
     */
    private void destroyRewardVideoAd() {
        if (mRewardVideoAd != null) {
            mRewardVideoAd.destroy();
            mRewardVideoAd = null;
        }
    }

    private void doInit(Activity activity) {
        MimoSdk.init(activity, new MimoSdk.InitCallback() {
            @Override
            public void success() {
                Log.d(TAG, "小米广告初始化成功！");
            }


            @Override
            public void fail(int errCode, String errMsg) {
                Log.e(TAG, "小米广告初始化失败，code：" + errCode + ", msg: " + errMsg);
            }
        });
        MimoSdk.setDebugOn(false);
        // Set right after init is called rather than in the success callback, so a failed init is
        // not retried by later loads.
        isInited = true;
    }

    private RewardVideoAd getRewardVideoAd() {
        // Reuses the existing instance, so the ad loaded here is the one play later shows.
        if (null == mRewardVideoAd)
            mRewardVideoAd = new RewardVideoAd();
        return mRewardVideoAd;
    }

    /**
     * opt must not be null, because opt.tagId is read unconditionally.
     */
    public void load(Activity ctx, Plugin_reward.Opt_load opt, Callback<Plugin_reward.Result_load> callback) {

        if (!isInited) {
            doInit(ctx);
        }

        getRewardVideoAd().loadAd(opt.tagId, new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                Log.d(TAG, "小米广告加载成功！");
                // Success uses state 1, an empty err and null data.
                callback.success(new Plugin_reward.Result_load("xiaomi_ad_ready", "", 1, null));
            }

            @Override
            public void onAdLoadFailed(int errCode, String errMsg) {
                Log.e(TAG, "小米广告加载失败，code：" + errCode + ", msg: " + errMsg);
                // The failure is packed as a JSON object of string values; for example, code 2001
                // becomes "code":"2001" with the SDK message under "msg".
                Map<String, String> params = new HashMap<>();
                params.put("code", String.valueOf(errCode));
                params.put("msg", errMsg);
                String json = new Gson().toJson(params);
                callback.fail(new RewardFailMsg("xiaomi_ad_failed", json));
            }

            // Only logs; the load callback waits for onAdLoadSuccess or onAdLoadFailed.
            @Override
            public void onAdRequestSuccess() {
                Log.d(TAG, "小米广告请求成功！");
            }
        });
    }

    public void play(Activity ctx, Plugin_reward.Opt_play opt, Callback<Plugin_reward.Result_play> callback) {

        // If load was never called, or the ad was already destroyed, this shows a fresh, unloaded
        // instance.
        getRewardVideoAd().showAd(ctx, new RewardVideoAd.RewardVideoInteractionListener() {
            @Override
            public void onAdPresent() {
            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onPicAdEnd() {

            }

            @Override
            public void onVideoSkip() {

            }

            @Override
            public void onReward() {
                // This callback alone marks the reward; if it never fires before dismissal, play
                // reports 0.
                mRewarded = 1;
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdDismissed() {
                // Success is reported on every dismissal; the reward outcome travels in the
                // rewarded value, either 1 or 0.
                callback.success(new Plugin_reward.Result_play("xiaomi_ad_reward", "", 1, mRewarded, null));
                // Resetting here keeps a reward from one play from leaking into the next.
                mRewarded = 0;
                // After destruction, the next load creates a new RewardVideoAd.
                destroyRewardVideoAd();
            }

            @Override
            public void onAdFailed(String errMsg) {
                // The raw SDK message goes into RewardFailMsg as is, without the JSON wrapping
                // used on load failure.
                callback.fail(new RewardFailMsg("xiaomi_ad_failed", errMsg));
            }
        });
    }

    @Override
    protected void setDefaultMsg(Context ctx) {
        super.setDefaultMsg(ctx);

        // The two groups below differ in magnitude, with small codes first and then 2001 up to
        // 300006.
        mDefaultMsg.put(1, "广告请求成功，无广告填充");
        mDefaultMsg.put(3, "广告解析失败");
        mDefaultMsg.put(5, "返回广告的数据为空");
        mDefaultMsg.put(6, "链接建立超时或失败");
        mDefaultMsg.put(101, "解析数据没有ad");

        mDefaultMsg.put(2001, "广告加载失败");
        mDefaultMsg.put(3000, "广告素材下载失败");
        mDefaultMsg.put(3001, "广告渲染失败");
        mDefaultMsg.put(300002, "广告位在米盟SSP被暂停");
        mDefaultMsg.put(300004, "广告位被加入黑名单");
        mDefaultMsg.put(300005, "应用在米盟SSP被暂停");
        mDefaultMsg.put(300006, "应用被加入黑名单");
        mDefaultMsg.put(100401, "被联盟投放限制过滤");
        mDefaultMsg.put(101101, "广告位内部解析错误 内部错误");
    }
}
