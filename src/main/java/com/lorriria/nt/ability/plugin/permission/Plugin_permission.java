/*
 * Declares the permission plugin's three apis with their option and result types, and registers a
 * default adapter. request answers by wrapping the ActivityEvent.Data_onRequestPermissionsResult
 * it is given.
 */
package com.lorriria.nt.ability.plugin.permission;

import com.lorriria.event.activity.ActivityEvent;
import com.lorriria.nt.ability.Plugin;
import com.lorriria.nt.ability.PluginAdapter;

import java.util.ArrayList;

/**
 * Runtime permissions: check, rationale and request.
 */
public class Plugin_permission extends Plugin<Plugin_permission.Config> {
    public static class Config {
    }

    /**
     * check and shouldShowRequestRationale each take one permission name, while request takes an
     * array so several can be asked at once.
     */
    public static class Opt_check {
        public String permission;
    }

    public static class Opt_shouldShowRequestRationale {
        public String permission;
    }

    public static class Opt_request {
        public String[] permissions;
    }

    /**
     * The Booleans are boxed, so a result may also carry null.
     */
    public static class Result_check {
        public Boolean granted;

        public Result_check(Boolean granted) {
            this.granted = granted;
        }
    }

    public static class Result_shouldShowRequestRationale {
        public Boolean shouldShow;

        public Result_shouldShowRequestRationale(Boolean shouldShow) {
            this.shouldShow = shouldShow;
        }
    }

    /**
     * The result holds the event data object it is given, not a copy.
     */
    public static class Result_request {
        public ActivityEvent.Data_onRequestPermissionsResult data;

        public Result_request(ActivityEvent.Data_onRequestPermissionsResult data) {
            this.data = data;
        }
    }

    public Plugin_permission() {
        name = "permission";
        version = "1.0.0";
        apiList.add("check");
        apiList.add("shouldShowRequestRationale");
        apiList.add("request");
    }

    @Override
    protected void onPrepareAdapters2Register(ArrayList<PluginAdapter> adapters) {
        // Base preparation runs before the default adapter is added.
        super.onPrepareAdapters2Register(adapters);
        adapters.add(new PluginAdapter_permission_default());
    }
}
