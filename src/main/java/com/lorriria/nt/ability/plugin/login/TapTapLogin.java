/*
 * Declares the taptap login plugin with login and logout, enabled when TapLoginHelper is on the
 * classpath. It adds messages for codes -1 and -2 and handles no activity results.
 */
package com.lorriria.nt.ability.plugin.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class TapTapLogin extends PluginAdapter_login_base {
    public TapTapLogin() {
        classPath2CheckEnabled = "com.taptap.sdk.TapLoginHelper";
        name = "taptap";
        version = "1.0.0";

        apiList.add("login");
        apiList.add("logout");
    }

    @Override
    protected void setDefaultMsg(Context context) {
        super.setDefaultMsg(context);

        mDefaultMsg.put(-1, "taptap_on_cancel");
        mDefaultMsg.put(-2, "taptap_on_client_id_null");
    }

    @Override
    protected void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }
}
