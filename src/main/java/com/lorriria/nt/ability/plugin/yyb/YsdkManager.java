/*
 * Shares one manager that keeps the app icon encoded as PNG and forwards activity results to
 * YSDKApi. getInstance creates the manager on first use; init then fills logo and the callback.
 * Later calls reuse that same instance.
 */
package com.lorriria.nt.ability.plugin.yyb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import res.shared.ids.DrawableIds;

import com.tencent.ysdk.api.YSDKApi;

import java.io.ByteArrayOutputStream;

public class YsdkManager {
    private YsdkCallback callback;
    private static YsdkManager instance;
    /** The game icon as PNG, shown by the YSDK cashier. */
    public byte[] logo;

    public YsdkManager(Context context, YsdkCallback callback) {
        init(context, callback);
    }

    /**
     * Decodes the icon resource and compresses it as PNG; PNG is lossless, so the quality value of
     * 100 has no effect on the output.
     */
    private byte[] encodeIconToPng(Context context) {
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), DrawableIds.icon);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * The context is used only when the instance is first built; later calls ignore it and do not
     * re-encode the logo.
     */
    public static YsdkManager getInstance(Context context, YsdkCallback callback) {
        if (instance == null) {
            synchronized (YsdkManager.class) {
                instance = new YsdkManager(context, callback);
            }
        }
        // A callback is filled in only if none is stored, so the first non-null callback passed in
        // stays for the life of the instance.
        if (instance.callback == null) {
            instance.callback = callback;
        }
        return instance;
    }

    public void init(Context context, YsdkCallback callback) {
        logo = encodeIconToPng(context);
        this.callback = callback;
    }

    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    public interface YsdkCallback{}
}
