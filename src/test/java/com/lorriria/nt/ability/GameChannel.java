package com.lorriria.nt.ability;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorriria.nt.ability.communication.Channel;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Test helper: a game's channel on the bridge; what the SDK sends to it is kept. */
public class GameChannel extends Channel {
    public final List<JsonObject> sent = new CopyOnWriteArrayList<>();

    public GameChannel(String name) {
        this.name = name;
    }

    /** Starts the plugins and the bridge on a plain activity, as a host does, and registers a channel "game". */
    public static GameChannel start(Activity activity) {
        PluginMgr.getInstance().init(activity.getApplicationContext(), -1, true, () -> "test-device", null);
        JsWrapper.getInstance().init(activity);
        GameChannel game = new GameChannel("game");
        JsWrapper.getInstance().channelMgr.register(game);
        return game;
    }

    public static GameChannel start() {
        return start(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Override
    protected String getExcludeFlag() {
        return null;
    }

    @Override
    protected void onSend(String body, ExtInfo extInfo) {
        sent.add(JsonParser.parseString(body).getAsJsonObject());
    }

    @Override
    protected void onDestroy() {
    }

    /** Sends a request, runs the main looper, and returns the response with the same uk. */
    public JsonObject request(String uk, String event, String data) {
        receive("{\"type\":\"request\",\"uk\":\"" + uk + "\",\"event\":\"" + event + "\",\"data\":" + data + "}", null);
        shadowOf(Looper.getMainLooper()).idle();
        return answer(uk);
    }

    /** The response with this uk, if it has come. */
    public JsonObject answer(String uk) {
        for (JsonObject m : sent) {
            if (m.has("uk") && uk.equals(m.get("uk").getAsString())) return m;
        }
        throw new AssertionError("no answer to " + uk + " in " + sent);
    }

    /** How many answers with this uk have come. */
    public long answers(String uk) {
        return sent.stream().filter(m -> m.has("uk") && uk.equals(m.get("uk").getAsString())).count();
    }

    public boolean answered(String uk) {
        return answers(uk) > 0;
    }

    /** Waits for the answer with this uk (see waitUntil). */
    public JsonObject awaitAnswer(String uk) throws InterruptedException {
        waitUntil(() -> answered(uk));
        return answer(uk);
    }

    /** Sends a run request and waits for its answer, for work on other threads. */
    public JsonObject runAndWait(String uk, String plugin, String adapter, String api, String opt)
            throws InterruptedException {
        post(uk, plugin, adapter, api, opt);
        return awaitAnswer(uk);
    }

    /** Runs the main looper until done holds (work on other threads), for at most 10 s. */
    public static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** Sends a run request and runs the main looper, for an answer that comes later (see answer, waitUntil). */
    public void post(String uk, String plugin, String adapter, String api, String opt) {
        receive("{\"type\":\"request\",\"uk\":\"" + uk + "\",\"event\":\"run\",\"data\":{\"plugin\":\"" + plugin
                + "\",\"adapter\":\"" + adapter + "\",\"api\":\"" + api + "\",\"opt\":" + opt + "}}", null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public JsonObject run(String uk, String plugin, String adapter, String api, String opt) {
        return request(uk, "run", "{\"plugin\":\"" + plugin + "\",\"adapter\":\"" + adapter + "\",\"api\":\""
                + api + "\",\"opt\":" + opt + "}");
    }
    /** The data of the $notify events of plugin and event sent so far. */
    public List<JsonObject> notified(String plugin, String event) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : sent) {
            if (m.has("event") && "$notify".equals(m.get("event").getAsString())) {
                JsonObject d = m.getAsJsonObject("data");
                if (plugin.equals(d.get("plugin").getAsString()) && event.equals(d.get("event").getAsString())) {
                    out.add(d.has("data") && d.get("data").isJsonObject() ? d.getAsJsonObject("data") : d);
                }
            }
        }
        return out;
    }
}
