// Stand-in for Glide's SimpleTarget (not served).
package com.bumptech.glide.request.target;

public abstract class SimpleTarget<R> implements Target<R> {
}
