/*
 * Default order callback of the pay activity. A created order's id is stored in params as
 * "order.id" and payment goes on through pay(). A failure ends the transaction as ERROR, carrying
 * the message.
 */
package com.dornero.android.payment.frame.ui;

import com.s1.lib.plugin.PlayerInfo;

final class ActivityOrderCallback implements SkynetPayActivity.OrderCallback {
    final SkynetPayActivity activity;

    ActivityOrderCallback(SkynetPayActivity activity) {
        this.activity = activity;
    }

    public final void onOrderCreated(String orderId) {
        activity.params.put("order.id", orderId);
        activity.pay();
    }

    public final void onOrderFailed(String errMsg) {
        PlayerInfo playerResult = new PlayerInfo(PlayerInfo.Status.ERROR, errMsg);
        activity.notifyTransaction(playerResult);
    }
}
