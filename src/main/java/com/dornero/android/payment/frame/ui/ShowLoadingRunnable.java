/*
 * Builds and shows a non-cancelable progress dialog with the given message and stores it in the
 * activity's loadingDialog, so closeLoadingDialog can dismiss it later.
 */
package com.dornero.android.payment.frame.ui;

import android.app.ProgressDialog;
import android.view.WindowManager;

final class ShowLoadingRunnable implements Runnable {
    final SkynetPayActivity activity;
    private final String message;

    ShowLoadingRunnable(SkynetPayActivity activity, String msg) {
        this.activity = activity;
        this.message = msg;
    }

    public final void run() {
        activity.loadingDialog = new ProgressDialog(this.activity);
        activity.loadingDialog.setMessage(this.message);
        activity.loadingDialog.setCancelable(false);
        // BadTokenException is thrown when the window can no longer host a dialog; it is ignored
        // here, and loadingDialog keeps the unshown dialog.
        try {
            activity.loadingDialog.show();
        } catch (WindowManager.BadTokenException localBadTokenException) {
        }
    }
}
