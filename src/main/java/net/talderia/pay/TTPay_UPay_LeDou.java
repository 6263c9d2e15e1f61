/*
 * Binds the base flow to Skynet's charge page as channel 3. order creates a server order, reports
 * it through onBidCreated and, when the ID is non-empty, opens the charge page with price, name
 * and extra info. Closing the page sends onPay with code 0 and empty strings, whatever the payment
 * outcome. order always returns "".
 */
package net.talderia.pay;

import android.content.Context;
import android.util.Log;

import com.dornero.android.Skynet;

public class TTPay_UPay_LeDou extends TTPay_Base 
{

	@Override
	public String getChannelName()
	{
		return "乐逗";
	}
	
	@Override
	public String order(final String sItemID, final String sItemName, final String sItemDesc, float fPrice, int iCount)
	{
		final String sBID = super.order(sItemID, sItemName, sItemDesc, fPrice, iCount);
		Log.i("TTPay", "BID=" + sBID);
		// Runs before the ID is checked, so listeners also receive "" when order creation fails.
		if(m_Event != null)
		{
			m_Event.onBidCreated(sBID);
		}
		
		if(sBID != null && sBID.length()>0)
		{
			// Format is order|user|item, the same as in the other channels.
			String sExtraInfo = sBID + "|" + m_sUID + "|" + sItemID;
			Skynet.ChargeCallback chargeCallback = new Skynet.ChargeCallback() 
			{
		            @Override
		            public void onOrderCreated(String extraInfo, String serverId, String orderId)
		            {
		                
		            }

		            @Override
		            public void onChargePageFinished() 
		            {
		            	//支付页面切回，在此处结束等待
						boolean isOpenAlertDialog = false;
						int iReturnCode = 0;
						String sInfo = "";
						if(m_Event != null)
						{
							m_Event.onPay(isOpenAlertDialog, iReturnCode, "", sInfo);
						}
		            }
		    };
			// "testServerId" is passed as the server ID, and fPrice is passed unchanged.
			Skynet.showChargePage(fPrice, sItemName, sExtraInfo, "testServerId", chargeCallback);
		}
		return "";
	}

	@Override
	public boolean init(Context ctxt, String sUID, String sSession, String sAppID, String sBIDUrl, String sOrderListUrl, String sPaymentUrl, PayEvent event) 
	{
		boolean bResult = false;
		super.init(ctxt, sUID, sSession, sAppID, sBIDUrl, sOrderListUrl, sPaymentUrl, event);
		
		// 3 is not a key in getChannelNameByID, so orders on this channel are labelled "其他".
		m_iChannelID = 3;
		
		m_bInited = true;
		bResult = true;
		return bResult;
	}

}
