/*
 * Runs scanCode through GameChannel as a game would and opens the scanner activity from the intent
 * the host started for result. The test feeds the scanner a camera frame or a gallery image. Its
 * result then goes back through the ActivityEvent that the host forwards. The answer under the
 * request's uk is read as JSON data with status, result, and type or rawData.
 */
package com.lorriria.codescan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorriria.codescan.R;
import com.lorriria.core.Core;
import com.lorriria.event.activity.ActivityEvent;
import com.lorriria.nt.ability.GameChannel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;

import javax.imageio.ImageIO;

/** scanCode as a game runs it: the scanner screen decodes a camera frame or a gallery image. */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Activity host;
    private GameChannel game;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        game = GameChannel.start(host);
        // Camera permission is granted up front so the scanner can open its camera without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Sends scanCode and opens the scanner screen it starts. */
    private ScanCodeActivity openScanner(String uk, String opt) {
        game.post(uk, "basic", "default", "scanCode", opt);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // scanCode starts the scanner for result with request code 1235; answer() reuses that code
        // so the result matches this request.
        assertEquals(1235, started.requestCode);
        return Robolectric.buildActivity(ScanCodeActivity.class, started.intent).setup().get();
    }

    /** Hands the scanner's result to the host's activity result, as the host activity forwards it. */
    private JsonObject answer(ScanCodeActivity scanner, String uk) {
        // Fires the activity-result event as the host activity would, with the scanner's result
        // code and intent; idling the main looper lets the answer reach the game channel.
        Core.emitter.fire(ActivityEvent.Data_onActivityResult.EVENT, new ActivityEvent.Data_onActivityResult(host,
                1235, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent()));
        shadowOf(Looper.getMainLooper()).idle();
        return game.answer(uk).getAsJsonObject("data");
    }

    private static BitMatrix qr(String text, int size) throws Exception {
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
    }

    @Test
    public void decodesACameraFrame() throws Exception {
        ScanCodeActivity scanner = openScanner("s1", "{\"types\":[\"qrCode\"],\"onlyFromCamera\":true}");
        // Reads the private camera from the scanner's ZXing view by reflection, to get the preview
        // size and to feed it a frame.
        Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(scanner, "mZXingView"), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        BitMatrix m = qr("https://example.com/s1", Math.min(w, h));
        // A YUV 4:2:0 frame holds w*h luminance bytes followed by w*h/2 chroma bytes, e.g. 460800
        // bytes for 640x480; only the luminance plane is filled, and the chroma stays zero.
        byte[] frame = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Dark modules become 0 and light ones 255; pixels beyond the square code, when w
                // differs from h, stay white at 255.
                frame[y * w + x] = (byte) (x < m.getWidth() && y < m.getHeight() && m.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        GameChannel.waitUntil(scanner::isFinishing);
        JsonObject data = answer(scanner, "s1");
        assertEquals(1, data.get("status").getAsInt());
        assertEquals("https://example.com/s1", data.get("result").getAsString());
        assertEquals("QR_CODE", data.get("type").getAsString());
    }

    private File png(String name, BitMatrix code) throws Exception {
        // A fixed seed makes the noise image the same on every run.
        Random random = new Random(1);
        int size = 300;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int v = code != null ? (code.get(x, y) ? 0 : 255) : random.nextInt(256);
                // Puts the grey value into red, green and blue, e.g. 255 gives 0xFFFFFF.
                image.setRGB(x, y, v << 16 | v << 8 | v);
            }
        }
        File file = tmp.newFile(name);
        ImageIO.write(image, "png", file);
        return file;
    }

    private void pick(ScanCodeActivity scanner, File image) {
        scanner.findViewById(R.id.iv_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
        // Returns the file's Uri as the picker's OK result, as a gallery would.
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    @Test
    public void decodesAGalleryImage() throws Exception {
        ScanCodeActivity scanner = openScanner("s2", "{\"onlyFromCamera\":false}");
        // The 300-pixel code fills the whole 300x300 image.
        pick(scanner, png("code.png", qr("GAME-42", 300)));
        GameChannel.waitUntil(scanner::isFinishing);
        JsonObject data = answer(scanner, "s2");
        assertEquals("GAME-42", data.get("result").getAsString());
        // rawData is compared after trim(), so trailing whitespace in the encoded value does not
        // fail the test.
        assertEquals("R0FNRS00Mg==", data.get("rawData").getAsString().trim());
    }

    @Test
    public void anImageWithoutCodeKeepsTheScannerOpenAndCancelAnswersZero() throws Exception {
        ScanCodeActivity scanner = openScanner("s3", "{\"onlyFromCamera\":false}");
        pick(scanner, png("noise.png", null));
        GameChannel.waitUntil(() -> ShadowToast.getLatestToast() != null);
        // An undecodable image shows the scan_failed toast and keeps the scanner open; backing out
        // then answers status 0.
        assertEquals(scanner.getString(R.string.scan_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());
        scanner.onBackPressed();
        assertEquals(0, answer(scanner, "s3").get("status").getAsInt());
    }
}
