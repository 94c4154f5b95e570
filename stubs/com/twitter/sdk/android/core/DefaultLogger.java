// Stand-in for Twitter Kit (not served).
package com.twitter.sdk.android.core;

public class DefaultLogger implements Logger {
    public DefaultLogger(int logLevel) { }
}
