/*
 * Shows a fixed short toast asking the user to log in. Toasts need the UI thread, so
 * ShowOnlineServiceTask hands this runnable to runOnUiThread.
 */
package com.dornero.android;

import android.app.Activity;
import android.widget.Toast;

class ShowLoginRequiredToast implements Runnable {

    final ShowOnlineServiceTask outer;

    private final Activity activity;

    ShowLoginRequiredToast(ShowOnlineServiceTask outer, Activity activity) {
        this.outer = outer;
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT)
                .show();
    }
}
