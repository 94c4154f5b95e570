/*
 * Declares the wx pay adapter with its name, version and the pay API name, plus a class path and a
 * string resource name for the base class, and a message table. onInit is overridden to do
 * nothing.
 */
package com.lorriria.nt.ability.plugin.pay;

import android.content.Context;

import com.lorriria.nt.ability.PluginAdapter;

public class WxPayAdapter extends PluginAdapter<Plugin_pay> {

    @Override
    protected void setDefaultMsg(Context ctx) {
        super.setDefaultMsg(ctx);
        // Keys 0 to -6 mirror the opensdk BaseResp error codes, e.g. a user cancel (-2) maps to
        // err_user_cancel.
        mDefaultMsg.put(10001, "wx_not_install");
        mDefaultMsg.put(0, "err_ok");
        mDefaultMsg.put(-1, "err_comm");
        mDefaultMsg.put(-2, "err_user_cancel");
        mDefaultMsg.put(-3, "err_sent_failed");
        mDefaultMsg.put(-4, "err_auth_denied");
        mDefaultMsg.put(-5, "err_unsupport");
        mDefaultMsg.put(-6, "err_ban");
    }

    public WxPayAdapter() {
        classPath2CheckEnabled = "com.tencent.mm.opensdk.modelpay.PayReq";
        stringXml2CheckEnabled = "tencent_wx_app_id";
        name = "wx";
        version = "1.0.1";
        apiList.add("pay");
    }

    @Override
    protected void onInit(Context ctx) {
        // deliberately skips the base initialization
    }

}
