/*
 * Adds login and logout to YybAdapter through YSDK. The constructor builds an AdapterCallback, and
 * login registers it as YSDK's user listener before starting a WeChat or QQ login. The outcome
 * arrives at onLoginNotify, which answers the stored callback at most once. logout signs out and
 * reports success at once.
 */
package com.lorriria.nt.ability.plugin.login;

import android.app.Activity;

import com.lorriria.core.Callback;
import com.lorriria.nt.ability.plugin.yyb.YybAdapter;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

public class LoginLogout extends YybAdapter {
    private Callback<Plugin_login.Result_login> loginCallback;

    public LoginLogout() {
        version = "1.0.1";

        apiList.add("login");
        apiList.add("logout");

        activityResultCallback = new AdapterCallback(this);
    }

    /** opt.type "wx" signs in with WeChat, anything else with QQ; the outcome comes to onLoginNotify. */
    public void login(Activity activity, Plugin_login.Opt_login opt, Callback<Plugin_login.Result_login> callback) {
        loginCallback = callback;
        YSDKApi.setUserListener((AdapterCallback) activityResultCallback);
        YSDKApi.login("wx".equals(opt.type) ? ePlatform.WX : ePlatform.QQ);
    }

    void onLoginNotify(UserLoginRet ret) {
        Callback<Plugin_login.Result_login> cb = loginCallback;
        // Cleared before answering, so a repeated notify, or one that arrives with no pending
        // login, does nothing.
        loginCallback = null;
        if (cb == null) return;
        // Flag 0 is success; any other flag, such as 1001, fails with
        // getSubMsgCodeByOriginCode(1001).
        if (ret.flag == 0) cb.success(new Plugin_login.Result_login(ret));
        else cb.fail(new LoginMsg(getSubMsgCodeByOriginCode(ret.flag)));
    }

    public void logout(Activity activity, Plugin_login.Opt_logout opt, Callback<Plugin_login.Result_logout> callback) {
        YSDKApi.logout();
        // Reports 1 as soon as YSDKApi.logout returns, without waiting for any confirmation.
        callback.success(new Plugin_login.Result_logout(1));
    }
}
