// Stand-in for Huawei HMS IAP (not served): the stand-in client answers every owned purchase in one page.
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    public void setPriceType(int priceType) { }

    public void setContinuationToken(String continuationToken) { }
}
