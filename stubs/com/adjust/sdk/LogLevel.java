// Stand-in for the Adjust SDK v4 (not served).
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE, INFO
}
