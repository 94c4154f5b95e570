/*
 * Runs a camera scanner screen for another activity and returns the decoded text as an activity
 * result. start turns the caller's list of allowed code kinds into boolean extras, and onCreate
 * folds those into one mode string. onCreate then checks camera permission and calls initScan only
 * once access is granted. initScan configures the scanner view, the optional gallery button and
 * the delegate that finishes with the result. Pictures picked from the gallery come back through
 * onActivityResult and are handed to the same scanner view. The camera runs between onStart and
 * onStop.
 */
package com.lorriria.codescan.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.lorriria.codescan.R;
import com.lorriria.codescan.util.CodeImagePickerUtil;
import com.lorriria.codescan.util.ScanCodeUtil;

public class ScanCodeActivity extends Activity {
    private static final String TAG = "ScanCodeActivity";
    /**
     * Looked up in onCreate so it exists before onStart uses it, and looked up again in initScan.
     */
    private ZXingView mZXingView;
    private ImageView mGalleryImageView;

    private static final String BAR_CODE_SUPPORT = "bar_code_support";
    private static final String QR_CODE_SUPPORT = "qr_code_support";
    private static final String BAR_AND_QR_CODE_SUPPORT = "bar_and_qr_code_support";
    //只从相机扫码。如果只能从相机扫码，则不会有从相册选取的按钮
    private boolean onlyFromCamera = true;


    /**
     * Holds one of the three support keys above once onCreate has run; initScan and the scan
     * delegate both switch on it.
     */
    private String mScanType = "";

