/*
 * Tests face liveness through the wangyi adapter of face_recognition. recognition with a
 * businessID starts a check activity for result with request code 1. It answers only when that
 * result comes back as an onActivityResult event on Core.emitter. The test builds the check
 * activity from the started intent, lets the main looper run, and relays its result code and
 * intent by hand. Without a businessID the call fails at once with an error naming the module.
 */
package com.lorriria.nt.ability.plugin.face_recognition.wy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.lorriria.core.Core;
import com.lorriria.event.activity.ActivityEvent;
import com.lorriria.nt.ability.GameChannel;
import com.test.face_recognition.wy.FaceRecognitionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Face liveness through run face_recognition/wangyi: the check screen's result (request 1) answers. */
@RunWith(RobolectricTestRunner.class)
public class FaceRecognitionTest {
    @Test
    public void recognitionAnswersTheCheckScreensResult() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GameChannel game = GameChannel.start(host);
        game.post("f1", "face_recognition", "wangyi", "recognition", "{\"businessID\":\"biz-1\"}");
        // post does not wait, and no answer exists until the activity result is relayed.
        assertFalse(game.answered("f1"));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        FaceRecognitionView view = Robolectric.buildActivity(FaceRecognitionView.class, started.intent).setup().get();
        // Idling the main looper runs the check screen's posted work, so its result is set before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent result = shadowOf(view).getResultIntent();
        // the host hands activity results on, as NewFlowActivity.onActivityResult does
        Core.emitter.fire(ActivityEvent.Data_onActivityResult.EVENT,
                new ActivityEvent.Data_onActivityResult(host, 1, shadowOf(view).getResultCode(), result));
        // The answer is read right after the fire, so the result event is handled on this thread
        // before fire returns.
        JsonObject data = game.answer("f1").getAsJsonObject("data");
        assertEquals(0, data.get("status").getAsInt()); // the stand-in never sees a live face
        // The token is copied from the result intent's "token" extra into the answer.
        assertEquals(result.getStringExtra("token"), data.get("token").getAsString());
        assertEquals(-1, data.get("code").getAsInt());
    }

    @Test
    public void recognitionWithoutBusinessIdFailsInItsOwnModule() {
        GameChannel game = GameChannel.start();
        JsonObject err = game.run("f2", "face_recognition", "wangyi", "recognition", "{}").getAsJsonObject("err");
        assertEquals("face_recognition", err.get("moduleName").getAsString());
        // The error code carries the message text itself, and moduleName names the plugin, not the
        // adapter.
        assertEquals("business id is empty", err.get("code").getAsString());
    }
}
