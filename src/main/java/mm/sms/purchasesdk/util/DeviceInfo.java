/*
 * Holds process-wide static state for an SMS billing flow: app, channel, merchant, user and order
 * identifiers, the pay code, test flags and the Android Context. setContext must be called before
 * any method that reads mContext, such as initDisplay, getImsi, getImei, getPackageName or
 * getMobileSoPath. tryLock and unlock allow one purchase at a time, and unlock also runs
 * clearState, which drops the context and per-order fields. buildTransactionId strips and base-36
 * encodes the pay code, merchant, user, IMEI and IMSI values, adds a base-36 timestamp, and passes
 * them to IdentifyApp.generateTransactionID. initDisplay picks layout directories and a scale from
 * the screen metrics.
 */
package mm.sms.purchasesdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mm.sms.purchasesdk.config.LayoutConfig;
import mm.sms.purchasesdk.fingerprint.IdentifyApp;

public class DeviceInfo {

	public static int screenWidth;
	public static int screenHeight;
	public static float density;

	public static String androidSdk = "";
	public static String deviceModel = "";

	/**
	 * Set by tryLock and cleared by unlock; lockId is -1 whenever no request holds the lock.
	 */
	private static boolean locked = false;
	public static int lockId = -1;

	public static Boolean verbose = false;
	private static Context mContext = null;
	private static Boolean enabled = true;
	private static String appKey = "";
	private static String channel = "";
	private static int mode = 1;
	private static String orderId = "";
	private static String sdkVersion = "1.2.3";
	/**
	 * clearState sets this to true, not false.
	 */
	private static Boolean ready = false;

	private static String appCode = "15985";
	private static int payType = -1;
	private static int timeout = 30;
	private static Boolean testMode = false;
	/**
	 * Null rather than empty when unset; setCustomId turns blank input into null.
	 */
	private static String customId = null;
	private static String transactionId = "";
	private static String requestTag = "";
	private static int payStatus = 0;
	private static int retryCount = 3;
	private static String userId = "";
	private static boolean inited = false;
	private static String merchantId = "0000000000";
	private static boolean gateEnabled = true;
	private static String imsi = "";
	private static String imei = "";
	private static String payCode = "";
	private static String extra = "";
	public static boolean useTestAddress = false;
	private static Boolean resetFlag = false;

	static {
		// Build.VERSION.SDK is the API level as a string.
		androidSdk = Build.VERSION.SDK;
		deviceModel = Build.MODEL;
		payType = -1;
	}

	// 支付提示文本
	public static String getNoticeText() {
		return "尊敬的用户，欢迎使用中国移动手机话费支付，您的支付请求将通过短信加密方式发送给中国移动支付系统。支付成功后，您可登陆mm.10086.cn或拨打10086查询购买记录。 ";
	}

