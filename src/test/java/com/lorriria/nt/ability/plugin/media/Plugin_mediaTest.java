/*
 * Runs the media plugin's default adapter through GameChannel, with a Host activity and a Media
 * content provider standing in for the device. Host passes activity and permission results on to
 * Core.emitter, where the plugin listens. Media answers MediaStore queries from rows the test adds
 * and maps content ids to real files. Requests are posted with run and their answers awaited with
 * await. Screens started for a result are driven by open, which builds the started activity, lets
 * a lambda act as the user, waits for the activity to finish and hands its result back. pick and
 * answerPermission build on it for the system picker and the permission dialog.
 */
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
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/** The media plugin as a game runs it: MediaStore pages, the picker with and without crop, the camera. */
@RunWith(RobolectricTestRunner.class)
public class Plugin_mediaTest {
    /** Forwards activity and permission results on Core.emitter, as the host NewFlowActivity does. */
    public static class Host extends Activity {
        /**
         * Robolectric's receiveResult calls this method; without the forward, the plugin would
         * never see picker, crop or camera results.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            Core.emitter.fire(ActivityEvent.Data_onActivityResult.EVENT,
                    new ActivityEvent.Data_onActivityResult(this, requestCode, resultCode, data));
        }

        /**
         * answerPermission calls this directly with the grants it computed, and the plugin learns
         * the outcome only through the event.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Core.emitter.fire(ActivityEvent.Data_onRequestPermissionsResult.EVENT,
                    new ActivityEvent.Data_onRequestPermissionsResult(this, requestCode, permissions, grantResults));
        }
    }

    /** The device's MediaStore: the rows a query answers, and files by id (picked or captured). */
    public static class Media extends ContentProvider {
        /**
         * Each row must match, in order and length, the projection the plugin queries; query
         * answers every row whatever the selection, arguments or sort.
         */
        final List<Object[]> rows = new ArrayList<>();
        /**
         * files and types are parallel lists: index i holds the file and the MIME type of content
         * id i + 1.
         */
        final List<File> files = new ArrayList<>();
        final List<String> types = new ArrayList<>();

