/*
 * Exercises the bi_report plugin through the game bridge, and the path by which an app HTTP call
 * is recorded and then reported. The first test only expects status 1 from save and from send with
 * empty options. The second test replaces the shared DataBaseMgr singleton with a subclass that
 * captures deleted rows. It then posts a request through FlowHttp to a local server and polls for
 * up to fifteen seconds until the report loop deletes the matching row. Finally it checks the
 * callback's answer, the captured row's fields, and that the SQLite table no longer holds a row
 * for that api.
 */
package com.lorriria.nt.ability.plugin.bi_report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorriria.nt.ability.GameChannel;
import com.lorriria.nt.ability.plugin.game.FlowHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.StandInServer;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** bi_report: save and send, and the app's HTTP requests recorded in SQLite and handled by the report loop. */
@RunWith(RobolectricTestRunner.class)
public class Plugin_bi_reportTest {

    @Test
    public void saveAndSendAnswer() {
        GameChannel game = GameChannel.start();
        // Each bridge call takes its own key ("s1", "s2"), and the plugin's answer carries the
        // result under data.status.
        assertEquals(1, game.run("s1", "bi_report", "default", "save", "{}").getAsJsonObject("data").get("status").getAsInt());
        assertEquals(1, game.run("s2", "bi_report", "default", "send", "{}").getAsJsonObject("data").get("status").getAsInt());
    }

    @Test
    public void appRequestIsRecordedThenHandledByTheLoop() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Context app = activity.getApplicationContext();
        List<RequestBean> sent = new CopyOnWriteArrayList<>();
        // the loop "sends" a stored row by deleting it: keep what it deletes
        DataBaseMgr.mDataBaseMgr = new DataBaseMgr(app) {
            @Override
            public <T> void delete(T t) {
                // The cast assumes every object deleted through this manager is a RequestBean.
                if ("/pack/queryPackageConfig".equals(((RequestBean) t).api)) sent.add((RequestBean) t);
                super.delete(t);
            }
        };
        // A null root means the server serves no files, only the one canned answer "{}" for this
        // path.
        StandInServer server = new StandInServer(null).answer("/pack/queryPackageConfig", "{}");
        List<String> answers = new CopyOnWriteArrayList<>();
        try {
            FlowHttp.okhttpRequestPost(activity, server.url() + "/pack/queryPackageConfig",
                    RequestBody.create(MediaType.parse("application/json"), "{}"), new FlowHttp.RequestCallback() {
                        @Override
                        public void fail(String line) {
                            answers.add("fail " + line);
                        }

                        @Override
                        public void success(String line) {
                            answers.add(line);
                        }
                    });
            // the loop passes every 10 s
            long end = System.currentTimeMillis() + 15000;
            while (sent.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(50);
            assertEquals("[{}]", answers.toString());
            RequestBean row = sent.get(0);
            // The row splits the URL: the scheme goes into agreement and the host into domain, so
            // server.url() must be a plain http URL on the loopback address.
            assertEquals("http", row.agreement);
            assertEquals("127.0.0.1", row.domain);
            assertEquals(200, row.status);
            assertEquals("Android", row.source);
            // The database file is opened by path, apart from DataBaseMgr, so the count reflects
            // what is actually left in the RequestData table.
            try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("StorageBIData.db").getPath(), null, 0);
                 Cursor c = db.rawQuery("SELECT count(*) FROM RequestData WHERE api = ?", new String[]{row.api})) {
                c.moveToFirst();
                assertEquals(0, c.getInt(0));
            }
        } finally {
            // The server is stopped even when an assertion above fails.
            server.stop();
        }
    }
}
