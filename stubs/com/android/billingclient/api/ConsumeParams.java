// Stand-in for Google Play Billing (not served).
package com.android.billingclient.api;

public class ConsumeParams {
    private String purchaseToken;

    public String getPurchaseToken() { return purchaseToken; }

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private final ConsumeParams p = new ConsumeParams();

        public Builder setPurchaseToken(String token) {
            p.purchaseToken = token;
            return this;
        }

        public ConsumeParams build() { return p; }
    }
}
