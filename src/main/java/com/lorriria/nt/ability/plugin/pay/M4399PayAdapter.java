/*
 * Pay adapter that passes price, order number and product name to OperateCenter.recharge and
 * answers the callback from its result. Success returns the caller's own order number, and failure
 * maps the SDK's result code through getSubMsgCodeByOriginCode.
 */
package com.lorriria.nt.ability.plugin.pay;

import android.app.Activity;
import android.content.Context;

import com.lorriria.core.Callback;
import com.lorriria.nt.ability.PluginAdapter;

import cn.m4399.operate.OperateCenter;

public class M4399PayAdapter extends PluginAdapter<Plugin_pay> {

    @Override
    protected void setDefaultMsg(Context ctx) {
        super.setDefaultMsg(ctx);
    }

    public M4399PayAdapter() {
        classPath2CheckEnabled = "cn.m4399.operate.OperateCenter";
        name = "m4399";
        version = "1.0.0";
        apiList.add("pay");
    }


    public void pay(Activity activity, Plugin_pay.Opt_pay opt, Callback<Plugin_pay.Result_pay> callback) {
        OperateCenter.getInstance().recharge(activity, opt.productPrice, opt.orderNo, opt.productName, (success, resultCode, msg) -> {
            // The success data is opt.orderNo echoed back, not an id from the SDK. setDefaultMsg
            // adds no entries, so result codes rely on the base mapping.
            if (success) callback.success(new Plugin_pay.Result_pay(opt.orderNo));
            else callback.fail(new PayMsg(getSubMsgCodeByOriginCode(resultCode)));
        });
    }
}
