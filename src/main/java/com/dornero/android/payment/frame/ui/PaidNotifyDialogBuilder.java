/*
 * A plain AlertDialog.Builder that also keeps a reference to the pay activity; it adds no
 * behaviour of its own.
 */
package com.dornero.android.payment.frame.ui;

import android.app.AlertDialog;
import android.content.Context;

final class PaidNotifyDialogBuilder extends AlertDialog.Builder {
    final SkynetPayActivity activity;

    PaidNotifyDialogBuilder(SkynetPayActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
}
