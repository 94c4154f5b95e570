/*
 * Process-wide statics: an application Context holder and one shared Emitter on which lifecycle
 * events are fired under the names below. Each dispatch method fires its event synchronously on
 * that emitter with the Activity as data, except window focus, which wraps the Activity and the
 * flag in Data_window_focus.
 */
package com.lorriria.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Core {
    public static Context appContext;
    public static Emitter emitter = new Emitter();

    /**
     * These names are public and not final, so reassigning one changes the event the matching
     * dispatch method fires from then on.
     */
    public static String EVENT_PAUSE = "ON_PAUSE";
    public static String EVENT_RESUME = "ON_RESUME";
    public static String EVENT_BACK = "ON_BACK";
    public static String EVENT_DESTROY = "ON_DESTROY";
    public static String EVENT_STOP = "ON_STOP";
    public static String EVENT_NEW_INTENT = "ON_NEW_INTENT";
    public static String EVENT_WINDOW_FOCUS = "ON_WINDOW_FOCUS";
    public static String EVENT_UPDATE_BUNDLE = "ON_UPDATE_BUNDLE";

    public static String EVENT_RN_LOAD_SUCCESS = "RN_LOAD_SUCCESS";

	public static Context getContext() {
		return appContext;
	}

    public static void setContext(Context context) {
        appContext = context;
    }

    public static void dispatchResume(Activity activity) {
        emitter.fire(EVENT_RESUME, activity);
    }

    public static void dispatchPause(Activity activity) {
        emitter.fire(EVENT_PAUSE, activity);
    }

    public static void dispatchDestroy(Activity activity) {
        emitter.fire(EVENT_DESTROY, activity);
    }
    public static void dispatchStop(Activity activity) {
        emitter.fire(EVENT_STOP, activity);
    }

    /**
     * Listeners of EVENT_WINDOW_FOCUS receive a Data_window_focus rather than the bare Activity.
     */
    public static void dispatchWindowFocus(Activity activity, boolean foucs) {
        emitter.fire(EVENT_WINDOW_FOCUS, new Data_window_focus(activity,foucs));
    }

    public static void dispatchBack(Activity activity) {
        emitter.fire(EVENT_BACK, activity);
    }

    public static class Data_window_focus{
        /**
         * transient keeps the Activity out of Java serialization and, by default, out of Gson
         * output, so only the focus flag is written.
         */
        public transient Activity activity;
        public boolean foucs;
        public Data_window_focus(Activity activity, boolean foucs) {
            this.activity = activity;
            this.foucs = foucs;
        }
    }

    public static class Data_new_intent {
        public transient Activity activity;
        public Intent intent;
        public Data_new_intent(Activity activity, Intent intent) {
            this.activity = activity;
            this.intent = intent;
        }
    }
}
