/*
 * Logging wrappers that write only while the static enabled flag is set, which starts false.
 */
package app.log;

import android.util.Log;

public final class DebugLog {
	public static boolean enabled = false;

	public static int debug(String tag, String msg) {
		// A null message is skipped too. The result is Log's return value when written, and -1
		// when skipped.
		if (enabled && msg != null) {
			return Log.d(tag, msg);
		}
		return -1;
	}

	public static int error(String tag, String msg) {
		if (enabled && msg != null) {
			return Log.e(tag, msg);
		}
		return -1;
	}

	public static int info(String tag, String msg) {
		if (enabled && msg != null) {
			return Log.i(tag, msg);
		}
		return -1;
	}

	public static int verbose(String tag, String msg) {
		if (enabled && msg != null) {
			return Log.v(tag, msg);
		}
		return -1;
	}
	
	public static int warn(String tag, String msg) {
		if (enabled && msg != null) {
			return Log.w(tag, msg);
		}
		return -1;
	}

}
