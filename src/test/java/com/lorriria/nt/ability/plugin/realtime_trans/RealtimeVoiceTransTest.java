package com.lorriria.nt.ability.plugin.realtime_trans;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.lorriria.nt.ability.GameChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Real-time speech: start toggles recording from the microphone, stop cancels; states come as events. */
@RunWith(RobolectricTestRunner.class)
public class RealtimeVoiceTransTest {
    private GameChannel game;

    private int status(String uk, String api, String opt) {
        return game.run(uk, "realtime_voice_trans", "tencent", api, opt).getAsJsonObject("data").get("status").getAsInt();
    }

    private long events(String type) {
        return game.notified("realtime_voice_trans", PluginAdapter_tencent.REALTIME_TRANS_EVENT).stream()
                .filter(e -> type.equals(e.get("type").getAsString())).count();
    }

    // One method: the adapter keeps its client for the whole run, so "before initialize" comes first.
    @Test
    public void startRecordsUntilStartedAgainOrStopped() throws InterruptedException {
        game = GameChannel.start();
        // before initialize there is no client: nothing starts
        assertEquals(0, status("r0", "start", "{}"));

        assertEquals(1, status("r1", "initialize", "{\"appId\":\"1300000000\",\"projectId\":0,\"secretId\":\"id\","
                + "\"secretKey\":\"key\",\"engineType\":\"16k_zh\",\"sliceTime\":40,\"silenceDetectDuration\":3}"));
        assertEquals(1, status("r2", "start", "{}"));
        GameChannel.waitUntil(() -> events("recognizeStart") == 1);
        // start while recording stops
        assertEquals(1, status("r3", "start", "{}"));
        GameChannel.waitUntil(() -> events("recognizeEnd") == 1);

        assertEquals(1, status("r4", "start", "{}"));
        GameChannel.waitUntil(() -> events("recognizeStart") == 2);
        game.post("r5", "realtime_voice_trans", "tencent", "stop", "{}");
        GameChannel.waitUntil(() -> game.answered("r5") && events("recognizeEnd") == 2);
        JsonObject stop = game.answer("r5").getAsJsonObject("data");
        assertEquals(1, stop.get("status").getAsInt());
        assertEquals(0, events("recognizedError"));
    }
}
