/*
 * Opens the online service on the API thread, but only when the user plugin reports an authorized
 * user. Otherwise it shows a login-required toast on the UI thread.
 */
package com.dornero.android;

import android.app.Activity;

import com.s1.lib.plugin.PluginHost;
import com.s1.lib.plugin.interfaces.UserInterface;

class ShowOnlineServiceTask implements Runnable {

    private final Activity activity;

    ShowOnlineServiceTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PluginHost pluginHost = PluginHost.getInstance(null);
        UserInterface userInterface =
                (UserInterface) pluginHost.getPlugin("user");
        // A null user plugin counts as not logged in rather than throwing.
        if (userInterface != null && userInterface.isAuthorized()) {
            // The method is invoked by name with null types and arguments, not through
            // OnlineServiceInterface.
            PluginHost.getInstance(activity).getPlugin("online_service")
                    .invoke("showOnlineService", null, null);
        } else {
            // User not logged in. We show the Toast within the Main(UI) thread
            Runnable showLoginRequiredToast = new ShowLoginRequiredToast(this, activity);
            activity.runOnUiThread(showLoginRequiredToast);
        }
    }
}
