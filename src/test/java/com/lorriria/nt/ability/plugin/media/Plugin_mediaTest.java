package com.lorriria.nt.ability.plugin.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.lorriria.core.Core;
import com.lorriria.event.activity.ActivityEvent;
import com.lorriria.nt.ability.GameChannel;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/** The media plugin as a game runs it: MediaStore pages, the picker with and without crop, the camera. */
@RunWith(RobolectricTestRunner.class)
public class Plugin_mediaTest {
    /** Forwards activity and permission results on Core.emitter, as the host NewFlowActivity does. */
    public static class Host extends Activity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            Core.emitter.fire(ActivityEvent.Data_onActivityResult.EVENT,
                    new ActivityEvent.Data_onActivityResult(this, requestCode, resultCode, data));
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Core.emitter.fire(ActivityEvent.Data_onRequestPermissionsResult.EVENT,
                    new ActivityEvent.Data_onRequestPermissionsResult(this, requestCode, permissions, grantResults));
        }
    }

    /** The device's MediaStore: the rows a query answers, and files by id (picked or captured). */
    public static class Media extends ContentProvider {
        final List<Object[]> rows = new ArrayList<>();
        final List<File> files = new ArrayList<>();
        final List<String> types = new ArrayList<>();
        File dir;

        Uri add(File file, String type) {
            files.add(file);
            types.add(type);
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.getLastPathSegment().matches("\\d+")) {
                MatrixCursor one = new MatrixCursor(new String[]{MediaStore.MediaColumns.DISPLAY_NAME});
                one.addRow(new Object[]{file(uri).getName()});
                return one;
            }
            MatrixCursor all = new MatrixCursor(projection);
            for (Object[] row : rows) all.addRow(row);
            return all;
        }

        @Override
        public String getType(Uri uri) {
            return types.get((int) ContentUris.parseId(uri) - 1);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return add(new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)),
                    values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        File file(Uri uri) {
            return files.get((int) ContentUris.parseId(uri) - 1);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Host host;
    private GameChannel game;
    private Media media;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Host.class).setup().get();
        game = GameChannel.start(host);
        media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        media.dir = host.getCacheDir();
    }

    private File png(String name, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(width);
        for (int x = 0; x < width; x++) for (int y = 0; y < height; y++) image.setRGB(x, y, random.nextInt());
        File file = new File(host.getCacheDir(), name);
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Sends a run request of the media plugin; its answer may come later. */
    private void run(String uk, String api, String opt) {
        game.receive("{\"type\":\"request\",\"uk\":\"" + uk + "\",\"event\":\"run\",\"data\":{\"plugin\":\"media\","
                + "\"adapter\":\"default\",\"api\":\"" + api + "\",\"opt\":" + opt + "}}", null);
    }

    /** The answer with this uk, waiting up to 10 s for work on other threads. */
    private JsonObject await(String uk) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (JsonObject m : new ArrayList<>(game.sent)) {
                if (m.has("uk") && uk.equals(m.get("uk").getAsString())) return m;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no answer to " + uk);
    }

    /** Opens the activity that from started for a result, lets the user act on it, then hands its result back. */
    private Activity open(Activity from, Class<? extends Activity> cls, Consumer<Activity> user) throws InterruptedException {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(cls, started.intent).setup().get();
        user.accept(opened);
        for (int i = 0; i < 1000 && !opened.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(from).receiveResult(started.intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        return opened;
    }

    /** The picker, where the user picks uri in the system picker (null: backs out). */
    private void pick(Uri uri) throws InterruptedException {
        open(host, PictureSelectorSupporterActivity.class, picker -> {
            ShadowActivity.IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
            shadowOf(picker).receiveResult(system.intent, uri == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                    uri == null ? null : new Intent().setData(uri));
        });
    }

    private JsonObject first(JsonObject answer) {
        return answer.getAsJsonObject("data").getAsJsonArray("tempFiles").get(0).getAsJsonObject();
    }

    @Test
    public void getDataPagesTheDeviceMediaWithVideoCovers() throws Exception {
        File video = new File(host.getCacheDir(), "clip.mp4");
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        String[] c = {"_id", "_data", "mime_type", "width", "height", "duration", "_size", "bucket_display_name",
                "_display_name", "bucket_id", "date_added", "orientation"};
        media.rows.add(new Object[]{2, video.getAbsolutePath(), "video/mp4", 640, 480, 3500, 4096, "Camera", "clip.mp4", 7, 200, 0});
        media.rows.add(new Object[]{1, "/sdcard/DCIM/a.png", "image/png", 40, 30, 0, 2048, "Camera", "a.png", 7, 100, 90});
        assertEquals(c.length, media.rows.get(0).length);

        run("o1", "open", "{}");
        assertEquals(1, await("o1").getAsJsonObject("data").get("status").getAsInt());
        run("g1", "getData", "{\"number\":1}");
        JsonArray page1 = await("g1").getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(1, page1.size());
        JsonObject clip = page1.get(0).getAsJsonObject();
        assertEquals("video/mp4", clip.get("mimeType").getAsString());
        assertEquals(3, clip.get("duration").getAsLong());
        assertEquals(4, clip.get("size").getAsLong());
        String cover = clip.get("thumbTempFilePath").getAsString();
        assertTrue(cover, cover.startsWith("file://") && new File(cover.substring(7)).isFile());

        run("g2", "getData", "{\"number\":5}");
        JsonArray page2 = await("g2").getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(1, page2.size());
        // orientation 90: the stored sides are swapped
        assertEquals(30, page2.get(0).getAsJsonObject().get("width").getAsInt());
        assertEquals(40, page2.get(0).getAsJsonObject().get("height").getAsInt());
        assertEquals("file:///sdcard/DCIM/a.png", page2.get(0).getAsJsonObject().get("realPath").getAsString());

        run("c1", "close", "{}");
        assertEquals(1, await("c1").getAsJsonObject("data").get("status").getAsInt());
        run("g3", "getData", "{\"number\":5}");
        assertEquals(0, await("g3").getAsJsonObject("data").getAsJsonArray("list").size());
    }
}
