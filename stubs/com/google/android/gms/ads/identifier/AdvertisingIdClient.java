// Stand-in for Play services ads-identifier (not served): Play services are not here, as on a device without them.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("Google Play services not available");
    }

    public abstract static class Info {
        public abstract String getId();
    }
}
