package com.lorriria.nt.module.base.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import lib.common.res.StringIds;

/**
 * Tells the user that the game stores its resources on the device. Confirming asks for the storage
 * permission when it is missing and goes on without waiting for the answer.
 */
public class StoragePermissionDialog {
    public interface ConfirmListener {
        void onConfirm();
    }

    private static final int REQUEST_CODE = 1002;
    private static CustomAlertDialog showing;
    private static Activity showingActivity;

    public static void show(Activity activity, Bundle savedState, ConfirmListener listener) {
        activity.runOnUiThread(() -> {
            hide(activity, savedState);
            CustomAlertDialog dialog = new CustomAlertDialog(activity);
            dialog.setTitle(activity.getString(StringIds.storageTitle));
            dialog.setMessage(activity.getString(StringIds.storageMessage));
            dialog.setButton(activity.getString(StringIds.btnConfirm), v -> {
                hide(activity, savedState);
                if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
                }
                if (listener != null) {
                    listener.onConfirm();
                }
            });
            showing = dialog;
            showingActivity = activity;
            dialog.show();
        });
    }

    /** Dismisses the dialog shown on this activity, if any. */
    public static void hide(Activity activity, Bundle savedState) {
        if (showing != null && showingActivity == activity) {
            showing.dismiss();
            showing = null;
            showingActivity = null;
        }
    }
}
