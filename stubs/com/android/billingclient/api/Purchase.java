// Stand-in for Google Play Billing (not served): a bought product.
package com.android.billingclient.api;

import java.util.UUID;

public class Purchase {
    private final String productId;
    private final String accountId;
    private final String purchaseToken = UUID.randomUUID().toString();

    Purchase(String productId, String accountId) {
        this.productId = productId;
        this.accountId = accountId;
    }

    public String getPurchaseToken() { return purchaseToken; }
}
