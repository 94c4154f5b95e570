/*
 * Bridges host activity events to overridable hooks for login adapters. During onInit it
 * subscribes to Core.emitter for activity results, the back key, pause and resume, and each
 * listener passes the event's data straight to the matching method. Subclasses must implement
 * onActivityResult; the other three hooks do nothing unless overridden.
 */
package com.lorriria.nt.ability.plugin.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorriria.core.Core;
import com.lorriria.core.Emitter;
import com.lorriria.event.activity.ActivityEvent;
import com.lorriria.nt.ability.PluginAdapter;

/**
 * Login adapters whose SDK needs the host's activity results, back key, pause and resume.
 */
public abstract class PluginAdapter_login_base extends PluginAdapter<Plugin_login> {

    /**
     * Receives every activity result the emitter publishes, with no filtering, so an
     * implementation has to check requestCode itself and ignore results meant for other
     * components.
     */
    protected abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    protected void onBackButton(Activity activity) {
    }

    protected void onPause(Activity activity) {
    }

    protected void onResume(Activity activity) {
    }

    @Override
    protected void onInit(Context context) {
        // The base initialisation finishes before any subscription is made, so no hook can fire
        // until it has returned.
        super.onInit(context);
        Core.emitter.on(ActivityEvent.Data_onActivityResult.EVENT, new Emitter.EventListener<ActivityEvent.Data_onActivityResult>() {
            @Override
            public void onEvent(String event, ActivityEvent.Data_onActivityResult data, Emitter emitter) {
                onActivityResult(data.activity, data.requestCode, data.resultCode, data.intent);
            }
        });
        Core.emitter.on(ActivityEvent.Data_onBackButton.EVENT, new Emitter.EventListener<ActivityEvent.Data_onBackButton>() {
            @Override
            public void onEvent(String event, ActivityEvent.Data_onBackButton data, Emitter emitter) {
                onBackButton(data.activity);
            }
        });
        Core.emitter.on(Core.EVENT_PAUSE, new Emitter.EventListener<Activity>() {
            @Override
            public void onEvent(String event, Activity activity, Emitter emitter) {
                onPause(activity);
            }
        });
        Core.emitter.on(Core.EVENT_RESUME, new Emitter.EventListener<Activity>() {
            @Override
            public void onEvent(String event, Activity activity, Emitter emitter) {
                onResume(activity);
            }
        });
    }
}
