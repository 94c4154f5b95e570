package com.lorriria.nt.ability.plugin.pay;

import android.content.Context;

import com.lorriria.nt.ability.PluginAdapter;
import com.lorriria.nt.ability.plugin.google_billing.GoogleBillingManager;

public class GooglePayAdapter extends PluginAdapter<Plugin_pay> {

    /**
     * Codes -3 to 8 have the names of the Play Billing BillingResponseCode values. 10000 and 10001
     * are outside that range.
     */
    @Override
    protected void setDefaultMsg(Context ctx) {
        super.setDefaultMsg(ctx);
        mDefaultMsg.put(-3, "service_timeout");
        mDefaultMsg.put(-2, "feature_not_supported");
        mDefaultMsg.put(-1, "service_disconnected");
        mDefaultMsg.put(0, "ok");
        mDefaultMsg.put(1, "user_canceled");
        mDefaultMsg.put(2, "service_unavailable");
        mDefaultMsg.put(3, "billing_unavailable");
        mDefaultMsg.put(4, "item_unavailable");
        mDefaultMsg.put(5, "developer_error");
        mDefaultMsg.put(6, "error");
        mDefaultMsg.put(7, "item_already_owned");
        mDefaultMsg.put(8, "item_not_owned");
        mDefaultMsg.put(10000, "google_is_not_ready");
        mDefaultMsg.put(10001, "google_is_not_install");
    }


    public GooglePayAdapter() {
        classPath2CheckEnabled = "com.android.billingclient.api.BillingClient";
        name = "google";
        version = "1.0.1";
        apiList.add("pay");
        apiList.add("consume");
        apiList.add("queryPurchases");
        apiList.add("destroy");
    }

    /**
     * The manager is built with an empty callback, and no reference to it is kept. The base onInit
     * is not called here.
     */
    @Override
    protected void onInit(Context ctx) {
        new GoogleBillingManager(ctx, new GoogleBillingManager.Callback() {
        });
    }

}
