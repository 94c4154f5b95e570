/*
 * Receives the intent that brings back an authorization result, as a fresh launch or as
 * onNewIntent. It parses the response with the stored client key, closes itself and passes the
 * response to TiktokAuthHolder.
 */
package com.lorriria.nt.ability.plugin.adpter.tiktok;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tiktok.open.sdk.auth.AuthApi;
import com.tiktok.open.sdk.auth.AuthResponse;

public class TiktokResultActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleAuthIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleAuthIntent(intent); // 注意会走这里
    }

    private void handleAuthIntent(Intent intent) {
        try {
            AuthResponse authResponse = new AuthApi(this).getAuthResponseFromIntent(intent, TiktokAuthHolder.clientKey);
            // The activity is finished before the callback runs, so a screen opened by the
            // callback is not sitting beneath this one.
            finish();
            TiktokAuthHolder.deliverResponse(authResponse);
        } catch (Exception | Error e) {
            e.printStackTrace();
            finish();
            TiktokAuthHolder.deliverResponse(null);
        }
    }
}
