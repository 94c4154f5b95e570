// Stand-in for Huawei HMS IAP (not served): a purchase result is cancelled (60000) unless a test sets paid.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hms.iap.entity.PurchaseResultInfo;

public class IapClient {
    public static boolean paid = false;

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        if (!paid) return new PurchaseResultInfo(60000, null);
        return new PurchaseResultInfo(0, "{\"orderId\":\"test_order\",\"purchaseToken\":\"test_token\",\"purchaseState\":0}");
    }
}
