package com.jaldetix.newflow;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import app.agreement.KeyboardResizer;

import cn.zjsesc.mi.R;

import com.lorriria.core.Core;
import com.lorriria.event.activity.ActivityEvent;
import com.lorriria.nt.ability.JsWrapper;
import com.lorriria.nt.ability.PluginMgr;
import com.lorriria.nt.ability.communication.Channel_native;
import com.lorriria.nt.ability.plugin.game.FlowGame;
import com.lorriria.view.NativeRootView;

/**
 * The host: starts the plugins and the bridge, shows the game container, queries the package config and then
 * opens the native channel, and forwards the activity's callbacks to the SDK.
 */
public class NewFlowActivity extends FragmentActivity {
    /** Intent extra that overrides the backend address; without it, the one in use (a restart) or R.string.sdk_url. */
    public static final String EXTRA_SDK_URL = "sdkUrl";
    private NativeRootView rootView;
    Channel_native nativeChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PluginMgr.getInstance().init(getApplicationContext(), -1, true, () -> PluginMgr.getDeviceId(this), null);
        setContentView(rootView = new NativeRootView(this));
        // Resizes the content above the soft keyboard, except while the React page (if any) is shown.
        KeyboardResizer.attach(this, rootView.reactView);
        JsWrapper.getInstance().init(this);
        String url = getIntent().getStringExtra(EXTRA_SDK_URL);
        if (url != null) FlowGame.SDK_URL = url;
        else if (FlowGame.SDK_URL.isEmpty()) FlowGame.SDK_URL = getString(R.string.sdk_url);
        FlowGame.queryPackageConfig(this, "", "", () -> runOnUiThread(() ->
                JsWrapper.getInstance().channelMgr.register(nativeChannel = new Channel_native(this, savedInstanceState))));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Core.dispatchResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Core.dispatchPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Core.dispatchStop(this);
    }

    @Override
    protected void onDestroy() {
        Core.dispatchDestroy(this);
        if (nativeChannel != null) nativeChannel.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Core.dispatchBack(this);
        // Once the game runs, the back key is the game's (RootView sends it "btnBack").
        if (rootView.getEgretNative() == null) super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PluginMgr.getInstance().doBackBtn(this, keyCode, event)) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Core.emitter.fire(Core.EVENT_NEW_INTENT, new Core.Data_new_intent(this, intent));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Core.dispatchWindowFocus(this, hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Core.emitter.fire(ActivityEvent.Data_onActivityResult.EVENT,
                new ActivityEvent.Data_onActivityResult(this, requestCode, resultCode, data));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Core.emitter.fire(ActivityEvent.Data_onRequestPermissionsResult.EVENT,
                new ActivityEvent.Data_onRequestPermissionsResult(this, requestCode, permissions, grantResults));
    }
}