    /**
     * Each allowed type sets its own extra, so duplicates are harmless and an unrecognised name
     * only raises a toast. For example, {"qrCode", "pdf417"} enables QR only. If every name is
     * unrecognised, no extra is set and onCreate falls back to both kinds.
     */
    public static void start(Activity activity, boolean onlyFromCamera, String[] allowedScanTypes) {
        Intent intent = new Intent(activity, ScanCodeActivity.class);
        if (allowedScanTypes == null || allowedScanTypes.length == 0) { //若服务端没有返回要解析的类型，则我们能解析的都解析
            intent.putExtra(BAR_CODE_SUPPORT, true);
            intent.putExtra(QR_CODE_SUPPORT, true);
        } else {
            for (String scanType : allowedScanTypes) {
                switch (scanType) {
                    case ScanCodeUtil.ScanType_Request.qrCode:
                        intent.putExtra(QR_CODE_SUPPORT, true);
                        break;
                    case ScanCodeUtil.ScanType_Request.barCode:
                        intent.putExtra(BAR_CODE_SUPPORT, true);
                        break;
                    default:
                        Log.e(TAG, "服务端返回了不支持的扫码类型");
                        Toast.makeText(activity, "不支持的扫码类型:" + scanType, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
        // Always written here, so the true default read back in initScan applies only when the
        // activity is launched some other way.
        intent.putExtra(ScanCodeUtil.CAMERA_SCAN_ONLY, onlyFromCamera);
        // The caller receives the outcome in its own onActivityResult under REQUEST_CODE_SCAN.
        activity.startActivityForResult(intent, ScanCodeUtil.REQUEST_CODE_SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaching this activity is routed here. A result with another request code
        // or no data only reaches onExitPick, which does nothing. Because isKeepPathOnly is true,
        // the listener receives a file path rather than Base64.
        CodeImagePickerUtil.handleImagePickResult(this, requestCode, data, true, new CodeImagePickerUtil.onFinishPickListener() {
            @Override
            public void onFailedPick(int errorCode) {
                Log.e(TAG, "从相册选取图片失败:" + errorCode);
            }

            @Override
            public void onExitPick() {

            }

            /**
             * @param result 图片文件路径
             */
            @Override
            public void onFinishPick(String result) {
                // Only a file that passed the picker utility's dimension and size checks arrives
                // here; its path goes to the scanner view for decoding.
                mZXingView.decodeQRCode(result);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_codescan);


        boolean isBarCodeSupported = getIntent().getBooleanExtra(BAR_CODE_SUPPORT, false);
        boolean isQrCodeSupported = getIntent().getBooleanExtra(QR_CODE_SUPPORT, false);

        // Example: both extras true gives BAR_AND_QR_CODE_SUPPORT; only the barcode extra gives
        // BAR_CODE_SUPPORT.
        if (isQrCodeSupported && isBarCodeSupported) mScanType = BAR_AND_QR_CODE_SUPPORT;
        else if (isQrCodeSupported) mScanType = QR_CODE_SUPPORT;
        else if (isBarCodeSupported) mScanType = BAR_CODE_SUPPORT;
        else {
            Log.e(TAG, "服务端返回了不支持或没有返回扫码类型，这下只能二维一维码都支持了");
            mScanType = BAR_AND_QR_CODE_SUPPORT;
        }

        mZXingView = findViewById(R.id.view_zxingview);

        String[] requiredPermissions = {Manifest.permission.CAMERA};
        // When permission is missing, initScan is deferred to onRequestPermissionsResult instead
        // of running here.
        if (ContextCompat.checkSelfPermission(ScanCodeActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, requiredPermissions, ScanCodeUtil.REQUEST_CODE_SCAN_PERMISSION);
        } else {
            initScan();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults); //granted
        if (requestCode == ScanCodeUtil.REQUEST_CODE_SCAN_PERMISSION) {
            // An empty grantResults array, which the platform delivers when the request is
            // cancelled, is treated as a denial and closes the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initScan();
            } else {
                Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, so returning from the gallery picker
        // restarts the camera that onStop released.
        mZXingView.startCamera();
        mZXingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        // Releases the camera on every stop, pairing with startCamera in onStart.
        mZXingView.stopCamera();
        super.onStop();
    }

    public void initScan() {
        mZXingView = findViewById(R.id.view_zxingview);
        mGalleryImageView = findViewById(R.id.iv_gallery);
        // Chooses both the on-screen frame style and the decoder's format set; the combined mode
        // uses the QR frame but decodes every format.
        switch (mScanType) {
            case QR_CODE_SUPPORT:
                mZXingView.changeToScanQRCodeStyle();
                mZXingView.setType(BarcodeType.ONLY_QR_CODE, null);
                break;
            case BAR_CODE_SUPPORT:
                mZXingView.changeToScanBarcodeStyle();
                mZXingView.setType(BarcodeType.ONE_DIMENSION, null);
                break;
            case BAR_AND_QR_CODE_SUPPORT:
                mZXingView.changeToScanQRCodeStyle();
                mZXingView.setType(BarcodeType.ALL, null);
            default:
                break;
        }

        // Camera-only mode hides the gallery button entirely; otherwise the button opens the
        // picker with no dimension or size limits.
        onlyFromCamera = getIntent().getBooleanExtra(ScanCodeUtil.CAMERA_SCAN_ONLY, true);
        if (onlyFromCamera) {
            mGalleryImageView.setVisibility(View.GONE);
        } else {
            mGalleryImageView.setVisibility(View.VISIBLE);
            mGalleryImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    decodeFromGallery();
                }
            });
        }
        mZXingView.setDelegate(new QRCodeView.Delegate() {
            @Override
            public void onScanQRCodeSuccess(String result) {
                // A null result keeps the screen open so the user can try again.
                if (result == null) {
                    Toast.makeText(ScanCodeActivity.this, getString(R.string.scan_failed), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(ScanCodeUtil.SCAN_RESULT, result);
                // The reported type follows the configured mode rather than the symbol actually
                // read: QR and combined modes report QR_CODE, and barcode-only mode reports
                // CODABAR.
                switch (mScanType) {
                    case QR_CODE_SUPPORT:
                    case BAR_AND_QR_CODE_SUPPORT:
                        intent.putExtra(ScanCodeUtil.SCAN_TYPE, ScanCodeUtil.ScanType_Response.QR_CODE);
                        break;
                    case BAR_CODE_SUPPORT:
                        intent.putExtra(ScanCodeUtil.SCAN_TYPE, ScanCodeUtil.ScanType_Response.CODABAR);
                        break;
                    default:
                        break;
                }
                // RESULT_OK together with SCAN_RESULT is what ScanCodeUtil.handleScanResult checks
                // before it calls onScanSuccess.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onScanQRCodeOpenCameraError() {
                Toast.makeText(ScanCodeActivity.this, getString(R.string.open_camera_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCameraAmbientBrightnessChanged(boolean isDark) {
            }
        });
        // Starts analysing preview frames now that the decode types and delegate are in place.
        mZXingView.startSpot();
    }

    private void decodeFromGallery() {
        CodeImagePickerUtil.openGallery(ScanCodeActivity.this);

    }
}
