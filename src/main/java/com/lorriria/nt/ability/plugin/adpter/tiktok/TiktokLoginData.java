/*
 * Plain value holder for the outcome of an authorization request: the error code and auth code
 * from the response, plus the client key and state stored beforehand.
 */
package com.lorriria.nt.ability.plugin.adpter.tiktok;

import com.tiktok.open.sdk.auth.AuthResponse;

public class TiktokLoginData {

    public int errorCode;
    public String authCode;
    public String clientKey;
    public String csrfState;

    public TiktokLoginData(int errorCode, String authCode, String clientKey, String csrfState, AuthResponse rawAuthResponse) {
        this.errorCode = errorCode;
        this.authCode = authCode;
        this.clientKey = clientKey;
        this.csrfState = csrfState;
    }
}
