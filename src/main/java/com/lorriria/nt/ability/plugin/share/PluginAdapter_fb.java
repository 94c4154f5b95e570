/*
 * Shares an image or a link through the Facebook SDK share dialog and reports each outcome as an
 * fbShareEvent. The first share call runs doInit, which subscribes to activity results, creates
 * the CallbackManager and ShareDialog, and registers the result callback; once isInited is set
 * this setup is skipped. share hands the work to a background pool, where shareByType downloads
 * and decodes the picture or builds link content, and answers its own callback before the dialog
 * result is known. Activity results reach callbackManager through onActivityResult, which is how
 * the registered callback learns the share result.
 */
package com.lorriria.nt.ability.plugin.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import app.agreement.DensityUtil;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.lorriria.core.Callback;
import com.lorriria.core.Core;
import com.lorriria.core.Emitter;
import com.lorriria.event.activity.ActivityEvent;
import com.lorriria.nt.ability.PluginAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Facebook分享
 */
public class PluginAdapter_fb extends PluginAdapter<Plugin_share> {
    /**
     * Created in doInit; onActivityResult forwards results to it only once it is non-null.
     */
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    /**
     * Static, so every instance shares this pool; it runs shareByType off the calling thread so
     * the image download does not block the caller.
     */
    private static ExecutorService cachedThreadPool = Executors.newCachedThreadPool();


    public PluginAdapter_fb() {
        name = "fb";
        version = "1.0.0";
        apiList.add("share");

        classPath2CheckEnabled = "com.facebook.share.widget.ShareDialog";
    }

    /**
     * contentType "1" treats shareContent as an image URL, downloads it and shares the decoded
     * bitmap as photo content; "2" shares shareContent as a link, with shareTitle as its quote.
     * Any other value, including null, shares nothing and emits nothing. Only an IOException, such
     * as a malformed URL or a failed connection, becomes a fail event with code 1100.
     */
    private void shareByType(Plugin_share.Opt_share params) {
        try {
            if ("1".equals(params.contentType)) {
                URL url = new URL(params.shareContent);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setDoInput(true);
                httpURLConnection.connect(); //连接
                InputStream inputStream = httpURLConnection.getInputStream();

                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();

                SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
                SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();

                shareDialog.show(content);
            }
            if ("2".equals(params.contentType)) {
                ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(params.shareContent))
                        .setQuote(params.shareTitle).build();

                shareDialog.show(content);
            }
        } catch (IOException e) {
            emit("fbShareEvent", new Plugin_callback_bean("fail", "1100", "exception1:" + e.getMessage()));
        }
    }

    private void doInit(Activity activity) {
        try {
            // Subscribed on the global Core emitter; this is the path by which activity results
            // reach callbackManager.
            Core.emitter.on(ActivityEvent.Data_onActivityResult.EVENT, new Emitter.EventListener<ActivityEvent.Data_onActivityResult>() {
                @Override
                public void onEvent(String event, ActivityEvent.Data_onActivityResult data, Emitter emitter) {
                    onActivityResult(data.activity, data.requestCode, data.resultCode, data.intent);
                }
            });

            callbackManager = CallbackManager.Factory.create();
            shareDialog = new ShareDialog(activity);
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    emit("fbShareEvent", new Plugin_callback_bean("success", "", ""));
                }

                @Override
                public void onCancel() {
                    emit("fbShareEvent", new Plugin_callback_bean("cancel", "", ""));
                }

                @Override
                public void onError(FacebookException error) {
                    // Errors are split by whether the app with package com.facebook.katana is
                    // installed. If it is, the code is 1100 with the error message, or 1000 when
                    // the message contains the known unsupported-content text. If it is not, the
                    // code is 1003.
                    if (DensityUtil.isAppInstalled(activity, "com.facebook.katana")) {
                        String errCode = "1100";
                        String errMsg = null;
                        if (null != error && !TextUtils.isEmpty(error.getMessage())) {
                            errMsg = error.getMessage();
                            if (errMsg.contains("Unable to show the provided content via the web or the installed version of the Facebook app. Some dialogs are only supported starting API 14.")) {
                                errCode = "1000";
                            }
                        } else {
                            errMsg = "unkonwn";
                        }

                        emit("fbShareEvent", new Plugin_callback_bean("fail", errCode, errMsg));
                    }else{
                        emit("fbShareEvent", new Plugin_callback_bean("fail", "1003", "Facebook is not installed on the current device"));
                    }
                }
            });
            // Set only after every step above succeeds; if any step throws, the error is printed
            // and the next share call runs doInit again.
            isInited = true;
        } catch (Error | Exception e) {
            e.printStackTrace();
        }

    }

    private void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The call is answered with status 1 once the share is started; its outcome is emitted as an
     * fbShareEvent.
     */
    public void share(Activity activity, final Plugin_share.Opt_share params, Callback<Plugin_share.Result_share> callback) {
        // Setup runs on the first share call and uses that call's activity for the ShareDialog.
        if (!isInited) {
            doInit(activity);
        }
        try {
            // The catch below sees only exceptions raised while queuing the task, not those from
            // shareByType, which runs later on the pool.
            cachedThreadPool.execute(() -> shareByType(params));
            callback.success(new Plugin_share.Result_share(1));
        } catch (Exception e) {
            emit("fbShareEvent", new Plugin_callback_bean("fail", "1100", "exception1:" + e.getMessage()));
        }
    }
}
