/*
 * Starts a quick charge on the API thread. It passes pay type, price, server ID, params and extra
 * info straight to the quickcharge plugin, along with a callback that later reports on the main
 * thread. Any exception while fetching, casting or calling the plugin is printed and rethrown as
 * UnsupportedOperationException. That exception surfaces on the API thread, not to the caller of
 * Skynet.quickCharge.
 */
package com.dornero.android;

import android.app.Activity;

import com.s1.lib.plugin.PluginHost;
import com.s1.lib.plugin.ResultCallback;
import com.s1.lib.plugin.interfaces.QuickChargeFrameInterface;

import java.util.HashMap;

class QuickChargeTask implements Runnable {

    private final Activity activity;

    /**
     * This value is passed through unchecked. Skynet defines 100 and 101 as its QUICK_PAY_TYPE_
     * values.
     */
    private final int payType;

    private final float price;

    private final String serverId;

    /**
     * This is a raw type here, but Skynet.quickCharge supplies a HashMap<String, String>.
     */
    private final HashMap params;

    private final String extraInfo;

    private final Skynet.QuickChargeCallback cb;

    QuickChargeTask(Activity activity, int payType, float price, String serverId, HashMap params,
                    String extraInfo, Skynet.QuickChargeCallback cb) {
        this.activity = activity;
        this.payType = payType;
        this.price = price;
        this.serverId = serverId;
        this.params = params;
        this.extraInfo = extraInfo;
        this.cb = cb;
    }

    @Override
    public void run() {
        ResultCallback resultCallback = new QuickChargeResultCallback(this, cb);
        try {
            QuickChargeFrameInterface quickChargeFrameInterface =
                    (QuickChargeFrameInterface) PluginHost.getInstance(null)
                            .getPlugin("quickcharge");
            quickChargeFrameInterface
                    .quickCharge(activity, payType, price, serverId, params, extraInfo, resultCallback);
        } catch (Exception e) {
            e.printStackTrace();
            throw new UnsupportedOperationException("quickcharge does not exist");
        }

    }

}
