/*
 * Thin wrapper over an AlertDialog in the app's alert style. create() makes the dialog, each
 * setter forwards to it and returns this for chaining, and show() displays it. Both button setters
 * share setButton, so the two buttons behave the same way.
 */
package com.lorriria.nt.module.base.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import app.resources.StyleIds;

/**
 * A title, a message and up to two buttons; create() first, then the setters, then show(). A button
 * click closes the dialog and tells its listener.
 */
public class CommonDialogBuilder {
    private final Activity activity;
    /**
     * This stays null until create() runs; any setter or show() called before that throws
     * NullPointerException.
     */
    private AlertDialog dialog;

    public CommonDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public CommonDialogBuilder create() {
        dialog = new AlertDialog.Builder(activity, StyleIds.alertDialogStyle).create();
        return this;
    }

    public CommonDialogBuilder setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    public CommonDialogBuilder setMessage(String message) {
        dialog.setMessage(message);
        return this;
    }

    public CommonDialogBuilder setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /**
     * Calling this again replaces the earlier negative button.
     */
    public CommonDialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
    }

    public CommonDialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
    }

    private CommonDialogBuilder setButton(int which, String text, View.OnClickListener listener) {
        // The platform dialog closes itself after a button click. The listener then gets the
        // clicked Button view, looked up by w; when the listener is null nothing else happens.
        dialog.setButton(which, text, (d, w) -> {
            if (listener != null) {
                listener.onClick(dialog.getButton(w));
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
