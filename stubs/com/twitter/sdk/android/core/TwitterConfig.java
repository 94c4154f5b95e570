// Stand-in for Twitter Kit (not served).
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig {
    final Logger logger;
    final TwitterAuthConfig authConfig;
    final boolean debug;

    TwitterConfig(Builder b) {
        logger = b.logger;
        authConfig = b.authConfig;
        debug = b.debug;
    }

    public static class Builder {
        private Logger logger;
        private TwitterAuthConfig authConfig;
        private boolean debug;

        public Builder(Context context) { }

        public Builder logger(Logger logger) { this.logger = logger; return this; }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) { this.authConfig = authConfig; return this; }

        public Builder debug(boolean debug) { this.debug = debug; return this; }

        public TwitterConfig build() { return new TwitterConfig(this); }
    }
}
