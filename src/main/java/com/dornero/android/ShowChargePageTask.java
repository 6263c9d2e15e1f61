/*
 * Opens the charge plugin's unpriced charge view on the API thread with the caller's extra info
 * and server ID. Results go to a ChargePageResultCallback. No activity, price or description is
 * passed, and a missing plugin throws on the API thread.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginHost;
import com.s1.lib.plugin.ResultCallback;
import com.s1.lib.plugin.interfaces.ChargeFrameInterface;

class ShowChargePageTask implements Runnable {

    private final String extraInfo;

    private final String serverId;

    private final Skynet.ChargeCallback cb;

    ShowChargePageTask(String extraInfo, String serverId, Skynet.ChargeCallback cb) {
        this.extraInfo = extraInfo;
        this.serverId = serverId;
        this.cb = cb;
    }

    @Override
    public void run() {
        ResultCallback resultCallback = new ChargePageResultCallback(this, cb);
        ChargeFrameInterface chargeFrameInterface =
                (ChargeFrameInterface) PluginHost.getInstance(null).getPlugin("charge");
        chargeFrameInterface.showChargeView(extraInfo, serverId, resultCallback);
    }
}
