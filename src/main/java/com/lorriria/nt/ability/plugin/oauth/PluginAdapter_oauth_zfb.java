/*
 * Adapter that offers a single API, simpleOAuth, which passes the caller's URL to
 * AlipayAuthHelper.authLogin and relays the status, message and result it reports to the callback.
 * The constructor sets the name, version, API name and an SDK class path for the base class, and
 * setDefaultMsg adds code 1000 for failures thrown while starting the login.
 */
package com.lorriria.nt.ability.plugin.oauth;

import android.app.Activity;
import android.content.Context;

import com.lorriria.core.Callback;
import com.lorriria.nt.ability.PluginAdapter;
import com.lorriria.nt.ability.plugin.basic.Plugin_basic;
import com.lorriria.nt.ability.plugin.alipay.AlipayAuthHelper;

public class PluginAdapter_oauth_zfb extends PluginAdapter<Plugin_basic> {

    @Override
    protected void setDefaultMsg(Context ctx) {
        super.setDefaultMsg(ctx);
        mDefaultMsg.put(1000, "oauth_error");
    }

    public PluginAdapter_oauth_zfb() {
        classPath2CheckEnabled = "com.alipay.sdk.app.OpenAuthTask";
        name = "zhifubao";
        version = "1.0.1";
        apiList.add("simpleOAuth");
    }

    public void simpleOAuth(Activity activity, Plugin_oauth.Opt_simpleOAuth opt, Callback<Plugin_oauth.Result_simpleOAuth> callback) {
        try {
            // Every outcome the helper reports goes to success, including non-success statuses,
            // because the lambda never calls fail.
            AlipayAuthHelper.authLogin(activity, opt.url, (resultStatus, resultMsg, result) -> {
                if (callback != null) {
                    callback.success(new Plugin_oauth.Result_simpleOAuth(resultStatus, resultMsg, result));
                }
            });
        } catch (Exception | Error exception) {
            // Catching Error as well as Exception also routes errors such as NoClassDefFoundError
            // to fail with code 1000, instead of letting them propagate.
            callback.fail(new Msg_oauth(getSubMsgCodeByOriginCode(1000), exception.getMessage()));
        }
    }

}
