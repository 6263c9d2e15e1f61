/*
 * Runs the WeChat app payment flow as a singleton payment plugin. pay stores the caller's handler
 * and rejects the request when the network is down, WeChat is missing or its API level is too low.
 * Otherwise createPreOrder posts an order to the server. On success, createOrder signs a PayReq,
 * sends it through the static IWXAPI and installs a PayResultHandler for the outcome. The handler
 * field is the one result sink for all of these paths, so each pay call replaces the target for
 * results still pending. wxApi is created only by onInitialize, which must run before pay.
 */
package com.dornero.android.payment.wechat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.internal.HttpHelper;
import com.s1.lib.internal.ProguardMethod;
import com.s1.lib.internal.UserSession;
import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.PlayerInfo.Status;
import com.s1.lib.plugin.ResultCallback;
import com.s1.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.s1.lib.util.LogUtil;
import com.s1.lib.util.NetworkUtil;
import com.dornero.android.payment.wechat.bean.Payment;
import com.dornero.android.payment.wechat.common.WechatAbstract;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WechatPayPlugin extends AbstractPaymentPlugin implements ProguardMethod {

	/**
	 * Empty array used only as the monitor for lazily creating the singleton.
	 */
	private static byte[] lock = new byte[0];

	/**
	 * Static, so it is shared by every use of the plugin; set by registerToWeixin and read by pay
	 * and createOrder.
	 */
	private static IWXAPI wxApi;
	private static boolean initialized = false;

	private static WechatPayPlugin instance = null;

	/**
	 * Double-checked: the outer test skips locking once the instance exists, and the inner test
	 * stops two threads that both saw null from each creating one.
	 */
	public static WechatPayPlugin getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null)
					instance = new WechatPayPlugin();
			}
		}
		return instance;
	}

	/**
	 * Creates the IWXAPI from the configured wx_appid and registers that app id with it;
	 * registration is skipped if createWXAPI returned null.
	 */
	private void registerToWeixin(Context context) {

		String appid = UserSession.getInstance().getConfig("wx_appid");
		LogUtil.debug("WechatPayPlugin", "registerToWeixin wx_appid: " + appid);
		wxApi = WXAPIFactory.createWXAPI(context, appid);

		if (wxApi != null) {
			wxApi.registerApp(appid);
		}
	}

	/**
	 * Target of every result this plugin reports; while null, results are dropped. It is
	 * package-private so PayOrderCallback and PayResultHandler can report through it.
	 */
	ResultCallback handler;

	/**
	 * Maps a raw pay error code: 0 gives OK, and any other value, e.g. -2, gives ERROR with a
	 * fixed failure message.
	 */
	public void onPayResult(int errCode) {
		LogUtil.debug("WechatPayPlugin", "onPayResult " + errCode);
		if (handler != null) {
			if (errCode == 0) {
				handler.onHandlePluginResult(new PlayerInfo(Status.OK));
			} else {
				handler.onHandlePluginResult(new PlayerInfo(Status.ERROR,
						"购买失败"));
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void pay(HashMap<String, Object> params, ResultCallback handler) {
		DsStateAPI.onActionReportEvent(160044);
		// Stored before any check, so the early failure results below also reach this caller.
		this.handler = handler;
		Context context = UserSession.getInstance().getContext();

		// A null context skips the network check and goes on to the WeChat checks.
		if (context != null && !NetworkUtil.isNetworkAvailable(context)) {
			super.makeToast("网络不给力呀,请检查网络后重试");

			if (this.handler != null) {
				PlayerInfo playerInfo = new PlayerInfo(
						PlayerInfo.Status.ERROR, "网络错误");
				this.handler.onHandlePluginResult(playerInfo);
			}

			return;
		}

		// wxApi is set only by registerToWeixin, so this relies on onInitialize having run with
		// the plugin enabled.
		if (!wxApi.isWXAppInstalled()) {
			super.makeToast("请安装微信客户端");

			if (this.handler != null) {
				PlayerInfo playerInfo = new PlayerInfo(
						PlayerInfo.Status.ERROR, "请安装微信客户端");
				this.handler.onHandlePluginResult(playerInfo);
			}

			return;
		}

		// Minimum WeChat API level that supports payment
		boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 570425345;
		if (!isPaySupported) {
			super.makeToast("微信版本太低，不支持微信支付");

			if (this.handler != null) {
				PlayerInfo playerInfo = new PlayerInfo(
						PlayerInfo.Status.ERROR, "微信版本太低，不支持微信支付");
				this.handler.onHandlePluginResult(playerInfo);
			}

			return;
		}
		// All checks passed; the rest of the flow continues asynchronously.
		createPreOrder(params);
	}
	
	private WechatPayPlugin() {
	}

	/**
	 * Records whether onResume has already run since the last onCreate.
	 */
	private boolean resumed = false;

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		super.onCreate(activity, savedInstanceState);
		resumed = false;
	}

	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);

		LogUtil.debug("WechatPayPlugin", "WechatPayPlugin onResume:" + resumed);
		// The first onResume after onCreate only sets the flag; any later onResume finishes the
		// activity.
		if (resumed && activity != null) {
			activity.finish();
		}
		resumed = true;
	}
	
	@SuppressWarnings("unchecked")
	private void createPreOrder(HashMap<String, Object> params) {
		// params must carry an Activity under context, a Float under price and a String under id.
		final Activity activity = (Activity) params.get("context");
		final float price = (Float) params.get("price");
		// -1 is treated as a missing price and ends the flow with a bare ERROR.
		if (price == -1) {
			if (handler != null) {
				handler.onHandlePluginResult(new PlayerInfo(Status.ERROR));
			}
			return;
		}
		final String identifier = (String) params.get("id");
		
		// The non-cancelable dialog stays up until PayOrderCallback dismisses it on either
		// outcome.
		final ProgressDialog pg = new ProgressDialog(activity);
		pg.setMessage("正在创建订单，请稍候...");
		pg.setCancelable(false);
		pg.setCanceledOnTouchOutside(false);
		pg.show();
		
		HashMap<String, Object> httpBody = new HashMap<String, Object>();
		httpBody.put("product_id", identifier);
		httpBody.put("p_version", 1);
		httpBody.put("appid", UserSession.getInstance().getConfig("wx_appid"));

		com.dornero.android.payment.wechat.WechatPayManager.getInstance();
		PayOrderCallback callback = new PayOrderCallback(this, pg);
		
		// recharge and price both carry the price as text; for example, 6.0f becomes "6.0".
		HashMap<String, Object> postData = new HashMap<String, Object>();
		postData.put("type", "2");
		postData.put("recharge", String.valueOf(price));
		postData.put("quantity", 1);
		postData.put("channel_id", UserSession.getInstance().getChannelId());
		postData.put("paymethod", "79");
		postData.put("price", String.valueOf(price));
		postData.put("auth_game_type", UserSession.getInstance().getConfig("game_type"));
		postData.put("cli_ver", UserSession.getInstance().getConfig("sdk_version"));
		// httpBody is merged last, so its product_id, p_version and appid would overwrite
		// same-named keys; none of them match a key set above.
		postData.putAll(httpBody);

		// The reply is parsed as a Payment and delivered to PayOrderCallback.
		HttpHelper.requestAsync("POST", "payments/create", (HashMap<String, Object>) postData, 1052929, Payment.class, callback);
	}

	/**
	 * Called from PayOrderCallback with the server's order; a null Payment reports ERROR.
	 */
	final void createOrder(Payment payment) {
		if (payment == null) {
			if (handler != null) {
				handler.onHandlePluginResult(new PlayerInfo(Status.ERROR, "Payment is Empty!"));
			}
			return;
		}
		LogUtil.debug("WechatPayPlugin", payment.toString());
		
		PayReq req = new PayReq();
		req.appId = UserSession.getInstance().getConfig("wx_appid");
		req.partnerId = UserSession.getInstance().getConfig("wx_partnerid");
		req.prepayId = payment.ref_no;
		req.nonceStr = payment.noncestr;
		req.timeStamp = payment.timestamp;
		// The server's package value is sent with a Sign= prefix, and that prefixed form is also
		// what gets signed.
		req.packageValue = "Sign=" + payment.package_value;

		// genSign joins these seven pairs in list order, so this order defines the signed string.
		// appkey enters only the signature, not the request.
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("appid", req.appId));
		params.add(new BasicNameValuePair("appkey", payment.appkey));
		params.add(new BasicNameValuePair("noncestr", req.nonceStr));
		params.add(new BasicNameValuePair("package", req.packageValue));
		params.add(new BasicNameValuePair("partnerid", req.partnerId));
		params.add(new BasicNameValuePair("prepayid", req.prepayId));
		params.add(new BasicNameValuePair("timestamp", req.timeStamp));
		req.sign = genSign(params);
		
		Log.i("WechatPayPlugin", "appId " + req.appId);
		Log.i("WechatPayPlugin", "partnerId " + req.partnerId);
		Log.i("WechatPayPlugin", "prepayId " + req.prepayId);
		Log.i("WechatPayPlugin", "nonceStr " + req.nonceStr);
		Log.i("WechatPayPlugin", "timeStamp " + req.timeStamp);
		Log.i("WechatPayPlugin", "packageValue " + req.packageValue);
		Log.i("WechatPayPlugin", "sign " + req.sign);

		if (wxApi != null) {
			boolean isSuccess = wxApi.sendReq(req);
			Log.i("WechatPayPlugin", "sendReq flag " + isSuccess);

			// The listener is installed only after a successful send; a failed send reports ERROR
			// at once.
			if (isSuccess) {
				Log.i("WechatPayPlugin", "sendReq success");
				WechatAbstract.setListener(new PayResultHandler(this));
			} else {
				Log.i("WechatPayPlugin", "sendReq failed");
				PlayerInfo result = new PlayerInfo(Status.ERROR);
				if (handler != null) {
					handler.onHandlePluginResult(result);
				}
			}
		} else {
			Log.i("WechatPayPlugin", "sendReq failed");
			PlayerInfo result = new PlayerInfo(Status.ERROR);
			if (handler != null) {
				handler.onHandlePluginResult(result);
			}
		}
	}
	/**
	 * Joins the pairs as name=value separated by '&', with no trailing separator, and returns the
	 * lowercase hex SHA-1 of the result. For example, [appid=a, noncestr=n] signs
	 * "appid=a&noncestr=n". The list must be non-empty, since the last entry is read after the
	 * loop.
	 */
	private String genSign(List<NameValuePair> params) {

		StringBuilder sb = new StringBuilder();

		int i = 0;
		// Stops one short of the end so the last pair is appended below without '&'.
		for (; i < params.size() - 1; i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append(params.get(i).getName());
		sb.append('=');
		sb.append(params.get(i).getValue());

		String appSign = Sha1Util.sha1Hex(sb.toString());
		Log.d("WechatPayPlugin", "genSign, sha1 = " + appSign);
		return appSign;
	}

	@Override
	protected void onInitialize(Context context) {
		// initialized is static, so registration runs at most once and only when the SDK class is
		// present; while disabled, each call checks again.
		if (!initialized) {
			if (isEnabled()) {
				registerToWeixin(context);
				initialized = true;
			}
		}
	}

	@Override
	public boolean isEnabled() {
		boolean isEnable = false;
		try {
			// Passing false loads the class without running its static initializers; any Throwable
			// leaves the plugin disabled.
			Class.forName("com.tencent.mm.sdk.openapi.IWXAPI", false, getClass().getClassLoader());
			isEnable = true;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return isEnable;
	}
	
}
