/*
 * Declares the oneclick login plugin. It is enabled when PhoneNumberAuthHelper is on the classpath
 * and lists login. It adds message code 10001 after the base defaults and leaves activity results
 * unhandled.
 */
package com.lorriria.nt.ability.plugin.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class OneClickLogin extends PluginAdapter_login_base {
    public OneClickLogin() {
        classPath2CheckEnabled = "com.mobile.auth.gatewayauth.PhoneNumberAuthHelper";
        name = "oneclick";
        version = "1.0.1";

        apiList.add("login");
    }

    @Override
    protected void setDefaultMsg(Context context) {
        super.setDefaultMsg(context);

        mDefaultMsg.put(10001, "phone_login_error");
    }

    @Override
    protected void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }
}
