// Stand-in for the Facebook share SDK (not served).
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
