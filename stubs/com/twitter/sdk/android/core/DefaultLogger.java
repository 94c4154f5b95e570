// Stand-in for Twitter Kit (not served): logs at the given android.util.Log level.
package com.twitter.sdk.android.core;

public class DefaultLogger implements Logger {
    final int logLevel;

    public DefaultLogger(int logLevel) { this.logLevel = logLevel; }
}
