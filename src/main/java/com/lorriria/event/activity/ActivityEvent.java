/*
 * Payload classes for activity callbacks. Each pairs a mutable static EVENT name with the activity
 * and that callback's arguments as public fields. The host activity fires the activity-result and
 * permission-result payloads on Core.emitter under their EVENT strings, and listeners read the
 * fields directly.
 */
package com.lorriria.event.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Activity callbacks that the host forwards on Core.emitter.
 */
public class ActivityEvent {
    /**
     * Carries a key press: the key code and the KeyEvent it came with.
     */
    public static class Data_onBackButton {
        public static String EVENT = "ON_BACK_BUTTON";
        /**
         * Transient so that Java serialization, and serializers that honour the modifier, leave
         * the Activity out of the payload.
         */
        public transient Activity activity;
        public int keyCode;
        public KeyEvent event;

        public Data_onBackButton(Activity activity, int keyCode, KeyEvent event) {
            this.activity = activity;
            this.keyCode = keyCode;
            this.event = event;
        }
    }

    public static class Data_onActivityResult {
        public static String EVENT = "ON_ACTIVITY_RESULT";
        public transient Activity activity;
        public int requestCode;
        public int resultCode;
        /**
         * The data Intent from onActivityResult, which may be null when the finished activity
         * returned no data.
         */
        public Intent intent;

        public Data_onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
            this.activity = activity;
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.intent = intent;
        }
    }

    public static class Data_onRequestPermissionsResult {
        public static String EVENT = "ON_REQUEST_PERMISSIONS_RESULT";
        public transient Activity activity;
        public int requestCode;
        public String[] permissions;
        public int[] grantResults;

        /**
         * The arrays are stored as received, not copied, so a listener that changes them changes
         * what later listeners see.
         */
        public Data_onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
            this.activity = activity;
            this.requestCode = requestCode;
            this.permissions = permissions;
            this.grantResults = grantResults;
        }
    }
}
