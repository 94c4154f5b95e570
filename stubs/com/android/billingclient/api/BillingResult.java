// Stand-in for Google Play Billing (not served): a response code.
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) { this.responseCode = responseCode; }

    public int getResponseCode() { return responseCode; }

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private int code;

        public Builder setResponseCode(int code) {
            this.code = code;
            return this;
        }

        public BillingResult build() { return new BillingResult(code); }
    }
}
