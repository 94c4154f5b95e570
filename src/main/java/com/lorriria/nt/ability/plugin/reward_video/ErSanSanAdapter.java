/*
 * Defines the reward-video adapter named "ersansan", which lists only the play API, sets
 * classPath2CheckEnabled to an SDK class name, and adds its error codes to the base default
 * messages.
 */
package com.lorriria.nt.ability.plugin.reward_video;

import android.content.Context;

import com.lorriria.nt.ability.PluginAdapter;

public class ErSanSanAdapter extends PluginAdapter<Plugin_reward> {
    public ErSanSanAdapter() {
        classPath2CheckEnabled = "com.meta.android.mpg.cm.MetaAdApi";
        name = "ersansan";
        version = "1.0.0";
        // Only play is listed here, while the sibling adapters list load as well.
        apiList.add("play");
    }

    @Override
    protected void setDefaultMsg(Context ctx) {
        // The base defaults are filled first, so the entries below are added after them.
        super.setDefaultMsg(ctx);

        mDefaultMsg.put(200, "请求失败");
        mDefaultMsg.put(10001, "网络异常");
        mDefaultMsg.put(20002, "游戏未验证通过，未收录在游戏目录中");
        mDefaultMsg.put(20003, "未初始化成功");
        mDefaultMsg.put(10004, "参数无效");
        mDefaultMsg.put(30007, "233乐园不支持此类型广告，未使用最新自测工具打开游戏");
        mDefaultMsg.put(30008, "第三方Sdk引发的错误");
    }
}
