/*
 * Checks, requests and explains runtime permissions on top of the AndroidX compat helpers.
 * Exceptions are swallowed, so each method gives a default result instead of throwing.
 */
package app.agreement;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtil {
    public static boolean hasPermission(Context context, String permission) {
        Boolean hasPermission = false;
        try {
            // Below API 23 permissions are granted at install time, so they count as held. An
            // exception during the check leaves the result false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                hasPermission = ContextCompat.checkSelfPermission(context, permission)
                        == PackageManager.PERMISSION_GRANTED;
            } else {
                hasPermission = true;
            }
        } catch (Exception ignored) {
        }
        return hasPermission;
    }

    public static void requestPermissions(Activity activity, String[] realPermissions) {
        try {
            // Results arrive in the activity's onRequestPermissionsResult with request code 9999,
            // which the handler must match.
            ActivityCompat.requestPermissions(activity, realPermissions, 9999);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return activity.shouldShowRequestPermissionRationale(permission);
            }
        } catch (Exception ignored) {
        }
        // Below API 23, or when the call throws, no rationale is suggested.
        return false;
    }
}
