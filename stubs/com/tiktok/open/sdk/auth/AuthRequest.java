// Stand-in for the TikTok OpenSDK (not served).
package com.tiktok.open.sdk.auth;

public class AuthRequest {
    final String clientKey;
    final String scope;
    final String redirectUri;
    final String state;

    public AuthRequest(String clientKey, String scope, String redirectUri, String state) {
        this.clientKey = clientKey;
        this.scope = scope;
        this.redirectUri = redirectUri;
        this.state = state;
    }
}
