package com.lorriria.nt.ability.plugin.google_billing;

import android.content.Context;

import com.android.billingclient.api.PurchasesUpdatedListener;

/**
 * Purchase result callback
 */
public final class PurchaseUpdateListener implements PurchasesUpdatedListener {
    /**
     * Both fields are final and set once from the constructor arguments.
     */
    public final GoogleBillingManager owner;
    public final Context context;

    public PurchaseUpdateListener(GoogleBillingManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }


}
