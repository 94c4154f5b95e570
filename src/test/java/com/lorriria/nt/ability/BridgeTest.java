/*
 * Drives the bridge from a game's side. Each test sends a JSON request through GameChannel, which
 * idles the main looper and returns the first message the bridge sent back that carries the same
 * uk. setUp boots the plugins and the bridge and registers two channels, "game" and "other". That
 * lets a test check that an answer reaches only the channel that asked. The cases cover boot,
 * bootPlugin and its cache, storage calls through run, and the error codes for unknown names.
 */
package com.lorriria.nt.ability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The bridge as a game uses it: a request into a channel, the answer out of the same channel. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private GameChannel game;
    private GameChannel other;

    @Before
    public void setUp() {
        game = GameChannel.start();
        // A second channel registered by hand, so an answer routed to the wrong channel would show
        // up in its sent list.
        other = new GameChannel("other");
        JsWrapper.getInstance().channelMgr.register(other);
    }

    @Test
    public void bootAnswersAppInfoAndPluginNames() {
        // The deviceId in the answer comes from the supplier that GameChannel.start passes to
        // PluginMgr.init, which returns "test-device".
        JsonObject answer = game.request("b1", "boot", "{\"config\":{\"backButtonListenerEnabled\":true}}");
        assertEquals("response", answer.get("type").getAsString());
        JsonObject data = answer.getAsJsonObject("data");
        assertEquals("cn.zjsesc.mi", data.getAsJsonObject("appInfo").get("packageName").getAsString());
        assertEquals("test-device", data.getAsJsonObject("appInfo").get("deviceId").getAsString());
        List<String> plugins = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("plugins")) plugins.add(e.getAsString());
        // The message is the whole plugin list, so a failure shows which names were reported.
        assertTrue(plugins.toString(), plugins.contains("storage") && plugins.contains("game") && plugins.contains("basic"));
        // the answer goes back to the asking channel only
        assertTrue(other.sent.isEmpty());
    }

    @Test
    public void bootPluginAnswersEachInfoAndCachesIt() {
        // Asks for two plugins at once; the answer lists one info object for each, in the order
        // asked.
        JsonObject answer = game.request("p1", "bootPlugin",
                "{\"list\":[{\"name\":\"storage\",\"config\":{}},{\"name\":\"file\",\"config\":{}}]}");
        // A null err here means the whole bootPlugin call succeeded; each plugin's own info can
        // still carry its own err.
        assertNull(answer.get("err"));
        JsonObject first = answer.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("storage", first.get("name").getAsString());
        assertTrue(first.getAsJsonArray("apiList").toString().contains("setItem"));
        assertEquals("file", answer.getAsJsonObject("data").getAsJsonArray("list").get(1).getAsJsonObject()
                .get("name").getAsString());
        // force false answers the cached result, whatever the list
        JsonObject cached = game.request("p2", "bootPlugin", "{\"list\":[],\"force\":false}");
        // The empty list in p2 would give zero entries, so a size of 2 shows that p1's cached list
        // was answered.
        assertEquals(2, cached.getAsJsonObject("data").getAsJsonArray("list").size());
    }

    @Test
    public void runStoresAndReadsAnItem() {
        // status 1 is the success mark that every run answer checked in these tests carries.
        JsonObject set = game.run("r1", "storage", "memory", "setItem", "{\"key\":\"level\",\"value\":\"7\"}");
        assertEquals(1, set.getAsJsonObject("data").get("status").getAsInt());
        // r2 reads in the same test after r1, so the memory adapter keeps values between calls on
        // one setup.
        JsonObject get = game.run("r2", "storage", "memory", "getItem", "{\"key\":\"level\"}");
        assertEquals("7", get.getAsJsonObject("data").get("value").getAsString());
    }

    @Test
    public void runAnswersCommonCodesForUnknownNames() {
        // Each run call changes one name in turn (plugin, then adapter, then api), so each error
        // code is tied to the first name that fails to resolve.
        assertEquals(Msg_common.CODE_pluginNotExists,
                game.run("u1", "nope", "memory", "getItem", "{}").getAsJsonObject("err").get("code").getAsString());
        assertEquals(Msg_common.CODE_adapterNotExists,
                game.run("u2", "storage", "nope", "getItem", "{}").getAsJsonObject("err").get("code").getAsString());
        assertEquals(Msg_common.CODE_apiNotExists,
                game.run("u3", "storage", "memory", "nope", "{}").getAsJsonObject("err").get("code").getAsString());
        // An unknown top-level event, not a run call, answers the generic unknown-exception code
        // rather than a not-exists code.
        assertEquals(Msg_common.CODE_unknownException,
                game.request("u4", "nope", "{}").getAsJsonObject("err").get("code").getAsString());
    }
}
