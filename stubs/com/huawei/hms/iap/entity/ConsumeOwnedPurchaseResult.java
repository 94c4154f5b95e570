// Stand-in for Huawei HMS IAP (not served).
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
    private final String consumePurchaseData;

    public ConsumeOwnedPurchaseResult(String consumePurchaseData) { this.consumePurchaseData = consumePurchaseData; }
}
