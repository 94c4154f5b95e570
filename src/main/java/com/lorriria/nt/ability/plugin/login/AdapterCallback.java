package com.lorriria.nt.ability.plugin.login;

import com.lorriria.nt.ability.plugin.yyb.YsdkManager;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * The YSDK callback bound to the adapter whose sign-ins it answers.
 */
public class AdapterCallback implements YsdkManager.YsdkCallback, UserListener {
    public final LoginLogout adapter;

    public AdapterCallback(LoginLogout adapter) {
        this.adapter = adapter;
    }

    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        adapter.onLoginNotify(ret);
    }
}