	// 获取自2010-01-01起经过的秒数（36进制）
	public static String getEncodedTime() {
		// The fixed start is parsed in the default time zone, so the count depends on device zone
		// settings; if parsing fails, the start stays "now" and the difference is about zero.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		java.util.Date beginDate = new java.util.Date();
		try {
			beginDate = sdf.parse("2010-01-01 0:0:0");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		java.util.Date endDate = new java.util.Date();
		long differenceSecond = endDate.getTime() - beginDate.getTime();
		// The milliseconds are divided down to whole seconds before encoding, e.g. 100 seconds
		// gives toBase36(100) = "2S".
		return toBase36((differenceSecond / 1000));
	}

	// 获取版本号
	public static String getAppVersion() {
		PackageInfo pi = null;
		String versionName = "";
		try {
			PackageManager pm = getContext().getPackageManager();
			pi = pm.getPackageInfo(getContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		versionName = pi.versionName;
		return versionName;
	}

	public static String getSdkType() {
		return "SMS";
	}

	public static String getReserved() {
		return "";
	}

	public static String getSdkVersion() {
		return sdkVersion;
	}

	public static String getTransactionId() {
		return transactionId;
	}

	public static String getRequestTag() {
		return requestTag;
	}

	/**
	 * Needs a context from setContext. The scale is reset to 1 before LayoutConfig.init runs and
	 * is then rebuilt from the display metrics.
	 */
	public static void initDisplay() {
		reset();
		LayoutConfig.init();
		// The retry count selects the asset folder: 1 gives 01, 2 gives 02, and any other value
		// gives 03, so the default of 3 gives 03.
		int order = getRetryCount();
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager w = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		w.getDefaultDisplay().getMetrics(dm);
		Configuration config = mContext.getResources().getConfiguration();
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		float sc = 0;
		float height = 0;
		float width = 0;
		// Density is first compared with 1.5, so a density of 1.5 gives a starting scale of 1.0
		// and a density of 2.0 gives about 1.333.
		LayoutConfig.scale = dm.density / 1.5f;
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			height = 480;
			width = 800;
			// Fits an 800x480 landscape design into the screen. For 1280x720, 720/480 = 1.5 and
			// 1280/800 = 1.6, so sc = 1.5.
			sc = Math.min(screenHeight / height, screenWidth / width);
			if (order == 1) {
				LayoutConfig.assetDir = "mmiap/01/";
			} else if (order == 2) {
				LayoutConfig.assetDir = "mmiap/02/";
			} else {
				LayoutConfig.assetDir = "mmiap/03/";
			}
			// Appends to whatever layoutDir holds after LayoutConfig.init, so the orientation
			// suffix follows that value.
			LayoutConfig.layoutDir += "horizontal/";
			LayoutConfig.assetDir += "horizontal/";
		} else {
			height = 800;
			width = 480;
			sc = Math.min(screenHeight / height, screenWidth / width);
			if (order == 1) {
				LayoutConfig.assetDir = "mmiap/01/";
			} else if (order == 2) {
				LayoutConfig.assetDir = "mmiap/02/";
			} else {
				LayoutConfig.assetDir = "mmiap/03/";
			}
			LayoutConfig.layoutDir += "vertical/";
			LayoutConfig.assetDir += "vertical/";
		}
		LayoutConfig.setAssetDirs(LayoutConfig.assetDir, LayoutConfig.layoutDir);
		// The final scale is the smaller of the screen fit and the density ratio, e.g. min(1.5,
		// 1.333) = 1.333.
		LayoutConfig.scale = Math.min(sc, LayoutConfig.scale);
	}

	/**
	 * Same seconds count as getEncodedTime, but returned in decimal.
	 */
	public static String getElapsedSeconds() {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		java.util.Date beginDate = new java.util.Date();
		try {
			beginDate = sdf.parse("2010-01-01 0:0:0");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		java.util.Date endDate = new java.util.Date();
		long differenceSecond = endDate.getTime() - beginDate.getTime();

		return Long.toString((differenceSecond / 1000));
	}

	public static DisplayMetrics getDisplayMetrics2() {
		DisplayMetrics dm = new DisplayMetrics();
		Context ctx = getContext();

		dm = ctx.getResources().getDisplayMetrics();

		return dm;
	}

	/**
	 * Emits the least significant digit first and then reverses the string. Zero yields "0", and
	 * 1295 gives 35 then 35, which becomes "ZZ".
	 */
	public static String toBase36(long t) {
		Logger.debug("MMBillingSDk","t10=  "+t);
		String result = "" ;
		String tt = t + "";
		Logger.debug("MMBillingSDk","tt=  "+tt);
	
		long i = t / 36;
		result += digitChar(t % 36);

		while (i > 0) {
			long j = i / 36;
			result += digitChar(i % 36);
			i = j;
		}
		StringBuffer br = new StringBuffer(result);
		br = br.reverse();
		Logger.debug("MMBillingSDk","result=  "+result);
		Logger.debug("MMBillingSDk","reresult=  "+br);
		Logger.debug("MMBillingSDk","result.length()=  "+result.length());
		return br.toString();
	}

	/**
	 * Synchronized with unlock. Returns true if another request already holds the lock, so the
	 * caller must not go on. Returns false once it takes the lock and records requestId.
	 */
	public synchronized static boolean tryLock(int requestId) {
		Logger.debug("MMBillingSDk"," lock =  "+requestId);
		Logger.debug("MMBillingSDk"," mLocked =  "+locked);
		if (locked) {
			Logger.debug("MMBillingSDk"," lock true");
			return true;
		} else {
			locked = true;
			lockId = requestId;
			Logger.debug("MMBillingSDk"," lock false");
			return false;
		}
	}

	public static int getMode() {
		return mode;
	}

	/**
	 * Maps 0–9 to decimal digits and 10–35 to 'A'–'Z', so it expects a value from 0 to 35.
	 */
	public static String digitChar(long digit) {
		if (digit < 10)
			return (digit + "");
		else
			return String.valueOf((char) (digit + 'A' - 10));
	}

	public static String setUserId(String userId) {

		DeviceInfo.userId = userId;
		return userId;
	}

	public static void setTestMode(Boolean test) {
		testMode = test;
	}

	public static void setAppInfo(String _appKey, String _channel) {
		DeviceInfo.appKey = _appKey;
		DeviceInfo.channel = _channel;
	}

	public static void setGateEnabled(boolean enabled) {
		gateEnabled = enabled;
	}

	public static Boolean getTestMode() {
		return testMode;
	}

	/**
	 * Removes ASCII letters and the listed ASCII and full-width punctuation. Digits, whitespace
	 * and unlisted characters stay, so "AB12.3" becomes "123". buildTransactionId relies on this
	 * before calling Long.parseLong.
	 */
	public static String stripSymbols(String str) {
		String resultStr;
		/**
		 * 1.去除字母 2.去除英文符号 3.去除中文符号
		 */
		Pattern p = Pattern
				.compile("[a-zA-Z`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
		Matcher m = p.matcher(str);
		resultStr = m.replaceAll("");
		return resultStr;
	}

	public static void setReady(Boolean ready) {

		DeviceInfo.ready = ready;
	}

	public static boolean getGateEnabled() {
		return gateEnabled;
	}

	public static Boolean getReady() {
		return ready;
	}

	public static void setRetryCount(int retryCount) {
		DeviceInfo.retryCount = retryCount;
	}

	public static void setEnabled(Boolean _enabled) {
		DeviceInfo.enabled = _enabled;
	}

	/**
	 * Whitespace-only input becomes null. A null argument throws NullPointerException from trim.
	 */
	public static void setCustomId(String _customId) {
		if (_customId.trim().length() == 0)
			DeviceInfo.customId = null;
		else
			DeviceInfo.customId = _customId;
	}

	public static Boolean getEnabled() {
		return DeviceInfo.enabled;
	}

	public static void setMode(int _mode) {
		DeviceInfo.mode = _mode;
	}

	public static void setMerchantId(String id) {
		merchantId = id;
	}

	public static void setPayType(int id) {
		payType = id;
	}

	public static void setPayCode(String id) {
		payCode = id;
	}

	public static void setPayStatus(int id) {
		payStatus = id;
	}

	public static void setExtra(String id) {
		extra = id;
	}

	public static Context getContext() {
		return mContext;
	}

	/**
	 * Reads the package name back from the app's own PackageInfo, using the context from
	 * setContext.
	 */
	public static String getPackageName() {
		PackageInfo pi = null;
		String name = "";
		try {
			PackageManager pm = getContext().getPackageManager();
			pi = pm.getPackageInfo(getContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		name = pi.packageName;
		return name;
	}

	public static void setOrderId(String orderId) {

		DeviceInfo.orderId = orderId;
	}

	public static void setTransactionId(String transactionId) {

		DeviceInfo.transactionId = transactionId;
	}

	public static void setRequestTag(String requestTag) {

		DeviceInfo.requestTag = requestTag;
	}

	public static String getCustomId() {
		return DeviceInfo.customId;
	}

	public static int getRetryCount() {
		return retryCount;
	}

	public static int getTimeout() {
		return timeout;
	}

	public static String getAppKey() {
		return DeviceInfo.appKey;
	}

	public static int getPayType() {
		return DeviceInfo.payType;
	}

	public static String getChannel() {
		return DeviceInfo.channel;
	}

	public static int getPayStatus() {
		return DeviceInfo.payStatus;
	}

	public static String getUserId() {
		return DeviceInfo.userId;
	}

	public static String getMerchantId() {
		return DeviceInfo.merchantId;
	}

	/**
	 * Reads the subscriber ID through the stored context. A null or empty result is replaced by a
	 * fixed digit string so that buildTransactionId can still parse it. The value is also cached
	 * in the imsi field.
	 */
	public static String getImsi() {
		TelephonyManager telephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		imsi = telephonyManager.getSubscriberId();
		if (imsi == null || imsi.equals(""))
			imsi = "10086";
		Logger.log(0, "MMBillingSDk","Imsi-->" + imsi);
		return imsi;
	}

	/**
	 * Clears the context, so setContext must be called again before any context-based method. Also
	 * resets the mode, user, order and scale.
	 */
	public static void clearState() {
		DeviceInfo.mContext = null;
		DeviceInfo.orderId = "";
		DeviceInfo.mode = 1;
		DeviceInfo.userId = "";
		DeviceInfo.ready = true;
		DeviceInfo.resetFlag = false;
		reset();
	}

	private static void reset() {
		LayoutConfig.scale = 1;
	}

	public static void setContext(Context c) {
		mContext = c;
	}

	/**
	 * Same pattern as getImsi, using the device ID and the same fixed fallback digits.
	 */
	public static String getImei() {
		TelephonyManager telephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);

		imei = telephonyManager.getDeviceId();
		Logger.log(0, "MMBillingSDk","mImei-->" + imei);
		if (imei == null || imei.equals(""))
			imei = "10086";
		return imei;
	}

	/**
	 * In test mode this overwrites the stored payCode with a fixed code, so the change persists
	 * after test mode is turned off.
	 */
	public static String getPayCode() {
		if (DeviceInfo.getTestMode())
			payCode = "99999999";
		return payCode;
	}

	/**
	 * Runs clearState, so releasing the lock also discards the context and per-order data.
	 */
	public static synchronized void unlock() {
		locked = false;
		lockId = -1;
		clearState();
	}

	/**
	 * useTestAddress swaps in the alternate destination number.
	 */
	public static String getDestAddress() {

		String destAddress = "1065842410";
		// 测试地址

		if (useTestAddress) {
			Logger.info("MMBillingSDk", " getDestAddress ");
			destAddress = "1252013612878427";
		}
		return destAddress;
	}

	/**
	 * The pay code is read before the timestamp is stored. After this call, getTransactionId
	 * returns the base-36 timestamp, not the generated ID. The pay code, merchant, user, IMEI and
	 * IMSI values must each strip down to digits that fit in a long; an empty result, such as the
	 * default "" userId, makes parseLong throw NumberFormatException.
	 */
	public static String buildTransactionId() {
		String transactionId = DeviceInfo.getPayCode();
		DeviceInfo.setTransactionId(DeviceInfo.getEncodedTime());

		return IdentifyApp.generateTransactionID(DeviceInfo.getTransactionId(),
				toBase36(Long.parseLong(DeviceInfo.stripSymbols(transactionId))),
				toBase36(Long.parseLong(DeviceInfo
						.stripSymbols(DeviceInfo.getMerchantId()))),
				toBase36(Long.parseLong(DeviceInfo.stripSymbols(DeviceInfo
						.getUserId()))), toBase36(Long.parseLong(DeviceInfo
						.stripSymbols(DeviceInfo.getImei()))), toBase36(Long
						.parseLong(DeviceInfo.stripSymbols(DeviceInfo
								.getImsi()))), DeviceInfo.getChannel());
	}

	public static String getOrderId() {
		return orderId;
	}

	public static String getAppCode() {
		return appCode;
	}

	/**
	 * Builds <dataDir>/Files/mobile.so and creates the Files folder with a single mkdir if it is
	 * missing.
	 */
	public static String getMobileSoPath() {
		PackageManager pm = mContext.getPackageManager();
		ApplicationInfo ai;
		String dataDir = null;
		try {
			ai = pm.getApplicationInfo(mContext.getPackageName(), 0);
			dataDir = ai.dataDir;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		dataDir = dataDir + '/' + "Files";
		File f = new File(dataDir);
		if (!f.exists()) {
			f.mkdir();
		}
		dataDir = dataDir + '/' + "mobile.so";
		return dataDir;
	}

}
