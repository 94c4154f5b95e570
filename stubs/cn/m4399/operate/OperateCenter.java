// Stand-in for the 4399 operate-centre SDK (not served): its quit prompt is not here, so the request is only logged.
package cn.m4399.operate;

import android.app.Activity;
import android.util.Log;

public class OperateCenter {
    public interface OnQuitGameListener {
    }

    public void shouldQuitGame(Activity activity, OnQuitGameListener listener) { Log.i("OperateCenter", "shouldQuitGame"); }
}
