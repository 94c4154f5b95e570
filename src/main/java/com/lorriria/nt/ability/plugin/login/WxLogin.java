/*
 * Declares the wx login plugin, with login and jumpApplet. It is enabled by WXEntryActivity
 * together with the tencent_wx_app_id string. Activity results are not handled here. setDefaultMsg
 * maps 10001, and the codes 0 through -6, to message keys.
 */
package com.lorriria.nt.ability.plugin.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WxLogin extends PluginAdapter_login_base {
    public WxLogin() {
        classPath2CheckEnabled = "com.lorriria.tencent.wxapi.WXEntryActivity";
        stringXml2CheckEnabled = "tencent_wx_app_id";

        name = "wx";
        version = "1.0.0";

        apiList.add("login");
        apiList.add("jumpApplet");
    }

    @Override
    protected void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void setDefaultMsg(Context context) {
        super.setDefaultMsg(context);

        mDefaultMsg.put(10001, "wx_not_install");
        // Code 0 maps to err_ok. The negative codes -1 through -6 name the error cases.
        mDefaultMsg.put(0, "err_ok");
        mDefaultMsg.put(-1, "err_comm");
        mDefaultMsg.put(-2, "err_user_cancel");
        mDefaultMsg.put(-3, "err_sent_failed");
        mDefaultMsg.put(-4, "err_auth_denied");
        mDefaultMsg.put(-5, "err_unsupport");
        mDefaultMsg.put(-6, "err_ban");
    }
}
