/*
 * Client side of a signed order-and-report payment flow, which subclasses bind to a specific
 * payment SDK by supplying a channel name and ID and wrapping order(). init stores the user,
 * session, app ID, three server URLs and an event callback. order validates its arguments, builds
 * a signed form body through getBIDParam and posts it to the order-creation URL. getOrderList and
 * sendOrderStatus sign and post to the other two URLs, and every request goes through
 * getPostRequestStr, which yields an empty string when a request fails. Context, the global init
 * flag and the event callback are static and shared by all instances, while credentials, URLs and
 * the channel are per instance.
 */
package net.talderia.pay;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

public abstract class TTPay_Base
{
	/**
	 * Holder filled only by getOrderInfo; sType and sStatus carry display names rather than the
	 * raw IDs, and every field starts as an empty string.
	 */
	public class OrderInfo							//订单信息
	{
		public String sDate = "";
		public String sType = "";
		public String sPrice = "";
		public String sStatus = "";
	}
	//支付接口回调，用于通知界面，实现界面和支付逻辑的分离，提供灵活性
	public interface PayEvent
	{
		public void onBidCreated(String sBID);					//订单生成时调用
		public void onPay(boolean isOpenAlertDialog, int iReturnCode, String text, String money);	//支付成功或失败时调用
	};
	
	public static final int PAY_TYPE_NONE = 0;				//错误类型
	public static final int PAY_TYPE_UPAY = 1;				//支付类型
	
	public static final int PAY_RESULT_SUCCESS       =       0;   //支付成功
	public static final int PAY_RESULT_CANCLED      =        -1;   //支付取消
	public static final int PAY_RESULT_TIMEOUT      =        -2;   //支付超时
	public static final int PAY_RESULT_INIT_ERROR   =        -3;   //初始化支付控件失败
	public static final int PAY_RESULT_NET_ERROR    =        -4;   //无可用网络
	public static final int PAY_RESULT_SIM_ERROR    =        -5;   //无SIM卡或SIM卡无法使用
	public static final int PAY_RESULT_SMS_ERROR    =        -6;   //短信服务错误
	public static final int PAY_RESULT_NO_MONEY     =        -7;   //余额不足

	/**
	 * Static, so the last non-null context passed to any init is shared by every channel; the
	 * Alipay and AllIn subclasses cast it to Activity, so init must receive an Activity for those
	 * channels.
	 */
	protected static Context ms_Context = null;
	
	protected static boolean ms_bIsInited = false;			//全局初始化标志

	/**
	 * Static, so a later init with a non-null event replaces the listener for every instance.
	 */
	protected static PayEvent m_Event = null;				//回调事件
	protected static boolean ms_bIsAutoUI = true;
	
	/**
	 * Stays 0 until a subclass init sets it, and getBIDParam rejects values <= 0, so order cannot
	 * succeed before that.
	 */
	protected int m_iChannelID = 0;							//channel ID
	protected String m_sUID = "";							//用户ID
	protected String m_sSession = "";						//session
	protected String m_sAppID = "";							//应用ID
	
	protected boolean m_bInited = false; 					//初始化标志
	
	/**
	 * Defaults used until init receives a non-blank replacement; the same holds for the two URLs
	 * below.
	 */
	protected String m_sBIDUrl = "http://lobby.example:8888/createorder";
	
	protected String m_sOrderListUrl = "http://lobby.example:8888/orderlist";
	
	protected String m_sPaymentStateUrl = "http://lobby.example:8888/paymentstate";

	public abstract String getChannelName(); 									//获取channel名字
	/**
	 * Any ID other than "1" or "2" maps to the fallback label; a null ID throws
	 * NullPointerException because equals is called on it.
	 */
	public String getChannelNameByID(String sChannelID)							//根据channel ID的获取相应的channel名字
	{
		String sChannelName = "其他";
		if(sChannelID.equals("1"))
		{
			sChannelName = "短信";
		}
		else if(sChannelID.equals("2"))
		{
			sChannelName = "支付宝";
		}
		return sChannelName;
	}
	
	/**
	 * Unknown IDs fall back to the same label as "1" and "4".
	 */
	public String getStatusNameByID(String sStatusID)							//根据订单状态的获取相应的订单状态名字
	{
		//1，等待发货 2，成功 3，支付失败 4，等待发货
		String sStatusName = "等待发货";
		if(sStatusID.equals("1"))
		{
			sStatusName = "等待发货";
		}
		else if(sStatusID.equals("2"))
		{
			sStatusName = "成功";
		}
		else if(sStatusID.equals("3"))
		{
			sStatusName = "支付失败";
		}
		else if(sStatusID.equals("4"))
		{
			sStatusName = "等待发货";
		}
		return sStatusName;
	}
	
