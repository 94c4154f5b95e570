/*
 * Reports whether the user allows this app to post notifications, through AndroidX
 * NotificationManagerCompat.
 */
package app.agreement;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationUtil {

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
