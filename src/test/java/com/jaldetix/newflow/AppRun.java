package com.jaldetix.newflow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.reminder.ReminderModule;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorriria.nt.module.base.activity.PolicyActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Runs the program as a user would, outside surefire: `AppRun CONFIG FOLDER MESSAGES` starts the stand-in
 * backend on 127.0.0.1 (answering the package config from CONFIG, "{server}" in it standing for its address,
 * and serving FOLDER), starts NewFlowActivity against it, agrees to the policy and confirms the storage notice,
 * then hands each line of MESSAGES (one JSON message as the game sends it: bridge requests, those with a "type",
 * under "AB.J2N", events under "J2N") to the game's side of the Egret stand-in; a line "RN {...}" is a bridge
 * request that the React page posts through ReminderModule. Lines "> ..." are what the game or page sent, lines
 * "RN ..." the device events the page got, the other lines what the SDK sent to the game ("AB.N2J" answers and
 * $notify events, "N2J" answers).
 * Screenshots go to target/app-run/. Not named *Test, so surefire leaves it alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    public static void main(String[] args) {
        if (args.length != 3) {
            System.err.println("usage: AppRun CONFIG FOLDER MESSAGES");
            System.exit(2);
        }
        // Robolectric runs the test in its own class loader: the arguments go by system properties.
        System.setProperty("appRun.config", new File(args[0]).getAbsolutePath());
        System.setProperty("appRun.folder", new File(args[1]).getAbsolutePath());
        System.setProperty("appRun.messages", new File(args[2]).getAbsolutePath());
        Result r = JUnitCore.runClasses(AppRun.class);
        r.getFailures().forEach(f -> System.out.println("FAILED: " + f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        File out = new File("target/app-run");
        out.mkdirs();
        String config = new String(Files.readAllBytes(new File(System.getProperty("appRun.config")).toPath()), StandardCharsets.UTF_8);
        GameHost host = new GameHost(new File(System.getProperty("appRun.folder")), config);
        host.print = true;
        try {
            System.out.println("backend: " + host.server.url());
            host.start();
            ActivityController<PolicyActivity> policy = host.policy();
            if (policy != null) {
                System.out.println("policy page: " + policy.get().getIntent().getStringExtra("agreement_url") + " (agree clicked)");
                host.agree(policy);
            }
            if (host.player() == null) throw new AssertionError("the game did not load");
            System.out.println("game loaded: " + host.player().entryUrl);
            settle();
            shot(host.activity.findViewById(android.R.id.content), new File(out, "1-started.png"));
            for (String line : Files.readAllLines(new File(System.getProperty("appRun.messages")).toPath(), StandardCharsets.UTF_8)) {
                if (line.trim().isEmpty()) continue;
                if (line.startsWith("RN ")) {
                    System.out.println("> " + line);
                    GameHost.page().getNativeModule(ReminderModule.class).postEvent("AB.J2N", line.substring(3));
                    settle();
                    continue;
                }
                JsonObject m = JsonParser.parseString(line).getAsJsonObject();
                String name = m.has("type") ? "AB.J2N" : "J2N";
                System.out.println("> " + name + " " + line);
                host.send(name, line);
                if (m.has("uk")) {
                    String uk = "\"uk\":\"" + m.get("uk").getAsString() + "\"";
                    GameHost.waitFor(() -> host.got("AB.N2J", uk) != null);
                }
                settle();
            }
            shot(host.activity.findViewById(android.R.id.content), new File(out, "2-end.png"));
        } finally {
            host.stop();
        }
    }

    /** Lets what the last step started in the background (downloads, posts) finish. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            GameHost.idle();
            Thread.sleep(20);
        }
    }

    private static void shot(View root, File file) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("saved " + file.getPath());
    }
}
