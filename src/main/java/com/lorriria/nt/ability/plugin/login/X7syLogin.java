/*
 * Signs in through SMPlatformManager and reports role data to it. login answers the caller from
 * the SDK's success or failure listener. report submits the role fields and answers success at
 * once. After the base behaviour, the back button always asks SMPlatformManager to exit the app.
 */
package com.lorriria.nt.ability.plugin.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorriria.core.Callback;
import com.smwl.smsdk.abstrat.SMLoginListener;
import com.smwl.smsdk.abstrat.SMLoginOutListener;
import com.smwl.smsdk.app.SMPlatformManager;
import com.smwl.smsdk.bean.SMUserInfo;

public class X7syLogin extends PluginAdapter_login_base {
    public X7syLogin() {
        classPath2CheckEnabled = "com.smwl.smsdk.app.SMPlatformManager";
        name = "x7sy";
        version = "1.0.0";

        apiList.add("login");
        apiList.add("report");
    }

    @Override
    protected void setDefaultMsg(Context context) {
        // Adds no codes of its own, so only the base defaults apply.
        super.setDefaultMsg(context);
    }

    @Override
    protected void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onBackButton(Activity activity) {
        super.onBackButton(activity);
        // Runs on every back press, whether or not a login has happened.
        SMPlatformManager.getInstance().exitApp(new SMLoginOutListener() {
        });
    }

    public void login(Activity activity, Plugin_login.Opt_login opt, Callback<Plugin_login.Result_login> callback) {
        SMPlatformManager.getInstance().login(activity, new SMLoginListener() {
            @Override
            public void onLoginSuccess(SMUserInfo user) {
                callback.success(new Plugin_login.Result_login(user));
            }

            @Override
            public void onLoginFailed(String reason) {
                // The SDK gives only a reason string, so every failure uses the generic FAILED
                // code with that reason as the detail.
                callback.fail(new LoginMsg(getSubMsgCodeByOriginCode(FAILED), reason));
            }
        });
    }

    public void report(Activity activity, Plugin_login.Opt_report opt, Callback<Plugin_login.Result_report> callback) {
        SMPlatformManager.getInstance().submitRoleData(opt.roleId, opt.roleName, opt.roleLevel, opt.realmId, opt.realmName);
        // Reports 1 right after submitRoleData returns, without any confirmation from the SDK.
        callback.success(new Plugin_login.Result_report(1));
    }
}
