/*
 * Continues order creation after a background login. An OK status goes on to createOrderAction
 * with the same callback. Any other status closes the loading dialog and fails the order with the
 * network-error string.
 */
package com.dornero.android.payment.frame.ui;

import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.ResultCallback;

final class OrderAfterLoginHandler implements ResultCallback {
    final SkynetPayActivity activity;
    private final SkynetPayActivity.OrderCallback callback;

    OrderAfterLoginHandler(SkynetPayActivity activity, SkynetPayActivity.OrderCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * 如果账户有效，则调用createOrderAction()向服务器请求订单；
     * 否则，回调订单失败，支付失败
     */
    public final void onHandlePluginResult(PlayerInfo playerInfo) {
        // On this path the loading dialog stays open; CreateOrderResponseHandler closes it when
        // the server replies.
        if (playerInfo.getStatus() == PlayerInfo.Status.OK) {
            activity.createOrderAction(callback);
        } else {
            activity.closeLoadingDialog();
            callback.onOrderFailed(activity.paymentPlugin.getString("NETWORK_ERROR"));
        }
    }
}
