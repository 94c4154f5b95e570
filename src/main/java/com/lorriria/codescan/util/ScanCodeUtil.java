/*
 * Gives callers one entry point to the scanner screen. openScanActivity stores a listener in a
 * static field and launches ScanCodeActivity. The caller must pass its own onActivityResult
 * arguments to handleScanResult, which checks them and calls that stored listener. The class also
 * holds the extra keys and request codes shared with ScanCodeActivity, and the type names sent in
 * and out.
 */
package com.lorriria.codescan.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import com.lorriria.codescan.activity.ScanCodeActivity;

public class ScanCodeUtil {

    /**
     * Request code for the camera permission prompt shown inside ScanCodeActivity.
     */
    public static final int REQUEST_CODE_SCAN_PERMISSION = 1234;
    public static final int REQUEST_CODE_SCAN = 1235;

    public static final String SCAN_RESULT = "scan_result";
    public static final String SCAN_TYPE = "scan_type";

    private static final String TAG = "ScanCodeUtil";

    public static final String CAMERA_SCAN_ONLY = "camera_scan_only";



    /**
     * Does nothing unless the code is REQUEST_CODE_SCAN and a listener is registered. Any non-OK
     * result, such as backing out, reports onScanFailed, and so does an OK result without
     * SCAN_RESULT.
     */
    public static void handleScanResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SCAN) return;
        if (mListener == null) return;
        if (resultCode != Activity.RESULT_OK) {
            mListener.onScanFailed();
            return;
        }

        String result = data.getStringExtra(SCAN_RESULT);
        String scanType = data.getStringExtra(SCAN_TYPE);
        Log.d(TAG, "handleScanResult: result == " + result);
        if (result == null) {
            mListener.onScanFailed();
            return;
        }
        mListener.onScanSuccess(result, scanType);
    }

    /**
     * Shortcut that allows camera scanning only and QR codes only.
     */
    public static void openScanActivity(Activity activity, onScanResultListener listener) {

        openScanActivity(activity, true, new String[]{ScanType_Request.qrCode}, listener);
    }

    /**
     * getBytes uses the platform default charset; a null input gives null.
     */
    public static String stringToBase64(String str) {
        if (str == null) return null;
        return new String(Base64.encode(str.getBytes(), Base64.DEFAULT));
    }

    public interface onScanResultListener {
        void onScanSuccess(String result, String scanType);

        void onScanFailed();
    }

    /**
     * ScanCodeActivity.start recognises only qrCode and barCode; the other two names are toasted
     * as unsupported.
     */
    public static class ScanType_Request {
        public static final String qrCode = "qrCode";
        public static final String barCode = "barCode";
        public static final String datamatrix = "datamatrix";
        public static final String pdf417 = "pdf417";
    }

    /**
     * ScanCodeActivity sends only QR_CODE or CODABAR from this list.
     */
    public static class ScanType_Response {
        public static final String QR_CODE = "QR_CODE";
        public static final String EAN_8 = "EAN_8";
        public static final String EAN_13 = "EAN_13";
        public static final String UPC_A = "UPC_A";
        public static final String UPC_E = "UPC_E";
        public static final String CODABAR = "CODABAR";
        public static final String AZTEC = "AZTEC";
        public static final String CODE_39 = "CODE_39";
        public static final String CODE_93 = "CODE_93";
        public static final String CODE_128 = "CODE_128";
        public static final String ITF = "ITF";
        public static final String CODE_25 = "CODE_25";
        public static final String PDF_417 = "PDF_417";
        public static final String MAXICODE = "MAXICODE";
        public static final String RSS_14 = "RSS_14";
        public static final String RSS_EXPANDED = "RSS_EXPANDED";
        public static final String DATA_MATRIX = "DATA_MATRIX";
        public static final String WX_CODE = "WX_CODE";
        public static final String UPC_EAN_EXTENSION = "UPC_EAN_EXTENSION";
    }

    /**
     * Set by openScanActivity and left in place afterwards, so each launch replaces the previous
     * listener.
     */
    private static onScanResultListener mListener;

    public static void openScanActivity(Activity activity, boolean onlyFromCamera, String[] allowedScanTypes, onScanResultListener listener) {
        mListener = listener;
        ScanCodeActivity.start(activity, onlyFromCamera, allowedScanTypes);
    }
}
