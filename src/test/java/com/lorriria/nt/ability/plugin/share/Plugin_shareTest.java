/*
 * Checks that share calls on the wx and fb adapters answer status 1 at once, while the real
 * outcome arrives later as a wxShareEvent or fbShareEvent notification on the channel. A fresh
 * GameChannel is started before each test. lastState reads the newest event of a kind, so each
 * check must follow the call that should have produced it. The wx flow completes when the entry
 * activity is built from the intent that the share started.
 */
package com.lorriria.nt.ability.plugin.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.lorriria.nt.ability.GameChannel;
import com.lorriria.tencent.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Shares as a game runs them: answered at once, the outcome told as an event. */
@RunWith(RobolectricTestRunner.class)
public class Plugin_shareTest {
    /**
     * A link share with no picture; the wx cases derive their failing inputs from it by emptying
     * shareContent or pointing bitmapUrl at a path that does not exist.
     */
    private static final String LINK = "{\"contentType\":\"2\",\"bitmapUrl\":\"\",\"shareContent\":\"https://example.com/game\","
            + "\"shareTitle\":\"Play\",\"shareDes\":\"Join me\"}";
    private GameChannel game;

    @Before
    public void setUp() {
        game = GameChannel.start();
    }

    /**
     * Takes the last recorded event, so it throws when none came yet; callers either expect the
     * event synchronously or wait for the count to grow first.
     */
    private String lastState(String event) {
        List<JsonObject> events = game.notified("share", event);
        return events.get(events.size() - 1).get("state").getAsString();
    }

    @Test
    public void wxShareIsAnsweredThenWeChatsAnswerIsAnEvent() throws InterruptedException {
        assertEquals(1, game.run("w1", "share", "wx", "share", LINK).getAsJsonObject("data").get("status").getAsInt());
        // WeChat answers by starting the app's own entry activity
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("cn.zjsesc.mi.wxapi.WXEntryActivity", answer.getComponent().getClassName());
        // Building and setting up the entry activity with the started intent is what produces the
        // success event checked next.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        assertEquals("success", lastState("wxShareEvent"));
        // nothing to share: WeChat's argument check refuses it
        game.run("w2", "share", "wx", "share", LINK.replace("https://example.com/game", ""));
        assertEquals("fail", lastState("wxShareEvent"));
        // The refused share started no activity, so the queue of started activities is empty.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // a picture that can't be loaded
        int told = game.notified("share", "wxShareEvent").size();
        game.run("w3", "share", "wx", "share", LINK.replace("\"bitmapUrl\":\"\"", "\"bitmapUrl\":\"/none.png\""));
        GameChannel.waitUntil(() -> game.notified("share", "wxShareEvent").size() > told);
        assertEquals("fail", lastState("wxShareEvent"));
    }

    @Test
    public void fbShareIsAnsweredThenTheDialogsOutcomeIsAnEvent() throws InterruptedException {
        int before = game.notified("share", "fbShareEvent").size();
        assertEquals(1, game.run("f1", "share", "fb", "share", LINK).getAsJsonObject("data").get("status").getAsInt());
        // The fb outcome also arrives later, so the count from before the call is compared rather
        // than the list being read at once.
        GameChannel.waitUntil(() -> game.notified("share", "fbShareEvent").size() > before);
        assertEquals("success", lastState("fbShareEvent"));
    }
}
