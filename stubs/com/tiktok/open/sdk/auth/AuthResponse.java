// Stand-in for the TikTok OpenSDK (not served).
package com.tiktok.open.sdk.auth;

public class AuthResponse {
    private final int errorCode;
    private final String authCode;

    public AuthResponse(int errorCode, String authCode) {
        this.errorCode = errorCode;
        this.authCode = authCode;
    }

    public int getErrorCode() { return errorCode; }

    public String getAuthCode() { return authCode; }
}
