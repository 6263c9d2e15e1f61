/*
 * Calls showOnlineService on the online_service plugin on the API thread. There is no login check,
 * unlike ShowOnlineServiceTask, and a missing plugin throws there.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginHost;
import com.s1.lib.plugin.interfaces.OnlineServiceInterface;

class ShowUserSettingsPageTask implements Runnable {

    @Override
    public void run() {
        PluginHost pluginHost = PluginHost.getInstance(null);
        OnlineServiceInterface onlineServiceInterface =
                (OnlineServiceInterface) pluginHost.getPlugin("online_service");
        onlineServiceInterface.showOnlineService();
    }
}