	/**
	 * Needs at least four '|' fields, date|channel|price|status, and ignores any extra; e.g.
	 * "d|2|6.0|3" gives type "支付宝", price "6.0" and status "支付失败". split drops trailing empty
	 * fields, so "d|1|6.0|" has only three and returns null, as do null or empty input.
	 */
	public OrderInfo getOrderInfo(String sParam)								//根据订单字符串获取订单信息
	{
		OrderInfo info = null;
		if(sParam != null && sParam.length()>0)
		{
			String[] sStr = sParam.split("\\|");
			if(sStr.length>3)
			{
				info = new OrderInfo();
				info.sDate = sStr[0];
				info.sType = getChannelNameByID(sStr[1]);
				info.sPrice = sStr[2];
				info.sStatus = getStatusNameByID(sStr[3]);
			}
		}
		return info;
	}
	
	
	protected String getBIDUrl()												//获取订单ID请求连接
	{
		return m_sBIDUrl;
	}

	protected void setBIDUrl(String sBIDUrl)
	{
		m_sBIDUrl = sBIDUrl;
	}
	
	protected String getOrderListUrl()											//获取得到当前玩家所有订单的请求连接
	{
		return m_sOrderListUrl;
	}

	protected void setOrderListUrl(String sOrderListUrl)
	{
		m_sOrderListUrl = sOrderListUrl;
	}

	protected String getPaymentStateUrl()										//支付结果向户户推送通知的接收连接
	{
		return m_sPaymentStateUrl;
	}

	protected void setPaymentStateUrl(String sPaymentStateUrl)
	{
		m_sPaymentStateUrl = sPaymentStateUrl;
	}
	

	/**
	 * Splits on '&', takes the first pair containing name + "=", splits it on '=' and returns the
	 * trimmed token after an exact name match; e.g. "a=1&uid=42" with "uid" gives "42". A pair
	 * like "xuid=5" passes the substring test but fails the exact match, so the scan moves on. A
	 * value containing '=' is cut at that '='. A missing key or empty input gives "", and a null
	 * argument throws.
	 */
	protected static String getRetString(String sRetString, String sName)		//对返回的key=value&key=value字符串进行解析
	{
		Log.i("TTPay", "sRetString:" + sRetString);
		if(sRetString.length()>0 && sName.length()>0)
		{
			Log.i("TTPay", "sName:" + sName);
			String[] sBuff = sRetString.split("&");
			for (int i = 0; i < sBuff.length; i++) 
			{
				Log.i("TTPay", "sBuff:" + sBuff[i]);
				//只处理有“=”号的行
				if(sBuff[i].indexOf(sName+"=")>=0)
				{
					String[] sBuffTmp = sBuff[i].split("=");
					int j=0;
					
					int iLength = sBuffTmp.length;
					if(iLength<=0)
					{
						return "";
					}
					
					for(j=0; j<sBuffTmp.length; j++)
					{
						Log.i("TTPay", "sBuffTmp:" + sBuffTmp[j]);
						if(sBuffTmp[j].equals(sName))
						{
							Log.i("TTPay", "sBuffTmp[k]:" + sBuffTmp[j]);
							if(j<sBuffTmp.length-1)
							{
								return sBuffTmp[j+1].trim();
							}
						}
					}
				}
			}
		}
		//查找失败直接返回空字符串
		return "";
	}

	/**
	 * Splits on commas, then on double quotes, and returns the token two places after the name;
	 * for {"code":"100","amount":"6"} with "code" the segment {"code":"100" becomes {, code, :,
	 * 100, giving "100". Only quoted string values are found, and a value containing a comma is
	 * cut at the comma.
	 */
	protected static String getJasonRetString(String sRetString, String sName)	//对返回的json字符串进行解析,与上面类似，只是字符串样式不一样
	{
		if(sRetString.length()>0 && sName.length()>0)
		{
			String[] sBuff = sRetString.split(",");
			for (int i = 0; i < sBuff.length; i++) 
			{
				//只处理有“"name":"”的行
				if(sBuff[i].indexOf(sName+"\":\"")>=0)
				{
					String[] sBuffTmp = sBuff[i].split("\"");
					int j=0;
					
					int iLength = sBuffTmp.length;
					if(iLength<=0)
					{
						return "";
					}
					
					for(j=0; j<sBuffTmp.length; j++)
					{
						if(sBuffTmp[j].equals(sName))
						{
							if(j<sBuffTmp.length-2)
							{
								return sBuffTmp[j+2].trim();
							}
						}
					}
				}
			}
		}
		//查找失败直接返回空字符串
		return "";
	}
	
	//校验字符串
	private static String getPrivateKey()
	{
		byte[] b = Base64.decode("aHVhanVuRTI3Qw==", Base64.DEFAULT);
		return new String(b);
	}
	
