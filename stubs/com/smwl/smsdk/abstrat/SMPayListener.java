// Stand-in for the x7sy SDK (not served).
package com.smwl.smsdk.abstrat;

public interface SMPayListener {
    void onPaySuccess(String orderId);

    void onPayFailed(String reason);
}
