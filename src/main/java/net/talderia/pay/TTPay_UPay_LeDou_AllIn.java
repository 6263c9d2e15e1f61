/*
 * Binds the base flow to Skynet.purchaseProduct as channel 5, using sItemDesc as the product
 * identifier. order creates a server order and reports its ID through onBidCreated even when that
 * ID is empty. A purchase starts only when the ID is non-empty and sItemDesc is non-null. The
 * callbacks report success or failure through onPay's boolean, with code 0 either way, and order
 * always returns "".
 */
package net.talderia.pay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dornero.android.Skynet;

public class TTPay_UPay_LeDou_AllIn extends TTPay_Base 
{

	@Override
	public String getChannelName()
	{
		return "乐逗AllIn";
	}
	
	@Override
	public String order(final String sItemID, final String sItemName, final String sItemDesc, float fPrice, int iCount)
	{
		final String sBID = super.order(sItemID, sItemName, sItemDesc, fPrice, iCount);
		Log.i("TTPay", "BID=" + sBID);
		if(m_Event != null)
		{
			m_Event.onBidCreated(sBID);
		}
		
		if(sBID != null && sBID.length()>0)
		{
			String sExtraInfo = sBID + "|" + m_sUID + "|" + sItemID;
            // When sItemDesc is null, nothing is purchased and onPay is never called, so a UI
            // waiting for it gets no result.
            if(sItemDesc!=null)
            {
            	Skynet.PurchaseCallback strCallback = new Skynet.PurchaseCallback() 
            	{
            		// The return code is 0 for both success and failure, so listeners must read
            		// the first onPay argument, true here and false on failure.
            		@Override
                    public void onPurchaseSucceeded(String identifier) 
                    {
            			//支付页面切回，在此处结束等待
						int iReturnCode = 0;
						if(m_Event != null)
						{
							m_Event.onPay(true, iReturnCode, "", "");
						}
                    }

                    @Override
                    public void onPurchaseFailed(String identifier, String errorMsg) 
                    {
                    	//支付页面切回，在此处结束等待
						int iReturnCode = 0;
						if(m_Event != null)
						{
							m_Event.onPay(false, iReturnCode, "", "");
						}
                    }
                    
                };
                
            	
                // ms_Context must be an Activity, or this cast throws ClassCastException.
                com.dornero.android.Skynet.purchaseProduct((Activity)ms_Context, sItemDesc, sExtraInfo, strCallback);
            }
		}
		return "";
	}

	@Override
	public boolean init(Context ctxt, String sUID, String sSession, String sAppID, String sBIDUrl, String sOrderListUrl, String sPaymentUrl, PayEvent event) 
	{
		boolean bResult = false;
		super.init(ctxt, sUID, sSession, sAppID, sBIDUrl, sOrderListUrl, sPaymentUrl, event);
		
		// 5 is not a key in getChannelNameByID, so orders on this channel display as "其他".
		m_iChannelID = 5;
		
		m_bInited = true;
		bResult = true;
		return bResult;
	}

}
