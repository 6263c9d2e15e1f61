/*
 * Maps a payment name constant to an implementation class, loads it by reflection and returns a
 * new instance. It returns null when the name matches no constant, the class cannot be found, or
 * instantiation fails. Before loading, each branch checks a private static cache field, and all
 * four LeDou names share the same m_pay_LeDou field.
 */
package net.talderia.pay;

import android.util.Log;

public class TTPayFactory {

	public static final String UPAY_SMS = "UPAY_SMS";
	public static final String UPAY_ALI = "UPAY_ALI";
	public static final String UPAY_LEDOU = "UPAY_LEDOU";

	public static final String UPAY_LEDOU_QUICK = "UPAY_LEDOU_QUICK";
	public static final String UPAY_LEDOU_MM = "UPAY_LEDOU_MM";
	public static final String UPAY_LEDOU_AllIn = "UPAY_LEDOU_AllIn";

	private static TTPay_Base m_Pay_Sms = null;
	private static TTPay_Base m_Pay_Ali = null;
	private static TTPay_Base m_pay_LeDou = null;

	/**
	 * 创建对应的SDK
	 * 
	 * @param sPayName
	 *            SDK的标签
	 * @return 返回指定SDK的对象
	 */
	public static TTPay_Base CreatePayByName(String sPayName) {

		Class payClass = null;
		TTPay_Base m_Pay;
		Log.i("TTPay", sPayName);

		// Matching is exact and case-sensitive, and a null name throws NullPointerException
		// because equals is called on it.
		if (sPayName.equals(UPAY_SMS)) {

			Log.i("TTPay", "equals UPAY_SMS");

			if (m_Pay_Sms != null)
				return m_Pay_Sms;

			try {
				payClass = Class.forName("net.talderia.pay.TTPay_UPay_SMS");
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
				Log.e("TTPay", "TTPay_UPay_SMS not found");
				return null;
			}
		} else if (sPayName.equals(UPAY_ALI)) {

			Log.i("TTPay", "equals UPAY_ALI");

			if (m_Pay_Ali != null)
				return m_Pay_Ali;

			try {
				payClass = Class.forName("net.talderia.pay.TTPay_UPay_Ali");
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
				Log.e("TTPay", "TTPay_UPay_Ali not found");
				return null;
			}
		} else if (sPayName.equals(UPAY_LEDOU)) {

			Log.i("TTPay", "equals UPAY_LEDOU");

			if (m_pay_LeDou != null)
				return m_pay_LeDou;

			try {
				payClass = Class.forName("net.talderia.pay.TTPay_UPay_LeDou");
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
				Log.e("TTPay", "TTPay_UPay_LeDou not found");
				return null;
			}
		} else if (sPayName.equals(UPAY_LEDOU_QUICK)) {

			Log.i("TTPay", "equals UPAY_LEDOU_QUICK");

			// The LeDou field is shared, so if it is set, it is returned for any LeDou variant,
			// whatever class it holds.
			if (m_pay_LeDou != null)
				return m_pay_LeDou;

			try {
				payClass = Class
						.forName("net.talderia.pay.TTPay_Upay_LeDouQuickPay");
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
				Log.e("TTPay", "TTPay_Upay_LeDouQuickPay not found");
				return null;
			}
		} else if (sPayName.equals(UPAY_LEDOU_MM)) {

			Log.i("TTPay", "equals UPAY_LEDOU_MM");

			if (m_pay_LeDou != null)
				return m_pay_LeDou;

			try {
				payClass = Class.forName("net.talderia.pay.TTPay_Upay_LeDouMMPay");
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
				Log.e("TTPay", "TTPay_Upay_LeDouMMPay not found");
				return null;
			}
		} else if (sPayName.equals(UPAY_LEDOU_AllIn)) {

			Log.i("TTPay", "equals UPAY_LEDOU_AllIn");

			if (m_pay_LeDou != null)
				return m_pay_LeDou;

			try {
				payClass = Class
						.forName("net.talderia.pay.TTPay_UPay_LeDou_AllIn");
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
				Log.e("TTPay", "TTPay_UPay_LeDou_AllIn not found");
				return null;
			}
		} else {
			return null;
		}

		// newInstance needs an accessible no-argument constructor. The cast is not guarded, so a
		// class that is not a TTPay_Base would throw ClassCastException.
		try {
			// The new object is returned but not stored in any cache field here.
			m_Pay = (TTPay_Base) (payClass.newInstance());
		} catch (InstantiationException e) {
			e.printStackTrace();
			Log.e("TTPay", "newInstance failed");
			return null;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			Log.e("TTPay", "IllegalAccessException");
			return null;
		}

		Log.i("TTPay", "return m_Pay");

		return m_Pay;
	}
}