        /**
         * Ids are 1-based from the list size: the first file added is .../1. getType and file
         * subtract 1 to find it again.
         */
        Uri add(File file, String type) {
            files.add(file);
            types.add(type);
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size());
            // read straight from the file (a file descriptor can't be closed under Robolectric on Java 17)
            shadowOf(getContext().getContentResolver()).registerInputStreamSupplier(uri, () -> {
                try {
                    return new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
            return uri;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A uri ending in digits is a single-item query, answered with only DISPLAY_NAME taken
            // from that file's name.
            if (uri.getLastPathSegment().matches("\\d+")) {
                MatrixCursor one = new MatrixCursor(new String[]{MediaStore.MediaColumns.DISPLAY_NAME});
                one.addRow(new Object[]{file(uri).getName()});
                return one;
            }
            // MatrixCursor.addRow throws IllegalArgumentException when a row's length differs from
            // the projection's.
            MatrixCursor all = new MatrixCursor(projection);
            for (Object[] row : rows) all.addRow(row);
            return all;
        }

        @Override
        public String getType(Uri uri) {
            // An id that add never handed out throws IndexOutOfBoundsException.
            return types.get((int) ContentUris.parseId(uri) - 1);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert gives the new entry a cache file named after DISPLAY_NAME but does not create
            // that file; the camera test later renames a PNG onto it.
            return add(new File(getContext().getCacheDir(), values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)),
                    values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        }

        File file(Uri uri) {
            return files.get((int) ContentUris.parseId(uri) - 1);
        }

        /**
         * delete and update change nothing and report 0 rows.
         */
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
        // Host, not a plain Activity, so that results reach Core.emitter.
        host = Robolectric.buildActivity(Host.class).setup().get();
        game = GameChannel.start(host);
        // Registered under MediaStore.AUTHORITY, so every MediaStore uri the plugin resolves goes
        // to this provider.
        media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    /**
     * Random RGB noise seeded by the width, so a picture of the same width always has the same
     * pixels; it is written as a PNG in the cache dir.
     */
    private File png(String name, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(width);
        for (int x = 0; x < width; x++) for (int y = 0; y < height; y++) image.setRGB(x, y, random.nextInt());
        File file = new File(host.getCacheDir(), name);
        ImageIO.write(image, "png", file);
        return file;
    }

    /**
     * Always the default adapter of the media plugin; the call returns before the answer arrives.
     */
    private void run(String uk, String api, String opt) {
        game.post(uk, "media", "default", api, opt);
    }

    private JsonObject await(String uk) throws InterruptedException {
        return game.awaitAnswer(uk);
    }

    /** Opens the activity that from started for a result, lets the user act on it, then hands its result back. */
    private Activity open(Activity from, Class<? extends Activity> cls, Consumer<Activity> user) throws InterruptedException {
        // The next intent the starter launched for a result; the assertion checks it targets cls
        // before the activity is built from it.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(cls, started.intent).setup().get();
        user.accept(opened);
        // The opened activity may finish only after the user's action has run, so the helper waits
        // for isFinishing before reading its result.
        GameChannel.waitUntil(opened::isFinishing);
        // Hands the opened activity's result code and intent back to the starter; for Host this
        // fires the activity-result event.
        shadowOf(from).receiveResult(started.intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        return opened;
    }

    /** The picker, where the user picks uri in the system picker (null: backs out). */
    private void pick(Uri uri) throws InterruptedException {
        open(host, PictureSelectorSupporterActivity.class, picker -> {
            // Inside the picker, the system picker it launched: a null uri answers RESULT_CANCELED
            // with no intent, any other uri answers RESULT_OK with the uri as data.
            ShadowActivity.IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
            shadowOf(picker).receiveResult(system.intent, uri == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                    uri == null ? null : new Intent().setData(uri));
        });
    }

    /**
     * Accepts an err that is absent or JSON null, then returns the first entry of data.tempFiles.
     */
    private JsonObject first(JsonObject answer) {
        assertTrue(answer.toString(), answer.get("err") == null || answer.get("err").isJsonNull());
        return answer.getAsJsonObject("data").getAsJsonArray("tempFiles").get(0).getAsJsonObject();
    }

    @Test
    public void getDataPagesTheDeviceMediaWithVideoCovers() throws Exception {
        // The video file is never written; a frame registered for its path lets cover extraction
        // find a bitmap.
        File video = new File(host.getCacheDir(), "clip.mp4");
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // Columns follow the plugin's projection; 3500 is answered as duration 3 and 4096 as size
        // 4, so both are scaled down and the fraction is dropped. The video row is first, so a
        // one-item page holds it.
        media.rows.add(new Object[]{2, video.getAbsolutePath(), "video/mp4", 640, 480, 3500, 4096, "Camera", "clip.mp4", 7, 200, 0});
        media.rows.add(new Object[]{1, "/sdcard/DCIM/a.png", "image/png", 40, 30, 0, 2048, "Camera", "a.png", 7, 100, 90});

        // open must answer status 1 before getData pages anything.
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

        // number is the page size; this page continues after the first one and gets the single row
        // left, so paging keeps its place between calls.
        run("g2", "getData", "{\"number\":5}");
        JsonArray page2 = await("g2").getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(1, page2.size());
        // orientation 90: the stored sides are swapped
        assertEquals(30, page2.get(0).getAsJsonObject().get("width").getAsInt());
        assertEquals(40, page2.get(0).getAsJsonObject().get("height").getAsInt());
        assertEquals("file:///sdcard/DCIM/a.png", page2.get(0).getAsJsonObject().get("realPath").getAsString());

        // After close, getData answers an empty list rather than an error.
        run("c1", "close", "{}");
        assertEquals(1, await("c1").getAsJsonObject("data").get("status").getAsInt());
        run("g3", "getData", "{\"number\":5}");
        assertEquals(0, await("g3").getAsJsonObject("data").getAsJsonArray("list").size());
    }

    @Test
    public void chooseAnswersThePickedImageAsBase64() throws Exception {
        Uri picked = media.add(png("a.png", 40, 30), "image/png");
        // resType base64 asks for the image as a data URI; count and mediaType limit the pick to
        // one image.
        run("p1", "choose", "{\"resType\":\"base64\",\"count\":1,\"mediaType\":[\"image\"]}");
        pick(picked);
        JsonObject file = first(await("p1"));
        assertEquals("image", file.get("mediaType").getAsString());
        assertEquals(40, file.get("width").getAsInt());
        assertEquals(30, file.get("height").getAsInt());
        assertTrue(file.get("base64").getAsString().startsWith("data:image/png;base64,iVBORw0KGgo"));
    }

    @Test
    public void chooseCropsToTheFixedRatio() throws Exception {
        Uri picked = media.add(png("b.png", 40, 30), "image/png");
        // A fixed 20 by 20 ratio on a 40 by 30 picture yields a 20 by 20 image.
        run("k1", "choose", "{\"cropType\":\"fixedRatio\",\"width\":20,\"height\":20}");
        pick(picked);
        // the picker hands over to the crop screen, opened by the game's activity
        open(host, UCropActivity.class, crop -> { });
        JsonObject file = first(await("k1"));
        assertEquals(20, file.get("width").getAsInt());
        assertEquals(20, file.get("height").getAsInt());
        String path = file.get("tempFilePath").getAsString();
        assertTrue(path, path.startsWith("file://") && path.endsWith(".png") && new File(path.substring(7)).isFile());
    }

    @Test
    public void chooseCancelledAnswersMediaOnCancel() throws Exception {
        run("x1", "choose", "{}");
        // Backing out of the system picker answers media_on_cancel.
        pick(null);
        assertEquals("media_on_cancel", await("x1").getAsJsonObject("err").get("code").getAsString());
    }

    /** The user's answer; as Android does, a permission that the manifest doesn't declare is denied. */
    private void answerPermission(int grant) throws Exception {
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        // Takes the dialog's intent out of the queue, so a later getNextStartedActivityForResult
        // sees only what the plugin starts.
        shadowOf(host).getNextStartedActivityForResult(); // the system's permission dialog
        List<String> declared = Arrays.asList(host.getPackageManager().getPackageInfo(host.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        int[] grants = new int[asked.requestedPermissions.length];
        // With grant GRANTED and the asked permissions [CAMERA, X], where only CAMERA is declared,
        // grants becomes [GRANTED, DENIED].
        for (int i = 0; i < grants.length; i++) grants[i] = declared.contains(asked.requestedPermissions[i]) ? grant : PackageManager.PERMISSION_DENIED;
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, grants);
    }

    @Test
    public void openCameraAsksPermissionThenAnswersThePhoto() throws Exception {
        // openCamera asks for permission first; the picker opens only after the grant.
        run("m1", "openCamera", "{\"mediaType\":\"image\"}");
        answerPermission(PackageManager.PERMISSION_GRANTED);
        open(host, PictureSelectorSupporterActivity.class, picker -> {
            ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            // EXTRA_OUTPUT is a uri the plugin got from Media.insert, so media.file maps it back
            // to its cache file; renaming a 32 by 24 PNG there supplies the captured photo.
            Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try {
                png("shot.png", 32, 24).renameTo(media.file(out));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // The photo is already at EXTRA_OUTPUT, so the camera's result carries no intent.
            shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null);
        });
        JsonObject file = first(await("m1"));
        assertEquals(32, file.get("width").getAsInt());
        assertTrue(file.get("tempFilePath").getAsString().startsWith("file://"));
    }

    @Test
    public void openCameraPermissionDeniedAnswersMediaOnPermissionDeny() throws Exception {
        run("d1", "openCamera", "{\"mediaType\":\"image\"}");
        answerPermission(PackageManager.PERMISSION_DENIED);
        assertEquals("media_on_permission_deny", await("d1").getAsJsonObject("err").get("code").getAsString());
        // A denial answers an error and opens no picker; null shows nothing was started after the
        // consumed dialog.
        assertEquals(null, shadowOf(host).getNextStartedActivityForResult());
    }
}
