/*
 * Entry point for Google Play payments. It creates a BillingWrapper and routes its purchase and
 * consume results to the caller's Callback through PurchaseUpdateListener and ConsumeListener.
 * Calls to pay, consume, query and destroy go straight to the wrapper. The constructor also starts
 * an advertising-id lookup on a background executor.
 */
package com.lorriria.nt.ability.plugin.google_billing;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.lorriria.other.AppExecutor;

import java.util.List;

public class GoogleBillingManager {
    private Context context;
    private BillingWrapper billing;//Billing object
    /**
     * Package-visible so that both listener classes can reach it; it is set in the constructor
     * before initBilling creates them.
     */
    final Callback callback;

    public GoogleBillingManager(Context context, final Callback callback) {
        this.context = context;
        this.callback = callback;
        initBilling(context, callback);
        fetchAdvertisingId();
    }

    /**
     * Gains advertising id in the background, no callback required
     */
    private void fetchAdvertisingId() {
        AppExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                loadAdvertisingId();
            }
        });
    }


    /**
     * Obtain id advertising
     */
    private void loadAdvertisingId() {
        try {
            // getAdvertisingIdInfo blocks and may not run on the main thread, so it is reached
            // only through fetchAdvertisingId; any error is printed and swallowed.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            String adId = adInfo.getId();

            if (TextUtils.isEmpty(adId)) {

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Billing initialisation
     */
    private void initBilling(Context context, final Callback callback) {
        billing = new BillingWrapper();
        billing.connect(context, new BillingWrapper.Callback() {

        });

        //purchase
        billing.setPurchaseListener(new PurchaseUpdateListener(this, context));
        //consume
        billing.setConsumeListener(new ConsumeListener(this));
    }

    public boolean isReady() {
        return billing.isReady();
    }

    public void pay(Activity activity, String productId, String accountId) {
        billing.purchase(activity, productId, accountId);
    }

    public void consume(String purchaseToken) {
        billing.consume(purchaseToken);
    }

    public void queryPurchases(PurchasesResponseListener listener) {
        billing.queryPurchases(listener);
    }

    public void destroy() {
        billing.disconnect();
    }

    /**
     * Billing callback interface: purchase and consume outcomes with their billing response code
     */
    public interface Callback {
        /**
         * code is the billing response code; purchases may be null, for example when the sku
         * lookup or the launch fails.
         */
        void onPurchasesUpdated(int code, List<Purchase> purchases);

        void onConsumed(int code, String purchaseToken);
    }


}
