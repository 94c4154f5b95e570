// Stand-in for the TikTok OpenSDK (not served).
package com.tiktok.open.sdk.auth;

public class AuthRequest {
    final String redirectUri;
    final String state;

    public AuthRequest(String clientKey, String scope, String redirectUri, String state) {
        this.redirectUri = redirectUri;
        this.state = state;
    }
}
