package com.lorriria.nt.ability.plugin.oppo_pay;

import android.content.Context;

import com.lorriria.nt.ability.PluginAdapter;

/**
 * Extends the raw PluginAdapter type, with no plugin type argument.
 */
public class OppoPayAdapter extends PluginAdapter {
    {
        classPath2CheckEnabled = "com.nearme.game.sdk.GameCenterSDK";
        name = "oppo";
    }

    @Override
    protected void setDefaultMsg(Context context) {
        // super runs first, so any base entry with the same code is replaced by the entries below.
        super.setDefaultMsg(context);

        // Codes are grouped by range. 1001-1201 are payment outcomes and 5000-5555 are amount,
        // account and general failures. The 30000s cover balance queries, the 40000s direct
        // deduction and the 50000s order queries.
        mDefaultMsg.put(1001, "code_success");//success
        mDefaultMsg.put(1002, "error_orderid_repeat");//Duplicate Order ID
        mDefaultMsg.put(1003, "error_over_max_limit");//Order value exceeds maximum limit
        mDefaultMsg.put(1004, "code_cancel");//User Cancel Payment
        mDefaultMsg.put(1005, "code_result_unknown");//Request payment result indefinite
        mDefaultMsg.put(1007, "error_no_new_version");//No new version required for updates
        mDefaultMsg.put(1010, "error_pay_failed_other");//Pay Fail other
        mDefaultMsg.put(1012, "error_in_progress");//In progress
        mDefaultMsg.put(1100, "error_pay_fail");//Pay Fail
        mDefaultMsg.put(1200, "error_sinagure_error");//Signature error
        mDefaultMsg.put(1201, "error_absence_param");// Absence of parameters
        mDefaultMsg.put(5000, "error_amount_error");//Payment amount error
        mDefaultMsg.put(5001, "error_system_error");//System Anomaly
        mDefaultMsg.put(5002, "error_balance_not_enough");//Insufficient balance
        mDefaultMsg.put(5003, "error_param_invalid");//Parameter exception
        mDefaultMsg.put(5004, "error_user_not_exists");//User Account Not Found
        mDefaultMsg.put(5005, "error_auth_failed");//Authentication failed
        mDefaultMsg.put(5006, "error_merchant_orderid_repeat");//merchant has a duplicate order id for this order
        mDefaultMsg.put(5555, "error_pay_failed");//Payment failed
        // Success codes in the 30000, 40000 and 50000 ranges still use keys that start with
        // error_.
        mDefaultMsg.put(30000, "error_query_balance_success");//Check the success of the balance
        mDefaultMsg.put(30001, "error_query_balance_failed");//Check for account balances failed
        mDefaultMsg.put(30002, "error_query_balance_unknown");//Check for unknown account balances
        mDefaultMsg.put(40000, "error_directpay_success");//Direct deduction successful
        mDefaultMsg.put(40001, "error_directpay_failed");//Direct deduction failed
        mDefaultMsg.put(40002, "error_directpay_unknown");//Direct deduction results indefinite
        mDefaultMsg.put(40003, "error_directpay_failed_unsafe");//Direct deduction failed, unsafe
        mDefaultMsg.put(50000, "error_query_order_success");//Order inquiry success
        mDefaultMsg.put(50001, "error_query_order_failed");//Order inquiry failed
        mDefaultMsg.put(50002, "error_query_order_unknown");//Order status is uncertain
    }
}
