/*
 * Signs a player in through OperateCenter and adds message texts for its result codes. login keeps
 * the OperateCenter instance in a field. Once that field is set, the back button also calls
 * shouldQuitGame; before the first login the back button does only the base behaviour. Activity
 * results are ignored.
 */
package com.lorriria.nt.ability.plugin.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorriria.core.Callback;

import cn.m4399.operate.OperateCenter;

public class M4399Login extends PluginAdapter_login_base {
    private OperateCenter operateCenter;

    public M4399Login() {
        classPath2CheckEnabled = "cn.m4399.operate.OperateCenter";
        name = "m4399";
        version = "1.0.0";
        apiList.add("login");
    }

    @Override
    protected void setDefaultMsg(Context context) {
        super.setDefaultMsg(context);
        // Added after the base defaults, so an entry with the same code from the base is replaced
        // by these.
        mDefaultMsg.put(3, "失败，通用code");
        mDefaultMsg.put(4, "超时，通用code");
        mDefaultMsg.put(5, "中止，通用code");
        mDefaultMsg.put(17, "不能取得游戏盒认证（一般是号被封了）");
        mDefaultMsg.put(19, "游戏不存在，GameKey问题");
        mDefaultMsg.put(21, "没有初始化");
        mDefaultMsg.put(22, "一键登录失败");
        mDefaultMsg.put(25, "网络问题，或者服务端问题");

    }

    @Override
    protected void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onBackButton(Activity activity) {
        super.onBackButton(activity);
        // Null until the first login, so the quit check runs only after login has stored the
        // instance.
        if (this.operateCenter != null) {
            operateCenter.shouldQuitGame(activity, new OperateCenter.OnQuitGameListener() { });
        }
    }

    /** The operate centre is taken on at sign-in; from then on the back key asks before quitting. */
    public void login(Activity activity, Plugin_login.Opt_login opt, Callback<Plugin_login.Result_login> callback) {
        operateCenter = OperateCenter.getInstance();
        // On success the SDK's user object is passed on. Otherwise resultCode is mapped, so a code
        // of 22 fails with getSubMsgCodeByOriginCode(22).
        operateCenter.login(activity, (success, resultCode, user) -> {
            if (success) callback.success(new Plugin_login.Result_login(user));
            else callback.fail(new LoginMsg(getSubMsgCodeByOriginCode(resultCode)));
        });
    }
}
