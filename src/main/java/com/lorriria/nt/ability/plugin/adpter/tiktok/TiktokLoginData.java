package com.lorriria.nt.ability.plugin.adpter.tiktok;

import com.tiktok.open.sdk.auth.AuthResponse;

public class TiktokLoginData {

    public TiktokLoginData(int errorCode, String authCode, String clientKey, String csrfState, AuthResponse rawAuthResponse) {
    }
}
