/*
 * Receives the Google advertising ID read by Adjust and stores it on the adapter, where later get
 * calls pick it up.
 */
package com.lorriria.nt.ability.plugin.report;

import com.adjust.sdk.OnDeviceIdsRead;

public final class AdjustDeviceIdsListener implements OnDeviceIdsRead {
    public final AdjustAdapter_report adapter;

    public AdjustDeviceIdsListener(AdjustAdapter_report adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onGoogleAdIdRead(String googleAdId) {
        adapter.googleAdId = googleAdId;
    }


}
