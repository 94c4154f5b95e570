// Stand-in for Huawei HMS IAP (not served): a purchase result is cancelled (60000) unless a test sets paid.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class IapClient {
    public static boolean paid = false;
    /** Purchase data of the products bought and not yet consumed. */
    static final List<String> owned = new ArrayList<>();

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        return new Task<>(new PurchaseIntentResult(new Status(0)));
    }

    /**
     * The data intent is ignored: the answer comes from the static paid flag alone, while the real
     * client parses the cashier's returned intent.
     */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        if (!paid) return new PurchaseResultInfo(60000, null);
        String purchase = "{\"orderId\":\"test_order\",\"purchaseToken\":\"" + UUID.randomUUID() + "\",\"purchaseState\":0}";
        owned.add(purchase);
        return new PurchaseResultInfo(0, purchase);
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        for (String p : owned) {
            if (p.contains("\"" + req.getPurchaseToken() + "\"")) {
                owned.remove(p);
                return new Task<>(new ConsumeOwnedPurchaseResult());
            }
        }
        return Task.failure(new IapApiException(new Status(60052)));
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return new Task<>(new OwnedPurchasesResult(new ArrayList<>(owned), null));
    }
}
