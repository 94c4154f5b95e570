/*
 * Plugin adapter for the payment flow, enabled by the presence of the YSDKApi class. onInit gets
 * the shared YsdkManager and subscribes to activity-result events on the core emitter, so each
 * event is passed on to YSDKApi. It also adds message keys for the payment and login result codes.
 */
package com.lorriria.nt.ability.plugin.yyb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorriria.core.Core;
import com.lorriria.core.Emitter;
import com.lorriria.event.activity.ActivityEvent;
import com.lorriria.nt.ability.PluginAdapter;
import com.lorriria.nt.ability.plugin.pay.Plugin_pay;

public class YybAdapter extends PluginAdapter<Plugin_pay>{

    protected YsdkManager ysdkHelper;

    /**
     * Passed to YsdkManager.getInstance, which keeps it only when the shared manager has no
     * callback yet.
     */
    protected YsdkManager.YsdkCallback activityResultCallback;
    public YybAdapter() {
        classPath2CheckEnabled = "com.tencent.ysdk.api.YSDKApi";
        this.name = "yyb";
    }

    protected void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Relies on onInit having set ysdkHelper first; the event listener that calls this method
        // is only registered inside onInit.
        ysdkHelper.handleActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    protected void onInit(Context context) {
        ysdkHelper = YsdkManager.getInstance(context, activityResultCallback);
        // Each call to onInit registers another listener, so running it twice would forward every
        // result twice.
        Core.emitter.on(ActivityEvent.Data_onActivityResult.EVENT, new Emitter.EventListener<ActivityEvent.Data_onActivityResult>() {
            @Override
            public void onEvent(String event, ActivityEvent.Data_onActivityResult data, Emitter emitter) {
                onActivityResult(data.activity, data.requestCode, data.resultCode, data.intent);
            }
        });

    }

    @Override
    protected void setDefaultMsg(Context context) {
        super.setDefaultMsg(context);

        // Codes -1 to 2 name payment states, 100 and 3100 name login failures, and 4001 and 4002
        // name payment cancel and bad parameters.
        this.mDefaultMsg.put(-1, "paystate_payunkown");
        this.mDefaultMsg.put(0, "paystate_paysucc");
        this.mDefaultMsg.put(1, "paystate_paycancel");
        this.mDefaultMsg.put(2, "paystate_payerror");
        this.mDefaultMsg.put(100, "login_erorr");
        this.mDefaultMsg.put(3100, "login_tokeninvalid");
        this.mDefaultMsg.put(4001, "pay_user_cancle");
        this.mDefaultMsg.put(4002, "pay_param_error");
    }
}
