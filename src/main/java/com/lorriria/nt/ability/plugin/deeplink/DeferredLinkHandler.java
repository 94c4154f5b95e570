/*
 * Receives the Facebook SDK's deferred app link lookup and passes it to the stored callback as a
 * fetch result holding the target URI as a string, or null.
 */
package com.lorriria.nt.ability.plugin.deeplink;

import android.net.Uri;

import com.facebook.applinks.AppLinkData;
import com.lorriria.core.Callback;

public final class DeferredLinkHandler implements AppLinkData.CompletionHandler {
    public final Callback callback;

    public DeferredLinkHandler(Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
        // A null link data object and a link without a target URI both end in success with null
        // data, never in a failure.
        if (appLinkData != null) {
            Uri targetUri = appLinkData.getTargetUri();
            callback.success(new Plugin_deeplink.Result_fetchDeferred(targetUri == null ? null : targetUri.toString()));
            return;
        }
        this.callback.success(new Plugin_deeplink.Result_fetchDeferred(null));
    }
}
