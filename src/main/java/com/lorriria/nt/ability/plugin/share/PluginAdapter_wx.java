/*
 * Shares a link or a picture through the WXEntryActivity helpers and turns each result into a
 * wxShareEvent of success, cancel or fail. share picks the path from bitmapUrl. An empty value
 * shares a link straight away. Any other value first loads the image with Glide in getBitmap and
 * shares it from the load callback. Initialisation only sets isInited, so calls need no setup
 * order. The caller's callback gets status 1 right after the share starts, whatever the outcome.
 */
package com.lorriria.nt.ability.plugin.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorriria.core.Callback;
import com.lorriria.nt.ability.PluginAdapter;
import com.lorriria.tencent.bean.ShareBean;
import com.lorriria.tencent.wxapi.WXEntryActivity;

import org.json.JSONObject;

/**
 * 腾讯微信分享
 */
public class PluginAdapter_wx extends PluginAdapter<Plugin_share> {

    public PluginAdapter_wx() {
        name = "wx";
        version = "1.0.0";
        apiList.add("share");

        classPath2CheckEnabled = "com.lorriria.tencent.wxapi.WXEntryActivity";
    }


    /**
     * Nothing is prepared here; the flag only records that share has run once.
     */
    private void doInit() {
        isInited = true;
    }

    /**
     * Loads bitmapUrl through Glide, center-cropped to 100x100. The callback runs only when the
     * bitmap is ready; a failed load is emitted as a failed wxShareEvent.
     */
    private void getBitmap(Context mContext, final ShareBean params, final GlideLoadBitmapCallback callback) {
        Glide.with(mContext)
                .asBitmap()
                .apply(new RequestOptions().centerCrop().override(100, 100))
                .load(params.bitmapUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        callback.getBitmapCallback(resource, params);

                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        emit("wxShareEvent", new Plugin_callback_bean("fail", "", "image load failed"));
                    }
                });
    }

    /**
     * Lets getBitmap hand the ready bitmap and its ShareBean back to share, which then starts the
     * picture share.
     */
    public interface GlideLoadBitmapCallback {
        void getBitmapCallback(Bitmap bitmap, ShareBean params);
    }

    /**
     * An empty bitmapUrl shares a link at once. Otherwise the picture is loaded first and then
     * shared. bitmapUrl must not be null, because isEmpty is called on it. The call is answered
     * with status 1 once the share is started; its outcome is emitted as a wxShareEvent.
     */
    public void share(final Activity activity, final Plugin_share.Opt_share opt_share, Callback<Plugin_share.Result_share> callback) {
        if (!isInited) {
            doInit();
        }
        // Copies bitmapUrl, shareContent, shareTitle and shareDes from the options; this adapter
        // does not read contentType.
        final ShareBean shareBean = new ShareBean(opt_share.bitmapUrl, opt_share.shareContent, opt_share.shareTitle, opt_share.shareDes);
        if (opt_share.bitmapUrl.isEmpty()) {
            // Link path: the API instance is fetched for this activity and the callback maps the
            // result to an event.
            WXEntryActivity.wxShareLink(activity, shareBean, WXEntryActivity.getIWXAPIInstance(activity), new WXEntryActivity.WxCallback() {
                @Override
                public void success(JSONObject jsonObject) {
                    emit("wxShareEvent", new Plugin_callback_bean("success","",""));
                }

                @Override
                public void failed(int errCode, String errorString) {
                    // -2: user cancelled
                    if (errCode == -2) {
                        emit("wxShareEvent", new Plugin_callback_bean("cancel","",""));
                    } else {
                        // Any other code is passed on as text; for example errCode 5 becomes code
                        // "5" with the helper's error string.
                        emit("wxShareEvent", new Plugin_callback_bean("fail",String.valueOf(errCode),errorString));
                    }
                }
            });
        } else {
            getBitmap(activity, shareBean, new GlideLoadBitmapCallback() {
                @Override
                public void getBitmapCallback(Bitmap bitmap, ShareBean params) {
                    // Runs inside Glide's ready callback, so the picture share starts only after
                    // the 100x100 bitmap exists. It uses the captured shareBean, which is the same
                    // object getBitmap passes as params.
                    WXEntryActivity.wxSharePic(bitmap, shareBean, WXEntryActivity.getIWXAPIInstance(activity), new WXEntryActivity.WxCallback() {
                        @Override
                        public void success(JSONObject jsonObject) {
                            emit("wxShareEvent", new Plugin_callback_bean("success","",""));

                        }

                        @Override
                        public void failed(int errCode, String errorString) {
                            // -2: user cancelled
                            if (errCode == -2) {
                                emit("wxShareEvent", new Plugin_callback_bean("cancel","",""));
                            }else{
                                emit("wxShareEvent", new Plugin_callback_bean("fail",String.valueOf(errCode),errorString));
                            }
                        }
                    });
                }
            });
        }
        // Reached on both paths before any share result or image load has arrived.
        callback.success(new Plugin_share.Result_share(1));
    }

}
