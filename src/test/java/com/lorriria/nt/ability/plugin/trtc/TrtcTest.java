/*
 * Walks a voice-room session through the trtc plugin's default adapter. Each room call answers
 * status 1, and room outcomes arrive as onEnterRoom, onUserVoiceVolume and onExitRoom
 * notifications. Volume reports are timed on the main looper, so the test advances that looper by
 * hand to count them, and checks that they stop after exitRoom.
 */
package com.lorriria.nt.ability.plugin.trtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorriria.nt.ability.GameChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Voice room through run trtc/default; room outcomes come as events. */
@RunWith(RobolectricTestRunner.class)
public class TrtcTest {
    @Test
    public void roomCallsAnswerAndRoomEventsArrive() {
        GameChannel game = GameChannel.start();
        // enterRoom comes first so the later audio calls act on a joined room;
        // enableAudioVolumeEvaluation with interval 300 is what starts the periodic volume events.
        String[][] calls = {
                {"enterRoom", "{\"strRoomId\":\"r1\",\"sdkAppId\":1400000000,\"userSig\":\"sig\",\"userId\":\"u1\"}"},
                {"enableAudioVolumeEvaluation", "{\"interval\":300,\"enableVad\":true}"},
                {"startLocalAudio", "{}"}, {"muteLocalAudio", "{\"mute\":true}"},
                {"muteRemoteAudio", "{\"userId\":\"u2\",\"mute\":true}"}, {"muteAllRemoteAudio", "{\"mute\":true}"},
                {"stopLocalAudio", "{}"}};
        for (String[] c : calls) {
            // The api name doubles as the call id, and it is different for each entry of the list.
            assertEquals(c[0], 1, game.run(c[0], "trtc", "default", c[0], c[1]).getAsJsonObject("data").get("status").getAsInt());
        }
        assertEquals(1, game.notified("trtc", "onEnterRoom").size());
        assertTrue(game.notified("trtc", "onEnterRoom").get(0).get("result").getAsLong() > 0);
        // One second at a 300 ms interval is 1000 / 300 = 3.3, so at least three volume reports
        // are expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        int volumes = game.notified("trtc", "onUserVoiceVolume").size();
        assertTrue(volumes >= 3);
        // The first report lists u1, the user that entered the room.
        assertEquals("u1", game.notified("trtc", "onUserVoiceVolume").get(0).getAsJsonArray("userVolumes").get(0)
                .getAsJsonObject().get("userId").getAsString());

        assertEquals(1, game.run("exit", "trtc", "default", "exitRoom", "{}").getAsJsonObject("data").get("status").getAsInt());
        assertEquals(1, game.notified("trtc", "onExitRoom").size());
        // Another second after exitRoom must add no volume events, so the count stays as it was.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(volumes, game.notified("trtc", "onUserVoiceVolume").size());
    }
}
