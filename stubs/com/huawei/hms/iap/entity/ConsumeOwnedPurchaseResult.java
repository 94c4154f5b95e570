// Stand-in for Huawei HMS IAP (not served).
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
