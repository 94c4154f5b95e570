package com.lorriria.nt.module.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.resources.LayoutIds;
import app.resources.WebviewIds;

/**
 * The agreement page: the page at extra "agreement_url", with agree and reject buttons unless extra
 * "show_agreebtn" is other than 1. A click finishes the page, then tells the listener of the last launch once.
 */
public class PolicyActivity extends Activity {
    public interface OnBtnClickListener {
        void onAgree();

        void onReject();
    }

    private static OnBtnClickListener listener;
    private boolean showButtons;

    public static void launch(Activity activity, Intent intent, OnBtnClickListener listener) {
        PolicyActivity.listener = listener;
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.policyActivity);
        showButtons = getIntent().getIntExtra("show_agreebtn", 1) == 1;

        WebView webView = findViewById(WebviewIds.agreementWeb);
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("agreement_url");
        if (url != null) {
            webView.loadUrl(url);
        }
        View agree = findViewById(WebviewIds.agreeButton);
        View reject = findViewById(WebviewIds.rejectButton);
        agree.setVisibility(showButtons ? View.VISIBLE : View.GONE);
        reject.setVisibility(showButtons ? View.VISIBLE : View.GONE);
        agree.setOnClickListener(v -> choose(true));
        reject.setOnClickListener(v -> choose(false));
    }

    private void choose(boolean agreed) {
        OnBtnClickListener l = listener;
        listener = null;
        finish();
        if (l == null) return;
        if (agreed) {
            l.onAgree();
        } else {
            l.onReject();
        }
    }

    /** With the buttons shown the user must choose; otherwise back closes the page. */
    @Override
    public void onBackPressed() {
        if (!showButtons) {
            super.onBackPressed();
        }
    }
}
