/*
 * Turns a billing result code into a PlayerInfo on the UI thread and reports a tracking event for
 * the outcome, then unregisters the plugin's SMS receiver. Codes 1001 and 1214 give OK with extra
 * values, while 1201 and every other code give ERROR, each with its own event.
 */
package com.dornero.android.payment.mm;

import android.util.Log;

import com.dsstate.track.DsStateAPI;
import com.s1.data.json.ParamMap;
import com.s1.lib.config.SdkConfig;
import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.ResultCallback;

import java.util.HashMap;

final class MmBillingResultRunnable implements Runnable {
	private final HashMap params;
	private final ResultCallback handler;
	private final String appId;
	private final int code;
	private final HashMap result;
	final MmBillingListener parent;

	MmBillingResultRunnable(MmBillingListener parent, int code,
			HashMap result, ResultCallback handler, HashMap params, String appId) {
		this.parent = parent;
		this.code = code;
		this.result = result;
		this.handler = handler;
		this.params = params;
		this.appId = appId;
	}

	@Override
	public final void run() {
		Log.i("SmsMmPlugin", "pay, onBillingFinish code = " + this.code);
		// For example, Paycode "P1" and TradeID "T9" make this text end with
		// ",Paycode:P1,tradeID:T9". Null or blank values are skipped.
		String strResult = "\u8ba2\u8d2d\u7ed3\u679c\uff1a\u8ba2\u8d2d\u6210\u529f";
		if ((1001 == this.code) || (1214 == this.code)) {
			DsStateAPI
					.onActionReportEvent(Integer
							.valueOf(160013));
			String paycode;
			String tradeID;
			if (this.result != null) {
				paycode = (String) this.result.get("Paycode");
				if ((paycode != null) && (paycode.trim().length() != 0)) {
					strResult = strResult + ",Paycode:" + paycode;
				}
				tradeID = (String) this.result.get("TradeID");
				if ((tradeID != null) && (tradeID.trim().length() != 0)) {
					strResult = strResult + ",tradeID:" + tradeID;
				}
			} else {
				tradeID = null;
			}
			if (this.handler != null) {
				ParamMap extValue = new ParamMap();
				// With order ids enabled, the result carries the caller's "order.id". Otherwise it
				// carries the SDK's TradeID, which is null when the result map is null, together
				// with the appId.
				if (SdkConfig.useOrderId()) {
					extValue.put("order_id", (String) this.params.get("order.id"));
				} else {
					tradeID = this.result != null ? (String) this.result.get("TradeID") : null;
					extValue.put("ext_trade_id", tradeID);
					extValue.put("ext_app_id", this.appId);
				}
				// smsStatus is read at the moment this runs, so a send broadcast that arrives
				// later is not included.
				extValue.put("sms_statue", Integer.valueOf(parent.plugin.smsStatus));

				if (SdkConfig.DEBUG) {
					Log.i("SmsMmPlugin", "sms_code=" + parent.plugin.smsStatus);
					Log.i("SmsMmPlugin", "ext_trade_id=" + tradeID);
				}
				PlayerInfo playerInfo = new PlayerInfo(PlayerInfo.Status.OK,
						extValue);
				handler.onHandlePluginResult(playerInfo);
			}
		} else if (1201 == this.code) {
			DsStateAPI
					.onActionReportEvent(Integer
							.valueOf(160015));
			if (this.handler != null) {
				PlayerInfo playerInfo = new PlayerInfo(PlayerInfo.Status.ERROR);
				handler.onHandlePluginResult(playerInfo);
			}
		} else {
			DsStateAPI
					.onActionReportEvent(Integer
							.valueOf(160014));
			if (this.handler != null) {
				PlayerInfo playerInfo = new PlayerInfo(PlayerInfo.Status.ERROR);
				handler.onHandlePluginResult(playerInfo);
			}
		}
		// Runs after every branch, including when handler is null.
		this.parent.plugin.unregisterSmsReceiver();
	}
}
