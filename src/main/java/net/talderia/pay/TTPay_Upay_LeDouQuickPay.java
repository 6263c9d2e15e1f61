/*
 * Adds payment channel 3, a quick charge. `order` gets a bill id from the base and reports it.
 * When the id is non-empty, it splits sItemDesc into a merchant id and a goods id and calls
 * Skynet.quickCharge with the price and a bid|uid|itemID extra. Both callbacks forward onPay to
 * the listener with code 0 and empty name and amount. `init` marks the channel ready at once.
 */
package net.talderia.pay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dornero.android.Skynet;

import java.util.HashMap;

public class TTPay_Upay_LeDouQuickPay extends TTPay_Base{
	
	public TTPay_Upay_LeDouQuickPay() {

	}
	
	@Override
	public String getChannelName()
	{
		return "乐逗";
	}
	
	public String order(String sItemID,String sItemName,String sItemDesc,float iPrice,int iCount){
		String sBID = super.order(sItemID, sItemName, sItemDesc, iPrice, iCount);
		
		Log.i("TTPay", "BID=" + sBID);
		if(null != m_Event)
		{
			m_Event.onBidCreated(sBID);
		}
		
		if(null != sBID && sBID.length() > 0) {
			// sExtra格式
			// 如: 111|66|666
			// 其中111为bid(订单id)，66为uid(用户id)，666为ap_id(商品唯一标识)
			String sExtra = sBID + "|" + m_sUID + "|" + sItemID;

			if(null != sItemDesc)
			{
				// The first character of sItemDesc is its own separator: "#M1#G7" splits into ["",
				// "M1", "G7"], giving arr[1] as the merchant id and arr[2] as the goods id. split
				// reads sTag as a regular expression, and fewer than two separators make arr[2]
				// throw ArrayIndexOutOfBoundsException.
				String sTag = sItemDesc.substring(0,1);
				String[] arr = sItemDesc.split(sTag);

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("merid", arr[1]);
				params.put("goodsid", arr[2]);
				Skynet.quickCharge((Activity) ms_Context, 100, iPrice, "1",
						params, sExtra, new Skynet.QuickChargeCallback() {
							@Override
							public void onChargeFinished() {

								if(null != m_Event)
								{
									m_Event.onPay(false, 0, "", "");
								}
							}

							@Override
							public void onChargeFailed() {
								if(null != m_Event)
								{
									m_Event.onPay(false, 0, "", "");
								}
							}
						});
			}
		}

		return "";
	}
	
	public boolean init(Context ctxt,String sUID,String sSession,String sAppID
			,String sBIDUrl,String sOrderListUrl,String sPaymentUrl,PayEvent event) {

		super.init(ctxt,sUID, sSession, sAppID, sBIDUrl, sOrderListUrl, sPaymentUrl,event);
		
		m_iChannelID = 3;
		m_bInited = true;

		return true;
	}
}
