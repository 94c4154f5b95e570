// Stand-in for Google Play Billing (not served): the connection is never set up here, so nothing is bought.
package com.android.billingclient.api;

import android.content.Context;

public class BillingClient {
    private final PurchasesUpdatedListener listener;
    private BillingClientStateListener stateListener;

    private BillingClient(PurchasesUpdatedListener listener) { this.listener = listener; }

    public static Builder newBuilder(Context context) { return new Builder(); }

    public void startConnection(BillingClientStateListener stateListener) { this.stateListener = stateListener; }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() { return this; }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() { return new BillingClient(listener); }
    }
}
