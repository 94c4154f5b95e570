// Stand-in for Huawei HMS IAP (not served): the stand-in cashier reads none of it.
package com.huawei.hms.iap.entity;

public class PurchaseIntentReq {
    public void setProductId(String productId) { }

    public void setPriceType(int priceType) { }

    public void setDeveloperPayload(String developerPayload) { }
}
