package com.lorriria.nt.ability.plugin.login;

import android.content.Context;

import com.lorriria.nt.ability.PluginAdapter;
import com.lorriria.nt.ability.plugin.basic.Plugin_basic;

/**
 * Extends PluginAdapter with Plugin_basic directly rather than the login base, so it overrides no
 * activity-result handling.
 */
public class TikTokLogin extends PluginAdapter<Plugin_basic> {
    public TikTokLogin() {
        classPath2CheckEnabled = "com.tiktok.open.sdk.auth.AuthApi";
        name = "tiktok";
        version = "1.0.0";

        apiList.add("login");
    }

    @Override
    protected void setDefaultMsg(Context context) {
        super.setDefaultMsg(context);

        mDefaultMsg.put(10001, "tiktok_not_install");
        // Codes 10001 and 10002 reuse numbers that other adapters map to different messages.
        mDefaultMsg.put(10002, "tiktok_login_error");
    }
}
