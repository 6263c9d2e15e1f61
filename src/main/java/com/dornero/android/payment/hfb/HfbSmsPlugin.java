/*
 * Checks a payment request and that the Huafubao class can be loaded, and requires operator type 1
 * from DeviceInfo. It then shows a loading bar, registers a receiver for SMS send broadcasts and
 * passes the Huafubao class a request built from the ids. HfbResultListener later unregisters the
 * receiver and sets finished. Meanwhile HfbSmsResultReceiver stores the broadcast's code in
 * resultCode, and unregisterSmsReceiver reports an event when no code has arrived.
 */
package com.dornero.android.payment.hfb;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.dornero.android.Skynet;
import com.dsstate.track.DsStateAPI;
import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.ResultCallback;
import com.s1.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.s1.lib.util.DeviceInfo;
import com.umpay.huafubao.Huafubao;

import java.util.HashMap;
import java.util.Map;

public class HfbSmsPlugin extends AbstractPaymentPlugin {
	static final String TAG = HfbSmsPlugin.class.getSimpleName();

	private BroadcastReceiver smsReceiver;

	/**
	 * HfbResultListener sets this once the current payment has reported. pay clears it, so each
	 * payment reports at most once.
	 */
	boolean finished = false;

	// Stays 888 until the SMS send broadcast delivers a result code
	int resultCode = 888;

	/**
	 * The receiver object is created only on first use, and each call registers it again with the
	 * application context.
	 */
	private void registerSmsReceiver() {
		if (this.smsReceiver == null)
			this.smsReceiver = new HfbSmsResultReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("SMS_SEND_ACTION");
		getApplicationContext().registerReceiver(this.smsReceiver, filter);
	}

	final void unregisterSmsReceiver() {
		if (this.smsReceiver != null) {
			// Any exception from unregistering is ignored, and the field is cleared either way.
			try {
				getApplicationContext().unregisterReceiver(this.smsReceiver);
			} catch (Exception localException) {
			}
			this.smsReceiver = null;
		}
		if (888 == this.resultCode)
			DsStateAPI.onActionReportEvent(Integer.valueOf(160113));
	}

	@Override
	protected void onInitialize(Context applicationContext) {
	}

	@Override
	public boolean isEnabled() {
		boolean enabled = false;
		// Loads the class without initializing it. Any Throwable, such as a missing class, leaves
		// the plugin disabled.
		try {
			Class.forName("com.umpay.huafubao.Huafubao", false, getClass()
					.getClassLoader());
			enabled = true;
		} catch (Throwable localThrowable) {
		}
		return enabled;
	}

	@Override
	public void pay(HashMap<String, Object> params, ResultCallback handler) {
		DsStateAPI.onActionReportEvent(Integer.valueOf(160110));
		Activity activity = (Activity) params.get("context");
		String merId = (String) params.get(Skynet.QUICK_PAY_KEY_HUAFUBAO_MERID);
		String goodsId = (String) params.get(Skynet.QUICK_PAY_KEY_HUAFUBAO_GOODSID);
		String orderId = (String) params.get("order.id");
		// Each early failure path reports to the handler only when the handler is non-null, and
		// returns before any receiver is registered or loading bar shown.
		if ((TextUtils.isEmpty(merId)) || (TextUtils.isEmpty(goodsId))
				|| (TextUtils.isEmpty(orderId))) {
			if (handler != null) {
				handler.onHandlePluginResult(new PlayerInfo(PlayerInfo.Status.ERROR,
						"not_supported"));
			}
			return;
		}
		if (!isEnabled()) {
			if (handler != null) {
				handler.onHandlePluginResult(new PlayerInfo(PlayerInfo.Status.ERROR,
						"not_supported"));
			}
			return;
		}
		if (1 != DeviceInfo.getOperatorType(activity)) {
			super.makeToast("\u76ee\u524d\u4ec5\u652f\u6301\u79fb\u52a8\u7f51\u7edc\u652f\u4ed8\uff0c\u8bf7\u63d2\u5165sim\u5361\u91cd\u65b0\u5c1d\u8bd5");
			if (handler != null)
				handler.onHandlePluginResult(new PlayerInfo(PlayerInfo.Status.ERROR));
			return;
		}
		Log.i(TAG, "quickCharge merId:" + merId + ",goodsId:" + goodsId
				+ ",orderId:" + orderId);

		// A new payment: its result is still to come.
		this.finished = false;
		this.resultCode = 888;
		super.showLoadingBar(activity);

		registerSmsReceiver();

		Log.i(TAG, "pay merPrivate:" + orderId);
		// The three ids are joined with "#", so "m1", "g2" and "o3" become "m1#g2#o3", which is
		// sent as the request's "content" value.
		merId += "#" + goodsId + "#" + orderId;
		Huafubao localHuafubao = new Huafubao(activity, new HfbResultListener(
				this, handler));
		Log.i(TAG, merId);
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("content", merId);
		localHuafubao.setRequest(activity, paramsMap);
	}
}
