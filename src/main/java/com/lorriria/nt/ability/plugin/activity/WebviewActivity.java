/*
 * Hosts a single WebView page whose address comes from the "url" extra, and lets that page pick
 * files and close the activity. init loads the page, then attaches the clients, the settings and a
 * "customerJs" bridge. When the page asks for files, the chrome client keeps the page's callback
 * in a field and starts a picker activity. onActivityResult then hands the picked Uri back through
 * that stored callback and clears it, so at most one request of each kind is pending at a time.
 */
package com.lorriria.nt.ability.plugin.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Nullable;

import res.shared.ids.LayoutIds;
import res.shared.ids.WebviewIds;

public class WebviewActivity extends Activity {
    private String mUrl;
    private WebView conversation_web;
    // 文件上传的回调
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * Request code for the multi-Uri picker started from onShowFileChooser; onActivityResult
     * answers uploadMessage when it sees this code.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    /**
     * Request code for the single-Uri picker started by the openFileChooser overloads; its result
     * goes to mUploadMessage.
     */
    private final static int FILECHOOSER_RESULTCODE = 2;
    private ValueCallback<Uri> mUploadMessage;
    public static final String URL = "url";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityWebview);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs page script on the way out so the page can react to the activity ending.
        conversation_web.loadUrl("javascript:finishAndriodPage()");//通知html页面finish
    }

    private void init() {

        mUrl = getIntent().getStringExtra(URL);
        conversation_web = findViewById(WebviewIds.conversationWeb);
        // With no URL there is nothing to show, so the activity closes before any client, setting
        // or bridge is attached.
        if (TextUtils.isEmpty(mUrl)) {
            finish();
            return;
        }
        conversation_web.loadUrl(mUrl);
        conversation_web.setWebViewClient(new MyWebviewClient());
        conversation_web.setWebChromeClient(new MyWebChromeClient());
        WebSettings websetting = conversation_web.getSettings();
        websetting.setUseWideViewPort(true);

        websetting.setDomStorageEnabled(true);
        websetting.setJavaScriptEnabled(true);
        websetting.setTextZoom(100);
        // Page script reaches AndroidJs through the global name "customerJs", for example calling
        // customerJs.close().
        conversation_web.addJavascriptInterface(new AndroidJs(), "customerJs");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check matters because init returns early only after the view lookup, and
        // onResume can still run before finish takes effect.
        if (conversation_web != null)
            conversation_web.resumeTimers();
    }

    public class MyWebChromeClient extends WebChromeClient {

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

            // A callback left from an earlier request is answered with null first, so the page is
            // not left waiting when a new chooser opens.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }

            uploadMessage = filePathCallback;

            Intent intent = fileChooserParams.createIntent();

            try {
                startActivityForResult(intent, REQUEST_SELECT_FILE);
            } catch (ActivityNotFoundException e) {
                // If no activity can handle the intent, the stored callback is dropped and false
                // is returned, so onActivityResult never answers it.
                uploadMessage = null;
                Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                return false;
            }

            return true;
        }

        protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);                //过滤
            intent.setType("*/*");                                       //文件类型
            startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
        }

        protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
        }
    }

    /**
     * Entry point for other code: puts the URL under the URL key that init reads back.
     */
    public static void open(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, WebviewActivity.class);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    public class MyWebviewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every navigated URL in this same view instead of handing it to another app.
            view.loadUrl(url);
            return false;
        }
    }

    class AndroidJs {
        @JavascriptInterface
        public void close() {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) {
                return;
            }
            // A cancelled pick or an empty result sends null, which tells the page that no file
            // was chosen.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        } else if (requestCode == REQUEST_SELECT_FILE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (uploadMessage == null) {
                    return;
                }

                // parseResult turns the result code and intent into a Uri array, or null when the
                // pick was cancelled.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                uploadMessage = null;
            }
        }
    }
}
