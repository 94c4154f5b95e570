// Stand-in for Twitter Kit (not served): keeps the config it is started with.
package com.twitter.sdk.android.core;

public class Twitter {
    static TwitterConfig config;

    public static void initialize(TwitterConfig config) { Twitter.config = config; }
}
