/*
 * Re-exports eight string resource ids from the generated R class, each field named exactly as its
 * resource. Code in this package can reach them without importing R, and renaming a resource
 * breaks the matching line at compile time.
 */
package app.res.string;

import cn.zjsesc.mi.R;

public class StringIds {
    public static final int retryDialogTitle = R.string.retryDialogTitle;
    public static final int retryDialogMessage = R.string.retryDialogMessage;
    public static final int exitGame = R.string.exitGame;
    public static final int retry = R.string.retry;
    public static final int twitterConsumerKey = R.string.twitterConsumerKey;
    public static final int twitterConsumerSecret = R.string.twitterConsumerSecret;
    public static final int tiktokClientKey = R.string.tiktokClientKey;
    public static final int tiktokRedirectUri = R.string.tiktokRedirectUri;
}
