/*
 * Static helpers with no shared state: dp-to-pixel conversion, re-applying full-screen immersive
 * flags to an activity's window, and reading the system language, the SIM and network country
 * codes and whether a package is installed. The lookups that can fail return an empty string or
 * false instead of throwing.
 */
package app.agreement;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;

/**
 * Screen, window, locale and device helpers shared by the host screens and the plugins.
 */
public class DensityUtil {

    /**
     * Adding 0.5 before the int cast truncates rounds to the nearest pixel: 10dp at density 2.625
     * gives 26.25 + 0.5 = 26.75, so 26. For negative dp the cast truncates toward zero, so -1dp at
     * density 2 gives -1.5 and then -1.
     */
    public static int dipToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dipToPx(context, dp);
    }

    /**
     * Hides the status and navigation bars again (immersive sticky) after the keyboard or a new
     * window content brought them back.
     */
    public static void fixWindowLayout(Activity activity) {
        // An activity without a window is left alone instead of failing on getDecorView.
        if (activity.getWindow() == null) {
            return;
        }
        // IMMERSIVE_STICKY lets a swipe reveal the bars briefly before they hide again on their
        // own. The LAYOUT_ flags lay the content out as if the bars were absent, so it does not
        // jump when they appear.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void apply(Activity activity) {
        fixWindowLayout(activity);
    }

    /**
     * The system locale's language code (for example "zh" or "en"), ignoring the game's cached
     * language.
     */
    public static String getSystemLanguage(Context context) {
        String language = context.getResources().getConfiguration().locale.getLanguage();
        return language == null ? "" : language;
    }

    public static String getLanguage(Context context) {
        return getSystemLanguage(context);
    }

    /**
     * Gives the SIM's ISO country code as the telephony service reports it. Returns an empty
     * string when there is no service, no value or any exception.
     */
    public static String getSimCountryCode(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String code = tm == null ? null : tm.getSimCountryIso();
            return code == null ? "" : code;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getNetworkCountryCode(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String code = tm == null ? null : tm.getNetworkCountryIso();
            return code == null ? "" : code;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throwing NameNotFoundException is how an absent package is detected.
            // Any other runtime failure of the lookup also reads as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }
}
