/*
 * Adds payment channel 4. `order` gets a bill id from the base and reports it. When the id is
 * non-empty and sItemDesc is non-null, it passes sItemDesc as the product identifier, with a
 * bid|uid|itemID extra, to Skynet.purchaseProduct. The callbacks report only success or failure,
 * with code 0 and empty name and amount. `init` stores the settings in the base and marks the
 * channel ready at once.
 */
package net.talderia.pay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dornero.android.Skynet;

public class TTPay_Upay_LeDouMMPay extends TTPay_Base{
	
	public TTPay_Upay_LeDouMMPay() {

	}
	
	@Override
	public String getChannelName()
	{
		return "乐逗";
	}
	
	public String order(String sItemID,String sItemName,String sItemDesc,float iPrice,int iCount){
		final String sBID = super.order(sItemID, sItemName, sItemDesc, iPrice, iCount);
		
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

			// sItemDesc carries the purchase identifier here; when it is null the order ends
			// silently after onBidCreated.
			if(null != sItemDesc)
			{
				Skynet.purchaseProduct((Activity) ms_Context, sItemDesc, sExtra, new Skynet.PurchaseCallback() {
					@Override
					public void onPurchaseSucceeded(String purchaseIdentifier) {

						if(null != m_Event)
						{
							m_Event.onPay(true, 0, "", "");
						}
					}

					@Override
					public void onPurchaseFailed(String purchaseIdentifier,
							String errorMessage) {
						if(null != m_Event)
						{
							m_Event.onPay(false, 0, "", "");
						}
					}
				});
			}
		}

		// Always empty; the bill id reaches callers through onBidCreated.
		return "";
	}
	
	public boolean init(Context ctxt,String sUID,String sSession,String sAppID
			,String sBIDUrl,String sOrderListUrl,String sPaymentUrl,PayEvent event) {

		super.init(ctxt,sUID, sSession, sAppID, sBIDUrl, sOrderListUrl, sPaymentUrl,event);
		
		m_iChannelID = 4;
		m_bInited = true;

		return true;
	}
}
