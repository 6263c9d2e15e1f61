/*
 * Shows the float-layer plugin's view for an activity on the API thread. The public
 * Skynet.showFloatView always passes true for ignore. Any exception, such as a null plugin or a
 * failed cast, is printed and swallowed.
 */
package com.dornero.android;

import android.app.Activity;

import com.s1.lib.plugin.PluginHost;
import com.s1.lib.plugin.interfaces.FloatLayerInterface;

class ShowFloatViewTask implements Runnable {

    private final Activity activity;

    private final boolean ignore;

    ShowFloatViewTask(Activity activity, boolean ignore) {
        this.activity = activity;
        this.ignore = ignore;
    }

    @Override
    public void run() {
        try {
            PluginHost pluginHost = PluginHost.getInstance(null);
            FloatLayerInterface plugin =
                    (FloatLayerInterface) pluginHost.getPlugin("float_layer");
            plugin.showFloatView(activity, ignore);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
