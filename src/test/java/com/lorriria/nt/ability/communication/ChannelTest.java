/*
 * Checks that each engine channel class (Channel_cocos, the ReminderModule page path, Channel_uni,
 * Channel_egret) passes a game's request into the bridge and sends the answer back through that
 * engine's own outbound hook. setUp boots the plugins and the bridge on a fresh activity. Each
 * test then registers its channel and hooks the engine's outgoing side to collect texts named
 * AB.N2J. It pushes storage setItem requests named AB.J2N and idles the main looper. assertAnswers
 * then checks which uks came back, all with status 1. tearDown clears the static hooks, so one
 * test's listener cannot catch the next test's traffic.
 */
package com.lorriria.nt.ability.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.reminder.ReminderModule;
import app.uniapp.BridgeModule2;

import com.cocos.lib.JsbBridgeWrapper;
import com.facebook.react.bridge.ReactContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaldetix.newflow.GameHost;
import com.lorriria.core.SimpleEmitter;
import com.lorriria.nt.ability.GameChannel;
import com.lorriria.nt.ability.JsWrapper;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import runtime.egret.player.EgretPlayer;

/** Each engine's channel: the game's request goes into the bridge, the answer back to that game. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameChannel.start(activity);
    }

    @After
    public void tearDown() {
        // Both hooks are static, so they outlive the test unless reset here.
        JsbBridgeWrapper.getInstance().scriptListener = null;
        EgretPlayer.gameSide = null;
    }

    private static String request(String uk) {
        // Every test sends the same storage setItem call, so only the uk tells answers apart.
        return "{\"type\":\"request\",\"uk\":\"" + uk + "\",\"event\":\"run\",\"data\":{\"plugin\":\"storage\","
                + "\"adapter\":\"memory\",\"api\":\"setItem\",\"opt\":{\"key\":\"k\",\"value\":\"v\"}}}";
    }

    /** Fails unless the responses among the texts sent to the game are the successful answers to uks. */
    private static void assertAnswers(List<String> sent, String... uks) {
        List<String> got = new ArrayList<>();
        for (String text : sent) {
            JsonObject m = JsonParser.parseString(text).getAsJsonObject();
            // Messages that are not responses, such as notifications, are skipped rather than
            // failing the check.
            if (!m.has("type") || !"response".equals(m.get("type").getAsString())) continue;
            assertEquals(1, m.getAsJsonObject("data").get("status").getAsInt());
            got.add(m.get("uk").getAsString());
        }
        // List equality is ordered, so answers must arrive in the order sent; with no uks given,
        // it asserts that no response came at all.
        assertEquals(List.of(uks), got);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cocosScriptGetsItsAnswerAndExtraEvents() throws Exception {
        Channel_cocos cocos = new Channel_cocos(activity);
        JsWrapper.getInstance().channelMgr.register(cocos);
        List<String> toScript = new ArrayList<>();
        // The listener sees every script-bound call; only AB.N2J carries bridge answers.
        JsbBridgeWrapper.getInstance().scriptListener = (name, arg) -> {
            if (name.equals("AB.N2J")) toScript.add(arg);
        };
        List<String> extra = new ArrayList<>();
        // A listener for an extra event name, to show that events other than AB.J2N reach the
        // channel's own listeners.
        cocos.register("cocosToNative", new SimpleEmitter.Listener<String>() {
            @Override
            protected void onHandler(String data) {
                extra.add(data);
            }
        });
        // the script calls from its own thread; the answer comes on the game thread
        Thread script = new Thread(() -> {
            JsbBridgeWrapper.getInstance().dispatchEventToNative("AB.J2N", request("c1"));
            JsbBridgeWrapper.getInstance().dispatchEventToNative("cocosToNative", "hi");
        });
        script.start();
        // join before idle means both dispatches are already queued when the main looper runs, so
        // the answer is posted on the game thread, not the script thread.
        script.join();
        idle();
        assertAnswers(toScript, "c1");
        assertEquals(List.of("hi"), extra);
    }

    @Test
    public void rnPageGetsItsAnswerThroughTheAppsModule() {
        ReactContext page = GameHost.page();
        List<String> toPage = new ArrayList<>();
        // The listener gets every JS call made on the page; reminded keeps only the AB.N2J bodies.
        page.jsCallListener = (module, method, args) -> reminded(args, toPage);

        page.getNativeModule(ReminderModule.class).postEvent("AB.J2N", request("n1"));
        idle();
        assertAnswers(toPage, "n1");
    }

    /** Keeps the body of an "AB.N2J" reminder emitted to a page. */
    private static void reminded(Object[] args, List<String> into) {
        // args[1] is the event map of a reminder call, holding the event name and its body.
        Map<?, ?> map = (Map<?, ?>) args[1];
        if ("EVENT_REMINDER".equals(args[0]) && "AB.N2J".equals(map.get("event"))) into.add((String) map.get("body"));
    }

    @Test
    public void uniPageGetsItsAnswerThroughItsKeptCallback() {
        JsWrapper.getInstance().channelMgr.register(new Channel_uni());
        List<String> toPage = new ArrayList<>();
        BridgeModule2 module = new BridgeModule2();
        module.setCallback(new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                // A plain invoke would let the callback be used only once, so calling it fails the
                // test outright.
                throw new AssertionError("callback not kept alive");
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                BridgeModule2.BridgePayload p = (BridgeModule2.BridgePayload) data;
                if ("AB.N2J".equals(p.evt)) toPage.add(p.message);
            }
        });
        module.postEvent("AB.J2N", request("u1"));
        // A second request through the same callback shows that it still works after delivering
        // the first answer.
        module.postEvent("AB.J2N", request("u2"));
        idle();
        assertAnswers(toPage, "u1", "u2");
    }

    @Test
    public void egretGameGetsAnswersOnceReady() {
        EgretPlayer player = new EgretPlayer(activity);
        Channel_egret egret = new Channel_egret(player);
        JsWrapper.getInstance().channelMgr.register(egret);
        List<String> toGame = new ArrayList<>();
        EgretPlayer.gameSide = (p, name, message) -> {
            if (p == player && name.equals("AB.N2J")) toGame.add(message);
        };
        egret.setJsReady(false);
        // deliver still accepts the message while the channel is not ready, but no answer may go
        // out.
        assertTrue(player.deliver("AB.J2N", request("e1")));
        idle();
        // No uks are given, so this asserts that e1 got no response.
        assertAnswers(toGame);

        egret.setJsReady(true);
        player.deliver("AB.J2N", request("e2"));
        idle();
        // Only e2 shows up, so the request sent before ready is not answered later when the
        // channel becomes ready.
        assertAnswers(toGame, "e2");
    }
}
