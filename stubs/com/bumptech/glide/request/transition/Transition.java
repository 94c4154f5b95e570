// Stand-in for Glide's Transition (not served): the stand-in shows resources without animation and passes null.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
