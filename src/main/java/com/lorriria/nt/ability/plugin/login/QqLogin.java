/*
 * Declares the qq login plugin, with login and userAgreed. It is enabled by the QQ class together
 * with the tencent_qq_app_id string. Activity results are forwarded to the QQ instance, which is
 * fetched on the first result and then reused. setDefaultMsg adds codes 10001 through 10005 for QQ
 * failures.
 */
package com.lorriria.nt.ability.plugin.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class QqLogin extends PluginAdapter_login_base {
    private com.lorriria.tencent.qq.QQ qq;

    public QqLogin() {
        classPath2CheckEnabled = "com.lorriria.tencent.qq.QQ";
        stringXml2CheckEnabled = "tencent_qq_app_id";
        name = "qq";
        version = "1.0.1";

        apiList.add("login");
        apiList.add("userAgreed");
    }

    private void initQq(Context context) {
        qq = com.lorriria.tencent.qq.QQ.getInstance(context);
    }

    @Override
    protected void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Anything thrown while fetching QQ or inside its handler is printed and swallowed, so it
        // never propagates to the activity.
        try {
            if (qq == null) {
                initQq(activity);
            }
            if (qq != null) {
                qq.onActivityResult(activity, requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setDefaultMsg(Context context) {
        super.setDefaultMsg(context);

        mDefaultMsg.put(10001, "qq_not_install");
        mDefaultMsg.put(10002, "tencent_is_null_or_session_valid");
        mDefaultMsg.put(10003, "user_cancel");
        mDefaultMsg.put(10004, "tencent_login_error");
        mDefaultMsg.put(10005, "tencent_get_user_info_error");
    }
}
