package com.lorriria.nt.ability.plugin.report;

import android.net.Uri;

import com.adjust.sdk.OnDeeplinkResponseListener;
import com.lorriria.core.Core;

/**
 * Shared listener. Each deferred deep link goes out on Core.emitter as "adjustDeeplink" (the
 * deeplink plugin's tiktok adapter keeps it); returning true lets Adjust open it too.
 */
public final class AdjustDeeplinkListener implements OnDeeplinkResponseListener {
    public static final AdjustDeeplinkListener INSTANCE = new AdjustDeeplinkListener();

    private AdjustDeeplinkListener() {
        super();
    }

    @Override
    public boolean launchReceivedDeeplink(Uri deeplink) {
        Core.emitter.fire("adjustDeeplink", deeplink);
        return true;
    }
}
