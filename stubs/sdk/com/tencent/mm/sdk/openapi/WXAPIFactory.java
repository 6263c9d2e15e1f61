// Stand-in for the WeChat SDK: there is no WeChat app, so no request is sent and no payment is
// ever made; a delivered intent is answered with a cancelled payment (type 5, errCode -2).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {

			public void registerApp(String id) {
			}

			public boolean isWXAppInstalled() {
				return false;
			}

			public int getWXAppSupportAPI() {
				return 0;
			}

			public boolean sendReq(BaseReq req) {
				return false;
			}

			public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
				BaseResp resp = new BaseResp() {
					public int getType() {
						return 5;
					}
				};
				resp.errCode = -2;
				resp.errStr = "cancelled";
				handler.onResp(resp);
			}
		};
	}
}
