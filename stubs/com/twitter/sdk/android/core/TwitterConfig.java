// Stand-in for Twitter Kit (not served).
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig {
    public static class Builder {
        public Builder(Context context) { }

        public Builder logger(Logger logger) { return this; }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) { return this; }

        public Builder debug(boolean debug) { return this; }

        /**
         * Ignores every builder setting, unlike Twitter Kit.
         */
        public TwitterConfig build() { return new TwitterConfig(); }
    }
}
