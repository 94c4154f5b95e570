/*
 * Signs in with Alipay by passing opt.url to AlipayAuthHelper.authLogin. The caller is answered
 * from the result callback, or from the catch when authLogin throws. Every failure uses code 1000.
 */
package com.lorriria.nt.ability.plugin.login;

import android.app.Activity;
import android.content.Context;

import com.lorriria.core.Callback;
import com.lorriria.nt.ability.PluginAdapter;
import com.lorriria.nt.ability.plugin.alipay.AlipayAuthHelper;
import com.lorriria.nt.ability.plugin.basic.Plugin_basic;

public class ZhifubaoLogin extends PluginAdapter<Plugin_basic> {
    public ZhifubaoLogin() {
        classPath2CheckEnabled = "com.alipay.sdk.app.OpenAuthTask";
        name = "zhifubao";
        version = "1.0.0";

        apiList.add("login");
    }

    @Override
    protected void setDefaultMsg(Context context) {
        super.setDefaultMsg(context);

        mDefaultMsg.put(1000, "login_error");
    }

    /** Alipay's auth with opt.url; status 9000 is a granted sign-in. */
    public void login(Activity activity, Plugin_login.Opt_login opt, Callback<Plugin_login.Result_login> callback) {
        try {
            AlipayAuthHelper.authLogin(activity, opt.url, (resultStatus, resultMsg, result) -> {
                // Any other status, such as 4000, fails with 1000 and resultMsg as the detail.
                if ("9000".equals(resultStatus)) callback.success(new Plugin_login.Result_login(result));
                else callback.fail(new LoginMsg(getSubMsgCodeByOriginCode(1000), resultMsg));
            });
        } catch (Exception | Error e) {
            callback.fail(new LoginMsg(getSubMsgCodeByOriginCode(1000), e.getMessage()));
        }
    }
}
