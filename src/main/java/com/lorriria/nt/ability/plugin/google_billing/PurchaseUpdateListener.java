/*
 * Forwards purchase updates from the billing client to the owning manager's callback as a response
 * code plus the purchase list. That list is null when the wrapper itself reports a failed lookup
 * or launch.
 */
package com.lorriria.nt.ability.plugin.google_billing;

import android.content.Context;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Purchase result callback
 */
public final class PurchaseUpdateListener implements PurchasesUpdatedListener {
    public final GoogleBillingManager owner;
    public final Context context;

    public PurchaseUpdateListener(GoogleBillingManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Only the response code of the BillingResult is passed on.
        owner.callback.onPurchasesUpdated(result.getResponseCode(), purchases);
    }


}
