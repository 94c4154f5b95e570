/*
 * Runs a liveness check with AliveDetector on a full-screen camera preview and returns its outcome
 * to the activity that started it. open passes the business id as an extra, onCreate reads it,
 * initializes the detector and registers a listener, and each listener outcome ends through
 * finishWith.
 */
package com.test.face_recognition.wy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;

import com.netease.nis.alivedetected.AliveDetector;
import com.netease.nis.alivedetected.DetectedListener;

/**
 * Camera screen of the liveness check, started for request code 1. It finishes with result code 1
 * (extras token, type: 1 passed, 0 not), 2 on an error (token, code, msg) or 3 on timeout.
 */
public class FaceRecognitionView extends Activity {
    public static final int REQUEST_CODE = 1;
    private static final String EXTRA_BUSINESS_ID = "businessID";
    private AliveDetector detector;

    /**
     * Started for a result, so the caller's onActivityResult gets the codes set in finishWith.
     */
    public static void open(Activity activity, String businessID) {
        Intent intent = new Intent(activity, FaceRecognitionView.class);
        intent.putExtra(EXTRA_BUSINESS_ID, businessID);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SurfaceView is the whole content and is also the preview handed to init.
        SurfaceView preview = new SurfaceView(this);
        setContentView(preview);
        detector = AliveDetector.getInstance();
        detector.init(this, preview, getIntent().getStringExtra(EXTRA_BUSINESS_ID));
        detector.setDetectedListener(new DetectedListener() {
            @Override
            public void onPassed(boolean isPassed, String token) {
                // The result code is 1 whether or not the check passed; only the type extra
                // differs.
                finishWith(1, new Intent().putExtra("token", token).putExtra("type", isPassed ? 1 : 0));
            }

            @Override
            public void onError(int code, String msg, String token) {
                finishWith(2, new Intent().putExtra("token", token).putExtra("code", code).putExtra("msg", msg));
            }

            @Override
            public void onOverTime() {
                finishWith(3, new Intent());
            }
        });
        detector.startDetect();
    }

    private void finishWith(int resultCode, Intent data) {
        // The result is set before finish so the caller receives it.
        setResult(resultCode, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy before detector was assigned.
        if (detector != null) detector.destroy();
        super.onDestroy();
    }
}
