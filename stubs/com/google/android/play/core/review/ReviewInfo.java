// Stand-in for Google Play Core review (not served): the token of one review flow.
package com.google.android.play.core.review;

public class ReviewInfo {
}
