/*
 * Wraps MiCommplatform behind listener interfaces. Init reads the app id and key from string
 * resources. Login reuses a cached account when there is one. Pay builds a MiBuyInfo from the
 * order. Destroy asks the SDK to exit the app. Each SDK result code is split into success or
 * failure: 10001 for exit, and 0 for login and pay. getInstance creates one shared object, and
 * every other method relies on the MiCommplatform.Init call made during that construction.
 */
package com.lorriria.nt.ability.plugin.adpter.xiaomi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.base.res.StringIds;
import app.agreement.InfoLog;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class XiaomiPay {

    /**
     * Set by the first getInstance call and never cleared.
     */
    private static XiaomiPay mXiaomiPay;


    public interface OnPayListener {
        void success(MiBuyInfo miBuyInfo);

        void failure(int code);
    }


    public interface OnLoginCallback {
        void success(MiAccountInfo miAccountInfo);

        void failure(int code);
    }

    public interface OnDestoryListener {
        void success();

        void failure(int code);
    }


    /**
     * Only the first call's context and listener are used. Later calls return the existing object
     * and ignore both arguments.
     */
    public static XiaomiPay getInstance(Context context, OnInitProcessListener listener) {
        if (null == mXiaomiPay) {
            synchronized (XiaomiPay.class) {
                mXiaomiPay = new XiaomiPay(context, listener);
            }
        }
        return mXiaomiPay;
    }

    /**
     * Every construction calls MiCommplatform.Init again, including direct use of this public
     * constructor outside getInstance.
     */
    public XiaomiPay(Context context, OnInitProcessListener onInitProcessListener) {
        init(context, onInitProcessListener);
    }

    /**
     * 退出游戏
     *
     * @param activity  当前页面，需要android.app.Activity的实例
     * @param onDestroy 退出回调
     */
    public void destroy(Activity activity, OnDestoryListener onDestroy) {
        MiCommplatform.getInstance().miAppExit(activity, code -> {
            // 10001 is the only code treated as a successful exit. Any other code goes to failure
            // unchanged.
            if (code == 10001) {
                onDestroy.success();
            } else {
                onDestroy.failure(code);
            }
        });
    }

    /**
     * 初始化
     */
    public void init(Context context, OnInitProcessListener onInitProcessListener) {
        MiAppInfo miAppInfo = new MiAppInfo();
        // The id and key come from the app's string resources, so both must be defined for
        // whichever build includes this SDK.
        miAppInfo.setAppId(context.getString(StringIds.xiaomi_app_id));
        miAppInfo.setAppKey(context.getString(StringIds.xiaomi_app_key));
        MiCommplatform.Init(context, miAppInfo, onInitProcessListener);
    }

    /**
     * 登录
     *
     * @param activity        当前页面，需要android.app.Activity的实例
     * @param onLoginCallback 登陆回调
     */
    public void login(Activity activity, OnLoginCallback onLoginCallback) {
        // A non-null cached account is returned synchronously. getMiAccountInfo is read a second
        // time for the value it passes on.
        if (null != MiCommplatform.getInstance().getMiAccountInfo()) {
            onLoginCallback.success(MiCommplatform.getInstance().getMiAccountInfo());
        } else {
            MiCommplatform.getInstance().miLogin(activity, (code, miAccountInfo) -> {
                // 0 means logged in. Any other code is passed on raw for the adapter to map.
                if (code == 0) {
                    onLoginCallback.success(miAccountInfo);
                } else {
                    onLoginCallback.failure(code);
                }
            });
        }
    }

    /**
     * 支付
     *
     * @param activity    当前页面，需要android.app.Activity的实例
     * @param orderNo     订单号
     * @param userInfo    用户信息
     * @param amount      价格
     * @param vip         vip
     * @param lv          等级
     * @param roleName    角色名
     * @param roleId      角色ID
     * @param serverName  大区名称
     * @param onPayLister 支付回调
     */
    public void pay(Activity activity, String orderNo, String userInfo,
                    int amount, int vip, int balance, int lv, String roleName, String roleId, String serverName, OnPayListener onPayLister) {
        // Only orderNo, userInfo and amount reach MiBuyInfo. vip, balance, lv and the role and
        // server fields are not used, and the extra info is an empty Bundle.
        try {
            MiBuyInfo miBuyInfo = new MiBuyInfo();
            miBuyInfo.setCpOrderId(orderNo);
            miBuyInfo.setCpUserInfo(userInfo);
            miBuyInfo.setAmount(amount);
            Bundle mBundle = new Bundle();
            miBuyInfo.setExtraInfo(mBundle);
            MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, i -> {
                InfoLog.info("xiaomi", "code=" + i);
                // On code 0 the same MiBuyInfo built above is returned to the caller.
                if (i == 0) {
                    onPayLister.success(miBuyInfo);
                } else {
                    onPayLister.failure(i);
                }
            });
        } catch (NullPointerException e) {
            // Only a NullPointerException thrown synchronously while building or starting the
            // payment lands here. It is reported as code 20000.
            onPayLister.failure(20000);
        }
    }

    /**
     * 通知SDK用户已同意
     *
     * @param activity 当前页面，需要android.app.Activity的实例
     */
    public void userAgreed(Activity activity) {
        MiCommplatform.getInstance().onUserAgreed(activity);
    }

}
