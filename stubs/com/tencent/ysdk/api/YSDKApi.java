// Stand-in for Tencent YSDK (not served): takes the results of its screens, which never open here.
package com.tencent.ysdk.api;

import android.content.Intent;
import android.util.Log;

public class YSDKApi {
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("YSDKApi", "onActivityResult " + requestCode);
    }
}
