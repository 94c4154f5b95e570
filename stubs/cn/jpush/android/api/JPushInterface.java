// Stand-in for the JPush SDK (not served): init registers at once with a random registration id and
// tells the app's JPushMessageService subclass (found among the manifest's services) on the main looper.
package cn.jpush.android.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.jpush.android.service.JPushMessageService;

import java.util.UUID;

public class JPushInterface {
    private static boolean debug;
    private static String registrationId;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(final Context context) {
        // The real SDK gets the registration id from its server; here it is a random 32-character
        // hex string, kept for the rest of the process.
        if (registrationId == null) registrationId = UUID.randomUUID().toString().replace("-", "");
        if (debug) Log.d("JPush", "init " + registrationId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    ServiceInfo[] services = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
                    if (services == null) return;
                    for (ServiceInfo info : services) {
                        Class<?> cls = Class.forName(info.name);
                        if (JPushMessageService.class.isAssignableFrom(cls)) {
                            // The service is made with newInstance instead of being started by
                            // Android, so it is never attached to a context and its onCreate never
                            // runs.
                            JPushMessageService service = (JPushMessageService) cls.newInstance();
                            service.onRegister(context, registrationId);
                            service.onConnected(context, true);
                        }
                    }
                } catch (Exception e) {
                    Log.e("JPush", "no message service", e);
                }
            }
        });
    }

    public static String getRegistrationID(Context context) {
        return registrationId == null ? "" : registrationId;
    }
}
