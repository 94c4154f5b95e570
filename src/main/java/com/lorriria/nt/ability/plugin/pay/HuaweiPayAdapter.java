/*
 * Pay adapter over the Iap client. pay creates a purchase intent and launches its resolution with
 * request code 6666, consume consumes an owned purchase by token, and queryPurchases lists owned
 * purchases one page at a time. The result of pay returns through onActivityResult: onInit
 * registers a listener on Core.emitter for activity results and forwards each one to
 * HuaweiPayHelper, whose listeners pay sets before starting. Failures map to codes from
 * setDefaultMsg, where IAP status codes keep their own value. onInit must run first, since pay
 * dereferences helper.
 */
package com.lorriria.nt.ability.plugin.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.support.api.client.Status;
import com.lorriria.core.Callback;
import com.lorriria.core.Core;
import com.lorriria.core.Emitter;
import com.lorriria.event.activity.ActivityEvent;
import com.lorriria.nt.ability.PluginAdapter;
import com.lorriria.nt.ability.plugin.huawei_pay.HuaweiPayHelper;

public class HuaweiPayAdapter extends PluginAdapter<Plugin_pay> {

    /**
     * Created in onInit and shared by all pay calls. pay replaces its listeners, so only the most
     * recent pay's callback receives the activity result.
     */
    private HuaweiPayHelper helper;

    @Override
    protected void setDefaultMsg(Context ctx) {
        super.setDefaultMsg(ctx);
        // Keys 0, -1, 1 and the 600xx values match IAP order status codes; the 200xx keys are used
        // for local failures, such as a missing resolution (20001).
        mDefaultMsg.put(0, "order_state_success");
        mDefaultMsg.put(-1, "order_state_failed");
        mDefaultMsg.put(1, "order_state_default_code");
        mDefaultMsg.put(60000, "order_state_cancel");
        mDefaultMsg.put(60001, "order_state_param_error");
        mDefaultMsg.put(60002, "order_state_iap_not_activated");
        mDefaultMsg.put(60003, "order_state_product_invalid");
        mDefaultMsg.put(60004, "order_state_calls_frequent");
        mDefaultMsg.put(60005, "order_state_net_error");
        mDefaultMsg.put(60006, "order_state_pms_type_not_match");
        mDefaultMsg.put(60007, "order_state_product_country_not_supported");
        mDefaultMsg.put(60020, "order_vr_uninstall_error");
        mDefaultMsg.put(60050, "order_hwid_not_login");
        mDefaultMsg.put(60051, "order_product_owned");
        mDefaultMsg.put(60052, "order_product_not_owned");
        mDefaultMsg.put(60053, "order_product_consumed");
        mDefaultMsg.put(60054, "order_account_area_not_supported");
        mDefaultMsg.put(60055, "order_not_accept_agreement");
        mDefaultMsg.put(60056, "order_high_risk_operations");
        mDefaultMsg.put(20000, "start_pay_intent_exception");
        mDefaultMsg.put(20001, "start_pay_has_not_resolution");
        mDefaultMsg.put(20002, "start_pay_on_activity_result_data_is_null");
        mDefaultMsg.put(20003, "other_error");
    }


    public HuaweiPayAdapter() {
        classPath2CheckEnabled = "com.huawei.hms.iap.entity.ProductInfoReq";
        name = "huawei";
        version = "1.0.0";
        apiList.add("pay");
        apiList.add("consume");
        apiList.add("queryPurchases");
    }

    @Override
    protected void onInit(Context ctx) {
        helper = new HuaweiPayHelper();
        // Every onActivityResult event published on Core.emitter is forwarded with its request
        // code, result code and intent, whatever that request code is.
        Core.emitter.on(ActivityEvent.Data_onActivityResult.EVENT, new Emitter.EventListener<ActivityEvent.Data_onActivityResult>() {
            @Override
            public void onEvent(String event, ActivityEvent.Data_onActivityResult data, Emitter emitter) {
                onActivityResult(data.activity, data.requestCode, data.resultCode, data.intent);
            }
        });
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Guards against events that arrive before onInit has created helper, since this method is
        // public.
        if (helper != null) {
            helper.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /** An IAP error answers its status code's message; any other error answers other_error. */
    private OnFailureListener failTo(Callback<?> callback) {
        // For example, an IapApiException with status 60000 fails with the order_state_cancel
        // entry, while an exception of any other type fails with 20003.
        return e -> callback.fail(new PayMsg(getSubMsgCodeByOriginCode(e instanceof IapApiException ? ((IapApiException) e).getStatusCode() : 20003)));
    }

    /** Opens the cashier; its outcome comes back as activity result 6666 through the helper. */
    public void pay(Activity activity, Plugin_pay.Opt_pay opt, Callback<Plugin_pay.Result_pay> callback) {
        // Listeners are set before the intent is created, so the activity result, which can only
        // arrive after the resolution starts, finds this call's callback. The helper receives the
        // same failure mapper.
        helper.setListeners(iapGoods -> callback.success(new Plugin_pay.Result_pay(iapGoods)), failTo(callback));
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(opt.productId);
        // Price type 0 here matches the one queryPurchases sends.
        req.setPriceType(0);
        // The caller's order number travels as the developer payload.
        req.setDeveloperPayload(opt.orderNo);
        Iap.getIapClient(activity).createPurchaseIntent(req).addOnSuccessListener(result -> {
            Status status = result.getStatus();
            // Without a resolution there is nothing to launch, so the call fails with 20001.
            if (!status.hasResolution()) {
                callback.fail(new PayMsg(getSubMsgCodeByOriginCode(20001)));
                return;
            }
            try {
                // A launch failure fails with 20000. On a successful launch, this callback is
                // answered later rather than here.
                status.startResolutionForResult(activity, 6666);
            } catch (IntentSender.SendIntentException e) {
                callback.fail(new PayMsg(getSubMsgCodeByOriginCode(20000)));
            }
        }).addOnFailureListener(failTo(callback));
    }

    public void consume(Activity activity, Plugin_pay.Opt_consume opt, Callback<Plugin_pay.Result_consume> callback) {
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(opt.purchaseToken);
        // Success carries status 1; the consume result object itself is discarded.
        Iap.getIapClient(activity).consumeOwnedPurchase(req)
                .addOnSuccessListener(result -> callback.success(new Plugin_pay.Result_consume(1)))
                .addOnFailureListener(failTo(callback));
    }

    public void queryPurchases(Activity activity, Plugin_pay.Opt_queryPurchases opt, Callback<Plugin_pay.Result_queryPurchases> callback) {
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(0);
        // The continuation token from the response is returned in Result_queryPurchases so the
        // caller can pass it back for the next page.
        req.setContinuationToken(opt.continueToken);
        Iap.getIapClient(activity).obtainOwnedPurchases(req)
                .addOnSuccessListener(result -> callback.success(new Plugin_pay.Result_queryPurchases(result.getInAppPurchaseDataList(), result.getContinuationToken())))
                .addOnFailureListener(failTo(callback));
    }

}
