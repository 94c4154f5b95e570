/*
 * Signs a player in through the Huawei HMS account and games services, and checks for app updates.
 * login stores the caller's callback and opens the sign-in screen with request code 3000.
 * onActivityResult hands that result to handleSignInResult. Status 0 there loads the current
 * player, status 2012 offers a retry through silentSignIn, and any other status fails. A
 * successful current-player load answers the stored callback and turns on the buoy float window,
 * which onPause and onResume then hide and show. Failures become sub-message codes through
 * getSubMsgCodeByOriginCode, directly or through getSubMsgCodeByException.
 */
package com.lorriria.nt.ability.plugin.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.huawei.updatesdk.service.otaupdate.UpdateKey;

import com.lorriria.core.Callback;
import com.lorriria.nt.module.base.dialog.CommonDialogBuilder;
import app.res.string.StringIds;

import org.json.JSONException;

public class HuaweiLogin extends PluginAdapter_login_base {

    /**
     * Set to true on the first successful current-player load, and nothing in this class sets it
     * back, so from then on every pause hides the buoy and every resume shows it.
     */
    private boolean floatWindowShown = false;
    /**
     * The pending login's callback. It is kept, not cleared, so a retry through silentSignIn or a
     * later player load answers this same callback.
     */
    private Callback<Plugin_login.Result_login> loginCallback;

    public HuaweiLogin() {
        classPath2CheckEnabled = "com.huawei.hms.support.account.request.AccountAuthParams";
        name = "huawei";
        version = "1.0.0";
        apiList.add("login");
        apiList.add("checkUpdate");
    }
    public void login(Activity activity, Plugin_login.Opt_login opt, Callback<Plugin_login.Result_login> callback) {
        loginCallback = callback;
        // The request code 3000 must match the check in onActivityResult, or the sign-in result is
        // never handled.
        activity.startActivityForResult(HuaweiIdAuthManager.getService(activity, createAuthParams()).getSignInIntent(), 3000);
    }

