// Stand-in for Twitter Kit (not served): the login button, which takes the sign-in screen's result.
package com.twitter.sdk.android.core.identity;

import android.content.Intent;

public class TwitterLoginButton {
    public Intent lastResult;

    public void onActivityResult(int requestCode, int resultCode, Intent data) { lastResult = data; }
}
