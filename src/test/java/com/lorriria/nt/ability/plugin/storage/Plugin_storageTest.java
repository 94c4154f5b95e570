/*
 * Runs one set, get, remove and clear sequence against the default, file and memory storage
 * adapters through the game channel, waiting for each answer. The keys are chosen so that one key
 * is a prefix of another and a value contains a key, which catches lookups that match by
 * substring. A missing key reads as an empty string on default and file, but as null on memory.
 * External storage is marked mounted before any call.
 */
package com.lorriria.nt.ability.plugin.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorriria.nt.ability.GameChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Each storage back end as a game runs it: set, get, remove and clear. */
@RunWith(RobolectricTestRunner.class)
public class Plugin_storageTest {
    private GameChannel game;

    private String run(String adapter, String api, String opt) throws InterruptedException {
        // Ids join adapter, api and nanoTime, so repeated calls never share an id; any err fails
        // the test with the whole answer as its message.
        JsonObject answer = game.runAndWait(adapter + api + System.nanoTime(), "storage", adapter, api, opt);
        assertTrue(answer.toString(), answer.get("err") == null);
        JsonElement value = answer.getAsJsonObject("data").get("value");
        // An answer with no value field becomes null, which is how the memory adapter reports an
        // absent key.
        return value == null ? null : value.getAsString();
    }

    /** A key that another key or value merely contains keeps its entry; removeItem and clear empty the store. */
    private void roundTrip(String adapter, String missing) throws InterruptedException {
        // Clearing first keeps the run independent of entries left by an earlier adapter or test.
        run(adapter, "clear", "{}");
        run(adapter, "setItem", "{\"key\":\"ab\",\"value\":\"x\"}");
        run(adapter, "setItem", "{\"key\":\"z\",\"value\":\"has a\"}");
        run(adapter, "setItem", "{\"key\":\"a\",\"value\":\"1\"}");
        // Setting a twice checks that the second value replaces the first: getItem must give 2.
        run(adapter, "setItem", "{\"key\":\"a\",\"value\":\"2\"}");
        assertEquals(adapter, "2", run(adapter, "getItem", "{\"key\":\"a\"}"));
        assertEquals(adapter, "x", run(adapter, "getItem", "{\"key\":\"ab\"}"));
        assertEquals(adapter, "has a", run(adapter, "getItem", "{\"key\":\"z\"}"));
        run(adapter, "removeItem", "{\"key\":\"a\"}");
        assertEquals(adapter, missing, run(adapter, "getItem", "{\"key\":\"a\"}"));
        assertEquals(adapter, "x", run(adapter, "getItem", "{\"key\":\"ab\"}"));
        run(adapter, "clear", "{}");
        assertEquals(adapter, missing, run(adapter, "getItem", "{\"key\":\"ab\"}"));
    }

    @Test
    public void eachBackEndRoundTripsAndClears() throws Exception {
        game = GameChannel.start();
        // The file adapter needs mounted external storage, so the shadow state is set before the
        // first call.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        roundTrip("default", "");
        roundTrip("file", "");
        roundTrip("memory", null);
    }

    @Test
    public void fileStoreAnswersEmptyBeforeAnythingIsStored() throws Exception {
        game = GameChannel.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals("", run("file", "getItem", "{\"key\":\"never\"}"));
    }
}
