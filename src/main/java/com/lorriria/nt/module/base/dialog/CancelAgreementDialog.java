/*
 * Builds the whole dialog in its constructor: the content layout, a page load that skips a null
 * address, and the two button handlers.
 */
package com.lorriria.nt.module.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.resources.LayoutIds;
import app.resources.StyleIds;
import app.resources.WebviewIds;

/**
 * The account-deletion agreement (a page at url) with confirm and cancel; either dismisses it, then tells
 * the listener. Modal like ContentDialog.
 */
public class CancelAgreementDialog extends Dialog {
    public interface DialogClickListener {
        void onCancel(View v);

        void onConfirm(View v);
    }

    public CancelAgreementDialog(Activity activity, String url, DialogClickListener listener) {
        super(activity, StyleIds.contentDialogStyle);
        setContentView(LayoutIds.cancelAgreementDialog);
        // Outside touches and the back key cannot close the dialog, so only the two buttons do.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        WebView webView = findViewById(WebviewIds.agreementWeb);
        webView.setWebViewClient(new WebViewClient());
        // A null url leaves the web view empty, while the buttons still work.
        if (url != null) {
            webView.loadUrl(url);
        }
        // The dialog is dismissed before the listener runs; the listener must not be null or the
        // click throws.
        findViewById(WebviewIds.confirmButton).setOnClickListener(v -> {
            dismiss();
            listener.onConfirm(v);
        });
        findViewById(WebviewIds.cancelText).setOnClickListener(v -> {
            dismiss();
            listener.onCancel(v);
        });
    }
}
