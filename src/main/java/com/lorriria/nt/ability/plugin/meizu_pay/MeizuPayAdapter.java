/*
 * Declares the Meizu variant of the pay plugin adapter. It names itself meizu, sets
 * classPath2CheckEnabled to a Meizu SDK class name, and adds Meizu result codes with their message
 * keys on top of the base defaults.
 */
package com.lorriria.nt.ability.plugin.meizu_pay;

import android.content.Context;

import com.lorriria.nt.ability.PluginAdapter;
import com.lorriria.nt.ability.plugin.pay.Plugin_pay;

public class MeizuPayAdapter extends PluginAdapter<Plugin_pay> {
    {
        classPath2CheckEnabled = "com.meizu.gamesdk.online.core.MzGameCenterPlatform";
        name = "meizu";
    }

    @Override
    protected void setDefaultMsg(Context context) {
        // super runs first, so the base defaults are in place before these entries are added.
        super.setDefaultMsg(context);

        mDefaultMsg.put(0, "pay_success");
        mDefaultMsg.put(-1, "pay_use_sms");
        mDefaultMsg.put(1, "pay_error_network_error");
        mDefaultMsg.put(2, "pay_error_cancel");
        mDefaultMsg.put(3, "pay_error_bad_request");
        mDefaultMsg.put(4, "pay_error_auth_error");
        mDefaultMsg.put(5, "pay_error_game_verify_error");
        mDefaultMsg.put(6, "pay_error_code_duplicate_pay");
        // Codes 6 and 7 share the same message key.
        mDefaultMsg.put(7, "pay_error_code_duplicate_pay");
        mDefaultMsg.put(100, "pay_error_service_not_available");
        mDefaultMsg.put(101, "pay_error_exception");
        mDefaultMsg.put(102, "code_sdk_continue");
        mDefaultMsg.put(103, "login_account_error");
    }
}
