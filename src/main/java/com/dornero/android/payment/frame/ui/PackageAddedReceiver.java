/*
 * Resumes payment once the required package is installed. For each broadcast it strips "package:"
 * from the data string, and if the rest matches the target name, it closes the install dialog and
 * runs commonPayAction.
 */
package com.dornero.android.payment.frame.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PackageAddedReceiver extends BroadcastReceiver {
    final SkynetPayActivity activity;
    private final String targetPackage;

    PackageAddedReceiver(SkynetPayActivity activity, String targetPackage) {
        this.activity = activity;
        this.targetPackage = targetPackage;
    }

    public final void onReceive(Context context, Intent intent) {
        String action = intent.getDataString().replace("package:", "");
        if (action.equals(targetPackage)) {
            activity.closeInstallPluginDialog();
            activity.commonPayAction();
        }
    }
}