    public void checkUpdate(Activity activity, Plugin_login.Opt_checkUpdate opt, Callback<Plugin_login.Result_checkUpdate> callback) {
        JosApps.getAppUpdateClient(activity).checkAppUpdate(activity, new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                // A null intent or any status other than HAS_UPGRADE_INFO counts as no update, so
                // the result is 1 only when an upgrade is reported and 0 otherwise.
                boolean has = intent != null && intent.getIntExtra(UpdateKey.STATUS, -1) == UpdateKey.HAS_UPGRADE_INFO;
                callback.success(new Plugin_login.Result_checkUpdate(has ? 1 : 0));
            }

            @Override
            public void onUpdateStoreError(int code) {
                // The store's error code is passed on as the origin code, so an error of 5 fails
                // with getSubMsgCodeByOriginCode(5).
                callback.fail(new LoginMsg(getSubMsgCodeByOriginCode(code)));
            }
        });
    }

    private void handleSignInResult(Intent data,Activity activity) {
        // A null result returns without answering loginCallback.
        if (data == null) {
            return;
        }
        String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        // A missing or empty result string fails the login with code 1003.
        if (TextUtils.isEmpty(jsonSignInResult)) {
            loginCallback.fail(new LoginMsg(getSubMsgCodeByOriginCode(1003)));
            return;
        }
        try {
            HuaweiIdAuthResult signInResult = new HuaweiIdAuthResult().fromJson(jsonSignInResult);
            // Status 0 only begins the player load; the login is answered later, when
            // getCurrentPlayer completes.
            if (signInResult.getStatus().getStatusCode() == 0) {
                loadCurrentPlayer(activity);
            }else if (2012 == signInResult.getStatus().getStatusCode()){
                // The dialog is built on the UI thread, because this handler may run elsewhere.
                activity.runOnUiThread(() -> showRetryDialog(activity));
            } else {
                // The raw status goes in the detail, so a status of 7 fails as code 1004 with the
                // detail "statusCode=7".
                loginCallback.fail(new LoginMsg(getSubMsgCodeByOriginCode(1004),"statusCode="+signInResult.getStatus().getStatusCode()));
            }
        } catch (JSONException e) {
            // an unparsable sign-in result is ignored
        }
    }

    private void silentSignIn(Activity activity) {
        // The retry uses the same game auth params as login, and a silent success continues the
        // same way as an interactive one.
        HuaweiIdAuthManager.getService(activity, this.createAuthParams()).silentSignIn().addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            public void onSuccess(AuthHuaweiId authHuaweiId) {
                loadCurrentPlayer(activity);
            }
        }).addOnFailureListener(new OnFailureListener() {
            public void onFailure(Exception e) {
                // The error's status code is used when it is an ApiException, otherwise FAILED.
                loginCallback.fail(new LoginMsg(getSubMsgCodeByException(e), e.getMessage()));
            }
        });
    }

    private void showRetryDialog(Activity activity) {

        CommonDialogBuilder builder = new CommonDialogBuilder(activity);
        builder.create();
        builder.setTitle(activity.getString(StringIds.retryDialogTitle));
        builder.setMessage(activity.getString(StringIds.retryDialogMessage));
        // Not cancelable, so the dialog can only close through one of its two buttons.
        builder.setCancelable(false);
        builder.setNegativeButton(activity.getString(StringIds.exitGame), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the whole process with status 0, not just this activity.
                System.exit(0);
            }
        });
        builder.setPositiveButton(activity.getString(StringIds.retry), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries without showing the sign-in screen again; the result answers the same
                // stored loginCallback.
                silentSignIn(activity);
            }
        });

        builder.show();
    }

    /**
     * The game-player request is issued first, then the current-player request. Neither waits for
     * the other; the current player ends the login and shows the buoy window.
     */
    public void loadCurrentPlayer(Activity activity) {
        loadGamePlayer(activity);
        Games.getPlayersClient(activity).getCurrentPlayer().addOnSuccessListener(new OnSuccessListener<Player>() {
            public void onSuccess(Player player) {
                // The flag is set before the window is shown, so the onPause and onResume handling
                // starts with this first show.
                floatWindowShown = true;
                Games.getBuoyClient(activity).showFloatWindow();
                loginCallback.success(new Plugin_login.Result_login(player));
            }
        }).addOnFailureListener(new OnFailureListener() {
            public void onFailure(Exception e) {
                loginCallback.fail(new LoginMsg(getSubMsgCodeByException(e), e.getMessage()));
            }
        });
    }

    public void loadGamePlayer(Activity activity) {
        // Both listeners are empty, so the game-player result is not used and its failure does not
        // affect the login.
        Games.getPlayersClient(activity).getGamePlayer().addOnSuccessListener(new OnSuccessListener<Player>() {
            public void onSuccess(Player player) {

            }
        }).addOnFailureListener(new OnFailureListener() {
            public void onFailure(Exception e) {

            }
        });
    }

    public HuaweiIdAuthParams createAuthParams() {
        // Uses the game default auth request, which silentSignIn also relies on.
        return new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
    }

    @Override
    protected void setDefaultMsg(Context context) {
        super.setDefaultMsg(context);
        // Added after the base defaults. handleSignInResult uses 1003 for an empty result and 1004
        // for a nonzero status.
        mDefaultMsg.put(1001, "huawei_login_init_failed");
        mDefaultMsg.put(1002, "huawei_login_failed");
        mDefaultMsg.put(1003, "huawei_login_result_is_empty");
        mDefaultMsg.put(1004, "huawei_login_result_failed");
    }

    @Override
    protected void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so results meant for other screens never reach
        // handleSignInResult.
        if (3000 == requestCode) {
            handleSignInResult(data,activity);
        }
    }

    /** An HMS ApiException maps by its status code, any other error as FAILED. */
    private String getSubMsgCodeByException(Exception e) {
        return getSubMsgCodeByOriginCode(e instanceof ApiException ? ((ApiException) e).getStatusCode() : FAILED);
    }

    @Override
    protected void onPause(Activity activity) {
        super.onPause(activity);
        // Does nothing before the first successful login, when the window has never been shown.
        if (floatWindowShown) {
            Games.getBuoyClient(activity).hideFloatWindow();
        }
    }

    @Override
    protected void onResume(Activity activity) {
        super.onResume(activity);
        if (floatWindowShown) {
            Games.getBuoyClient(activity).showFloatWindow();
        }
    }
}