	/**
	 * Returns "" when any credential or argument is missing or not positive, which order treats as
	 * failure. The sign joins the fields with '|' in the same order as they appear in the body,
	 * then passes through MD5Util.encodeMD5 and is lowercased. The float prints in Java form in
	 * both places, so a price of 6 is sent as "6.0". Values are concatenated without encoding, so
	 * they must not contain '&' or '='.
	 */
	protected String getBIDParam(String sItemID, int iChannelID, float iPrice, int iNum)	//获取订单ID请求参数
	{
		if(m_sUID == null || m_sUID.length()<=0)
		{
			return "";
		}
		
		if(m_sSession == null || m_sSession.length()<=0)
		{
			return "";
		}
		if(m_sAppID == null || m_sAppID.length()<=0)
		{
			return "";
		}
		if(sItemID==null || sItemID.length()<=0)
		{
			return "";
		}
		if(iChannelID<=0)
		{
			return "";
		}
		if(iPrice <= 0)
		{
			return "";
		}
		if(iNum <= 0)
		{
			return "";
		}
		
		// 产生 sign
		String sSign = getPrivateKey() + "|" + m_sUID + "|" + m_sSession + "|" + m_sAppID + "|" + iChannelID + "|" + sItemID + "|" + iPrice + "|" + iNum;
		sSign = MD5Util.encodeMD5(sSign);
		sSign = sSign.toLowerCase();
		
		String sParam = "uid=" + m_sUID + "&session=" + m_sSession + "&appId=" + m_sAppID + "&channelId=" + iChannelID +"&itemId=" + sItemID +"&price=" + iPrice +"&num=" + iNum + "&sign=" + sSign;
		return sParam;
	}

	/**
	 * A blank string argument keeps the previous value or the default, and a null ctxt or event
	 * keeps the previous one, but a null string throws because trim is called on it. Always
	 * returns true and does not set m_bInited, which each subclass does after calling this.
	 */
	public boolean init(Context ctxt, String sUID, String sSession, String sAppID, String sBIDUrl, String sOrderListUrl, String sPaymentUrl, PayEvent event)		//初始化函数
	{
		boolean bResult = false;
		if(sUID.trim().length() > 0)
		{
			m_sUID = sUID.trim();
		}	
		if(sSession.trim().length() > 0)
		{
			m_sSession = sSession.trim();
		}
		if(sAppID.trim().length() > 0)
		{
			m_sAppID = sAppID.trim();
		}

		if(ctxt != null)
		{
			ms_Context = ctxt;
		}
		
		if(sBIDUrl.trim().length() > 0)
		{
			m_sBIDUrl = sBIDUrl.trim();
		}

		if(sOrderListUrl.trim().length() > 0)
		{
			m_sOrderListUrl = sOrderListUrl.trim();
		}

		if(sPaymentUrl.trim().length() > 0)
		{
			m_sPaymentStateUrl = sPaymentUrl.trim();
		}
		
		if(event != null)
		{
			m_Event = event;
		}
		
		bResult = true;
		return bResult;
	}

	/**
	 * Returns "" when m_bInited is false, when an argument is rejected, or when the request fails;
	 * otherwise the whole response body is the order ID. The channel comes from m_iChannelID, and
	 * sItemName is required here even though only subclasses pass it on.
	 */
	public String order(String sItemID, String sItemName, String sItemDesc, float iPrice, int iCount)	//创建订单
	{
		String sBID = "";
		if(!m_bInited)
		{
			return sBID;
		}
		
		if(sItemID==null || sItemID.length()<=0)
		{
			return sBID;
		}
		
		if(sItemName==null || sItemName.length()<=0)
		{
			return sBID;
		}
		
		if(iPrice <= 0)
		{
			return sBID;
		}
		
		if(iCount <= 0)
		{
			return sBID;
		}
		
		int iChannelID = m_iChannelID;
		
		String sParam = getBIDParam(sItemID, iChannelID, iPrice, iCount);
		if(sParam == null || sParam.length()<=0)
		{
			return sBID;
		}
		
		// 服务器返回的内容直接作为订单ID
		sBID = getPostRequestStr(m_sBIDUrl, sParam);
		
		return sBID;
	}

