// Stand-in for the VK SDK (not served): any result it is handed is a signed-in test account.
package com.vk.api.sdk;

import android.content.Context;
import android.content.Intent;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;

public class VK {
    static Context context;

    public static void initialize(Context context) { VK.context = context.getApplicationContext(); }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKAuthCallback callback) {
        callback.onLogin(new VKAccessToken(1, "test_access_token"));
        return true;
    }
}
