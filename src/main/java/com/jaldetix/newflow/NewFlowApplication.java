package com.jaldetix.newflow;

import android.app.Application;

import app.reminder.ReminderPackage;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.lorriria.nt.ability.JsWrapper;
import com.lorriria.nt.ability.communication.Channel_rn;
import com.lorriria.nt.ability.plugin.game.RnCodePush;

import java.util.Collections;
import java.util.List;

/**
 * The app: hosts the React Native page (its module and the bundle that the start's update recorded) and joins
 * the page's channel to the bridge.
 */
public class NewFlowApplication extends Application implements ReactApplication {
    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Collections.singletonList(new ReminderPackage());
        }

        @Override
        protected String getJSBundleFile() {
            return RnCodePush.getInstance().getJSBundleFile(NewFlowApplication.this);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        JsWrapper.getInstance().channelMgr.register(new Channel_rn(reactNativeHost));
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }
}
