/*
 * Pay adapter that copies the caller's game order fields into an SMPayInfo and starts payment
 * through SMPlatformManager. The listener answers success with the order id the SDK reports, and
 * failure with the sub code mapped from FAILED.
 */
package com.lorriria.nt.ability.plugin.pay;

import android.app.Activity;
import android.content.Context;

import com.lorriria.core.Callback;
import com.lorriria.nt.ability.PluginAdapter;
import com.smwl.smsdk.abstrat.SMPayListener;
import com.smwl.smsdk.app.SMPlatformManager;
import com.smwl.smsdk.bean.SMPayInfo;

public class X7syPayAdapter extends PluginAdapter<Plugin_pay> {

    @Override
    protected void setDefaultMsg(Context ctx) {
        super.setDefaultMsg(ctx);
    }

    public X7syPayAdapter() {
        classPath2CheckEnabled = "com.smwl.smsdk.app.SMPlatformManager";
        name = "x7sy";
        version = "1.0.0";
        apiList.add("pay");
    }



    public void pay(Activity activity, Plugin_pay.Opt_pay opt, Callback<Plugin_pay.Result_pay> callback) {
        SMPayInfo info = new SMPayInfo();
        // Only these eleven fields are copied, so other Opt_pay fields such as productId or
        // orderNo never reach the SDK.
        info.game_orderid = opt.game_orderid;
        info.game_price = opt.game_price;
        info.subject = opt.subject;
        info.game_guid = opt.game_guid;
        info.game_sign = opt.game_sign;
        info.game_area = opt.game_area;
        info.game_level = opt.game_level;
        info.game_role_id = opt.game_role_id;
        info.game_role_name = opt.game_role_name;
        info.notify_id = opt.notify_id;
        info.extends_info_data = opt.extends_info_data;
        SMPlatformManager.getInstance().pay(activity, info, new SMPayListener() {
            @Override
            public void onPaySuccess(String orderId) {
                callback.success(new Plugin_pay.Result_pay(orderId));
            }

            @Override
            public void onPayFailed(String reason) {
                // The SDK's reason text is dropped, and every failure gets the same code whatever
                // the reason.
                callback.fail(new PayMsg(getSubMsgCodeByOriginCode(FAILED)));
            }
        });
    }
}
