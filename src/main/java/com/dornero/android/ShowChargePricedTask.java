/*
 * Opens the charge plugin's charge view with a given price and description on the API thread,
 * posted by the five-argument Skynet.showChargePage. The plugin reports through a
 * ChargePricedResultCallback. That callback calls the caller's ChargeCallback on the plugin's
 * callback thread rather than the main thread.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginHost;
import com.s1.lib.plugin.ResultCallback;
import com.s1.lib.plugin.interfaces.ChargeFrameInterface;

class ShowChargePricedTask implements Runnable {

    /**
     * The price is not validated, so zero or negative values reach the plugin as given.
     */
    private final float price;

    private final String desc;

    private final String extraInfo;

    private final String serverId;

    private final Skynet.ChargeCallback cb;

    ShowChargePricedTask(float price, String desc, String extraInfo, String serverId, Skynet.ChargeCallback cb) {
        this.price = price;
        this.desc = desc;
        this.extraInfo = extraInfo;
        this.serverId = serverId;
        this.cb = cb;
    }

    @Override
    public void run() {
        ResultCallback resultCallback = new ChargePricedResultCallback(this, cb);
        ChargeFrameInterface chargeFrameInterface =
                (ChargeFrameInterface) PluginHost.getInstance(null)
                        .getPlugin("charge");
        chargeFrameInterface.showChargeView(price, desc, extraInfo, serverId, resultCallback);
    }
}
