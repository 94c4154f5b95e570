/*
 * Turns the result of a Huawei IAP purchase activity into calls on the two listeners given to
 * setListeners. Successfully parsed InAppPurchaseData goes to the success callback, and every
 * failure status is wrapped in an IapApiException for the failure listener. setListeners has to
 * run before a purchase result arrives.
 */
package com.lorriria.nt.ability.plugin.huawei_pay;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

public class HuaweiPayHelper {
    public interface PurchaseCallback {
        void onPurchaseSuccess(InAppPurchaseData iapGoods);
    }

    private PurchaseCallback listener;
    private OnFailureListener failureListener;

    public void setListeners(PurchaseCallback listener, OnFailureListener failureListener) {
        this.listener = listener;
        this.failureListener = failureListener;
    }

    // Callback for starting Iap api.
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only results for request code 6666 are handled, so this can be called for every activity
        // result.
        if (requestCode == 6666) {
            try {
                //parse purchase result info from intent
                if (null == data) {
                    // A missing intent is reported as status 20002 without any parsing.
                    Status status = new Status(20002);
                    failureListener.onFailure(new IapApiException(status));
                    return;
                }
                PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
                // Return code 0 counts as success; any other code reaches the failure listener
                // unchanged, so a return code of 5 arrives as a status with code 5.
                if (purchaseResultInfo.getReturnCode() == 0) {
                    // Product Purchase Success
                    String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                    try {
                        InAppPurchaseData iapGoods = new InAppPurchaseData(inAppPurchaseData);
                        listener.onPurchaseSuccess(iapGoods);
                    } catch (Exception e) {
                        // If the purchase data cannot be parsed, the error is printed and neither
                        // listener is told.
                        e.printStackTrace();
                    }
                    return;
                }
                Status status = new Status(purchaseResultInfo.getReturnCode());
                failureListener.onFailure(new IapApiException(status));
            } catch (Exception e) {
                // Any other exception, including one thrown by a listener, is printed and
                // swallowed.
                e.printStackTrace();
            }
        }
    }
}
