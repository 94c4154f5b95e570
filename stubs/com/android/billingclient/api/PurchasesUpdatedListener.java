// Stand-in for Google Play Billing (not served). The code implements it with no methods.
package com.android.billingclient.api;

public interface PurchasesUpdatedListener {
}
