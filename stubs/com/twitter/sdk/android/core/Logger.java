// Stand-in for Twitter Kit (not served).
package com.twitter.sdk.android.core;

public interface Logger {
}
