// Stand-in for the Facebook share SDK (not served): what a share dialog shows.
package com.facebook.share.model;

public abstract class ShareContent {
}
