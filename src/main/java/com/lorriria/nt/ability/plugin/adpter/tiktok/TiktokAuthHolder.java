/*
 * Static hand-off point between the code that starts an authorization request and the result
 * activity that receives the reply. Callers set authCallback, clientKey and csrfState first;
 * deliverResponse later reads them to build the login result.
 */
package com.lorriria.nt.ability.plugin.adpter.tiktok;

import com.lorriria.core.Callback;
import com.lorriria.nt.ability.plugin.login.LoginMsg;
import com.lorriria.nt.ability.plugin.login.Plugin_login;
import com.tiktok.open.sdk.auth.AuthResponse;

public class TiktokAuthHolder {
    public static Callback<Plugin_login.Result_login> authCallback;
    public static String clientKey;
    public static String csrfState;

    public static void deliverResponse(AuthResponse authResponse) {
        // When no callback is registered the response is dropped silently; a null response is
        // reported as the "auth_data_err" failure.
        if(authCallback != null) {
            if(authResponse != null) {
                TiktokLoginData tiktokLoginData = new TiktokLoginData(authResponse.getErrorCode(), authResponse.getAuthCode(), clientKey, csrfState, authResponse);
                authCallback.success(new Plugin_login.Result_login(tiktokLoginData));
            } else {
                authCallback.fail(new LoginMsg("auth_data_err"));
            }
        }
    }
}
