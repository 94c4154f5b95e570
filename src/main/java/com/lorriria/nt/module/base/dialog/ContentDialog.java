/*
 * Shows a modal dialog with a body text, a confirm button and a cancel label, set up through
 * chained setters that each return the same dialog. The constructor inflates the layout and looks
 * up both action views, so the setters can be called in any order before show. Outside touches and
 * the back key are ignored, so the dialog closes only through the two actions, and those respond
 * only after setListener has attached handlers.
 */
package com.lorriria.nt.module.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.resources.WebviewIds;
import app.resources.LayoutIds;
import app.resources.StyleIds;

public class ContentDialog extends Dialog {
    private Button confirmButton;
    private TextView cancelView;

    public ContentDialog(@NonNull Context context) {
        super(context, StyleIds.contentDialogStyle);
        this.setContentView(LayoutIds.contentDialog);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        confirmButton = this.findViewById(WebviewIds.confirmButton);
        cancelView = this.findViewById(WebviewIds.cancelText);
    }

    public static ContentDialog create(Context context) {
        return new ContentDialog(context);
    }

    /**
     * Runs the listener's open callback before dismissing, and a null listener still lets the
     * button close the dialog.
     */
    private void onConfirmClicked(OnDialogActionListener listener, View view) {
        if (listener != null) {
            listener.open();
        }
        this.dismiss();
    }

    private void onCancelClicked(OnDialogActionListener listener, View view) {
        if (listener != null)
            listener.cancel();
        this.dismiss();
    }

    /**
     * Each call replaces both click handlers, so only the last listener passed in is used.
     */
    public ContentDialog setListener(OnDialogActionListener listener) {
        confirmButton.setOnClickListener(v -> onConfirmClicked(listener, v));

        cancelView.setOnClickListener((v) -> onCancelClicked(listener, v));
        return this;
    }

    public ContentDialog setCancelText(String text) {
        if (text != null) {
            cancelView.setText(text);
        }
        return this;
    }

    public ContentDialog setConfirmText(String text) {
        if (text != null) {
            confirmButton.setText(text);
        }

        return this;
    }

    /**
     * The view is looked up on each call. The text is wrapped in a left-aligned paragraph and
     * parsed as HTML, so any markup inside it is rendered, and null clears the view.
     */
    public ContentDialog setHtmlContent(String text) {
        TextView textViewHTML = this.findViewById(WebviewIds.htmlContent);
        if (text == null) {
            textViewHTML.setText("");
        } else {
            textViewHTML.setText(Html.fromHtml("<p style='text-align: left; margin: 0 auto; '><span><font>" + text + "</font></span></p>"));
        }
        return this;
    }

    public ContentDialog setContent(String text) {
        TextView textViewHTML = this.findViewById(WebviewIds.content);
        if (text == null) {
            textViewHTML.setText("");
        } else {
            textViewHTML.setText(text);
        }
        return this;
    }

    public interface OnDialogActionListener {
        void open();
        void cancel();
    }
}
