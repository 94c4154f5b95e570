/*
 * Shows a web page either as a full-screen activity or as a sized dialog over the caller, and
 * reports each close to a plugin adapter. open() picks the form: with no dialog options it packs
 * id, URL, flags and headers into intent extras that init() reads back, and with options it builds
 * a WebViewDialog, shows it and then loads the page. Both forms wire the same helpers:
 * MyWebViewClient hands payment and .apk links to other apps, MyWebChromeClient starts a file
 * picker whose answer returns through onActivityResult into the static upload callbacks, and
 * AndroidJs lets page script finish an activity. Static state is shared by all instances: the
 * adapter from the latest open(), the upload callbacks, and the list of shown dialogs that
 * close(id) searches. Closing runs the page's pageClose() script and emits "webviewClosed" with
 * the id.
 */
package com.lorriria.nt.ability.plugin.basic;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.common.res.LayoutIds;
import lib.common.res.ThemeIds;
import lib.common.res.WebviewIds;
import app.agreement.DensityUtil;
import app.agreement.SoftKeyboardAdjuster;
import app.agreement.WebViewKeyboardAdjuster;
import app.agreement.SystemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PluginWebView extends Activity {
    /**
     * Request code for the WebChromeClient.onShowFileChooser path; onActivityResult matches it to
     * answer uploadMessage.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    /**
     * Request code for the openFileChooser path; onActivityResult matches it to answer
     * mUploadMessage with a single Uri.
     */
    private static final int FILECHOOSER_RESULTCODE   = 2;
    /**
     * Intent extra keys shared by open() and init(); ID is also the key of the id in the emitted
     * "webviewClosed" map.
     */
    private static final String ID = "id";
    private static final String TO_INTERCEPTBACKBUTTON = "toInterceptBackButton";
    private static final String URL = "url";
    private static final String  HIDE_CLOSE_BTN = "hideCloseBtn";
    private static final String  HEADERS = "headers";

    //安卓5.0文件选择回调
    public static ValueCallback<Uri[]> uploadMessage;
    //安卓5.0以下文件选择回调
    private static ValueCallback<Uri> mUploadMessage;
    /**
     * Extra request headers from the intent; null means the page loads with no extra headers.
     */
    private HashMap<String,String> mHeader;
    private WebView mWebView;
    private String mId;
    private String mUrl;
    /**
     * Dialogs currently shown, created lazily; show() adds an entry, and dismiss() or
     * onDetachedFromWindow() removes it.
     */
    public static ArrayList<WebViewDialog> mWebViewDialog;

    private boolean mToInterceptBackButton;
    private boolean hideCloseBtn;
    /**
     * Static and overwritten by every open(), so finish() reports to whichever adapter was passed
     * most recently.
     */
    private static PluginAdapter_basic pluginAdapterBasic;

    /**
     * When the system font scale is not 1 (for example 1.3), the whole configuration is replaced
     * with defaults, not only fontScale, so text keeps its base size whatever the system font
     * setting is.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1) {
            config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * Hands an .apk link to whatever app handles a browsable VIEW intent; a failure such as
     * ActivityNotFoundException is only logged.
     */
    private static void startDownloads(Activity activity,String url) {
        try {
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.addCategory(Intent.CATEGORY_BROWSABLE);
            it.setData(Uri.parse(url));
            activity.startActivity(it);
            Log.d("download","start intent = "+it.toString());

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("download","error "+ e.getMessage());
        }
    }
    //加载支付应用
    private static void startPayActivity(Activity activity,String url) {
        try {
            Intent pIntent = Intent.parseUri(url,Intent.URI_INTENT_SCHEME);
            pIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            pIntent.setComponent(null);
            pIntent.setSelector(null);
            activity.startActivity(pIntent);
            Log.d("pay","start intent = "+pIntent.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("pay","error "+ e.getMessage());
        }
    }

    // 打开WebView
    public static void open(Activity activity, PluginAdapter_basic adapterBasic, String id, String url, boolean toInterceptBackButton, boolean hideCloseBtn,Plugin_basic.Opt_openWebview.Dlg dlgOpt,HashMap<String, String> headers) {
        //安卓5.0文件选择回调
        uploadMessage = null;
        //安卓5.0以下文件选择回调
        mUploadMessage = null;

        // Stored before either branch, so a later finish() or dismiss() of either form can report
        // to it.
        pluginAdapterBasic = adapterBasic;
        // No dialog options means the activity form; extras carry the arguments because the new
        // activity reads them in init().
        if (dlgOpt == null) {
            Intent intent = new Intent();
            intent.setClass(activity, PluginWebView.class);
            intent.putExtra(ID, id);
            intent.putExtra(URL, url);
            intent.putExtra(HIDE_CLOSE_BTN, hideCloseBtn);
            intent.putExtra(TO_INTERCEPTBACKBUTTON, toInterceptBackButton);
            intent.putExtra(HEADERS, headers);
            activity.startActivity(intent);
        } else {
            // show() runs first so the dialog is already in mWebViewDialog; its id stays null
            // until loadUrl assigns it.
            WebViewDialog dlg = new WebViewDialog(activity);
            dlg.show();
            dlg.loadUrl(adapterBasic, id, url, toInterceptBackButton, hideCloseBtn, dlgOpt, headers);
        }
    }

    /**
     * Searches only the dialog list, so an activity-form page is not closed here; TextUtils.equals
     * also matches a null id to a dialog whose id is null, and every dialog with a matching id is
     * dismissed.
     */
    public static void close(Context context, PluginAdapter_basic adapterBasic, String id) {
        if(mWebViewDialog == null){
            mWebViewDialog = new ArrayList<>();
        }
        // dismiss() removes the dialog from the list, so iterate over a copy
        for(WebViewDialog webViewDialog : new ArrayList<>(mWebViewDialog)){
            if (TextUtils.equals(webViewDialog.id, id)) {
                webViewDialog.dismiss();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before init(), whose findViewById calls rely on it.
        setContentView(LayoutIds.webview);
        init();
    }

    private void init() {
        mId = getIntent().getStringExtra(ID);
        mUrl = getIntent().getStringExtra(URL);
        mToInterceptBackButton = getIntent().getBooleanExtra(TO_INTERCEPTBACKBUTTON, false);
        hideCloseBtn = getIntent().getBooleanExtra(HIDE_CLOSE_BTN, false);
        // getSerializableExtra returns null when open() put no headers, which selects the plain
        // loadUrl below.
        mHeader = (HashMap<String,String>) getIntent().getSerializableExtra(HEADERS);

        LinearLayout btnBack = findViewById(WebviewIds.btnClose);
        btnBack.setOnClickListener(this::onCloseClick);
        // The close button is shown unless the caller asked to hide it.
        btnBack.setVisibility(hideCloseBtn ? View.GONE : View.VISIBLE);

        mWebView = findViewById(WebviewIds.webView);
        mWebView.setWebViewClient(new MyWebViewClient(PluginWebView.this));
        mWebView.setWebChromeClient(new MyWebChromeClient(PluginWebView.this));
        // The same close() bridge is exposed under two names so page script can call either; each
        // name gets its own AndroidJs instance.
        mWebView.addJavascriptInterface(new AndroidJs(PluginWebView.this), "androidJs");
        mWebView.addJavascriptInterface(new AndroidJs(PluginWebView.this), "customerJs");

        WebSettings settings = mWebView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        // A fixed text zoom of 100 matches the font-scale reset in getResources.
        settings.setTextZoom(100);
        // 加载需要显示的网页
        if(mHeader!=null){
            mWebView.loadUrl(mUrl,mHeader);
        }else{
            mWebView.loadUrl(mUrl);
        }
        WebViewKeyboardAdjuster.attach(PluginWebView.this, mWebView);
        DensityUtil.apply(PluginWebView.this);
    }

    /**
     * Goes through finish(), so the close button also emits "webviewClosed".
     */
    private void onCloseClick(View view) {
        finish();
    }

    /**
     * Each pending callback is answered once and then cleared; WebView expects exactly one answer
     * per chooser request, and a null answer means nothing was chosen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch(requestCode) {
            case REQUEST_SELECT_FILE:
                if (Build.VERSION.SDK_INT >= 21) {
                    if (uploadMessage == null)
                        return;
                    // parseResult returns null on cancel, so the page's request ends either way.
                    uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                    uploadMessage = null;
                }
                break;
            case FILECHOOSER_RESULTCODE:
                if (null == mUploadMessage)
                    return;
                // Result stays null unless the picker returned RESULT_OK with data, for example
                // when the user backs out.
                Uri result = null;
                if (intent != null && resultCode == RESULT_OK)
                    result = intent.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
                break;
        }
    }

    /**
     * Decides which links leave the WebView; returning true stops the view from loading that URL
     * itself.
     */
    public static class MyWebViewClient extends WebViewClient {
        private Activity activity;
        public MyWebViewClient(Activity context) {
            this.activity =context;
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The two payment schemes go to an external app, because the WebView cannot load these
            // schemes itself.
            if (url.startsWith("weixin://wap/pay?")) {
                startPayActivity(activity,url);
                return true;
            }
            if (url.startsWith("alipays://")) {
                startPayActivity(activity,url);
                return true;
            }
            if (url.startsWith("http") && url.endsWith(".apk")) {
                startDownloads(activity, url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    public static class AndroidJs {
        private Activity activity;
        public  AndroidJs(Activity context) {
            this.activity =context;
        }
        @JavascriptInterface
        public void close() {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Gives the page a last chance to run its pageClose() function; mWebView is set in init(),
        // which onCreate always runs.
        mWebView.loadUrl("javascript:pageClose()");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            // resumeTimers acts on every WebView in the process, not only this one.
            mWebView.resumeTimers();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With interception on, the first back press (repeat count 0) is sent to the page's
        // physicalButtonEvent() and consumed; held-key repeats and other keys take default
        // handling.
        if (mToInterceptBackButton) {
            if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                mWebView.loadUrl("javascript:physicalButtonEvent()");
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every finish route (close button, script close, back key) passes here, so "webviewClosed" is
     * emitted once per finish with mId, which may be null.
     */
    @Override
    public void finish() {
        super.finish();
        if (pluginAdapterBasic != null) {
            HashMap<String, Object> adapterData = new HashMap<>();
            adapterData.put(ID, mId);
            pluginAdapterBasic.emit("webviewClosed", adapterData);
        }
    }

    //监听文件选择
    public static class MyWebChromeClient extends WebChromeClient {
        private Activity activity;
        public MyWebChromeClient(Activity context) {
            this.activity = context;
        }

        /**
         * Any callback still waiting is answered with null first, because WebView expects each
         * request to be answered; returning true promises an answer later through
         * onActivityResult, while false after a failed launch tells WebView the request was not
         * handled.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }

            uploadMessage = filePathCallback;

            Intent intent = fileChooserParams.createIntent();
            try {
                activity.startActivityForResult(intent, REQUEST_SELECT_FILE);
            } catch (ActivityNotFoundException e) {
                uploadMessage = null;
                Toast.makeText(activity.getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                return false;
            }
            return true;
        }

        protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            activity.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            activity.startActivityForResult(Intent.createChooser(i,"File Browser"), FILECHOOSER_RESULTCODE);
        }

        protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), PluginWebView.FILECHOOSER_RESULTCODE);
        }
    }

    /**
     * Dialog form of the web page. It is listed in mWebViewDialog from show() until dismiss() or
     * until its window goes with the host activity, and close(id) looks it up there by id.
     */
    public static class WebViewDialog extends Dialog {
        /**
         * Null until loadUrl runs; close(id) compares against it.
         */
        public String id;
        private boolean toInterceptBackButton;
        private boolean hideCloseBtn;
        private PluginAdapter_basic plugin;
        private WebView webView;

        /**
         * Maps the dlg.align strings "bottom", "center" and "top" to Gravity values; any other
         * string has no entry.
         */
        private Map<String, Integer> aligns;

        /**
         * Builds the whole view in the constructor so loadUrl can find the close button through
         * the window later.
         */
        public WebViewDialog(@NonNull Activity activity) {
            super(activity, ThemeIds.dialogTheme);
            init(activity);
        }

        private void init(Activity activity) {
            aligns = new HashMap<>();
            aligns.put("bottom", Gravity.BOTTOM);
            aligns.put("center", Gravity.CENTER);
            aligns.put("top", Gravity.TOP);
            LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(LayoutIds.webview, null);
            LinearLayout btnBack = view.findViewById(WebviewIds.btnClose);
            btnBack.setOnClickListener(v -> onCloseClick(v));
            // hideCloseBtn is still false at this point, so the button starts visible and loadUrl
            // sets its real visibility.
            btnBack.setVisibility(hideCloseBtn ? View.GONE : View.VISIBLE);
            webView = view.findViewById(WebviewIds.webView);
            // File-chooser requests from this dialog start from the caller's activity, which
            // receives their results.
            webView.setWebViewClient(new MyWebViewClient(activity));
            webView.setWebChromeClient(new MyWebChromeClient(activity));
            webView.addJavascriptInterface(new AndroidJs(activity), "androidJs");
            webView.addJavascriptInterface(new AndroidJs(activity), "customerJs");
            WebSettings settings = webView.getSettings();
            settings.setUseWideViewPort(true);
            settings.setDomStorageEnabled(true);
            settings.setJavaScriptEnabled(true);
            settings.setBuiltInZoomControls(true);
            settings.setTextZoom(100);
            SoftKeyboardAdjuster.attach(activity);
            DensityUtil.apply(activity);

            // Without a window the dialog dismisses itself at once; plugin is still null here, so
            // no "webviewClosed" is emitted.
            if (getWindow() != null) {
                getWindow().setContentView(view);
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            } else {
                this.dismiss();
            }

            this.setOnShowListener(this::resumeTimersOnShow);
        }

        private void onCloseClick(View view) {
            this.dismiss();
        }

        /**
         * Timers are resumed each time the dialog is shown, because resumeTimers acts on every
         * WebView in the process.
         */
        private void resumeTimersOnShow(DialogInterface di) {
            if (this.webView != null) {
                this.webView.resumeTimers();
            }
        }

        /**
         * Runs after show(); it sets the id, close-button visibility, size, position and cancel
         * behavior before loading the page.
         */
        private void loadUrl(PluginAdapter_basic plugin, String id, String url, boolean toInterceptBackButton, boolean hideCloseBtn, Plugin_basic.Opt_openWebview.Dlg dlg,  HashMap<String,String> headers) {
            this.id = id;
            this.plugin = plugin;
            this.toInterceptBackButton = toInterceptBackButton;
            this.hideCloseBtn = hideCloseBtn;
            View btnBack = findViewById(WebviewIds.btnClose);
            if (btnBack != null) {
                btnBack.setVisibility(hideCloseBtn ? View.GONE : View.VISIBLE);
            }

            if (getWindow() != null) {
                WindowManager.LayoutParams lay = getWindow().getAttributes();
                if (lay != null) {
                    // dlg.width and dlg.height are fractions of the screen and must be non-null to
                    // unbox; for example 1080 px times 0.8 gives 864 px, and 1.0 fills the screen.
                    lay.width = (int)(SystemInfo.getScreenWidth(getContext()) * dlg.width);
                    lay.height = (int)(SystemInfo.getScreenHeight(getContext()) * dlg.height);
                }

                // CENTER is set first as the default position.
                getWindow().setGravity(Gravity.CENTER);
                if (!TextUtils.isEmpty(dlg.align)) {
                    try {
                        // An unknown align such as "left" gets null from the map, and unboxing it
                        // throws NullPointerException; the catch block leaves the position at
                        // CENTER.
                        getWindow().setGravity(aligns.get(dlg.align));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // One flag controls both cancelling with the back key and cancelling by a touch
            // outside the dialog.
            this.setCancelable(dlg.cancelable);
            this.setCanceledOnTouchOutside(dlg.cancelable);

            if(headers != null){
                webView.loadUrl(url, headers);
            } else{
                webView.loadUrl(url);
            }
        }

        @Override
        public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
            // Same back-key rule as the activity form: the first press goes to the page's
            // physicalButtonEvent() and is consumed.
            if (this.toInterceptBackButton) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    this.webView.loadUrl("javascript:physicalButtonEvent()");
                    return true;
                }
            }

            return super.onKeyDown(keyCode, event);
        }

        @Override
        public void show() {
            // Each call adds one entry, so showing twice without a dismiss leaves two entries for
            // the same dialog.
            super.show();
            if(mWebViewDialog == null){
                mWebViewDialog = new ArrayList<>();
            }

            mWebViewDialog.add(this);
        }

        /**
         * The window also goes when the host activity finishes without dismiss(); the entry goes
         * with it.
         */
        @Override
        public void onDetachedFromWindow() {
            // remove() does nothing when dismiss() has already removed the entry.
            super.onDetachedFromWindow();
            if (mWebViewDialog != null) {
                mWebViewDialog.remove(this);
            }
        }

        /**
         * The close button, close(id) and the null-window case in init all end here; each call
         * emits "webviewClosed" when plugin is set, even on a dialog already dismissed.
         */
        @Override
        public void dismiss() {
            super.dismiss();

            if (mWebViewDialog == null) {
                mWebViewDialog = new ArrayList<>();
            }

            mWebViewDialog.remove(this);
            // Runs the page's pageClose() after the window has been dismissed.
            webView.loadUrl("javascript:pageClose()");

            if (plugin != null) {
                HashMap<String, Object> adapterData = new HashMap<>();
                adapterData.put(ID, id);
                plugin.emit("webviewClosed", adapterData);
            }
        }
    }
}
