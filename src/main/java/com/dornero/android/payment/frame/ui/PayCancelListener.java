/*
 * Reports a cancelled transaction to the payment activity when its dialog is cancelled, skipping
 * the report once the activity is marked finished.
 */
package com.dornero.android.payment.frame.ui;

import android.content.DialogInterface;

import com.s1.lib.plugin.PlayerInfo;

final class PayCancelListener implements DialogInterface.OnCancelListener
{
    final SkynetPayActivity activity;

    PayCancelListener(SkynetPayActivity activity)
    {
	this.activity=activity;
    }

    @Override
    public final void onCancel(DialogInterface paramDialogInterface)
    {
	if(activity.finished) return;
	activity.notifyTransaction(new PlayerInfo(PlayerInfo.Status.CANCEL));
    }
}
