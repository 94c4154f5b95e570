/*
 * Checks the push plugin's jpush and firebase adapters as a game calls them. It also checks the
 * two services the platform calls into. A refreshed token passed to FCMMessagingService reaches
 * the game as onNewToken. A tapped JPush notification starts NewFlowActivity. A fresh channel is
 * started before each test, and its notifications are collected with notified.
 */
package com.lorriria.nt.ability.plugin.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.jaldetix.newflow.NewFlowActivity;
import com.lorriria.nt.ability.GameChannel;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Push registration as a game runs it, and the notification tap. */
@RunWith(RobolectricTestRunner.class)
public class Plugin_pushTest {
    private GameChannel game;

    @Before
    public void setUp() {
        game = GameChannel.start();
    }

    @Test
    public void jpushInitThenTheRegistrationIdComesAsOnConnected() {
        assertEquals(1, game.run("j1", "push", "jpush", "init", "{\"jpushDebug\":true}").getAsJsonObject("data").get("status").getAsInt());
        // The registration id is not in init's answer; it arrives as an onConnected notification,
        // and the latest one must match what JPushInterface reports.
        List<JsonObject> connected = game.notified("push", "onConnected");
        assertEquals(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()),
                connected.get(connected.size() - 1).get("registrationId").getAsString());
    }

    @Test
    public void firebaseInitAnswersTheToken() {
        JsonObject answer = game.run("i1", "push", "firebase", "init", "{}");
        // getResult reads the token task's result directly, so that task must already be complete
        // when init answers.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), answer.getAsJsonObject("data").get("token").getAsString());
    }

    @Test
    public void aRefreshedTokenComesAsOnNewToken() {
        // Called on a newly made service instance, as the platform would call it.
        new FCMMessagingService().onNewToken("fresh-token");
        List<JsonObject> tokens = game.notified("push", "onNewToken");
        assertEquals("fresh-token", tokens.get(tokens.size() - 1).get("data").getAsString());
    }

    @Test
    public void notificationTapOpensTheHostWithTitleAndAlert() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationMessage message = new NotificationMessage();
        message.notificationTitle = "Daily reward";
        message.notificationContent = "Come back and claim it";
        // The title and content are copied into the launch intent under JPush's own extra keys.
        new JPushMessageService().onNotifyMessageOpened(app, message);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NewFlowActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Daily reward", opened.getStringExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));
        assertEquals("Come back and claim it", opened.getStringExtra("cn.jpush.android.ALERT"));
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context, not from an activity.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
