/*
 * Receives the payment plugin's result and posts its status and message, in a
 * PurchaseFinishedRunnable, to the main handler. The caller's PurchaseCallback therefore runs on
 * the UI thread whatever thread the plugin uses.
 */
package com.dornero.android;

import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.ResultCallback;

class PurchaseResultCallback implements ResultCallback {

    final PurchaseProductTask outer;

    private final Skynet.PurchaseCallback cb;

    private final String productIdentifier;

    PurchaseResultCallback(PurchaseProductTask outer, Skynet.PurchaseCallback cb, String productIdentifier) {
        this.outer = outer;
        this.cb = cb;
        this.productIdentifier = productIdentifier;
    }

    @Override
    public void onHandlePluginResult(PlayerInfo playerInfo) {
        PlayerInfo.Status status = playerInfo.getStatus();
        String message = playerInfo.getMessage();
        // With a null callback nothing is posted and the result is lost.
        if (cb != null) {
            Runnable runnable = new PurchaseFinishedRunnable(this, status, cb, productIdentifier, message);
            Skynet.sMainHandler.post(runnable);
        }
    }
}
