/*
 * Exercises FloatingWindowHelper's float over an activity's content frame. The float is set up
 * with a click listener or a toast, shown, tapped, long-pressed and hidden. showFloating only
 * displays what an earlier showFloatingWith call set up, and that setup is kept between calls, so
 * the same view comes back after a hide. shown reads the float as the content frame's last child.
 */
package com.lorriria.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The float window of the game screen: shown over the content, clicked, hidden. */
@RunWith(RobolectricTestRunner.class)
public class FloatingWindowHelperTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ViewGroup content = activity.findViewById(android.R.id.content);

    /** The float view over the content, or null when none is shown. */
    private View shown() {
        // Null when the content frame is empty; otherwise its newest child, where a shown float is
        // expected.
        return content.getChildCount() > 0 ? content.getChildAt(content.getChildCount() - 1) : null;
    }

    private static void press(View view, long ms) {
        // A down at time 0 and an up at ms; these tests use 10 ms for a tap and 1000 ms for a long
        // press.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, ms, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void floatIsShownClickedAndHidden() {
        List<View> clicks = new ArrayList<>();
        // Setting up the float and showing it are separate calls; on a tap the listener receives
        // the float view.
        FloatingWindowHelper.showFloatingWithView(activity, 0, clicks::add);
        FloatingWindowHelper.showFloating(activity);
        View view = shown();
        press(view, 10);
        assertEquals(List.of(view), clicks);

        // hideFloating(false) removes the view, and the next showFloating puts the same instance
        // back.
        FloatingWindowHelper.hideFloating(false);
        assertNull(shown());
        FloatingWindowHelper.showFloating(activity);
        assertSame(view, shown());

        // the age float: a tap toasts, a long press dismisses it until a float with a view is set again
        FloatingWindowHelper.showFloatingWithToast(activity, 0);
        FloatingWindowHelper.showFloating(activity);
        press(shown(), 10);
        assertEquals(activity.getString(b.common.res.StringIds.FLOATING_TOAST), ShadowToast.getTextOfLatestToast());
        press(shown(), 1000);
        // After the long press, a further showFloating shows nothing.
        assertNull(shown());
        FloatingWindowHelper.showFloating(activity);
        assertNull(shown());
        // A null listener still counts as a float with a view, and makes the float showable again.
        FloatingWindowHelper.showFloatingWithView(activity, 0, null);
        FloatingWindowHelper.showFloating(activity);
        assertNotNull(shown());
        // Hidden at the end so that no float is left showing after the test.
        FloatingWindowHelper.hideFloating(false);
    }
}
