// Stand-in for the TikTok OpenSDK (not served): any redirect is a granted sign-in of a test account.
package com.tiktok.open.sdk.auth;

import android.app.Activity;
import android.content.Intent;

public class AuthApi {
    public AuthApi(Activity activity) { }

    public AuthResponse getAuthResponseFromIntent(Intent intent, String redirectUrl) {
        if (intent == null) return null;
        return new AuthResponse(0, "test_auth_code");
    }
}
