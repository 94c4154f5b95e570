/*
 * Keeps a persisted first-launch flag that reads as true until it is cleared, and can be reset.
 */
package app.agreement;

import android.content.Context;
import android.util.Log;

public class FirstStart {
    // 判断是否第一次启动
    public static boolean isFirstStart(Context context) {
        // Reading also clears the flag, so only the first call after install or reset returns
        // true.
        boolean first = PrefStore.getInstance(context)
                .getBooleanWithDefault("first_start_game", true);
        Log.d("FirstStartUtil", "是否是第一次启动？" + first);
        markNotFirstStart(context);
        return first;
    }
    // 重置为第一次启动
    public static void resetFirstStart(Context context) {
        PrefStore.getInstance(context).putBoolean("first_start_game", true);
    }
    // 设置为非第一次启动
    public static void markNotFirstStart(Context context) {
        Log.d("FirstStartUtil", "设置为非第一次启动");
        PrefStore.getInstance(context).putBoolean("first_start_game", false);
    }
}
