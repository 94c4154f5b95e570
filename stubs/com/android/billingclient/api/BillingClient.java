// Stand-in for Google Play Billing (not served): every sku exists; a purchase is cancelled by the user unless a test sets paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    /** Purchases answer USER_CANCELED unless a test sets this. */
    public static boolean paid = false;
    private static final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private final List<Purchase> owned = new ArrayList<>();
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) { this.listener = listener; }

    public static Builder newBuilder(Context context) { return new Builder(); }

    /**
     * Readiness is set one main-looper turn later, and the state listener is never called, unlike
     * Play Billing, which reports setup through onBillingSetupFinished.
     */
    public void startConnection(BillingClientStateListener stateListener) { main.post(() -> ready = true); }

    public boolean isReady() { return ready; }

    public void endConnection() { ready = false; }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.skus) list.add(new SkuDetails(sku));
        main.post(() -> l.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), list));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        main.post(() -> {
            if (!paid) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
                return;
            }
            Purchase p = new Purchase(params.skuDetails.getSku(), params.accountId);
            owned.add(p);
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(p));
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        main.post(() -> {
            boolean had = owned.removeIf(p -> p.getPurchaseToken().equals(params.getPurchaseToken()));
            l.onConsumeResponse(new BillingResult(had ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.getPurchaseToken());
        });
    }

    /**
     * skuType is ignored, and only unconsumed purchases made through this client instance are
     * listed, while Play Billing returns the account's purchases of that type.
     */
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener l) {
        List<Purchase> list = new ArrayList<>(owned);
        main.post(() -> l.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), list));
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_NOT_OWNED = 8;
    }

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
