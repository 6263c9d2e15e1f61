/*
 * Hides the float-layer plugin's view for the given activity on the API thread. Any exception,
 * such as from a null plugin or a failed cast, is printed and swallowed, so the API thread keeps
 * serving later tasks.
 */
package com.dornero.android;

import android.app.Activity;

import com.s1.lib.plugin.PluginHost;
import com.s1.lib.plugin.interfaces.FloatLayerInterface;

class HideFloatViewTask implements Runnable {

    private final Activity activity;

    HideFloatViewTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            PluginHost pluginHost = PluginHost.getInstance(null);
            FloatLayerInterface plugin =
                    (FloatLayerInterface) pluginHost.getPlugin("float_layer");
            plugin.hideFloatView(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
