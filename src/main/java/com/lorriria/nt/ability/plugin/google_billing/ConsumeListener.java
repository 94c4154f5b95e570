/*
 * Forwards a consume result to the owning manager's callback, reducing the BillingResult to its
 * response code and passing the purchase token through unchanged.
 */
package com.lorriria.nt.ability.plugin.google_billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

public final class ConsumeListener implements ConsumeResponseListener {
    public final GoogleBillingManager owner;

    public ConsumeListener(GoogleBillingManager owner) {
        this.owner = owner;
    }

    @Override
    public void onConsumeResponse(BillingResult result, String purchaseToken) {
        owner.callback.onConsumed(result.getResponseCode(), purchaseToken);
    }


}
