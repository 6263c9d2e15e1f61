/*
 * Starts a product purchase on the API thread. It fetches the payment plugin, wraps the callback
 * and product identifier in a PurchaseResultCallback and asks the plugin to buy, passing null as
 * the fourth argument. The outcome arrives later through that callback.
 */
package com.dornero.android;

import android.app.Activity;

import com.s1.lib.plugin.PluginHost;
import com.s1.lib.plugin.interfaces.PaymentFrameworkInterface;

class PurchaseProductTask implements Runnable {

    private final Activity activity;

    private final String productIdentifier;

    private final String extraInfo;

    private final Skynet.PurchaseCallback cb;

    PurchaseProductTask(Activity activity, String productIdentifier, String extraInfo,
                        Skynet.PurchaseCallback cb) {
        this.activity = activity;
        this.productIdentifier = productIdentifier;
        this.extraInfo = extraInfo;
        this.cb = cb;
    }

    @Override
    public void run() {
        // There is no try/catch here, so a missing payment plugin throws on the API thread.
        PaymentFrameworkInterface pfi = (PaymentFrameworkInterface)PluginHost.getInstance(null).getPlugin("payment");
        PurchaseResultCallback callback = new PurchaseResultCallback(this, cb, productIdentifier);
        pfi.purchaseProduct(activity, productIdentifier, extraInfo, null, callback);
    }
}
