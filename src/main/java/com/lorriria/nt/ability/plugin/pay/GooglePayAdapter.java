/*
 * Pay adapter that wraps GoogleBillingManager. onInit builds the manager with a listener, and pay,
 * consume, queryPurchases and destroy forward to it. pay and consume park their callback in a
 * field that the listener takes and clears when onPurchasesUpdated or onConsumed arrives. As a
 * result, each stored callback is answered at most once, and a second pay before the first
 * completes replaces the first's callback. onInit must have run before any API call, since all of
 * them use manager.
 */
package com.lorriria.nt.ability.plugin.pay;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.lorriria.core.Callback;
import com.lorriria.nt.ability.PluginAdapter;
import com.lorriria.nt.ability.plugin.google_billing.GoogleBillingManager;

import java.util.List;

public class GooglePayAdapter extends PluginAdapter<Plugin_pay> {
    private GoogleBillingManager manager;
    /**
     * Holds the pending pay call's callback; it is null when no pay is waiting.
     */
    private Callback<Plugin_pay.Result_pay> payCallback;
    private Callback<Plugin_pay.Result_consume> consumeCallback;

    @Override
    protected void setDefaultMsg(Context ctx) {
        super.setDefaultMsg(ctx);
        // Keys -3 to 8 match the BillingClient response code values, e.g. a canceled purchase (1)
        // fails with the user_canceled entry. Key 10000 is the not-ready answer given by pay,
        // consume and queryPurchases.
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
     * The base onInit is not called here. Purchase and consume outcomes go to the call waiting for
     * them.
     */
    @Override
    protected void onInit(Context ctx) {
        manager = new GoogleBillingManager(ctx, new GoogleBillingManager.Callback() {
            @Override
            public void onPurchasesUpdated(int code, List<Purchase> purchases) {
                // The callback is taken and the field cleared before it is called, so an update
                // arriving when no pay is waiting is dropped.
                Callback<Plugin_pay.Result_pay> cb = payCallback;
                payCallback = null;
                if (cb == null) return;
                // Only code 0 succeeds, passing the purchase list unchanged; e.g. code 7 fails
                // with the sub code for item_already_owned.
                if (code == 0) cb.success(new Plugin_pay.Result_pay(purchases));
                else cb.fail(new PayMsg(getSubMsgCodeByOriginCode(code)));
            }

            @Override
            public void onConsumed(int code, String purchaseToken) {
                Callback<Plugin_pay.Result_consume> cb = consumeCallback;
                consumeCallback = null;
                if (cb == null) return;
                // Success carries status 1 rather than the purchase token.
                if (code == 0) cb.success(new Plugin_pay.Result_consume(1));
                else cb.fail(new PayMsg(getSubMsgCodeByOriginCode(code)));
            }
        });
    }

    public void pay(Activity activity, Plugin_pay.Opt_pay opt, Callback<Plugin_pay.Result_pay> callback) {
        // A manager that is not ready fails at once with 10000, and payCallback keeps whatever it
        // held before.
        if (!manager.isReady()) {
            callback.fail(new PayMsg(getSubMsgCodeByOriginCode(10000)));
            return;
        }
        // The callback is stored before manager.pay so that a listener call made during pay still
        // finds it.
        payCallback = callback;
        manager.pay(activity, opt.productId, opt.orderNo);
    }

    public void consume(Activity activity, Plugin_pay.Opt_consume opt, Callback<Plugin_pay.Result_consume> callback) {
        if (!manager.isReady()) {
            callback.fail(new PayMsg(getSubMsgCodeByOriginCode(10000)));
            return;
        }
        consumeCallback = callback;
        manager.consume(opt.purchaseToken);
    }

    public void queryPurchases(Activity activity, Plugin_pay.Opt_queryPurchases opt, Callback<Plugin_pay.Result_queryPurchases> callback) {
        if (!manager.isReady()) {
            callback.fail(new PayMsg(getSubMsgCodeByOriginCode(10000)));
            return;
        }
        // Query results are answered through this lambda rather than a stored field, so
        // overlapping queries each keep their own callback.
        manager.queryPurchases((result, purchases) -> {
            if (result.getResponseCode() == 0) callback.success(new Plugin_pay.Result_queryPurchases(purchases));
            else callback.fail(new PayMsg(getSubMsgCodeByOriginCode(result.getResponseCode())));
        });
    }

    public void destroy(Activity activity, Plugin_pay.Opt_destroy opt, Callback<Plugin_pay.Result_destroy> callback) {
        // Answers status 1 once manager.destroy returns; the manager field is not cleared.
        manager.destroy();
        callback.success(new Plugin_pay.Result_destroy(1));
    }

}
