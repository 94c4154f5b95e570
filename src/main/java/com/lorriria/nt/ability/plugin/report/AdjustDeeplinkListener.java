package com.lorriria.nt.ability.plugin.report;

import android.net.Uri;

import com.adjust.sdk.OnDeeplinkResponseListener;

/**
 * Shared listener. Returning true lets Adjust open every deferred deep link it receives.
 */
public final class AdjustDeeplinkListener implements OnDeeplinkResponseListener {
    public static final AdjustDeeplinkListener INSTANCE = new AdjustDeeplinkListener();

    private AdjustDeeplinkListener() {
        super();
    }

    @Override
    public boolean launchReceivedDeeplink(Uri deeplink) {
        return true;
    }
}
