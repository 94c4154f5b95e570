/*
 * Wraps a Google Play BillingClient for one-time in-app products and relays its results through
 * two listeners that the owner sets. connect builds the client with this object as its purchase
 * listener. Because of that, launch failures detected here and updates sent by Play both leave
 * through onPurchasesUpdated, while consume results leave through onConsumeResponse. connect must
 * run before purchase, consume, queryPurchases or disconnect, since those methods use the client
 * directly.
 */
package com.lorriria.nt.ability.plugin.google_billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Collections;
import java.util.List;

public class BillingWrapper implements PurchasesUpdatedListener, ConsumeResponseListener {
    private Context context;
    private BillingClient client;
    private PurchasesUpdatedListener purchaseListener;
    private ConsumeResponseListener consumeListener;

    /**
     * Connect billing services
     */
    public void connect(Context context, final Callback callback) {
        this.context = context;
        // startConnection returns before the service is connected, so isReady may still be false
        // right after connect.
        client = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();
        client.startConnection(new BillingClientStateListener() {

        });
    }

    public void setPurchaseListener(PurchasesUpdatedListener purchaseListener) {
        this.purchaseListener = purchaseListener;
    }


    public void setConsumeListener(ConsumeResponseListener consumeListener) {
        this.consumeListener = consumeListener;
    }

    public boolean isReady() {
        return client != null && client.isReady();
    }

    /** Looks the sku up, then opens the purchase screen; the outcome arrives on onPurchasesUpdated. */
    public void purchase(Activity activity, String sku, String accountId) {
        // Asks for the details of a single INAPP sku; the first entry of the returned list drives
        // the purchase screen.
        client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(sku)).setType(BillingClient.SkuType.INAPP).build(), (result, list) -> {
            // No details found: a failed query passes its own result on, while an OK query with an
            // empty list is turned into ITEM_UNAVAILABLE. For example, an unknown sku answered
            // with OK reaches the listener as ITEM_UNAVAILABLE with null purchases.
            if (list == null || list.isEmpty()) {
                onPurchasesUpdated(result.getResponseCode() != BillingClient.BillingResponseCode.OK ? result
                        : BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE).build(), null);
                return;
            }
            BillingResult launched = client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(list.get(0)).setObfuscatedAccountId(accountId).build());
            // Only a failed launch is reported here; after a successful launch the outcome comes
            // later from Play through this object.
            if (launched.getResponseCode() != BillingClient.BillingResponseCode.OK) onPurchasesUpdated(launched, null);
        });
    }

    public void consume(String purchaseToken) {
        // The result comes back to this object's onConsumeResponse, which passes it to the consume
        // listener.
        client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(), this);
    }

    public void queryPurchases(PurchasesResponseListener listener) {
        client.queryPurchasesAsync(BillingClient.SkuType.INAPP, listener);
    }

    public void disconnect() {
        client.endConnection();
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // When no purchase listener is set, the result is dropped without notice.
        if (purchaseListener != null) purchaseListener.onPurchasesUpdated(result, purchases);
    }

    @Override
    public void onConsumeResponse(BillingResult result, String purchaseToken) {
        // When no consume listener is set, the result is dropped without notice.
        if (consumeListener != null) consumeListener.onConsumeResponse(result, purchaseToken);
    }

    /**
     * Callback interface related to service connections
     */
    public interface Callback {
    }


}
