/*
 * Binds the base flow to AlipayBilling as channel 2. order first creates a server order through
 * the base class and reports its ID through onBidCreated. It then passes the product name, amount
 * and an extra-info string to alipayDeduct. The SDK callback reports the outcome to the server
 * through onFailed or onSucceed, then to the UI through onPay with a mapped result code.
 */
package net.talderia.pay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.upay.ali.AlipayBilling;
import com.upay.ali.AlipayListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TTPay_UPay_Ali extends TTPay_Base
{

	@Override
	public String getChannelName() 
	{
		return "支付宝";
	}

	@Override
	public boolean init(Context ctxt, String sUID, String sSession, String sAppID, String sBIDUrl, String sOrderListUrl, String sPaymentUrl,
			PayEvent event) 
	{
		
		boolean bResult = false;
		super.init(ctxt, sUID, sSession, sAppID, sBIDUrl, sOrderListUrl, sPaymentUrl, event);
		
		// 2 is the ID that getChannelNameByID labels "支付宝".
		m_iChannelID = 2;
		
		m_bInited = true;
		bResult = true;
		return bResult;
	}

	@Override
	public String order(final String sItemID, final String sItemName, String sItemDesc, float iPrice, int iCount) 
	{
		// The base call returns "" when it fails, in which case this method also returns "" and
		// starts no payment.
		final String sBID = super.order(sItemID, sItemName, sItemDesc, iPrice, iCount);
		String sResult = "";
		if(sBID != null && sBID.length()>0)
		{
			if(m_Event != null)
			{
				m_Event.onBidCreated(sBID);
			}
			
			// Format is order|user|item, e.g. "88|42|gem".
			String sExtraInfo = sBID + "|" + m_sUID + "|" + sItemID;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("productName", sItemName);
			params.put("amount", iPrice + "");
			params.put("extraInfo", sExtraInfo);
			params.put("showToast", "1");
			
			// ms_Context must be an Activity, or this cast throws ClassCastException.
			AlipayBilling.alipayDeduct((Activity)ms_Context, params, new AlipayListener.alipayCallback() {

				@Override
				public void onFail(JSONObject payResult) 
				{
					// The server is notified before payResult is parsed, so a JSON error still
					// reports the failure, though onPay is then skipped.
					onFailed(sBID);
					
					try 
					{
						String sCode = payResult.getString("code");
						int iResultCode = getResultByCode(sCode);
						String sAmount = payResult.getString("amount");
						// 做出失败的操作
						Log.i("TTPay", "支付失败 code=" + sCode);
						
						if(m_Event != null)
						{
							m_Event.onPay(false, iResultCode, sItemName, sAmount);
						}
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
						Log.i("TTPay", "解析失败");
					}
					
				}

				@Override
				public void onComplete(JSONObject payResult) 
				{
					onSucceed(sBID);
					
					try 
					{
						String sCode = payResult.getString("code");
						int iResultCode = getResultByCode(sCode);
						String sAmount = payResult.getString("amount");
						// 做出成功的操作
						Log.i("TTPay", "支付成功 code=" + sCode);
						
						if(m_Event != null)
						{
							m_Event.onPay(false, iResultCode, sItemName, sAmount);
						}
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
						Log.i("TTPay", "解析失败");
					}
					
				}

			});

			// null marks that the payment started; its result arrives later through onPay, while
			// "" means no order was created.
			sResult = null;
		}
		return sResult;
	}
	
	/**
	 * Maps SDK codes to PAY_RESULT values; e.g. "104" gives -7 and "101" gives -2, while "102",
	 * "103" and any unknown code give INIT_ERROR.
	 */
	private int getResultByCode(String sCode)
	{
		int iResultCode = PAY_RESULT_INIT_ERROR;
		if(sCode.equals("100"))
		{
			iResultCode = PAY_RESULT_SUCCESS;
		}
		else if(sCode.equals("101"))
		{
			iResultCode = PAY_RESULT_TIMEOUT;
		}
		else if(sCode.equals("102"))
		{
			iResultCode = PAY_RESULT_INIT_ERROR;
		}
		else if(sCode.equals("103"))
		{
			iResultCode = PAY_RESULT_INIT_ERROR;
		}
		else if(sCode.equals("104"))
		{
			iResultCode = PAY_RESULT_NO_MONEY;
		}
		
		return iResultCode;
	}

}
