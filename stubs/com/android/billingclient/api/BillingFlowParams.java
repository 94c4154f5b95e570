// Stand-in for Google Play Billing (not served).
package com.android.billingclient.api;

public class BillingFlowParams {
    SkuDetails skuDetails;
    String accountId;

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private final BillingFlowParams p = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            p.skuDetails = skuDetails;
            return this;
        }

        public Builder setObfuscatedAccountId(String accountId) {
            p.accountId = accountId;
            return this;
        }

        /**
         * Returns p unchecked, while Play Billing's build requires SkuDetails.
         */
        public BillingFlowParams build() { return p; }
    }
}
