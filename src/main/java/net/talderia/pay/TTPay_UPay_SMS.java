/*
 * Adds an SMS payment channel on top of the shared payment base. `init` registers the settings
 * with the base, sets channel id 1 and starts a background thread that initialises the SMS SDK and
 * only then marks the channel as inited. `order` gets a bill id from the base and reports it to
 * the listener. When the id is non-empty, it packs the id, uid and item id into an extra string
 * and starts a second looper thread to submit the payment. The SDK callbacks tell the base whether
 * that bill succeeded or failed, then forward a mapped result code and the amount to the listener.
 */
package net.talderia.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.upay.pay.upay_sms.UpaySms;
import com.upay.pay.upay_sms.UpaySmsCallback;
import com.upay.pay.upay_sms.UpaySmsInit;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TTPay_UPay_SMS extends TTPay_Base{

	public TTPay_UPay_SMS() {

	}

	public boolean init(Context ctxt,String sUID,String sSession,String sAppID
			,String sBIDUrl,String sOrderListUrl,String sPaymentUrl,PayEvent event) {

		super.init(ctxt,sUID, sSession, sAppID, sBIDUrl, sOrderListUrl, sPaymentUrl,event);

		// Channel id 1 sets this channel apart from the other channels in this package, which use
		// 3 and 4.
		m_iChannelID = 1;

		// 初始化upay短信支付
		class ThreadInit extends Thread {
			public void run() {
				// Looper.prepare lets code on this worker thread create Handlers, and Looper.loop
				// keeps the thread alive processing messages, so the thread does not end when
				// initUpay returns.
				Looper.prepare();

				UpaySmsInit mUpaySmsInit = new UpaySmsInit();
				// ctxt must be an Activity, or the cast throws ClassCastException on the worker
				// thread rather than in init.
				mUpaySmsInit.initUpay((Activity) ctxt);
				// The flag is set from the worker thread after initUpay returns, so init returns
				// true before initialisation has finished.
				m_bInited = true;
				Looper.loop();
			}
		}
		ThreadInit threadInit = new ThreadInit();
		threadInit.start();

		return true;
	}

	public String order(String sItemID,String sItemName,String sItemDesc,float iPrice,int iCount){

		// sBID is final so the anonymous callback below can capture it.
		final String sBID = super.order(sItemID, sItemName, sItemDesc, iPrice, iCount);

		Log.i("TTPay", "BID=" + sBID);
		if(null != m_Event)
		{
			m_Event.onBidCreated(sBID);
		}

		// A null or empty bill id stops the order here: the listener has only received
		// onBidCreated and no payment is sent.
		if(null != sBID && sBID.length() > 0) {
			// sExtra格式
			// 如: 111|66|666
			// 其中111为bid(订单id)，66为uid(用户id)，666为ap_id(商品唯一标识)
			String sExtra = sBID + "|" + m_sUID + "|" + sItemID;

			final HashMap<String, String> params = new HashMap<String, String>();
			params.put("productName", sItemName);
			// The float price goes out as text, so 6.0f becomes "6.0".
			params.put("point", "" + iPrice);
			params.put("extraInfo", sExtra);
			params.put("timeout", "30000");
			params.put("description", sItemDesc);

			class ThreadOrder extends Thread {
				public void run() {
					Looper.prepare();
					UpaySms mUpaySms = new UpaySms();

					mUpaySms.pay((Activity) ms_Context, params, new UpaySmsCallback() {

						@Override
						public void onSuccess(JSONObject result) {

							// The base is told of success before the result JSON is parsed, so if
							// a key is missing the bill still counts as succeeded but the listener
							// gets no onPay.
							onSucceed(sBID);

							try {
								final String sCode = result.getString("code");
								final int iResultCode = getResultByCode(sCode);
								final String sAmount = result.getString("amount");

								Log.i("TTPay", "支付成功 code=" + sCode);

								if(null != m_Event)
								{
									m_Event.onPay(true, iResultCode, sItemName, sAmount);
								}

							} catch (JSONException e) {
								// 结果解析出错
								e.printStackTrace();
								Log.i("TTPay", "解析失败");
							}
						}

						@Override
						public void onFail(JSONObject result) {

							onFailed(sBID);

							try {
								// 返回结果解析
								final String sCode = result.getString("code");
								final int iResultCode = getResultByCode(sCode);
								final String sAmount = result.getString("amount");

								Log.i("TTPay", "支付失败 code=" + sCode);

								if(null != m_Event)
								{
									m_Event.onPay(false, iResultCode, sItemName, sAmount);
								}
							} catch (JSONException e) {
								// 结果解析出错
								e.printStackTrace();
								Log.i("TTPay", "解析失败");
							}
						}

					});
					Looper.loop();
				}
			}
			ThreadOrder threadOrder = new ThreadOrder();
			threadOrder.start();

		}

		// Always empty; callers learn the bill id through onBidCreated.
		return "";
	}

	// 将upay返回的code转换为结果码
	private int getResultByCode(String sCode)
	{
		// -3 is also the fallback, so "102", "103" and any unlisted code such as "108" all give
		// -3. "100" gives 0, and both "107" and "109" give -1.
		int iResultCode = -3;
		if(sCode.equals("100"))
		{
			iResultCode = 0;
		}
		else if(sCode.equals("101"))
		{
			iResultCode = -2;
		}
		else if(sCode.equals("102") || sCode.equals("103"))
		{
			iResultCode = -3;
		}
		else if(sCode.equals("104"))
		{
			iResultCode = -4;
		}
		else if(sCode.equals("105"))
		{
			iResultCode = -5;
		}
		else if(sCode.equals("106"))
		{
			iResultCode = -6;
		}
		else if(sCode.equals("107"))
		{
			iResultCode = -1;
		}
		else if(sCode.equals("109"))
		{
			iResultCode = -1;
		}

		return iResultCode;
	}

	public String getChannelName()
	{
		return "短信";
	}
}
