/*
 * Forwards the charge-once flag to the charge plugin on the API thread, after any earlier posted
 * tasks. Nothing is caught, so a missing plugin throws there.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginHost;
import com.s1.lib.plugin.interfaces.ChargeFrameInterface;

class SetChargeOnceTask implements Runnable {

    private final boolean chargeOnce;

    SetChargeOnceTask(boolean chargeOnce) {
        this.chargeOnce = chargeOnce;
    }

    @Override
    public void run() {
        ChargeFrameInterface chargeFrameInterface = (ChargeFrameInterface)
                PluginHost.getInstance(null)
                        .getPlugin("charge");
        chargeFrameInterface.setCharegeOnce(chargeOnce);
    }
}
