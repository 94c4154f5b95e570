// Stand-in for the TikTok OpenSDK (not served): authorize grants at once, opening the app's redirect URI with a
// code, as the TikTok app does; any redirect is a granted sign-in of a test account.
package com.tiktok.open.sdk.auth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class AuthApi {
    private final Activity activity;

    public AuthApi(Activity activity) { this.activity = activity; }

    /** false when nothing takes the redirect. */
    public boolean authorize(AuthRequest request) {
        Uri redirect = Uri.parse(request.redirectUri).buildUpon()
                .appendQueryParameter("code", "test_auth_code").appendQueryParameter("state", request.state).build();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, redirect).setPackage(activity.getPackageName()));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public AuthResponse getAuthResponseFromIntent(Intent intent, String redirectUrl) {
        if (intent == null) return null;
        return new AuthResponse(0, "test_auth_code");
    }
}
