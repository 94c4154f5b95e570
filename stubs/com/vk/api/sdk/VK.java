// Stand-in for the VK SDK (not served): login opens its sign-in screen (request code 282), which is not here;
// the result it is handed is a signed-in test account when OK, and a failed sign-in (1, cancelled) otherwise.
package com.vk.api.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;

public class VK {
    public static void initialize(Context context) { }

    public static void login(Activity activity) {
        try {
            activity.startActivityForResult(new Intent("com.vk.auth.AUTHORIZE").setPackage(activity.getPackageName()), 282);
        } catch (ActivityNotFoundException e) {
            Log.w("VK", "no sign-in screen");
        }
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKAuthCallback callback) {
        if (resultCode == Activity.RESULT_OK) callback.onLogin(new VKAccessToken(1, "test_access_token"));
        else callback.onLoginFailed(1);
        return true;
    }
}
