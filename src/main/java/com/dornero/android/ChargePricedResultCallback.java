package com.dornero.android;

import com.s1.data.json.ParamMap;
import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.ResultCallback;

/**
 * Handles the charge plugin's result for the priced charge view and reports to
 * Skynet.ChargeCallback on the plugin's callback thread. An OK status unpacks three payload
 * strings into onOrderCreated, and any other status ends in onChargePageFinished. The logic
 * matches the unpriced page's callback.
 */
class ChargePricedResultCallback implements ResultCallback {

    final ShowChargePricedTask outer;

    private final Skynet.ChargeCallback cb;

    ChargePricedResultCallback(ShowChargePricedTask outer, Skynet.ChargeCallback cb) {
        this.outer = outer;
        this.cb = cb;
    }

    @Override
    public void onHandlePluginResult(PlayerInfo playerInfo) {
        if (playerInfo.getStatus() == PlayerInfo.Status.OK) {
            // This cast is unchecked, so an OK status must come with a ParamMap payload.
            ParamMap extra = (ParamMap) playerInfo.getPayload();
            // All three keys are read before cb is checked. The call below passes serverId ahead
            // of orderId.
            String extraInfo = extra.get("extra_info").asString();
            String orderId = extra.get("order_id").asString();
            String serverId = extra.get("server_id").asString();
            if (cb != null) {
                cb.onOrderCreated(extraInfo, serverId, orderId);
            }
        } else {
            if (cb != null) {
                cb.onChargePageFinished();
            }
        }
    }
}
