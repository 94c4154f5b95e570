// Stand-in for Twitter Kit (not served): the login button. A click opens the sign-in screen (request code 140), which
// is not here; the result the host hands back signs in a test account when OK, and is a cancel otherwise.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterLoginButton {
    private final Activity activity;
    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Activity activity) { this.activity = activity; }

    public void setCallback(Callback<TwitterSession> callback) { this.callback = callback; }

    public void performClick() {
        try {
            activity.startActivityForResult(new Intent("com.twitter.sdk.android.AUTHORIZE").setPackage(activity.getPackageName()), 140);
        } catch (ActivityNotFoundException e) {
            callback.failure(new TwitterException("Twitter is not installed"));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 140 || callback == null) return;
        if (resultCode == Activity.RESULT_OK) callback.success(new Result<>(new TwitterSession(1L, "test_user")));
        else callback.failure(new TwitterException("Authorization failed, request was canceled."));
    }
}
