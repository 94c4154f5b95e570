/*
 * Checks that restartApp starts the launcher activity in a new, cleared task and then exits the
 * process with status 0. The exit is caught by a temporary SecurityManager whose checkExit throws
 * ExitCaught, so the JVM lives on and the status can be read. The previous manager is put back in
 * finally.
 */
package com.lorriria.nt.module.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jaldetix.newflow.NewFlowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class RestartAppTest {
    /** Turns the process exit into an exception carrying its status, so the test's JVM lives on. */
    static class ExitCaught extends SecurityException {
        /**
         * The status passed to System.exit, kept for the assertion.
         */
        final int status;

        ExitCaught(int status) {
            this.status = status;
        }
    }

    @Test
    @SuppressWarnings("removal")
    public void restartAppRelaunchesTheLauncherInANewTaskAndExits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SecurityManager saved = System.getSecurityManager();
        // checkPermission allows everything, so installing the manager blocks nothing else in the
        // test; only checkExit throws.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCaught(status);
            }
        });
        try {
            NativeEventProcessor.restartApp(activity);
            // Reached only if restartApp returned without calling System.exit.
            fail("no exit");
        } catch (ExitCaught e) {
            assertEquals(0, e.status);
        } finally {
            System.setSecurityManager(saved);
        }
        // The intent is read after the exit was caught, which shows restartApp starts the activity
        // before it exits.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewFlowActivity.class.getName(), started.getComponent().getClassName());
        // The flags must equal exactly these two, so any extra flag fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
    }
}
