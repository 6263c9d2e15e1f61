/*
 * Handles a button press on a payment dialog by dismissing the dialog and, unless the activity is
 * already marked finished, reporting a cancelled transaction to the activity.
 */
package com.dornero.android.payment.frame.ui;

import android.content.DialogInterface;

import com.s1.lib.plugin.PlayerInfo;

final class PayCancelClickListener implements DialogInterface.OnClickListener
{
    final SkynetPayActivity activity;

    PayCancelClickListener(SkynetPayActivity activity)
    {
	this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface,
	    int paramInt)
    {
	paramDialogInterface.dismiss();
	if (this.activity.finished)
	    return;
	activity.notifyTransaction(new PlayerInfo(PlayerInfo.Status.CANCEL));
    }
}
