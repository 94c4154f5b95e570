/*
 * Checks that KillSelfService relaunches NewFlowActivity in a new, cleared task after the delay
 * and then stops itself. The delay comes from the "Delayed" extra, and a start with no intent is
 * held to the same 2000 ms.
 */
package com.jaldetix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.jaldetix.newflow.NewFlowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class KillSelfServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the service with intent, checks nothing starts before ms and the host comes back after it. */
    private void assertRelaunchAfter(Intent intent, long ms) {
        ServiceController<KillSelfService> controller = Robolectric.buildService(KillSelfService.class, intent).create();
        // create() alone does not deliver the start, so onStartCommand is called directly with the
        // same intent.
        controller.get().onStartCommand(intent, 0, 1);
        // For 2000 ms the looper first advances 1990 ms, where nothing may have started and the
        // service must still run, then 20 ms more to 2010 ms, past the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms - 10));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NewFlowActivity.class.getName(), started.getComponent().getClassName());
        int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        // Masks the flags so only these three are compared; other flags on the intent do not
        // matter.
        assertEquals(task, started.getFlags() & task);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void restartsTheHostAfterTheDelay() {
        assertRelaunchAfter(new Intent(app, KillSelfService.class).putExtra("Delayed", 2000L), 2000);
        // a sticky restart brings no intent: the host still comes back
        assertRelaunchAfter(null, 2000);
    }
}
