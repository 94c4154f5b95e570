/*
 * Tests the event plugin in both directions. emit fires the named event on the static
 * Events.emitter, with the JSON data turned into a Map. Events fired on that bus reach the game as
 * notifications under their own names. An emit with an empty event name answers status 0 and fires
 * nothing. refreshEventList adds names to the forwarded set and tells the game through
 * onEventListChanged. The emitter is shared by all tests, so listeners added here are removed in
 * finally.
 */
package com.lorriria.nt.ability.plugin.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.lorriria.core.Emitter;
import com.lorriria.nt.ability.GameChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The event plugin: the game's emit onto the app's event bus, and the bus's events back to the game. */
@RunWith(RobolectricTestRunner.class)
public class Plugin_eventTest {
    private GameChannel game;

    @Before
    public void setUp() {
        game = GameChannel.start();
    }

    private int status(JsonObject answer) {
        // A plugin's result status sits under data.status in the answer.
        return answer.getAsJsonObject("data").get("status").getAsInt();
    }

    @Test
    public void emitFiresOnTheBus() {
        List<Object> got = new ArrayList<>();
        Emitter.EventListener<Object> listener = new Emitter.EventListener<Object>() {
            @Override
            public void onEvent(String name, Object data, Emitter target) {
                got.add(data);
            }
        };
        // a listener that fires on the bus leaves the next one called
        Emitter.EventListener<Object> firing = new Emitter.EventListener<Object>() {
            @Override
            public void onEvent(String name, Object data, Emitter target) {
                target.fire("logout", null);
            }
        };
        // firing is registered before listener, so it runs first. The test then checks that its
        // nested fire of "logout" does not stop listener from being called.
        Events.emitter.on("gameSaid", firing);
        Events.emitter.on("gameSaid", listener);
        try {
            assertEquals(1, status(game.run("e1", "event", "default", "emit", "{\"event\":\"gameSaid\",\"data\":{\"n\":\"1\"}}")));
            // The JSON object arrives on the bus as a Map whose string values stay strings.
            assertEquals("1", ((Map<?, ?>) got.get(0)).get("n"));
            assertEquals(0, status(game.run("e2", "event", "default", "emit", "{\"event\":\"\"}")));
            // got still holds one item, so the empty-name emit reached no listener.
            assertEquals(1, got.size());
        } finally {
            Events.emitter.off("gameSaid", firing);
            Events.emitter.off("gameSaid", listener);
        }
    }

    @Test
    public void busEventsAreForwardedToTheGame() {
        Events.emitter.fire("logout", Collections.singletonMap("uid", "u1"));
        // The game receives the bus data, a map, as a JSON object under the event's name.
        assertEquals("u1", game.notified("event", "logout").get(0).get("uid").getAsString());
    }

    @Test
    public void refreshEventListForwardsTheNamesItAdds() {
        // The nanoTime suffix gives a name that no earlier test added, so its forwarding can only
        // come from this call.
        String name = "custom" + System.nanoTime();
        assertEquals(1, status(game.run("r1", "event", "default", "refreshEventList", "{\"list\":[\"" + name + "\",\"logout\"]}")));
        List<JsonObject> changed = game.notified("event", "onEventListChanged");
        // The changed list must include the new name; "logout" is also passed in the same call.
        assertTrue(changed.get(0).getAsJsonArray("list").toString().contains(name));

        Events.emitter.fire(name, Collections.singletonMap("k", "v"));
        assertEquals("v", game.notified("event", name).get(0).get("k").getAsString());
    }
}
