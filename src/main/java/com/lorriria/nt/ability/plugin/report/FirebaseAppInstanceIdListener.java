package com.lorriria.nt.ability.plugin.report;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Raw listener that casts the task result to String and stores it as the adapter's app instance ID
 * for later get calls.
 */
public final class FirebaseAppInstanceIdListener implements OnSuccessListener {
    public final FirebaseAdapter_report adapter;

    public FirebaseAppInstanceIdListener(FirebaseAdapter_report adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onSuccess(Object o) {
        adapter.appInstanceId = (String) o;
    }

}
