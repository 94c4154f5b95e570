// Stand-in for Huawei HMS IAP (not served): parsed purchase data.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {
    private final String orderId;
    private final String purchaseToken;

    public InAppPurchaseData(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        orderId = o.optString("orderId");
        purchaseToken = o.optString("purchaseToken");
    }
}
