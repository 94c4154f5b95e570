/*
 * Checks the permission plugin through the bridge. check and shouldShowRequestRationale read what
 * the shadowed application and package manager report. request asks the activity for the
 * permission but stays unanswered until the host forwards onRequestPermissionsResult on
 * Core.emitter. The second test feeds the raw request envelope into receive, as a host passes it,
 * instead of calling run.
 */
package com.lorriria.nt.ability.plugin.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.lorriria.core.Core;
import com.lorriria.event.activity.ActivityEvent;
import com.lorriria.nt.ability.GameChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The permission plugin: check, rationale, and a request answered when the host forwards the result. */
@RunWith(RobolectricTestRunner.class)
public class Plugin_permissionTest {
    private Activity activity;
    private GameChannel game;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        game = GameChannel.start(activity);
    }

    /**
     * The opt JSON is built by concatenation, which works because Android permission names contain
     * no quotes.
     */
    private boolean check(String uk, String permission) {
        return game.run(uk, "permission", "default", "check", "{\"permission\":\"" + permission + "\"}")
                .getAsJsonObject("data").get("granted").getAsBoolean();
    }

    @Test
    public void checkAndRationale() {
        // Granting CAMERA on the application is what check then reports as granted.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(check("c1", Manifest.permission.CAMERA));
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        assertTrue(game.run("s1", "permission", "default", "shouldShowRequestRationale",
                "{\"permission\":\"" + Manifest.permission.CAMERA + "\"}").getAsJsonObject("data").get("shouldShow").getAsBoolean());
    }

    @Test
    public void requestIsAnsweredWhenTheDenialArrives() {
        String mic = Manifest.permission.RECORD_AUDIO;
        // receive takes the whole envelope: type request, uk, event run, and data naming plugin,
        // adapter, api and opt.
        game.receive("{\"type\":\"request\",\"uk\":\"r1\",\"event\":\"run\",\"data\":{\"plugin\":\"permission\","
                + "\"adapter\":\"default\",\"api\":\"request\",\"opt\":{\"permissions\":[\"" + mic + "\"]}}}", null);
        // Idling the main looper lets the request reach the activity so the requested permissions
        // can be read back.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{mic}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Zero answers so far, because the request waits for the forwarded permission result.
        assertEquals(0, game.answers("r1"));

        // as the host activity forwards onRequestPermissionsResult
        Core.emitter.fire(ActivityEvent.Data_onRequestPermissionsResult.EVENT, new ActivityEvent.Data_onRequestPermissionsResult(
                activity, 9999, new String[]{mic}, new int[]{PackageManager.PERMISSION_DENIED}));
        // The answer echoes the forwarded result under data.data: request code 9999, the
        // permissions, and their grant results.
        JsonObject result = game.answer("r1").getAsJsonObject("data").getAsJsonObject("data");
        assertEquals(9999, result.get("requestCode").getAsInt());
        assertEquals(mic, result.getAsJsonArray("permissions").get(0).getAsString());
        assertEquals(PackageManager.PERMISSION_DENIED, result.getAsJsonArray("grantResults").get(0).getAsInt());
        // The denial grants nothing, so check still reads false for the microphone.
        assertFalse(check("c2", mic));
    }
}
