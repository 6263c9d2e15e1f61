// Stand-in for the China Mobile MM SMS billing SDK's transaction id builder: joins the parts.
package mm.sms.purchasesdk.fingerprint;

public class IdentifyApp {

	public static String generateTransactionID(String time, String payCode, String merchantId,
			String userId, String imei, String imsi, String channel) {
		return time + payCode + merchantId + userId + imei + imsi + channel;
	}
}
