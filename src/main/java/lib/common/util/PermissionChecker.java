package lib.common.util;

import android.app.Activity;

import app.agreement.NotificationUtil;

/**
 * Whether the app may post notifications.
 */
public class PermissionChecker {
    public static boolean isGranted(Activity activity) {
        return NotificationUtil.areNotificationsEnabled(activity);
    }
}
