/*
 * Plugin adapter whose enablement is tied to the presence of the class named in
 * classPath2CheckEnabled. It adds message keys for its own result codes on top of the defaults
 * from the base class.
 */
package com.lorriria.nt.ability.plugin.vivo;

import android.content.Context;

import com.lorriria.nt.ability.PluginAdapter;

public class VivoAdapter extends PluginAdapter {

    public VivoAdapter() {
        classPath2CheckEnabled = "com.vivo.unionsdk.open.VivoUnionSDK";
        this.name = "vivo";
    }

    @Override
    protected void setDefaultMsg(Context context) {
        super.setDefaultMsg(context);

        // Negative codes cover payment outcomes and exit cancel; 1000 and 2000 cover purchase
        // queries and login cancel. A code that repeats a base key replaces that key's text.
        this.mDefaultMsg.put(-1, "payment_result_code_cancel");
        this.mDefaultMsg.put(-2, "payment_result_code_failed_other");
        this.mDefaultMsg.put(-3, "payment_result_code_invalid_params");
        this.mDefaultMsg.put(-100, "payment_result_code_unknown");
        this.mDefaultMsg.put(-200, "user_cancel_exit");
        this.mDefaultMsg.put(1000, "query_purchases_error");
        this.mDefaultMsg.put(2000, "on_vivo_account_login_cancel");
    }
}
