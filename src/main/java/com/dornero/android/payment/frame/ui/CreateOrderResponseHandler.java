/*
 * Handles the server reply to an order request. The loading dialog is closed first in both cases.
 * On success, the Payment's id goes to the callback; on failure, the error goes to the callback as
 * text.
 */
package com.dornero.android.payment.frame.ui;

import com.s1.lib.internal.ResultCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PlayerInfo;
import com.dornero.android.payment.frame.bean.Payment;

final class CreateOrderResponseHandler implements ResultCallback {
    final SkynetPayActivity activity;
    private final SkynetPayActivity.OrderCallback callback;

    CreateOrderResponseHandler(SkynetPayActivity activity, SkynetPayActivity.OrderCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public final void onSuccess(Object data) {
        activity.closeLoadingDialog();
        Payment payment = (Payment) data;
        this.callback.onOrderCreated(payment.id);
    }

    public final void onFailure(ServerError error) {
        activity.closeLoadingDialog();
        // Error code 2 is reported straight away as OK with the message "already_paid" instead of
        // as a failure, so the callback is skipped.
        if (error.err_code == 2) {
            PlayerInfo result = new PlayerInfo(PlayerInfo.Status.OK, "already_paid");
            activity.notifyTransaction(result);
        } else {
            this.callback.onOrderFailed(error.toString());
        }
    }
}
