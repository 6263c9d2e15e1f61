/*
 * Sets the session's current activity on the API thread, so it runs after any task posted earlier,
 * initialization included.
 */
package com.dornero.android;

import android.app.Activity;

import com.s1.lib.internal.UserSession;

class SetCurrentActivityTask implements Runnable {

    private final Activity activity;

    SetCurrentActivityTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UserSession.getInstance().setCurrentActivity(activity);
    }
}
