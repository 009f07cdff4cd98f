package com.obvanix.sdk.channel.platform.core.impl;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows a payment error in a dialog with one button, which only closes it.
 */
class ShowDialogTask implements Runnable {
    final GameAccessImpl gameAccess;
    final Activity activity;
    final String message;

    ShowDialogTask(GameAccessImpl gameAccess, Activity activity, String message) {
        this.gameAccess = gameAccess;
        this.activity = activity;
        this.message = message;
    }

    public void run() {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new NoOpClickListener(this))
                .show();
    }
}
