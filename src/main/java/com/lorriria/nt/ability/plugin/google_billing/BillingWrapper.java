package com.lorriria.nt.ability.plugin.google_billing;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

public class BillingWrapper implements PurchasesUpdatedListener, ConsumeResponseListener {
    private Context context;
    private BillingClient client;

    /**
     * Connect billing services
     */
    public void connect(Context context, final Callback callback) {
        // Each call replaces the stored context and builds a new client.
        this.context = context;
        client = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();
        // The connection is set up asynchronously, so connect returns before the billing service
        // is ready.
        client.startConnection(new BillingClientStateListener() {

        });
    }

    public void setPurchaseListener(PurchasesUpdatedListener purchaseListener) {

    }


    public void setConsumeListener(ConsumeResponseListener consumeListener) {

    }

    /**
     * Callback interface related to service connections
     */
    public interface Callback {
    }


}
