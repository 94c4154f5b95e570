/*
 * Signs in with the Twitter kit by driving a TwitterLoginButton from code. onInit initializes
 * Twitter with an auth config built from two string resources. login creates a button, attaches a
 * callback that answers the caller, and clicks it. The sign-in screen's result comes back through
 * onActivityResult, which passes it to the button so that the callback fires.
 */
package com.lorriria.nt.ability.plugin.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorriria.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import app.res.string.StringIds;

public class TwitterLogin extends PluginAdapter_login_base {
    /**
     * Static, so one button is shared by all instances. Each login replaces it, together with its
     * callback, and onActivityResult feeds only the latest one.
     */
    private static TwitterLoginButton loginButton;

    public TwitterLogin() {
        classPath2CheckEnabled = "com.twitter.sdk.android.core.TwitterConfig";
        name = "twitter";
        version = "1.0.1";

        apiList.add("login");
    }

    @Override
    protected void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            // Null until the first login; results that arrive before then are dropped.
            if (loginButton != null) {
                loginButton.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            // Exceptions from the button's handling are printed and swallowed, so the activity
            // never sees them.
            e.printStackTrace();
        }
    }

    @Override
    protected void onInit(Context context) {
        super.onInit(context);
        // Has to run before login, because the button relies on the Twitter instance configured
        // here.
        Twitter.initialize(
                new TwitterConfig.Builder(context)
                        .logger(new DefaultLogger(Log.DEBUG))
                        .twitterAuthConfig(new TwitterAuthConfig(context.getString(StringIds.twitterConsumerKey),
                                context.getString(StringIds.twitterConsumerSecret)))
                        .debug(false)
                        .build());
    }

    @Override
    protected void setDefaultMsg(Context context) {
        super.setDefaultMsg(context);

        mDefaultMsg.put(10001, "twitter_not_install");
        mDefaultMsg.put(10003, "twitter_login_error");
        mDefaultMsg.put(10004, "get_twitter_info_error");
    }

    /** The button's sign-in screen answers through onActivityResult. */
    public void login(Activity activity, Plugin_login.Opt_login opt, Callback<Plugin_login.Result_login> callback) {
        loginButton = new TwitterLoginButton(activity);
        loginButton.setCallback(new com.twitter.sdk.android.core.Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // The session from result.data is what the caller receives.
                callback.success(new Plugin_login.Result_login(result.data));
            }

            @Override
            public void failure(TwitterException exception) {
                // Every Twitter failure is mapped to 10003, with the exception message as the
                // detail.
                callback.fail(new LoginMsg(getSubMsgCodeByOriginCode(10003), exception.getMessage()));
            }
        });
        // setCallback above must come first, so the result has a callback to reach; the click then
        // starts the sign-in flow.
        loginButton.performClick();
    }
}
