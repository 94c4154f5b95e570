/*
 * Drives RootView's container events as a game does, through run on the game plugin's egret
 * adapter, and checks the views and notifications that result. Each test builds an activity with a
 * fresh RootView as its content and starts a GameChannel on it. EgretPlayer.gameSide is swapped so
 * that what the container sends to the game is recorded in toGame. run asserts status 1, then
 * idles the main looper before the caller inspects views. tearDown dispatches destroy for the
 * activity.
 */
package com.lorriria.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.VideoView;

import cn.zjsesc.mi.R;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.lorriria.core.Core;
import com.lorriria.nt.ability.GameChannel;
import com.lorriria.nt.ability.JsWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import runtime.egret.player.EgretPlayer;

/** The container's bus events, reached as a game reaches them: `run game/egret <api>`. */
@RunWith(RobolectricTestRunner.class)
public class RootViewTest {
    private Activity activity;
    private RootView root;
    private GameChannel game;
    /**
     * Messages sent toward the game, each recorded as the channel name, a space, then the message.
     */
    private final List<String> toGame = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new RootView(activity);
        activity.setContentView(root);
        game = GameChannel.start(activity);
        // gameSide is static, so each setUp installs a recorder bound to this test's list.
        EgretPlayer.gameSide = (player, name, message) -> toGame.add(name + " " + message);
    }

    @After
    public void tearDown() {
        Core.dispatchDestroy(activity);
    }

    private void run(String api, String opt) {
        // The call id joins the api, the number of messages so far and nanoTime, so no two calls
        // share an id.
        assertEquals(1, game.run(api + toGame.size() + System.nanoTime(), "game", "egret", api, opt)
                .getAsJsonObject("data").get("status").getAsInt());
        // The main looper is drained so that posted view changes are applied before the caller
        // checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void loadGame(String url) {
        // content is itself a JSON string holding entryUrl and options, so its quotes are escaped
        // twice.
        run("loadGame", "{\"content\":\"{\\\"entryUrl\\\":\\\"" + url + "\\\",\\\"options\\\":{\\\"landscape\\\":false}}\"}");
    }

    @Test
    public void loadGameShowsThePlayerAndJoinsItToTheBridgeAndToEgretReachesIt() {
        loadGame("http://game.test/a.html");
        EgretPlayer first = root.getEgretNative();
        assertEquals("http://game.test/a.html", first.entryUrl);
        assertFalse(first.config.landscape);
        // The loaded player is the same object the bridge's egret channel holds, which is how
        // channel calls reach it.
        assertSame(first, ((com.lorriria.nt.ability.communication.Channel_egret) JsWrapper.getInstance().channelMgr
                .getMap().get("egret")).egretNativeAndroid);
        // A J2N message from the player becomes an egretToNative notification carrying the raw
        // JSON as message.
        first.deliver("J2N", "{\"event\":\"hello\"}");
        assertEquals("{\"event\":\"hello\"}", game.notified("game", "egretToNative").get(0).get("message").getAsString());
        run("toEgret", "{\"message\":\"ping\"}");
        // toEgret delivers its message to the game on N2J.
        assertEquals("[N2J ping]", toGame.toString());

        // a second game replaces the first, and each message reaches it once
        loadGame("http://game.test/b.html");
        // After the second load, the root's first child holds one child, so the first player was
        // replaced rather than stacked.
        assertEquals(1, ((android.view.ViewGroup) root.getChildAt(0)).getChildCount());
        assertEquals("http://game.test/b.html", root.getEgretNative().entryUrl);
        toGame.clear();
        run("toEgret", "{\"message\":\"pong\"}");
        // A single pong shows that each message reaches only the current player.
        assertEquals("[N2J pong]", toGame.toString());
    }

    @Test
    public void loadingViewShowsHidesAndMovesForward() {
        ProgressBar bar = find(root.loadingView, ProgressBar.class);
        Button repair = find(root.loadingView, Button.class);
        // An empty repair text hides the repair button as GONE.
        run("updateProgressAndState", "{\"progress\":40,\"desc\":\"Loading\",\"repair\":\"\"}");
        assertEquals(40, bar.getProgress());
        assertEquals(View.GONE, repair.getVisibility());
        run("updateProgressAndState", "{\"progress\":20,\"desc\":\"Back\",\"repair\":\"Repair\"}");
        // A lower progress of 20 leaves the bar at 40, while desc and repair text still update.
        assertEquals(40, bar.getProgress());
        assertEquals("Repair", repair.getText().toString());
        repair.performClick();
        // Clicking repair sends one clickFixButton notification to the game.
        assertEquals(1, game.notified("game", "clickFixButton").size());
        run("hideLoadingView", "{}");
        // hideLoadingView uses INVISIBLE, and showLoadingView brings the view back to VISIBLE.
        assertEquals(View.INVISIBLE, root.loadingView.getVisibility());
        run("showLoadingView", "{}");
        assertEquals(View.VISIBLE, root.loadingView.getVisibility());
    }

    /**
     * Depth-first search returning the first view of the type, counting v itself, or null.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T b = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test
    public void videoBackgroundAndFloatViewGoIntoTheTaggedViews() throws Exception {
        // the built-in logo video plays and its view goes when it completes
        run("playVideo", "{\"path\":\"asset://default.mp4\",\"attachContainer\":\"rootView\"}");
        SplashVideoView logo = (SplashVideoView) root.getChildAt(root.getChildCount() - 1);
        assertEquals("android.resource://cn.zjsesc.mi/" + R.raw.modo_logo, shadowOf((VideoView) logo.getChildAt(0)).getVideoURIString());
        // One second of looper time is enough for the logo video to complete and its view to be
        // removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(root.getChildAt(root.getChildCount() - 1) instanceof SplashVideoView);
        // the removed video no longer answers the activity's resume
        Core.dispatchResume(activity);
        // Checked through the prepared listener being null after the resume was dispatched.
        assertNull(shadowOf((VideoView) logo.getChildAt(0)).getOnPreparedListener());
        run("playVideo", "{\"path\":\"doc://clip.mp4\",\"attachContainer\":\"rootView\"}");
        SplashVideoView clip = (SplashVideoView) root.getChildAt(root.getChildCount() - 1);
        // a player that is not prepared yet (duration -1) does not end the video
        shadowOf((VideoView) clip.getChildAt(0)).setDuration(-1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After two seconds the clip is still the top child; only stopVideo removes it.
        assertSame(clip, root.getChildAt(root.getChildCount() - 1));
        run("stopVideo", "{\"attachContainer\":\"rootView\"}");
        assertFalse(root.getChildAt(root.getChildCount() - 1) instanceof SplashVideoView);

        File png = new File(activity.getFilesDir(), "bg.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        run("setBgImage", "{\"path\":\"doc://bg.png\",\"attachContainer\":\"containerLayout\"}");
        // setBgImage puts a bitmap background on the view named by attachContainer, and
        // clearBgImage removes it.
        assertNotNull(((BitmapDrawable) root.containerLayout.getBackground()).getBitmap());
        run("clearBgImage", "{\"attachContainer\":\"containerLayout\"}");
        assertNull(root.containerLayout.getBackground());

        run("showFloatView", "{}");
        // showFloatView and hideFloatView switch containerLayout between VISIBLE and GONE.
        assertEquals(View.VISIBLE, root.containerLayout.getVisibility());
        run("hideFloatView", "{}");
        assertEquals(View.GONE, root.containerLayout.getVisibility());
    }

    @Test
    public void reactPageShowsHidesAndGetsTheActivitysCallbacks() {
        ReactInstanceManager react = ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
        List<String> page = new ArrayList<>();
        // Captures calls from native into the page; EVENT_REMINDER is dropped so that only the
        // events checked below are kept.
        react.getCurrentReactContext().jsCallListener = (module, method, args) -> {
            if (!"EVENT_REMINDER".equals(args[0])) page.add((String) args[0]);
        };
        run("hideReactView", "{}");
        // Hiding the React view leaves it INVISIBLE rather than removing it.
        assertEquals(View.INVISIBLE, root.reactView.getVisibility());
        // the floating window shows meanwhile, and a tap on it reaches the game
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The floating window is the content frame's last child.
        View floating = content.getChildAt(content.getChildCount() - 1);
        // A 10 ms press counts as a tap, giving one clickFloatView notification.
        floating.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        floating.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(1, game.notified("game", "clickFloatView").size());
        run("showReactView", "{}");
        assertEquals(View.VISIBLE, root.reactView.getVisibility());

        Core.dispatchResume(activity);
        // Resume and stop on the activity are passed on to the React instance manager.
        assertTrue(react.resumed);
        Core.dispatchStop(activity);
        assertFalse(react.resumed);
        Core.dispatchBack(activity);
        // After the looper idles, the back press and the initReact bus event both reach the page,
        // in that order.
        RootView.eventBus.fire(RootView.Data_initReact.EVENT, new RootView.Data_initReact(activity, null, "{}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[hardwareBackPress, initReact]", page.toString());
        Core.dispatchDestroy(activity);
        // Destroying the activity clears the manager's current activity.
        assertNull(react.currentActivity);
    }

    @Test
    public void restartStartsTheActivityAgainAndTheOldContainerLetsGo() {
        // restart finishes the activity and starts the same activity class again with gameId,
        // showSplash false and CLEAR_TOP set.
        run("restart", "{\"gameId\":\"42\"}");
        assertTrue(activity.isFinishing());
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity.class.getName(), again.getComponent().getClassName());
        assertEquals("42", again.getStringExtra("gameId"));
        assertFalse(again.getBooleanExtra("showSplash", true));
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // After restart, the old container ignores showFloatView, so containerLayout stays GONE.
        run("showFloatView", "{}");
        assertEquals(View.GONE, root.containerLayout.getVisibility());
    }
}
