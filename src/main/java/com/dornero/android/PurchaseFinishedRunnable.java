/*
 * Runs on the main thread, posted by PurchaseResultCallback, and reports the outcome to
 * Skynet.PurchaseCallback. An OK status means success for the product. Every other status means
 * failure, with the plugin's message as the reason.
 */
package com.dornero.android;

import com.s1.lib.plugin.PlayerInfo;

class PurchaseFinishedRunnable implements Runnable {

    final PurchaseResultCallback outer;

    private final PlayerInfo.Status status;

    private final Skynet.PurchaseCallback cb;

    private final String productIdentifier;

    private final String message;

    PurchaseFinishedRunnable(PurchaseResultCallback outer, PlayerInfo.Status status,
                             Skynet.PurchaseCallback cb, String productIdentifier, String message) {
        this.outer = outer;
        this.status = status;
        this.cb = cb;
        this.productIdentifier = productIdentifier;
        this.message = message;
    }

    @Override
    public void run() {
        // cb is not null-checked here, because the poster only creates this runnable when cb is
        // non-null.
        if (status == PlayerInfo.Status.OK) {
            cb.onPurchaseSucceeded(productIdentifier);
        } else {
            cb.onPurchaseFailed(productIdentifier, message);
        }
    }
}
