/*
 * Opens the user plugin's login view on the API thread with the caller's extra info. It also
 * passes a LoginResultCallback that turns the result into LoginListener calls. That callback does
 * not post to the main handler, so the listener runs on the plugin's callback thread.
 */
package com.dornero.android;

import android.app.Activity;

import com.s1.lib.plugin.PluginHost;
import com.s1.lib.plugin.ResultCallback;
import com.s1.lib.plugin.interfaces.UserInterface;

class ShowLoginViewTask implements Runnable {

    private final Activity activity;

    private final String extraInfo;

    private final Skynet.LoginListener listener;

    ShowLoginViewTask(Activity activity, String extraInfo, Skynet.LoginListener listener) {
        this.activity = activity;
        this.extraInfo = extraInfo;
        this.listener = listener;
    }

    @Override
    public void run() {
        PluginHost pluginHost = PluginHost.getInstance(null);
        UserInterface userInterface =
                (UserInterface) pluginHost.getPlugin("user");
        ResultCallback resultCallback = new LoginResultCallback(this, listener);
        userInterface.showLoginView(activity, extraInfo, resultCallback);
    }
}
