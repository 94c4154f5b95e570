/*
 * Runs getLocation on the amap plugin's default adapter twice on one activity. The first call has
 * no known location and expects an err whose moduleName is amap. The second runs after the
 * LocationManager shadow is given a GPS fix and expects the fix's fields in the answer's data. The
 * activity is passed to GameChannel.start so the plugin reads the same LocationManager the test
 * seeds.
 */
package com.lorriria.nt.ability.plugin.amap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonObject;
import com.lorriria.nt.ability.GameChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Location through run amap/default: the fix reaches the game through AmapLocationForwarder. */
@RunWith(RobolectricTestRunner.class)
public class AmapTest {
    @Test
    public void getLocationAnswersTheFixOrItsError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameChannel game = GameChannel.start(activity);
        JsonObject err = game.run("g1", "amap", "default", "getLocation", "{}").getAsJsonObject("err");
        assertEquals("amap", err.get("moduleName").getAsString());
        assertEquals("6", err.get("code").getAsString()); // AMap's "no fix"

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.5);
        fix.setAccuracy(8f);
        fix.setTime(1700000000000L);
        shadowOf(activity.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        JsonObject data = game.run("g2", "amap", "default", "getLocation", "{}").getAsJsonObject("data");
        // A delta of 0 demands exact equality; 30.25, 120.5 and 8 are exact binary fractions, so
        // they survive the trip through JSON unchanged.
        assertEquals(30.25, data.get("latitude").getAsDouble(), 0);
        assertEquals(120.5, data.get("longitude").getAsDouble(), 0);
        assertEquals(8f, data.get("accuracy").getAsFloat(), 0);
        assertEquals(1700000000000L, data.get("time").getAsLong());
    }
}
