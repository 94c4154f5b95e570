/*
 * Passes an info-level message and its tag straight to Log.i.
 */
package app.agreement;

import android.util.Log;

public class InfoLog {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
