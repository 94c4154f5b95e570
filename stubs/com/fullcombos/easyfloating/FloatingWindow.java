// Stand-in for the easyfloating floating-window library, under the shrunk names the code calls (not served):
// one floating view, set up with a(). e() ... d(x, y), laid over the activity's content by b().a(activity)
// and taken off by b().c().
package com.fullcombos.easyfloating;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FloatingWindow {
    public static class a {
        private static final FloatingWindow INSTANCE = new FloatingWindow();

        public static FloatingWindow b() {
            return INSTANCE;
        }

        public static b_2 e() {
            return new b_2(INSTANCE);
        }
    }

    View view;
    int x, y;

    /** Shows the floating view over the activity's content. */
    public void a(Activity activity) {
        if (view == null) return;
        c();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = x;
        params.topMargin = y;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, params);
    }

    /** Hides the floating view. */
    public void c() {
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }
}
