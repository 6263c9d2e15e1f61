/*
 * Acts on a promotion-ad control response. When the returned GameDaControlBean has open set, it
 * asks the "ad" plugin to start a promotion ad in the stored activity, using the bean's ad type
 * and block id.
 */
package com.dornero.android.impl;

import android.app.Activity;
import android.content.Context;

import com.s1.lib.internal.ResultCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginHost;
import com.s1.lib.plugin.interfaces.AdPluginInterface;

final class PromotionAdCallback implements ResultCallback {

	private final Activity activity;

	PromotionAdCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object obj) {
		// Any exception here is swallowed, including a failed cast or a missing ad plugin, so a
		// bad response only means no ad; server failures are ignored too.
		try {
			GameDaAction.GameDaControlBean gameDaControlBean = (GameDaAction.GameDaControlBean) obj;
			if (gameDaControlBean.open) {
				AdPluginInterface adPlugin = (AdPluginInterface) PluginHost.getInstance(
						(Context) null).getPlugin("ad");
				adPlugin.activatePromotionAdAsyn(activity,
						gameDaControlBean.ad_type,
						gameDaControlBean.block_id, null);
			}
			return;
		} catch (Exception e) {
		}
	}

	@Override
	public final void onFailure(ServerError error) {

	}
}
