/*
 * Exposes device and app abilities as named plugin APIs: vibration, clipboard, battery and
 * location checks, app and store jumps, web views, config access, photo picking, downloads, code
 * scanning, screen flags and multipart image upload. Each API method takes the calling Activity,
 * an option object and a Callback, and reports through callback.success or callback.fail. The
 * constructor registers the API names, and onInit subscribes to back-button, activity-result and
 * resume events on Core.emitter and creates the thread pool that uploadImage uses. Photo picking
 * spans two calls: openPhotos stores the callback and starts the picker, and onActivityResult
 * later resolves the chosen URI to a path and answers that stored callback. Most results use 1 for
 * done and 0 for not done or not available.
 */
package com.lorriria.nt.ability.plugin.basic;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Browser;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import app.agreement.ClassScanner;
import app.agreement.ClipboardUtils;
import app.agreement.DensityUtil;
import app.agreement.NotificationUtil;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;
import com.lorriria.codescan.util.ScanCodeUtil;
import com.lorriria.core.Callback;
import com.lorriria.core.Core;
import com.lorriria.core.Emitter;
import com.lorriria.event.activity.ActivityEvent;
import com.lorriria.nt.ability.PluginAdapter;
import com.lorriria.nt.ability.plugin.activity.WebviewActivity;
import com.lorriria.nt.ability.plugin.config.ConfigMgr;
import com.lorriria.nt.ability.plugin.config.FileBean;
import com.lorriria.nt.ability.plugin.dialog.ScoreDialog;
import com.ycbjie.ycupdatelib.UpdateFragment;
import com.ycbjie.ycupdatelib.UpdateUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.entity.DownloadStatus;

/**
 * Plugin adapter typed on Plugin_basic, whose nested Opt_ and Result_ types carry each API's
 * inputs and outputs; errors go out as Msg_basic with a code string and a message.
 */
public class PluginAdapter_basic extends PluginAdapter<Plugin_basic> {

    /**
     * Each of the 29 names added below matches a public method of the same name in this class, so
     * the list and the methods must be kept in step when an API is added or renamed.
     */
    public PluginAdapter_basic() {
        name = "default";
        version = "1.0.4";
        apiList.add("exitApp");
        apiList.add("vibrate");
        apiList.add("storeReview");
        apiList.add("jumpToAppStore");
        apiList.add("openWebview");
        apiList.add("closeWebview");
        apiList.add("getAllCfgTypes");
        apiList.add("getCfg");
        apiList.add("saveCfg");
        apiList.add("refreshCfg");
        apiList.add("openPhotos");
        apiList.add("queryAppInstalled");
        apiList.add("queryFont");
        apiList.add("jumpToApp");
        apiList.add("loadingPage");
        apiList.add("queryLocation");
        apiList.add("jumpLocation");
        apiList.add("queryNotice");
        apiList.add("getBatteryInfo");
        apiList.add("setClipboardData");
        apiList.add("getClipboardData");
        apiList.add("setRequestedOrientation");
        apiList.add("updateApp");
        apiList.add("scanCode");
        apiList.add("rateNow");
        apiList.add("showConversation");
        apiList.add("setKeepScreenOn");
        apiList.add("uploadImage");
        apiList.add("packInit");
    }

    @Override
    protected void onInit(Context context) {
        // The base initialisation runs before any listener is subscribed.
        super.onInit(context);

        // Back-key events are forwarded to onBackButton, which only emits "onBackButton"; the key
        // code and event object are not passed on.
        Core.emitter.on(ActivityEvent.Data_onBackButton.EVENT, new Emitter.EventListener<ActivityEvent.Data_onBackButton>() {
            @Override
            public void onEvent(String event, ActivityEvent.Data_onBackButton data, Emitter emitter) {
                onBackButton(data.activity, data.keyCode, data.event);
            }
        });

        // openPhotos and the scanner both depend on startActivityForResult, so without this
        // subscription neither of them would ever see its result.
        Core.emitter.on(ActivityEvent.Data_onActivityResult.EVENT, new Emitter.EventListener<ActivityEvent.Data_onActivityResult>() {
            @Override
            public void onEvent(String event, ActivityEvent.Data_onActivityResult data, Emitter emitter) {
                onActivityResult(data.activity, data.requestCode, data.resultCode, data.intent);
            }
        });

        // Every resume emits "onAppResume"; the Activity carried by the event is ignored.
        Core.emitter.on(Core.EVENT_RESUME, new Emitter.EventListener<Activity>() {
            @Override
            public void onEvent(String event, Activity data, Emitter emitter) {
                emit("onAppResume");
            }
        });

        // The pool is created only here, so an uploadImage call made before onInit finds it null,
        // does nothing and never calls back.
        mExecutorService = Executors.newFixedThreadPool(5);// 创建一个线程池
    }

