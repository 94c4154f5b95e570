/*
 * Signs in with the VK SDK. onInit initializes VK, and login stores the callback and calls
 * VK.login. The result returns through onActivityResult, which passes only request code 282 on to
 * handleVkResult. There VK.onActivityResult calls onLogin with an access token or onLoginFailed
 * with an error code, and each of these answers the pending callback.
 */
package com.lorriria.nt.ability.plugin.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.lorriria.core.Callback;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;

public class VkLogin extends PluginAdapter_login_base {
    /**
     * Static and never reassigned in this class. onActivityResult compares every result against
     * it.
     */
    private static int vkRequestCode = 282;
    /**
     * Cleared as soon as a result is handled, so each login is answered at most once.
     */
    private Callback<Plugin_login.Result_login> loginCallback;

    public VkLogin() {
        classPath2CheckEnabled = "com.vk.api.sdk.VK";
        name = "vk";
        version = "1.0.0";

        apiList.add("login");
    }

    private void handleVkResult(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            // The outcome answers the pending login, if any. Exceptions are printed and not
            // rethrown.
            Callback<Plugin_login.Result_login> cb = loginCallback;
            // Cleared before parsing, so a second 282 result finds cb null and answers nothing.
            loginCallback = null;
            VK.onActivityResult(requestCode, resultCode, data, new VKAuthCallback() {
                @Override
                public void onLogin(@NonNull VKAccessToken vkAccessToken) {
                    // The VK access token itself is the login result.
                    if (cb != null) cb.success(new Plugin_login.Result_login(vkAccessToken));
                }

                @Override
                public void onLoginFailed(int errorCode) {
                    // Every failure is mapped to 10003, with VK's errorCode as the detail; an
                    // errorCode of 1 fails as 10003 with detail 1.
                    if (cb != null) cb.fail(new LoginMsg(getSubMsgCodeByOriginCode(10003), errorCode));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            // Results with any other request code are ignored and leave loginCallback pending.
            if (vkRequestCode == requestCode) {
                handleVkResult(activity, requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onInit(Context context) {
        super.onInit(context);
        // Must run before login calls VK.login.
        VK.initialize(context);
    }

    @Override
    protected void setDefaultMsg(Context context) {
        super.setDefaultMsg(context);

        mDefaultMsg.put(10001, "vk_not_install");
        mDefaultMsg.put(10003, "vk_login_error");
        mDefaultMsg.put(10004, "get_vk_user_info_error");
    }

    /** VK's sign-in screen answers through onActivityResult with request code 282. */
    public void login(Activity activity, Plugin_login.Opt_login opt, Callback<Plugin_login.Result_login> callback) {
        loginCallback = callback;
        VK.login(activity);
    }
}
