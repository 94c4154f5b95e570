/*
 * Drives the one_sentence plugin's tencent adapter through a channel. post sends start without
 * waiting, and its answer arrives only after the main looper runs. stop is run synchronously and
 * answers with the recognized text.
 */
package com.lorriria.nt.ability.plugin.one_sentence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.lorriria.nt.ability.GameChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** One-sentence speech: start records (answered once recording begins), stop answers the recognized reply. */
@RunWith(RobolectricTestRunner.class)
public class OneSentenceTest {
    @Test
    public void stopAnswersTheRecognizedReply() {
        GameChannel game = GameChannel.start();
        game.post("s1", "one_sentence", "tencent", "start", "{\"filterPunc\":1,\"hotwordId\":\"\"}");
        // post does not wait, and start is not answered yet; its answer is read only after the
        // looper is idled 500 ms.
        assertFalse(game.answered("s1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        JsonObject start = game.answer("s1").getAsJsonObject("data");
        assertEquals("start", start.get("type").getAsString());
        assertEquals(1, start.get("state").getAsInt());

        JsonObject stop = game.run("s2", "one_sentence", "tencent", "stop", "{}").getAsJsonObject("data");
        assertEquals("stop", stop.get("type").getAsString());
        assertEquals(1, stop.get("state").getAsInt());
        // The inner data is a string holding JSON, so the "Result" key is found by substring
        // instead of by parsing.
        assertTrue(stop.get("data").getAsString().contains("\"Result\""));
    }
}
