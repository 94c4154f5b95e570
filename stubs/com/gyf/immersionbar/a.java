// Stand-in for the ImmersionBar library (not served): a.a(Activity) is its notch-screen check.
package com.gyf.immersionbar;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

public class a {
    public static boolean a(Activity activity) {
        if (Build.VERSION.SDK_INT < 28) return false;
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
