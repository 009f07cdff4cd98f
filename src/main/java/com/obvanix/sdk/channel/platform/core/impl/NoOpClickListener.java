/*
 * Dialog click listener whose onClick ignores every click, for a button that needs no action of
 * its own.
 */
package com.obvanix.sdk.channel.platform.core.impl;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final ShowDialogTask owner;

    NoOpClickListener(ShowDialogTask owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
