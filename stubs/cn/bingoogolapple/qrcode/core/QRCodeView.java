// Stand-in for BGAQRCode-Android's QRCodeView (not served):
// a camera preview (android.hardware.Camera) whose frames, or a gallery image, go to the subclass's decoder.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();

        /**
         * This stub never calls this method, whereas the library calls it as it judges the
         * brightness of the camera preview.
         */
        void onCameraAmbientBrightnessChanged(boolean isDark);
    }

    private static final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final SurfaceView surfaceView;
    private final Paint paint = new Paint();
    private Camera camera;
    private boolean surfaceReady;
    private boolean spotting;
    private boolean showRect;
    private boolean barcodeStyle;
    private Delegate delegate;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.GREEN);
    }

    /** Decodes one luminance image, or gives null. */
    protected abstract String decode(LuminanceSource source);

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException ex) {
            camera = null;
        }
        if (camera == null) {
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        // The stub always turns the preview by 90 degrees, whatever the screen's rotation; the
        // library works the angle out from the display's rotation.
        camera.setDisplayOrientation(90);
        startPreview();
    }

    public void stopCamera() {
        spotting = false;
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Opens the camera first when it is not open yet. */
    public void startSpot() {
        spotting = true;
        startCamera();
        requestFrame();
    }

    public void startSpotAndShowRect() {
        showRect = true;
        invalidate();
        startSpot();
    }

    public void changeToScanQRCodeStyle() {
        barcodeStyle = false;
        invalidate();
    }

    public void changeToScanBarcodeStyle() {
        barcodeStyle = true;
        invalidate();
    }

    /** The delegate gets the text, or null when the image holds no code. */
    public void decodeQRCode(String picturePath) {
        decoder.execute(() -> {
            String result = null;
            Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
            if (bitmap != null) {
                int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                result = decode(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels));
            }
            String text = result;
            main.post(() -> {
                if (delegate != null) {
                    delegate.onScanQRCodeSuccess(text);
                }
            });
        });
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (!spotting || data == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        decoder.execute(() -> {
            String result = decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
            if (result == null) {
                // The preview is shown turned by 90 degrees: try the frame turned the same way.
                byte[] turned = new byte[width * height];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        turned[x * height + height - y - 1] = data[y * width + x];
                    }
                }
                result = decode(new PlanarYUVLuminanceSource(turned, height, width, 0, 0, height, width, false));
            }
            String text = result;
            main.post(() -> {
                if (!spotting) {
                    return;
                }
                if (text == null) {
                    requestFrame();
                } else {
                    spotting = false;
                    if (delegate != null) {
                        delegate.onScanQRCodeSuccess(text);
                    }
                }
            });
        });
    }

    private void requestFrame() {
        if (spotting && camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    private void startPreview() {
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            requestFrame();
        } catch (Exception ex) {
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The library draws a scan box set from the view's attributes, with corners and a moving
        // scan line. This stub ignores those attributes and draws only a green outline: a square
        // 3/5 of the shorter side, or, in barcode style, 4/5 of the width by a third of that (for
        // a 1000-pixel-wide view, 800 by 266).
        if (showRect) {
            int w = getWidth();
            int h = getHeight();
            int boxW = barcodeStyle ? w * 4 / 5 : Math.min(w, h) * 3 / 5;
            int boxH = barcodeStyle ? boxW / 3 : boxW;
            canvas.drawRect((w - boxW) / 2f, (h - boxH) / 2f, (w + boxW) / 2f, (h + boxH) / 2f, paint);
        }
    }
}
