/*
 * OK button of the paid notice. It dismisses the dialog and, unless the transaction has already
 * finished, reports CANCEL, which also closes the activity.
 */
package com.dornero.android.payment.frame.ui;

import android.content.DialogInterface;

import com.s1.lib.plugin.PlayerInfo;

final class PaidNotifyOkListener implements DialogInterface.OnClickListener {
    final SkynetPayActivity activity;

    PaidNotifyOkListener(SkynetPayActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!activity.finished) {
            activity.notifyTransaction(new PlayerInfo(PlayerInfo.Status.CANCEL));
        }
    }
}
