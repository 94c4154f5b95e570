/*
 * Bridges permission checks and requests to the app's PermissionUtil and answers each call through
 * its callback. check and shouldShowRequestRationale answer at once. request only stores its
 * callback in mCallback and returns; the answer comes later, when the listener registered in
 * onInit sees the activity's permission-result event on Core.emitter. onInit must therefore run
 * before a request result can reach a caller, and only one pending request callback is held at a
 * time.
 */
package com.lorriria.nt.ability.plugin.permission;

import android.app.Activity;
import android.content.Context;

import app.agreement.PermissionUtil;

import com.lorriria.core.Callback;
import com.lorriria.core.Core;
import com.lorriria.core.Emitter;
import com.lorriria.event.activity.ActivityEvent;
import com.lorriria.nt.ability.PluginAdapter;

public class PluginAdapter_permission_default extends PluginAdapter<Plugin_permission> {

    /**
     * Callback of the latest request that has not been answered yet. A newer request replaces it,
     * and the result listener clears it after answering.
     */
    private Callback<Plugin_permission.Result_request> mCallback;

    /**
     * Registers the three exposed method names in apiList, under the adapter name "default".
     */
    public PluginAdapter_permission_default() {
        name = "default";
        version = "1.0.0";

        apiList.add("check");
        apiList.add("shouldShowRequestRationale");
        apiList.add("request");
    }

    public void check(Activity activity, Plugin_permission.Opt_check opt, Callback<Plugin_permission.Result_check> callback) {
        // The check runs against the application context rather than the activity itself.
        boolean granted = PermissionUtil.hasPermission(activity.getApplicationContext(), opt.permission);
        callback.success(new Plugin_permission.Result_check(granted));
    }

    @Override
    protected void onInit(Context context) {
        super.onInit(context);

        // 授权监听
        Core.emitter.on(ActivityEvent.Data_onRequestPermissionsResult.EVENT, new Emitter.EventListener<ActivityEvent.Data_onRequestPermissionsResult>() {
            @Override
            public void onEvent(String event, ActivityEvent.Data_onRequestPermissionsResult data, Emitter source) {
                // Exceptions thrown inside the caller's callback are caught and printed here, so
                // they do not propagate into the emitter's dispatch.
                try {
                    if (null != mCallback) {
                        mCallback.success(new Plugin_permission.Result_request(data));
                        // Cleared after answering, so a later result event is not delivered to the
                        // same caller a second time.
                        mCallback = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void request(Activity activity, Plugin_permission.Opt_request opt, Callback<Plugin_permission.Result_request> callback) {
        // Stored before the request starts, because the result event arrives only after this
        // method has returned.
        mCallback = callback;
        PermissionUtil.requestPermissions(activity, opt.permissions);
    }

    public void shouldShowRequestRationale(Activity activity, Plugin_permission.Opt_shouldShowRequestRationale opt, Callback<Plugin_permission.Result_shouldShowRequestRationale> callback) {
        boolean showRequestRationale = PermissionUtil.shouldShowRationale(activity, opt.permission);
        callback.success(new Plugin_permission.Result_shouldShowRequestRationale(showRequestRationale));
    }
}
