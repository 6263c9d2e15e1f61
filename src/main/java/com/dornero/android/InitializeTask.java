/*
 * Performs SDK startup on the API thread once Skynet.initialize posts it. It sets up the config
 * and the user session with the consumer key and secret, checks the plugins and starts the
 * tracking API. It then calls the skynet plugin's initialize by reflection, flags initialization
 * as done and starts the background service. Later steps read the channel ID and SDK version from
 * the session set up earlier, so the order matters.
 */
package com.dornero.android;

import android.app.Activity;
import android.util.Log;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.UserSession;
import com.s1.lib.plugin.PluginHost;
import com.s1.lib.plugin.ResultCallback;

class InitializeTask implements Runnable {

    private final Activity activity;

    private final SkynetSettings settings;

    InitializeTask(Activity activity, SkynetSettings settings) {
        this.activity = activity;
        this.settings = settings;
    }

    @Override
    public void run() {
        SdkConfig.init(activity);

        UserSession userSession = UserSession.init(activity);
        userSession.setConfig("consumer_key", settings.key);
        userSession.setConfig("consumer_secret", settings.secret);
        // The credentials are committed before the plugin host is built.
        userSession.commit();

        userSession.setCurrentActivity(activity);

        PluginHost pluginHost = PluginHost.getInstance(activity);

        // A failed check throws on the API thread, and the reason is only in the plugins' own
        // logs. sHasInitializingDone then stays false, so getSkynetUser keeps returning null.
        if (!pluginHost.checkPlugins()) {
            throw new RuntimeException("See logs above");
        }

        if (SdkConfig.DEBUG) {
            String msg = "SDK_VERSION=" + UserSession.getInstance().getSdkVersion();
            Log.i("Skynet", msg);
        }

        String channelId = UserSession.getInstance().getChannelId();

        DsStateAPI.initApi(activity.getApplicationContext(), settings.key, channelId, UserSession.getInstance().getSdkVersion());

        // The arrays must line up one to one, because the method is looked up by these five types.
        // The callback slot is null and the flag is false.
        Object[] args = {activity, settings.key, settings.secret, null, false};
        Class<?>[] paramTypes = {
                Activity.class, String.class, String.class, ResultCallback.class, boolean.class
        };
        Skynet.invokeSkynetPluginMethod("initialize", paramTypes, args);

        // started
        Skynet.sHasInitializingDone = true;

        // Runs last, with the same key and the channel ID read from the session above.
        Skynet.startS1Service(activity, settings.key, channelId);
    }
}
