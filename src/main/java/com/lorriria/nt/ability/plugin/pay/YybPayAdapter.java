/*
 * Pay adapter extending YybAdapter that sends zoneId, saveValue, isCanChange, ysdkHelper.logo and
 * ysdkExt to YSDKApi.recharge and turns the returned result into success or failure. The
 * constructor also sets the inherited activityResultCallback to null.
 */
package com.lorriria.nt.ability.plugin.pay;

import android.app.Activity;

import com.lorriria.core.Callback;
import com.tencent.ysdk.api.YSDKApi;

public class YybPayAdapter extends com.lorriria.nt.ability.plugin.yyb.YybAdapter {

    public YybPayAdapter() {
        version = "1.0.0";
        apiList.add("pay");
        activityResultCallback = null;
    }

    /** A call that reached the cashier (ret 0) answers by payState, any other by its flag. */
    public void pay(Activity activity, Plugin_pay.Opt_pay opt, Callback<Plugin_pay.Result_pay> callback) {
        YSDKApi.recharge(opt.zoneId, opt.saveValue, opt.isCanChange, ysdkHelper.logo, opt.ysdkExt, ret -> {
            // For example, ret 0 with payState 0 succeeds with the whole result object, ret 0 with
            // payState 1 fails with the sub code for 1, and ret 3 fails with the sub code of its
            // flag.
            if (ret.ret == 0 && ret.payState == 0) callback.success(new Plugin_pay.Result_pay(ret));
            else callback.fail(new PayMsg(getSubMsgCodeByOriginCode(ret.ret == 0 ? ret.payState : ret.flag)));
        });
    }
}
