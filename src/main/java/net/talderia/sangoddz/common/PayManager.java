/*
 * Single point for starting purchases through one payment object created by TTPayFactory and
 * stored on SangoShare, so other code reading that field sees the same object. The payment object
 * is built lazily, by init or by the first goPay, and only once player info is available; it is
 * given this manager as its event sink. goPay picks an item, sets the channel and places an order,
 * and results come back through onPay, which forwards only a finish signal to the registered
 * SmsPayListener.
 */
package net.talderia.sangoddz.common;

import android.content.Context;
import android.util.Log;

import net.talderia.pay.TTPayFactory;
import net.talderia.pay.TTPay_Base;
import net.talderia.sangoddz.protobuf.data.HallPbData;

/**
 * 支付工具--统一管理
 */
public class PayManager implements TTPay_Base.PayEvent{

	public static final int SHOP_PAY               = 101;
	public static final int ADDBTN_PAY             = 102;
	public static final int CAISHENACTIVITY_PAY    = 103;
	public static final int INITIATIVE_JINDIAN1    = 111;
	public static final int INITIATIVE_JINDIAN2    = 112;
	public static final int INITIATIVE_JINDIAN3    = 113;
	public static final int INITIATIVE_LAIZI1      = 114;
	public static final int INITIATIVE_LAIZI2      = 115;
	public static final int INITIATIVE_LAIZI3      = 116;
	public static final int PASSIVE_JINDIAN1       = 211;
	public static final int PASSIVE_JINDIAN2       = 212;
	public static final int PASSIVE_JINDIAN3       = 213;
	public static final int PASSIVE_LAIZI1         = 214;
	public static final int PASSIVE_LAIZI2         = 215;
	public static final int PASSIVE_LAIZI3         = 216;
	public static final int PASSIVE_CAISHENACTIVITY = 220;
	public static final int ROOM_BUY_PAY            = 230;
	public static final int VIP_PAY                 = 240;
	public static final int LOTTERY_PAY              = 250;
	public static final int PK_BOMB_PAY              = 260;
	/**
	 * Callback registered through setListener; of its three methods only onFinish is invoked here,
	 * from onPay.
	 */
	public static  interface SmsPayListener {
		void onFinish();

		void onBidCreated(String billNo);

		void onPay(boolean success, int code, String message, String extra);

	}

	/**
	 * When true, goPay returns without doing anything.
	 */
	private boolean isDebug = false;

	private SmsPayListener listener;
	
	public void setListener(SmsPayListener listener) {
		this.listener = listener;
	}

	private SangoShare m_Share = null;
	private SangoConfig m_Config = null;

	private PayManager() {
		m_Share = SangoShare.getInstance();
		m_Config = SangoConfig.getInstance();
	}
	
	/**
	 * Created eagerly at class load, so the constructor captures the SangoShare and SangoConfig
	 * singletons at that moment.
	 */
	private static PayManager instance = new PayManager();
	
	public static PayManager getInstance(){
		return instance;
	}
	
	/**
	 * Skips creation when a payment object already exists or the player's simple info is still
	 * null; user id and session become strings by concatenation with an empty string.
	 */
	public void init(Context m_Context) {
		if (m_Share.m_UpayLeDouPay == null
				&& m_Share.m_PlayerSimpleInfo != null && m_Config != null) {
			m_Share.m_UpayLeDouPay = TTPayFactory
					.CreatePayByName("UPAY_LEDOU_AllIn");
			m_Share.m_UpayLeDouPay.init(m_Context,
					"" + m_Share.m_PlayerSimpleInfo.user_id,
					"" + m_Share.m_PlayerSimpleInfo.session, "1",
					"http://lobby.game.example:8891/createorder",
					"http://lobby.game.example:8891/orderlist",
					"http://lobby.game.example:8891/paymentstate", this);
		}
	}

	public void goPay(Context m_Context, HallPbData.MarketItem item, int channelID) {
		goPay(m_Context, item, null, channelID);
	}

	/**
	 * The first item is charged only if it is non-null and has a positive real price; otherwise
	 * the fallback item is used, and if that is null too no order is placed.
	 */
	public void goPay(Context m_Context, HallPbData.MarketItem muduItem, HallPbData.MarketItem backItem, int channelID){
		if (!isDebug) {
			HallPbData.MarketItem realItem = null;
			if (muduItem != null && muduItem.iRealPrice > 0)
				realItem = muduItem;
			else
				realItem = backItem;

			if (realItem != null) {
				// Same lazy creation as init, so a purchase still works when init ran before
				// player info was available.
				if (m_Share.m_UpayLeDouPay == null
						&& m_Share.m_PlayerSimpleInfo != null
						&& m_Config != null) {
					m_Share.m_UpayLeDouPay = TTPayFactory
							.CreatePayByName("UPAY_LEDOU_AllIn");
					m_Share.m_UpayLeDouPay.init(m_Context,
							"" + m_Share.m_PlayerSimpleInfo.user_id,
							"" + m_Share.m_PlayerSimpleInfo.session, "1",
							"http://lobby.game.example:8891/createorder",
							"http://lobby.game.example:8891/orderlist",
							"http://lobby.game.example:8891/paymentstate", this);
				}

				if (m_Share.m_UpayLeDouPay != null) {
					m_Share.m_UpayLeDouPay.setChannelID(channelID);
					String channelid = null;
					String marchantid = null;

					// A null id also leaves the local null, because "".equals(null) is false; so
					// the order goes out only when both ids are non-null and non-empty. The
					// merchant id only gates the call and is not passed to order.
					if (!"".equals(realItem.iPayId2))
						channelid = realItem.iPayId2;
					if (!"".equals(realItem.iMecrId))
						marchantid = realItem.iMecrId;

					// The real price is divided by 100f: a real price of 600 is ordered as 6.0,
					// with quantity 1.
					if (channelid != null && marchantid != null)
						m_Share.m_UpayLeDouPay.order("" + realItem.iItemId,
								realItem.iName, channelid, realItem.iRealPrice
										/ 100f, 1);
				}
			}
		}
	}


	// ----------------UpayLeDouPayListener
	// -------------------------------------
	@Override
	public void onBidCreated(String billNo) {
		// 获取下单流水号
		Log.e("UpayListenerManage", "ARG0-" + billNo);
	}

	@Override
	public void onPay(boolean success, int code, String message, String extra) {
		// The success flag, code and message are ignored; the listener learns only that the flow
		// finished.
		if (listener != null)
			listener.onFinish();
	}

	public static boolean isNeedCountersignForPay() {
		return true;
	}

}