    /**
     * Callback of the pending photo pick; a second openPhotos call before the first one returns
     * overwrites it, so only the latest caller hears back.
     */
    private Callback<Plugin_basic.Result_openPhotos> mCallback;

    /**
     * The option object is not read; the picker is limited to images in the external MediaStore,
     * and its result arrives in onActivityResult under ALBUM_RESULT_CODE.
     */
    public void openPhotos(Activity activity, Plugin_basic.Opt_openPhotos opt, Callback<Plugin_basic.Result_openPhotos> callback) {
        mCallback = callback;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, ALBUM_RESULT_CODE);
    }

    /**
     * Marked for KitKat because the DocumentsContract calls below come from that API level.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only the picker's request code is handled in this block; every code, this one included,
        // then falls through to the scan handling below.
        if (requestCode == ALBUM_RESULT_CODE) {
            // A cancelled pick or a missing result intent is reported as code 0 with a null file.
            if (resultCode != Activity.RESULT_OK || data == null) {
                mCallback.success(new Plugin_basic.Result_openPhotos(0, null));
                return;
            }
            // 如果是document类型的Uri，则通过document id 处理
            String imagePath = null;
            Uri uri = data.getData();
            // DocumentProvider
            if (DocumentsContract.isDocumentUri(activity, uri)) {
                // For documents, the document id is used to look the row up in the provider that
                // owns it.
                String docId = DocumentsContract.getDocumentId(uri);
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // For a media document id such as "image:42", the part after the colon becomes
                    // the selection "_id=42" on the images table.
                    String id = docId.split(":")[1];
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    imagePath = getImagePath(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    // For the downloads provider, the whole document id is parsed as a long and
                    // appended to the public downloads URI; a non-numeric id throws
                    // NumberFormatException here.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    imagePath = getImagePath(activity, contentUri, null);
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                // MediaStore (and general)
                imagePath = getImagePath(activity, uri, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                // File
                imagePath = uri.getPath();
            }

            // imagePath can still be null when no branch matched or the row had no DATA value, yet
            // the result still reports code 1.
            FileBean fileBean = new FileBean();
            fileBean.setPath(imagePath);
            mCallback.success(new Plugin_basic.Result_openPhotos(1, fileBean));
        }

        // The scanner module is optional: its result handler runs only when the class is found at
        // runtime, so the app also runs without it.
        if (ClassScanner.hasClassQuietly("com.lorriria.codescan.util.ScanCodeUtil", true)) {
            ScanCodeUtil.handleScanResult(requestCode, resultCode, data);//扫码
        }
    }

    /**
     * Queries the URI with the given selection and reads the DATA column of the first row; null
     * when the query returns no cursor or no rows, and the cursor is closed in both cases.
     */
    private String getImagePath(Activity activity, Uri uri, String selection) {
        String path = null;
        Cursor cursor = activity.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Needs a FragmentActivity to host the update fragment and the update library present at
     * runtime; otherwise it answers 0 at once.
     */
    public void updateApp(Activity activity, Plugin_basic.Opt_updateApp opt, Callback<Plugin_basic.Result_updateApp> callback) {
        if (!(activity instanceof FragmentActivity) || !ClassScanner.hasClass("com.ycbjie.ycupdatelib.UpdateFragment")) {
            callback.success(new Plugin_basic.Result_updateApp(0));
            return;
        }

        // Any earlier update download is cleared before the dialog is shown.
        UpdateUtils.clearDownload();
        // The fragment is shown on the UI thread because this method may be called from another
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The version tag is the package name with versionNum appended, so "pkg" and "12"
                // give "pkg12". The caller's callback is wrapped in UpdateCallbackAdapter, so the
                // result comes from the update flow, not from this method.
                UpdateFragment.showFragment((FragmentActivity) activity, opt.isForceUpdate, opt.apkUrl, activity.getPackageName() + opt.versionNum, opt.versionInfo, activity.getPackageName(),
                        new UpdateCallbackAdapter(callback));
            }
        });
    }

    public void queryAppInstalled(Activity activity, Plugin_basic.Opt_queryAppInstalled opt, Callback<Plugin_basic.Result_queryAppInstalled> callback) {
        // Answers 1 when the package is installed and 0 otherwise.
        int ret = DensityUtil.isAppInstalled(activity, opt.packageName) ? 1 : 0;
        callback.success(new Plugin_basic.Result_queryAppInstalled(ret));
    }

    /**
     * The result is sent first and the shutdown is posted 500 ms later, so the caller receives 1
     * before the process ends. new Handler() binds to the calling thread's Looper, so this must be
     * called on a thread that has one.
     */
    public void exitApp(Activity activity, Plugin_basic.Opt_exitApp opt, Callback<Plugin_basic.Result_exitApp> callback) {
        // 稍后关闭页面并退出进程，先返回结果
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    activity.finish();
                }
                // System.exit ends the whole process, not only the finished activity.
                System.exit(0);
            }
        }, 500);
        callback.success(new Plugin_basic.Result_exitApp(1));
    }

    public void vibrate(Activity activity, Plugin_basic.Opt_vibrate opt, Callback<Plugin_basic.Result_vibrate> callback) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // A null duration falls back to 100 ms.
        vibrator.vibrate(opt.ms != null ? opt.ms : 100);
        callback.success(new Plugin_basic.Result_vibrate(1));
    }

    public void queryNotice(Activity activity, Plugin_basic.Opt_queryNotice opt, Callback<Plugin_basic.Result_queryNotice> callback) {
        // Answers 1 when notifications are enabled for the app and 0 otherwise.
        int ret = NotificationUtil.areNotificationsEnabled(activity) ? 1 : 0;
        callback.success(new Plugin_basic.Result_queryNotice(ret));
    }

    public void queryFont(Activity activity, Plugin_basic.Opt_queryFont opt, Callback<Plugin_basic.Result_queryFont> callback) {
        int result = 0;
        try {
            // Looks the font up as the class-loader resource "assets/fonts/<fontFamily>". Only its
            // presence is checked, and the stream is closed right away.
            InputStream is = this.getClass().getClassLoader().getResourceAsStream("assets/fonts/" + opt.fontFamily);
            if (is != null) {
                result = 1;
                is.close();
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        callback.success(new Plugin_basic.Result_queryFont(result));
    }

    public void queryLocation(Activity activity, Plugin_basic.Opt_queryLocation opt, Callback<Plugin_basic.Result_queryLocation> callback) {
        try {
            LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            boolean ret = false;
            // Type "net" checks the network provider and "passive" the passive one; any other
            // value, null included, checks GPS.
            if ("net".equals(opt.type)) {
                ret = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } else if ("passive".equals(opt.type)) {
                ret = lm.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);
            } else {
                //判断GPS模块是否开启
                ret = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
            callback.success(new Plugin_basic.Result_queryLocation(ret ? 1 : 0));
        } catch (Exception | Error e) {
            // A failure, such as a missing location service, is still delivered through success,
            // with code 9001 and the message.
            callback.success(new Plugin_basic.Result_queryLocation(9001, e.getMessage()));
        }
    }

    public void jumpToApp(Activity activity, Plugin_basic.Opt_jumpToApp opt, Callback<Plugin_basic.Result_jumpToApp> callback) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, which yields 0.
        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(opt.packageName);
        if (launchIntent != null) {
            // NEW_TASK opens the target app in its own task, not on top of this one.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(launchIntent);
            callback.success(new Plugin_basic.Result_jumpToApp(1));
        } else {
            callback.success(new Plugin_basic.Result_jumpToApp(0));
        }
    }


    public void jumpLocation(Activity activity, Plugin_basic.Opt_jumpLocation opt, Callback<Plugin_basic.Result_jumpLocation> callback) {
        try {
            //引导至手机定位设置界面
            Intent intent = new Intent();
            // Opens the system location settings; if no activity handles the intent, the exception
            // gives code 0 with its message.
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            activity.startActivity(intent);
            callback.success(new Plugin_basic.Result_jumpLocation(1));
        } catch (Exception | Error e) {
            callback.success(new Plugin_basic.Result_jumpLocation(0, e.getMessage()));
        }
    }

    /**
     * Downloads with RxDownload using up to 3 threads and 2 retries, resuming a partial file if
     * one exists. sample(500 ms) passes at most one progress status per half second to the main
     * thread. Progress is only logged; completion answers 1 and an error answers 0.
     */
    private void downLoadUtils(Activity activity, String url, String fileName, String saveDirPath, final Callback<Plugin_basic.Result_loadingPage> callback) {
        RxDownload.getInstance(activity).maxThread(3) //设置最大线程数
                .maxRetryCount(2)   //设置最大重试次数
                .download(url, fileName, saveDirPath)//直接下载或者断点续传
                .subscribeOn(Schedulers.io())
                .sample(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DownloadStatus>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DownloadStatus status) {
                        Log.e("PluginAdapter", "下载进度：" + status.getPercent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("PluginAdapter", "下载失败：" + e.getMessage());
                        callback.success(new Plugin_basic.Result_loadingPage(0));
                    }

                    @Override
                    public void onComplete() {
                        Log.e("PluginAdapter", "下载完成");
                        callback.success(new Plugin_basic.Result_loadingPage(1));
                    }
                });
    }

    /**
     * Returns before the download finishes; the callback fires later from downLoadUtils on the
     * main thread.
     */
    public void loadingPage(Activity activity, Plugin_basic.Opt_loadingPage opt, Callback<Plugin_basic.Result_loadingPage> callback) {
        Log.e("PluginAdapter", "opt.url ：" + opt.url);
        Log.e("PluginAdapter", "opt.saveName ：" + opt.saveName);
        Log.e("PluginAdapter", "opt.saveDir ：" + opt.saveDir);
        downLoadUtils(activity, opt.url, opt.saveName, opt.saveDir, callback);
    }

    /**
     * Registering a null receiver only returns the current sticky battery intent; nothing is
     * actually registered, so nothing needs unregistering.
     */
    public void getBatteryInfo(Activity activity, Plugin_basic.Opt_getBatteryInfo opt, Callback<Plugin_basic.Result_getBatteryInfo> callback) {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = activity.registerReceiver(null, ifilter);
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging as well.
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // The level is scaled to a percentage and truncated: level 45 of scale 100 gives 45, and
        // level 3 of scale 4 gives 75.
        int percent = (int) ((level * 100) / (float) scale);

        callback.success(new Plugin_basic.Result_getBatteryInfo(percent, isCharging));
    }

    public void setClipboardData(Activity activity, Plugin_basic.Opt_setClipboardData opt, Callback<Plugin_basic.Result_setClipboardData> callback) {
        // When both fields are set, data takes precedence over content.
        if (opt.data != null) opt.content = opt.data;
        ClipboardUtils.copyText(activity, opt.content);
        callback.success(new Plugin_basic.Result_setClipboardData(1));
    }

    public void getClipboardData(Activity activity, Plugin_basic.Opt_getClipboardData opt, Callback<Plugin_basic.Result_getClipboardData> callback) {
        String data = ClipboardUtils.getClipboardText(activity);
        // Always reports 1, even when the clipboard is empty.
        callback.success(new Plugin_basic.Result_getClipboardData(1, data));
    }

    public void setRequestedOrientation(Activity activity, Plugin_basic.Opt_setRequestedOrientation opt, Callback<Plugin_basic.Result_setRequestedOrientation> callback) {
        // Orientation 0 means landscape and 1 means portrait; any other value leaves the
        // orientation unchanged but still reports 1.
        if (opt.orientation == 0) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (opt.orientation == 1) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        callback.success(new Plugin_basic.Result_setRequestedOrientation(1));
    }

    public void getCfg(Activity activity, Plugin_basic.Opt_getCfg opt, Callback<Plugin_basic.Result_getCfg> callback) {
        // The stored value for the type is passed through as it is, whatever its shape.
        Object ret = ConfigMgr.getInstance().getCfg(opt.type);
        callback.success(new Plugin_basic.Result_getCfg(ret));
    }

    public void refreshCfg(Activity activity, Plugin_basic.Opt_refreshCfg opt, Callback<Plugin_basic.Result_refreshCfg> callback) {
        ConfigMgr.getInstance().refreshCfg(opt.type);
        callback.success(new Plugin_basic.Result_refreshCfg(1));
    }

    public void saveCfg(Activity activity, Plugin_basic.Opt_saveCfg opt, Callback<Plugin_basic.Result_saveCfg> callback) {
        // ConfigMgr returns an error text; null or empty means the save succeeded, and anything
        // else becomes a saveCfg_err failure carrying that text.
        String ret = ConfigMgr.getInstance().saveCfg(opt.type, opt.key, opt.data);
        if (TextUtils.isEmpty(ret)) {
            callback.success(new Plugin_basic.Result_saveCfg(1));
        } else {
            callback.fail(new Msg_basic("saveCfg_err", ret));
        }
    }

    public void getAllCfgTypes(Activity activity, Plugin_basic.Opt_getAllCfgTypes opt, Callback<Plugin_basic.Result_getAllCfgTypes> callback) {
        String[] ret = ConfigMgr.getInstance().getAllCfgTypes();
        callback.success(new Plugin_basic.Result_getAllCfgTypes(ret));
    }

    /**
     * An empty URL fails at once. With no browser given, the page opens in the in-app
     * PluginWebView; otherwise an ACTION_VIEW intent hands it to an external browser.
     */
    public void openWebview(final Activity activity, final Plugin_basic.Opt_openWebview opt, final Callback<Plugin_basic.Result_openWebview> callback) {
        try {
            if (TextUtils.isEmpty(opt.url)) {
                callback.fail(new Msg_basic("openWebview_error", "url_is_empty"));
            } else {
                if (TextUtils.isEmpty(opt.browser)) {
                    PluginWebView.open(activity, this, opt.id, opt.url, opt.toInterceptBackButton, opt.hideCloseBtn, opt.dlg, opt.headers);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(opt.url));
                    // Extra headers are copied into a Bundle under Browser.EXTRA_HEADERS, which
                    // takes effect only in browsers that read that extra.
                    if (opt.headers != null && !opt.headers.isEmpty()) {
                        Bundle headers = new Bundle();
                        for (Map.Entry<String, String> entry : opt.headers.entrySet()) {
                            headers.putString(entry.getKey(), entry.getValue());
                        }
                        intent.putExtra(Browser.EXTRA_HEADERS, headers);
                    }
                    // "default" lets the system pick a browser. Any other value must have the form
                    // "package/activity", e.g. "a.b/a.b.Main", split at "/"; a value without "/"
                    // throws and is reported through the catch below.
                    if (!"default".equals(opt.browser)) {
                        String[] packageInfos = opt.browser.split("/");
                        intent.setClassName(packageInfos[0], packageInfos[1]);
                    }
                    activity.startActivity(intent);
                }

                // Success means the page was launched, not that it loaded.
                callback.success(new Plugin_basic.Result_openWebview(1));
            }
        } catch (Exception e) {
            callback.fail(new Msg_basic("openWebview_error", e.getMessage()));
        }
    }

    public void closeWebview(Activity activity, Plugin_basic.Opt_closeWebview opt, Callback<Plugin_basic.Result_closeWebview> callback) {
        // The id picks which in-app web view to close; the result is 1 regardless of whether one
        // was open.
        PluginWebView.close(activity, this, opt.id);

        callback.success(new Plugin_basic.Result_closeWebview(1));
    }

    public void jumpToAppStore(final Activity activity, Plugin_basic.Opt_jumpToAppStore opt, Callback<Plugin_basic.Result_jumpToAppStore> callback) {
        try {
            // The store URL opens through a VIEW intent, restricted to packageName when one is
            // given.
            Intent broswerIntent = new Intent("android.intent.action.VIEW");
            broswerIntent.setData(Uri.parse(opt.url));
            if (!TextUtils.isEmpty(opt.packageName)) {
                broswerIntent.setPackage(opt.packageName);
            }
            // Resolving first avoids ActivityNotFoundException; with no matching app the answer is
            // 0.
            if (broswerIntent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(broswerIntent);
                callback.success(new Plugin_basic.Result_jumpToAppStore(1));
            } else {
                callback.success(new Plugin_basic.Result_jumpToAppStore(0));
            }
        } catch (Exception e) {
            callback.success(new Plugin_basic.Result_jumpToAppStore(0));
        }
    }

    public void storeReview(final Activity activity, Plugin_basic.Opt_storeReview opt, Callback<Plugin_basic.Result_storeReview> callback) {
        try {
            ReviewManager manager = ReviewManagerFactory.create(activity);
            // The review flow is requested and its outcome handled by ReviewCompleteListener, but
            // 1 is reported as soon as the request is made, not when the review finishes.
            manager.requestReviewFlow().addOnCompleteListener(new ReviewCompleteListener(manager, activity));
            callback.success(new Plugin_basic.Result_storeReview(1));
        } catch (Exception | Error e) {
            callback.success(new Plugin_basic.Result_storeReview(0));
        }
    }

    public void rateNow(final Activity activity, Plugin_basic.Opt_rateNow opt, Callback<Plugin_basic.Result_rateNow> callback) {
        // && binds tighter than ||, so the dialog shows when both the market package and the app
        // package are set, or whenever webUrl is set.
        if (null != opt.marketPackageName && null != opt.packageName || null != opt.webUrl) {
            new ScoreDialog(activity, opt.marketPackageName, opt.packageName, opt.webUrl).show();
            callback.success(new Plugin_basic.Result_rateNow(1));
        } else {
            callback.success(new Plugin_basic.Result_rateNow(0));
        }
    }

    /**
     * ConfigMgr answers asynchronously; its result or error is forwarded, and a null callback is
     * tolerated.
     */
    public void packInit(final Activity activity, Plugin_basic.Opt_packInit opt, final Callback<Plugin_basic.Result_packInit> callback) {
        ConfigMgr.getInstance().packInit(activity, new ConfigMgr.OnPackInitCallBack() {
            @Override
            public void onResult(String packName) {
                if (null != callback) {
                    callback.success(new Plugin_basic.Result_packInit(packName));
                }
            }

            @Override
            public void failed(String errMsg) {
                if (null != callback) {
                    callback.fail(new Msg_basic("packInit_err", errMsg));
                }
            }
        });
    }

    public void showConversation(final Activity activity, Plugin_basic.Opt_showConversation opt, Callback<Plugin_basic.Result_showConversation> callback) {
        // Needs customerUrl; param is serialised to JSON and URL-encoded into a data query
        // parameter, so {"a":1} is sent as ?data=%7B%22a%22%3A1%7D.
        if (null != opt.customerUrl) {
            String jsonData = "";
            try {
                jsonData = URLEncoder.encode(new Gson().toJson(opt.param), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            WebviewActivity.open(activity, opt.customerUrl + "?data=" + jsonData);
            if (null != callback) {
                callback.success(new Plugin_basic.Result_showConversation(1));
            }
        } else {
            if (null != callback) {
                callback.success(new Plugin_basic.Result_showConversation(0));
            }
        }
    }

    public void scanCode(final Activity activity, Plugin_basic.Opt_scanCode opt, final Callback<Plugin_basic.Result_scanCode> callback) {
        // The scanner module is optional; without it the answer is 0.
        if (!ClassScanner.hasClassQuietly("com.lorriria.codescan.util.ScanCodeUtil", true)) {
            callback.success(new Plugin_basic.Result_scanCode(0));
            return;
        }

        ScanCodeUtil.onScanResultListener listener = new ScanCodeUtil.onScanResultListener() {
            @Override
            public void onScanFailed() {
                callback.success(new Plugin_basic.Result_scanCode(0));
            }

            @Override
            public void onScanSuccess(String resultString, String symbolName) {
                // The result carries the raw text, the symbol name, an empty string and a Base64
                // form of the text.
                callback.success(new Plugin_basic.Result_scanCode(1, resultString, symbolName, "", ScanCodeUtil.stringToBase64(resultString)));
            }
        };

        // A null option opens the scanner with its default settings.
        if (null == opt) {
            ScanCodeUtil.openScanActivity(activity, listener);
        } else {
            ScanCodeUtil.openScanActivity(activity, opt.onlyFromCamera, opt.types, listener);
        }
    }

    /**
     * Window flags must be changed on the UI thread, so the change and the callback both run
     * there.
     */
    public void setKeepScreenOn(final Activity activity, Plugin_basic.Opt_setKeepScreenOn opt, final Callback<Plugin_basic.Result_setKeepScreenOn> callback) {
        activity.runOnUiThread(() -> {
            if (opt.on) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            callback.success(new Plugin_basic.Result_setKeepScreenOn(1));
        });
    }

    public void uploadImage(final Activity activity, Plugin_basic.Opt_uploadImage opt, final Callback<Plugin_basic.Result_uploadImage> callback) {
        // The upload runs on the pool thread, so this method returns at once and the callback is
        // invoked from that worker thread.
        if (null != mExecutorService) {
            mExecutorService.execute(() -> {
                // A random boundary is unlikely to appear inside the field values or the file
                // bytes.
                String BOUNDARY = UUID.randomUUID().toString();//边界标识 随机生成

                try {
                    File file = new File(opt.file);
                    // A missing file fails with "file_not_exist" without opening a connection.
                    if (file.exists()) {
                        URL url = new URL(opt.url);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        // Read and connect timeouts are both 10 seconds; expiry throws and is
                        // reported as uploadImage_err.
                        conn.setReadTimeout(10 * 1000);//设置超时时间为10秒
                        conn.setConnectTimeout(10 * 1000);//设置超时时间为10秒
                        conn.setUseCaches(false);//不使用缓存
                        conn.setRequestMethod("POST");//POST请求
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Connection", "keep-alive");
                        conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

                        if (null != opt.headers && opt.headers.size() > 0) {
                            for (Map.Entry<String, String> entry : opt.headers.entrySet()) {
                                // Caller headers are set after the multipart Content-Type, so a
                                // Content-Type given here replaces it, boundary included.
                                conn.setRequestProperty(entry.getKey().toString(), entry.getValue().toString());
                            }
                        }

                        DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());

                        // Each body entry is written as a form field: boundary line, disposition
                        // line, blank line, value, CRLF.
                        if (null != opt.body && opt.body.size() > 0) {
                            for (Map.Entry<String, String> entry : opt.body.entrySet()) {
                                StringBuffer body = new StringBuffer();
                                body.append("--" + BOUNDARY + "\r\n");
                                body.append("Content-Disposition: form-data; name=\"" + entry.getKey().toString() + "\" " + "\r\n");
                                outStream.write(body.toString().getBytes());
                                outStream.write("\r\n".getBytes());
                                outStream.write(entry.getValue().toString().getBytes());
                                outStream.write("\r\n".getBytes());
                            }
                        }

                        StringBuffer sb = new StringBuffer();
                        sb.append("--" + BOUNDARY + "\r\n");
                        // The file part is named "file" and carries the file's own name; its
                        // Content-Type is always image/png.
                        sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\";" + "\r\n");
                        sb.append("Content-Type: image/png " + "\r\n");
                        outStream.write(sb.toString().getBytes());//发送文件数据之前的拼接内容
                        outStream.write("\r\n".getBytes());
                        // The file is copied into the request 1024 bytes at a time.
                        FileInputStream fileInputStream = new FileInputStream(file);//以文件输入流 读入文件

                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = fileInputStream.read(buffer)) != -1) {
                            outStream.write(buffer, 0, len);
                        }

                        fileInputStream.close();
                        outStream.write("\r\n".getBytes());
                        // The closing boundary is the boundary wrapped in "--" on both sides and
                        // ends the multipart body.
                        byte[] endData = ("--" + BOUNDARY + "--\r\n").getBytes();//定义最后数据分隔线，即--加上BOUNDARY再加上--。
                        outStream.write(endData);//写上结尾标识

                        outStream.flush();

                        // Reading the response code sends the request; for a status of 400 or
                        // above, getInputStream throws, so such responses end in the fail branch.
                        conn.getResponseCode();
                        InputStreamReader is = new InputStreamReader(conn.getInputStream(), "UTF-8");//获得返回值
                        StringBuffer responseBuffer = new StringBuffer();
                        int ch;
                        // The response is decoded as UTF-8 and collected one character at a time.
                        while ((ch = is.read()) != -1) {
                            responseBuffer.append((char) ch);
                        }
                        String responseText = responseBuffer.toString();

                        // The raw response text is returned without parsing.
                        callback.success(new Plugin_basic.Result_uploadImage(responseText));
                    } else {
                        callback.fail(new Msg_basic("uploadImage_err", "file_not_exist"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.fail(new Msg_basic("uploadImage_err", e.getMessage()));
                }
            });
        }
    }

    /**
     * Pool of five workers shared by all uploads; created in onInit.
     */
    private ExecutorService mExecutorService;

    /**
     * Only the event name reaches the plugin side; the activity, key code and key event are not
     * passed on.
     */
    protected void onBackButton(Activity pActivity, int pKeyCode, KeyEvent pEvent) {
        emit("onBackButton");
    }

    /**
     * Request code that marks picker results in onActivityResult; it must not collide with codes
     * used by other startActivityForResult callers, such as the scanner.
     */
    public final static int ALBUM_RESULT_CODE = 0X991;
}
