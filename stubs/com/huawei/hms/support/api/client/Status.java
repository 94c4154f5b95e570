// Stand-in for Huawei HMS base (not served): a status code; its resolution opens a screen that is not here.
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;

public class Status {
    private final int statusCode;

    public Status(int statusCode) { this.statusCode = statusCode; }

    public int getStatusCode() { return statusCode; }

    public boolean hasResolution() { return true; }

    /** Its answer comes back to the host's onActivityResult with this request code. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        try {
            activity.startActivityForResult(new Intent("com.huawei.hms.RESOLVE").setPackage(activity.getPackageName()), requestCode);
        } catch (ActivityNotFoundException e) {
            throw new IntentSender.SendIntentException(e);
        }
    }
}
