package com.jaldetix.newflow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import app.resources.WebviewIds;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.lorriria.nt.ability.GameChannel;
import com.lorriria.nt.module.base.activity.PolicyActivity;
import com.lorriria.view.RootView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import backend.StandInServer;

import runtime.egret.player.EgretPlayer;

/**
 * The host's part, for tests and AppRun: NewFlowActivity against the stand-in backend, the user's clicks at
 * start-up, the game's side of the Egret stand-in (what the SDK sends to the game is kept in toGame) and the
 * React page's side (the device events it gets are kept in toPage).
 */
public class GameHost implements EgretPlayer.GameSide {
    /** A small package config: the game, the agreement page and native options. */
    public static final String CONFIG = "{\"status\":\"success\",\"url\":\"{server}/game/index.html\",\"data\":{\"switches\":{},"
            + "\"agreementConfig\":{\"jsonConfig\":{\"agreementUrl\":\"{server}/agreement.html\"}},"
            + "\"nativeConfig\":{\"landscape\":false}}}";
    public final List<String> toGame = new CopyOnWriteArrayList<>();
    public final List<String> toPage = new CopyOnWriteArrayList<>();
    public final StandInServer server;
    public ActivityController<NewFlowActivity> controller;
    public NewFlowActivity activity;
    public boolean print;

    /** config: the package-config answer ("{server}" in it becomes the server's address); null: none (404). */
    public GameHost(File folder, String config) throws Exception {
        server = new StandInServer(folder);
        if (config != null) server.answer("/pack/queryPackageConfig", config.replace("{server}", server.url()));
        EgretPlayer.gameSide = this;
        page().jsCallListener = (module, method, args) -> {
            toPage.add(args[0] + " " + args[1]);
            if (print) System.out.println("RN " + args[0] + " " + args[1]);
        };
    }

    /** The React page's context in the app's React Native host. */
    public static ReactContext page() {
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    @Override
    public void onCallJs(EgretPlayer player, String name, String message) {
        toGame.add(name + " " + message);
        if (print) System.out.println(name + " " + message);
    }

    /** Starts the activity and waits until the package config is in and the native channel is on. */
    public NewFlowActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewFlowActivity.class)
                .putExtra(NewFlowActivity.EXTRA_SDK_URL, server.url());
        controller = Robolectric.buildActivity(NewFlowActivity.class, intent).setup();
        activity = controller.get();
        waitFor(() -> activity.nativeChannel != null);
        return activity;
    }

    /** The agreement page that the start-up opened, or null. */
    public ActivityController<PolicyActivity> policy() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null || !PolicyActivity.class.getName().equals(next.getComponent().getClassName())) return null;
        return Robolectric.buildActivity(PolicyActivity.class, next).setup();
    }

    /** Clicks agree on the page, then confirm on the storage dialog, allows the storage permission, and waits for the game. */
    public void agree(ActivityController<PolicyActivity> policy) {
        policy.get().findViewById(WebviewIds.agreeButton).performClick();
        idle();
        Dialog storage = ShadowDialog.getLatestDialog();
        storage.findViewById(WebviewIds.actionButton).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked != null) {
            shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {PackageManager.PERMISSION_GRANTED}));
        }
        waitFor(() -> player() != null);
    }

    public RootView rootView() {
        return (RootView) activity.findViewById(android.R.id.content).findViewWithTag("rootView");
    }

    public EgretPlayer player() {
        return rootView().getEgretNative();
    }

    /** The game sends message under name ("J2N" events, "AB.J2N" bridge requests). */
    public void send(String name, String message) {
        player().deliver(name, message);
        idle();
    }

    /** The last message the SDK sent to the game under name that contains part. */
    public String got(String name, String part) {
        for (int i = toGame.size() - 1; i >= 0; i--) {
            String m = toGame.get(i);
            if (m.startsWith(name + " ") && m.contains(part)) return m.substring(name.length() + 1);
        }
        return null;
    }

    public void stop() {
        if (activity != null && !activity.isDestroyed()) controller.pause().stop().destroy();
        server.stop();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until cond holds (up to 10 s); false if it never does. */
    public static boolean waitFor(BooleanSupplier cond) {
        try {
            GameChannel.waitUntil(cond);
            return true;
        } catch (AssertionError | InterruptedException e) {
            return false;
        }
    }
}
