// Stand-in for Huawei HMS game service (not served).
package com.huawei.hms.jos;

import android.app.Activity;

public class JosApps {
    public static AppUpdateClient getAppUpdateClient(Activity activity) { return new AppUpdateClient(); }
}
