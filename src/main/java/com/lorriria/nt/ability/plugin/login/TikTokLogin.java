/*
 * Starts a TikTok sign-in and leaves the answer to TiktokAuthHolder. login puts the caller's
 * callback, the client key and a fresh csrfState into the holder's static fields. It then asks
 * AuthApi to authorize with scope user.info.basic and the redirect URI taken from string
 * resources. If authorize refuses, the login fails at once with code 10001.
 */
package com.lorriria.nt.ability.plugin.login;

import android.app.Activity;
import android.content.Context;

import com.lorriria.core.Callback;
import com.lorriria.nt.ability.PluginAdapter;
import com.lorriria.nt.ability.plugin.adpter.tiktok.TiktokAuthHolder;
import com.lorriria.nt.ability.plugin.basic.Plugin_basic;
import com.tiktok.open.sdk.auth.AuthApi;
import com.tiktok.open.sdk.auth.AuthRequest;

import java.util.UUID;

import app.res.string.StringIds;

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
        mDefaultMsg.put(10002, "tiktok_login_error");
    }

    /** TikTok answers on the redirect screen TiktokResultActivity, which hands it to TiktokAuthHolder. */
    public void login(Activity activity, Plugin_login.Opt_login opt, Callback<Plugin_login.Result_login> callback) {
        // These are static fields, so a second login before the first is answered replaces the
        // first one's callback and state.
        TiktokAuthHolder.authCallback = callback;
        TiktokAuthHolder.clientKey = activity.getString(StringIds.tiktokClientKey);
        // A new random UUID on every call, kept in the holder together with the callback for the
        // answer that comes back.
        TiktokAuthHolder.csrfState = UUID.randomUUID().toString();
        AuthRequest request = new AuthRequest(TiktokAuthHolder.clientKey, "user.info.basic",
                activity.getString(StringIds.tiktokRedirectUri), TiktokAuthHolder.csrfState);
        if (!new AuthApi(activity).authorize(request)) {
            // The holder's callback is cleared before failing, so the caller is answered only
            // through this failure.
            TiktokAuthHolder.authCallback = null;
            callback.fail(new LoginMsg(getSubMsgCodeByOriginCode(10001)));
        }
    }
}
