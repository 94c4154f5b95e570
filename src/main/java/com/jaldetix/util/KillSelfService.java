package com.jaldetix.util;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.jaldetix.newflow.NewFlowActivity;

/**
 * Relaunches NewFlowActivity as the root of a fresh task after a short delay, then stops itself.
 */
public class KillSelfService extends Service {

    private Handler handler;
    private static long delayMillis = 50;

    public KillSelfService() {
        handler = new Handler();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Delay in milliseconds; it is 50 when the "Delayed" extra is absent. A sticky restart brings a null
        // intent: the relaunch still runs, after the last delay.
        if (intent != null) {
            delayMillis = intent.getLongExtra("Delayed", 50);
            intent.getStringExtra("PackageName");
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent relaunchIntent = new Intent(getApplicationContext(), NewFlowActivity.class);
                // CLEAR_TASK together with NEW_TASK discards every activity already in the target
                // task.
                relaunchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(relaunchIntent);
                stopSelf();
            }
        }, delayMillis);
        return super.onStartCommand(intent, flags, startId);
    }
}
