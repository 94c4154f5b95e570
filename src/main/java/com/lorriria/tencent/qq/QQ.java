package com.lorriria.tencent.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * The app's QQ module. Its sign-in screens belong to the QQ SDK, which this app does not bundle, so
 * a result handed to it is only logged.
 */
public class QQ {
    private static QQ instance;

    public static synchronized QQ getInstance(Context context) {
        if (instance == null) instance = new QQ();
        return instance;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d("QQ", "onActivityResult " + requestCode + " " + resultCode);
    }
}
