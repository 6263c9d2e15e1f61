/*
 * Bridges the asynchronous order-creation request back into WechatPayPlugin. Either outcome first
 * dismisses the progress dialog. A success hands the returned Payment to createOrder, and a
 * failure reports an ERROR result carrying the server error text to the plugin's current handler.
 */
package com.dornero.android.payment.wechat;

import android.app.ProgressDialog;

import com.s1.lib.internal.ResultCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.PlayerInfo.Status;
import com.dornero.android.payment.wechat.bean.Payment;

final class PayOrderCallback implements ResultCallback {

	final WechatPayPlugin plugin;
	private final ProgressDialog dialog;

	PayOrderCallback(WechatPayPlugin plugin, ProgressDialog dialog) {
		this.plugin = plugin;
		this.dialog = dialog;
	}
	
	@Override
	public final void onSuccess(Object obj) {
		try {
			// Any exception from dismiss is swallowed so the result below is still delivered.
			dialog.dismiss();
		} catch (Exception e) {
		}
		
		final Payment payment = (Payment)obj;
		plugin.createOrder(payment);
	}

	@Override
	public final void onFailure(ServerError error) {
		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
		
		if (plugin.handler != null) {
			plugin.handler.onHandlePluginResult(new PlayerInfo(Status.ERROR, error.toString()));
		}
	}

}
