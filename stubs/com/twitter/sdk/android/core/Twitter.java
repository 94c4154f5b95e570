// Stand-in for Twitter Kit (not served): takes the config it is started with.
package com.twitter.sdk.android.core;

public class Twitter {
    public static void initialize(TwitterConfig config) { }
}
