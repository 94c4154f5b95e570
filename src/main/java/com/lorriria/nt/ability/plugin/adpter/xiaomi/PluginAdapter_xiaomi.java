/*
 * Routes the plugin framework's destroy, pay, login and userAgreed calls to the XiaomiPay wrapper
 * and turns its success and failure listeners into Callback results. onInit must run first: it
 * gets the shared XiaomiPay, which starts SDK initialization, and re-emits the SDK's init-finished
 * and splash-end notices as the "finishInitProcess" and "onMiSplashEnd" events. Raw failure codes
 * go through getSubMsgCodeByOriginCode and are wrapped in PayMsg or LoginMsg. setDefaultMsg adds
 * message keys for known raw codes, including 20000, which XiaomiPay reports itself.
 */
package com.lorriria.nt.ability.plugin.adpter.xiaomi;

import android.app.Activity;
import android.content.Context;

import app.agreement.InfoLog;

import com.lorriria.core.Callback;
import com.lorriria.nt.ability.PluginAdapter;
import com.lorriria.nt.ability.plugin.login.LoginMsg;
import com.lorriria.nt.ability.plugin.login.Plugin_login;
import com.lorriria.nt.ability.plugin.pay.PayMsg;
import com.lorriria.nt.ability.plugin.pay.Plugin_pay;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.List;

/**
 * The game-center SDK; pay/PluginAdapter_pay_xiaomi and login/PluginAdapter_login_xiaomi list its
 * apis in the pay and login plugins. Every call does nothing when onInit
 * has not created mXiaomiPay, and in that case only userAgreed answers its callback.
 */
public class PluginAdapter_xiaomi extends PluginAdapter<Plugin_pay> {

    /**
     * Stays null until onInit assigns it. Each public call checks it first.
     */
    private XiaomiPay mXiaomiPay;

    public PluginAdapter_xiaomi() {
        name = "xiaomi";
        // Names the SDK entry class that XiaomiPay calls into.
        classPath2CheckEnabled = "com.xiaomi.gamecenter.sdk.MiCommplatform";
    }

    @Override
    protected void onInit(Context context) {
        super.onInit(context);
        // getInstance only builds a new XiaomiPay on its first call. A second onInit gets the same
        // object, and this new listener is never passed to the SDK.
        mXiaomiPay = XiaomiPay.getInstance(context, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> list, int code) {
                // The list and code from the SDK are not checked or forwarded. Listeners only
                // receive the event name.
                InfoLog.info("xiaomi", "Init success");
                emit("finishInitProcess");
            }

            @Override
            public void onMiSplashEnd() {
                emit("onMiSplashEnd");
            }
        });
    }

    public void destroy(Activity activity, Plugin_pay.Opt_destroy opt_destroy, Callback<Plugin_pay.Result_destroy> callback) {
        if (mXiaomiPay != null) {
            mXiaomiPay.destroy(activity, new XiaomiPay.OnDestoryListener() {
                @Override
                public void success() {
                    // A confirmed exit is reported as Result_destroy(1).
                    callback.success(new Plugin_pay.Result_destroy(1));
                }

                @Override
                public void failure(int code) {
                    callback.fail(new PayMsg(getSubMsgCodeByOriginCode(code)));
                }
            });
        }
    }

    public void pay(Activity activity, Plugin_pay.Opt_pay opt_pay, Callback<Plugin_pay.Result_pay> callback) {
        if (mXiaomiPay != null) {
            // XiaomiPay reads only orderNo, userInfo and amount. The other fields are passed in
            // but go nowhere.
            mXiaomiPay.pay(activity, opt_pay.orderNo, opt_pay.userInfo, opt_pay.amount, opt_pay.vip, opt_pay.balance, opt_pay.lv, opt_pay.roleName, opt_pay.roleId, opt_pay.serverName, new XiaomiPay.OnPayListener() {
                @Override
                public void success(MiBuyInfo miBuyInfo) {
                    // The result carries the MiBuyInfo that XiaomiPay built and sent to the SDK.
                    callback.success(new Plugin_pay.Result_pay(miBuyInfo));
                }

                @Override
                public void failure(int code) {
                    callback.fail(new PayMsg(getSubMsgCodeByOriginCode(code)));
                }
            });
        }

    }

    public void login(Activity activity, Plugin_login.Opt_login opt_login, Callback<Plugin_login.Result_login> callback) {
        if (mXiaomiPay != null) {
            // If the SDK already holds an account, XiaomiPay answers at once without showing a
            // login screen.
            mXiaomiPay.login(activity, new XiaomiPay.OnLoginCallback() {
                @Override
                public void success(MiAccountInfo miAccountInfo) {
                    callback.success(new Plugin_login.Result_login(miAccountInfo));
                }

                @Override
                public void failure(int code) {
                    callback.fail(new LoginMsg(getSubMsgCodeByOriginCode(code)));
                }
            });
        }
    }

    public void userAgreed(Activity activity, Plugin_login.Opt_userAgreed opt_userAgreed, Callback<Plugin_login.Result_userAgreed> callback) {
        if (mXiaomiPay != null) {
            mXiaomiPay.userAgreed(activity);
        }
        // The SDK's onUserAgreed returns nothing, so success is reported without any confirmation.
        callback.success(new Plugin_login.Result_userAgreed(1));
    }

    @Override
    protected void setDefaultMsg(Context context) {
        super.setDefaultMsg(context);
        // Negative codes are raw SDK results from pay and login. 20000 is the code XiaomiPay
        // itself sends when a payment throws a NullPointerException.
        mDefaultMsg.put(-18004, "mi_xiaomi_payment_error_pay_cancel");
        mDefaultMsg.put(-18003, "mi_xiaomi_payment_error_pay_failure");
        mDefaultMsg.put(-18006, "mi_xiaomi_payment_error_action_executed");
        mDefaultMsg.put(-18005, "mi_xiaomi_payment_error_pay_repeat");
        mDefaultMsg.put(-12, "mi_xiaomi_payment_error_cancel");
        mDefaultMsg.put(-102, "mi_xiaomi_payment_error_login_fail");
        mDefaultMsg.put(20000, "mi_xiaomi_make_sure_has_login");
    }
}
