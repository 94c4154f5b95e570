package com.lorriria.nt.ability.plugin.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.vk.api.sdk.VK;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;

public class VkLogin extends PluginAdapter_login_base {
    /**
     * Only results with this request code are handed to the VK SDK.
     */
    private static int vkRequestCode = 282;

    public VkLogin() {
        classPath2CheckEnabled = "com.vk.api.sdk.VK";
        name = "vk";
        version = "1.0.0";

        apiList.add("login");
    }

    private void handleVkResult(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            // Both callbacks are empty, so this call only lets the SDK consume the result.
            // Exceptions are printed and not rethrown.
            VK.onActivityResult(requestCode, resultCode, data, new VKAuthCallback() {
                @Override
                public void onLogin(@NonNull VKAccessToken vkAccessToken) { }

                @Override
                public void onLoginFailed(int errorCode) { }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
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
        // The VK SDK is initialised on every onInit call.
        VK.initialize(context);
    }

    @Override
    protected void setDefaultMsg(Context context) {
        super.setDefaultMsg(context);

        mDefaultMsg.put(10001, "vk_not_install");
        mDefaultMsg.put(10003, "vk_login_error");
        mDefaultMsg.put(10004, "get_vk_user_info_error");
    }
}
