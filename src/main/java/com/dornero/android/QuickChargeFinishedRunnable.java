/*
 * Runs on the main thread, posted by QuickChargeResultCallback, and maps the plugin result to
 * Skynet.QuickChargeCallback. OK calls onChargeFinished, any other status calls onChargeFailed,
 * and a null callback is skipped. The message and payload are ignored.
 */
package com.dornero.android;

import com.s1.lib.plugin.PlayerInfo;

class QuickChargeFinishedRunnable implements Runnable {

    final QuickChargeResultCallback outer;

    private final PlayerInfo result;

    private final Skynet.QuickChargeCallback cb;

    QuickChargeFinishedRunnable(QuickChargeResultCallback outer,
                                PlayerInfo result, Skynet.QuickChargeCallback cb) {
        this.outer = outer;
        this.result = result;
        this.cb = cb;
    }

    @Override
    public void run() {
        if (result.getStatus() == PlayerInfo.Status.OK) {
            if (cb != null) {
                cb.onChargeFinished();
            }
        } else {
            if (cb != null) {
                cb.onChargeFailed();
            }
        }
    }

}
