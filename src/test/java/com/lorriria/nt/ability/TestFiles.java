package com.lorriria.nt.ability;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Test helper: small zips, and waiting for work on other threads. */
public class TestFiles {
    /** Writes a zip at file holding the given entries: name, text, name, text... */
    public static File zip(File file, String... entries) throws IOException {
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    /** Runs the main looper until cond holds, for up to 10 s. */
    public static void await(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", cond.getAsBoolean());
    }

    /** Number of answers with this uk. */
    public static long answers(GameChannel game, String uk) {
        return game.sent.stream().filter(m -> m.has("uk") && uk.equals(m.get("uk").getAsString())).count();
    }

    /** Sends a run request, as the game does, and runs the main looper. */
    public static void send(GameChannel game, String uk, String plugin, String adapter, String api, String opt) {
        game.receive("{\"type\":\"request\",\"uk\":\"" + uk + "\",\"event\":\"run\",\"data\":{\"plugin\":\""
                + plugin + "\",\"adapter\":\"" + adapter + "\",\"api\":\"" + api + "\",\"opt\":" + opt + "}}", null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a run request and waits for its answer. */
    public static JsonObject runAndWait(GameChannel game, String uk, String plugin, String adapter, String api,
                                        String opt) throws InterruptedException {
        send(game, uk, plugin, adapter, api, opt);
        await(() -> answers(game, uk) > 0);
        return game.answer(uk);
    }
}
