/*
 * Follow-up to a background login. It closes the loading dialog, then pays on OK. For any other
 * status it ends the transaction as ERROR with the network-error string, which notifyTransaction
 * also shows as a toast.
 */
package com.dornero.android.payment.frame.ui;

import com.s1.lib.plugin.PlayerInfo;

final class PayAfterLoginRunnable implements Runnable {
    final PayAfterLoginHandler handler;
    private final PlayerInfo result;

    PayAfterLoginRunnable(PayAfterLoginHandler handler, PlayerInfo result) {
        this.handler = handler;
        this.result = result;
    }

    public final void run() {
        handler.activity.closeLoadingDialog();
        if (this.result.getStatus() == PlayerInfo.Status.OK) {
            this.handler.activity.pay();
        } else {
            PlayerInfo r = new PlayerInfo(PlayerInfo.Status.ERROR, handler.activity.paymentPlugin.getString("NETWORK_ERROR"));
            this.handler.activity.notifyTransaction(r);
        }
    }
}
