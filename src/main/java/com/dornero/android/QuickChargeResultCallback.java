/*
 * Posts every quick-charge plugin result to the main thread as a QuickChargeFinishedRunnable,
 * without inspecting it there first. Status handling and the null-callback check happen in that
 * runnable.
 */
package com.dornero.android;

import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.ResultCallback;

class QuickChargeResultCallback implements ResultCallback {

    final QuickChargeTask outer;

    private final Skynet.QuickChargeCallback cb;

    QuickChargeResultCallback(QuickChargeTask outer, Skynet.QuickChargeCallback cb) {
        this.outer = outer;
        this.cb = cb;
    }

    @Override
    public void onHandlePluginResult(PlayerInfo playerInfo) {
        Runnable runnable = new QuickChargeFinishedRunnable(this, playerInfo, cb);
        Skynet.sMainHandler.post(runnable);
    }
}
