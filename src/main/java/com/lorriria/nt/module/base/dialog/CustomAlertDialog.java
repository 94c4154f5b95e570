/*
 * Wraps a platform AlertDialog around an inflated custom view that holds a title, a message, a
 * text action and a button, each set through chained setters that return the same wrapper. The
 * dialog is built in the constructor, so the setters change the already attached view and take
 * effect whether they are called before or after show. Outside touches do not close it and back
 * presses are swallowed, so it closes only through dismiss or whatever the click delegates do;
 * clicking an action does not dismiss it by itself.
 */
package com.lorriria.nt.module.base.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.resources.WebviewIds;
import app.resources.LayoutIds;
import app.resources.StyleIds;

public class CustomAlertDialog {
    private final View contentView;
    private final AlertDialog.Builder builder;

    private AlertDialog dialog;

    public CustomAlertDialog(Context context) {
        contentView = LayoutInflater.from(context).inflate(LayoutIds.customAlertDialog, null);
        builder = new AlertDialog.Builder(context, StyleIds.alertDialogStyle)
                .setView(contentView);

        if (dialog == null) {
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);

            // Consuming back events whose repeat count is zero covers both the press and its
            // release, so the back key does not cancel the dialog.
            dialog.setOnKeyListener((dialog, keyCode, event) ->
                    keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 ? true : false);
        }
    }

    /**
     * Dismisses the dialog, switching to the main thread if needed.
     */
    public void dismiss() {
        // Off the main thread, the call is re-posted through the content view. The re-entered
        // dismiss then passes this check and closes the dialog on the UI thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
            return;
        }
        dialog.dismiss();
    }

    public CustomAlertDialog setTextAction(CharSequence action, View.OnClickListener delegate) {
        ((TextView) contentView.findViewById(WebviewIds.textAction)).setText(action);
        contentView.findViewById(WebviewIds.textAction).setOnClickListener(new ClickDelegate(delegate));
        return this;
    }

    public CustomAlertDialog hideButton() {
        contentView.findViewById(WebviewIds.actionButton).setVisibility(View.GONE);
        return this;
    }

    public CustomAlertDialog setButton(CharSequence action, View.OnClickListener delegate) {
        ((Button) contentView.findViewById(WebviewIds.actionButton)).setText(action);
        contentView.findViewById(WebviewIds.actionButton).setOnClickListener(new ClickDelegate(delegate));
        return this;
    }

    public CustomAlertDialog setTitle(String text) {
        ((TextView) contentView.findViewById(WebviewIds.title)).setText(text);
        return this;
    }

    public CustomAlertDialog setMessage(String text) {
        ((TextView) contentView.findViewById(WebviewIds.message)).setText(text);
        return this;
    }

    public void show() {
        if (dialog == null) {
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
    }

    /**
     * Accepts a null listener, in which case a click is simply ignored instead of failing.
     */
    private static class ClickDelegate implements View.OnClickListener {
        private final View.OnClickListener delegate;

        public ClickDelegate(View.OnClickListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onClick(View v) {
            if (delegate != null) {
                delegate.onClick(v);
            }
        }
    }
}