	/**
	 * Returns null when the response is empty, which includes any failed request; otherwise it
	 * returns a vector, possibly empty, of entries split on '$' with malformed ones dropped. For
	 * example "a|1|3.0|2$b|2|6.0|3" yields two entries.
	 */
	public Vector<OrderInfo> getOrderList()											//查询订单状态
	{
		Vector<OrderInfo> vInfos = null;
		
		// 产生 sign
		String sSign = getPrivateKey() + "|" + m_sUID + "|" + m_sSession + "|" + m_sAppID;
		sSign = MD5Util.encodeMD5(sSign);
		sSign = sSign.toLowerCase();
		
		String sParam = "uid=" + m_sUID + "&session=" + m_sSession + "&appId=" + m_sAppID + "&sign=" + sSign;
		
		String retString = getPostRequestStr(m_sOrderListUrl, sParam);
		
		if(retString != null && retString.length()>0)
		{
			//格式: 日期|渠道|价格|状态$日期|渠道|价格|状态
			Log.i("", "retString=" + retString);
			String[] sStr = retString.split("\\$");
			if(sStr.length>0)
			{
				vInfos = new Vector<OrderInfo>();
				for(String sTmp : sStr)
				{
					Log.i("", "sTmp=" + sTmp);
					if(sTmp != null && sTmp.length()>0)
					{
						OrderInfo info = getOrderInfo(sTmp);
						if(info != null)
						{
							vInfos.add(info);
						}
					}
				}
			}
		}
		return vInfos;
	}

	/**
	 * The response is ignored; iSuccess, 1 or 0 from onSucceed or onFailed, is covered by the sign
	 * as well as sent in the body.
	 */
	public void sendOrderStatus(String sBID, int iSuccess)
	{
		// 产生 sign
		String sSign = getPrivateKey() + "|" + m_sUID + "|" + m_sSession + "|" + m_sAppID + "|" + sBID + "|" + iSuccess;
		sSign = MD5Util.encodeMD5(sSign);
		sSign = sSign.toLowerCase();
		
		String sParam = "uid=" + m_sUID + "&session=" + m_sSession + "&appId=" + m_sAppID + "&orderId=" + sBID +"&success=" + iSuccess +"&sign=" + sSign;
		
		getPostRequestStr(m_sPaymentStateUrl, sParam);
		
	}
	
	public void onSucceed(String sBID)												//支付成功，通知服务器
	{
		sendOrderStatus(sBID, 1);
	}
	
	public void onFailed(String sBID)												//支付失败，通知服务器
	{
		sendOrderStatus(sBID, 0);
	}
	
	/**
	 * Blocking network I/O, so on Android it must run off the main thread. Setting doOutput turns
	 * the request into a POST, and the body is written as-is. Response lines are joined with no
	 * separator, using the default charset. If an exception is thrown partway through a read,
	 * whatever was already read is returned.
	 */
	public static String getPostRequestStr(String urlStr, String param)				//发送http请求
	{
		HttpURLConnection urlConnection = null;
		String inputLine = "";
		Log.i("TTPay", "getPostRequestStr 1 ");
		try
		{
			URL url = new URL(urlStr);
			Log.i("TTPay", "getPostRequestStr 2 ");
			urlConnection = (HttpURLConnection) url.openConnection();
			Log.i("TTPay", "getPostRequestStr 3 ");
			urlConnection.setDoOutput(true);
			
			/**
			 * 读取服务器响应的数据和返回码的函数,如响应码为404表示服务器没有找到页面，读取数据的函数将抛出FileNotFoundException
			 *异常,读取其余的数据信息使用getInputstream方法
			 */
			urlConnection.setDoInput(true);
			Log.i("TTPay", "getPostRequestStr 4 ");
			PrintWriter out = new PrintWriter(urlConnection.getOutputStream());
			Log.i("TTPay", "getPostRequestStr 5 ");
			out.print(param);
			Log.i("TTPay", "getPostRequestStr 6 ");
			out.flush();
			Log.i("TTPay", "getPostRequestStr 7 ");
			// An IOException here, as from an HTTP error status, is swallowed; is stays null and
			// the method returns "".
			InputStream is = null;
			try {
				Log.i("TTPay", "getPostRequestStr 7.1 ");
				is = urlConnection.getInputStream();
				Log.i("TTPay", "getPostRequestStr 7.2 ");
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			if(is != null)
			{
				Log.i("TTPay", "getPostRequestStr 7.3 ");
				BufferedReader in = new BufferedReader(new InputStreamReader(is));
				Log.i("TTPay", "getPostRequestStr 8 ");
				String str = null;
				while ((str = in.readLine()) != null)
				{
					inputLine += str;
				}
				Log.i("TTPay", "getPostRequestStr 9 ");
				in.close();
			}
			else
			{
				Log.i("TTPay", "getPostRequestStr 10 ");
			}
		}
		catch (Exception e)
		{
			Log.i("TTPay", "[URLUtil] getRequestStr error." + e.getMessage());
		} finally
		{
			// Runs on every path, including after an exception, so the connection is always
			// released.
			if (urlConnection != null)
			{
				urlConnection.disconnect();
			}
		}
		Log.i("TTPay", inputLine);
		return inputLine;
	}
	
	/**
	 * Subclass init overwrites this value, so calling it before init has no effect.
	 */
	public void setChannelID(int id)
	{
		m_iChannelID = id;
	}

}
