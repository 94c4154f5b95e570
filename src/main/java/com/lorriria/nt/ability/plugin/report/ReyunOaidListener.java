/*
 * Answers a pending Reyun get once the OAID lookup reports back, unless the adapter's five second
 * timeout has already answered. It stores the OAID on the adapter and sends the Reyun device ID,
 * second IMEI, OAID and Android ID to the callback kept from that get call.
 */
package com.lorriria.nt.ability.plugin.report;

import android.app.Activity;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.lorriria.core.Callback;
import com.lorriria.nt.ability.plugin.report.bean.ReyunGetParam;
import com.reyun.tracking.sdk.Tracking;

public final class ReyunOaidListener implements IIdentifierListener {
    public final ReyunAdapter_report reyunAdapter;
    public final Activity activity;
    public final Callback callback;

    public ReyunOaidListener(ReyunAdapter_report reyunAdapter, Activity activity, Callback callback) {
        this.reyunAdapter = reyunAdapter;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onSupport(IdSupplier idSupplier) {
        // isGetOaid is set after an answer and cleared by the next get, so each get is answered
        // once.
        if (reyunAdapter.isGetOaid) {
            return;
        }
        reyunAdapter.oaid = idSupplier.getOAID();
        String androidId = Settings.System.getString(activity.getContentResolver(), Settings.System.ANDROID_ID);
        // With a null callback nothing is answered and isGetOaid stays false.
        if (callback != null) {
            ReyunGetParam reyunGetParam = new ReyunGetParam(Tracking.getDeviceId(), Tracking.getImei2(), reyunAdapter.oaid, androidId);
            callback.success(new Plugin_report.Result_get("get", "", 1, reyunGetParam));
            reyunAdapter.isGetOaid = true;
        }
    }

}
