/*
 * Receives the background-login result before paying and passes it to PayAfterLoginRunnable
 * through paymentPlugin.post, so the follow-up runs there and not inside the login callback.
 */
package com.dornero.android.payment.frame.ui;

import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.ResultCallback;

final class PayAfterLoginHandler implements ResultCallback {
    final SkynetPayActivity activity;

    PayAfterLoginHandler(SkynetPayActivity activity) {
        this.activity = activity;
    }

    public final void onHandlePluginResult(PlayerInfo playerInfo) {
        activity.paymentPlugin.post(new PayAfterLoginRunnable(this, playerInfo));
    }
}
