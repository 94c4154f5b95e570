package com.lorriria.nt.ability.plugin.report;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Stores the task result as the adapter's app instance ID for later get calls.
 */
public final class FirebaseAppInstanceIdListener implements OnSuccessListener<String> {
    public final FirebaseAdapter_report adapter;

    public FirebaseAppInstanceIdListener(FirebaseAdapter_report adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onSuccess(String appInstanceId) {
        adapter.appInstanceId = appInstanceId;
    }

}
