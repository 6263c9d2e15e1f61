/*
 * Loads payment method definitions from encrypted XML files in LocalStorage and exposes them by
 * method id and as a list in document order. Each MethodConfigHandler reads one file, decrypts and
 * URL-decodes it, then SAX-parses it into one PaymentMethod per "method" element, all inside its
 * constructor. Any loading or parsing failure surfaces as a RuntimeException. In the shown code
 * the constructor builds only the online handler, and only when SdkConfig reports online mode, so
 * the getOl methods depend on that mode.
 */
package com.dornero.android.payment.frame;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;

import com.s1.lib.config.SdkConfig;
import com.s1.lib.internal.LocalStorage;
import com.s1.lib.util.RsaHelper;
import com.dornero.android.payment.frame.bean.PaymentMethod;

import java.io.StringReader;
import java.net.URLDecoder;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class PaymentMethodConfig {

	private Context context;
	private MethodConfigHandler primaryConfig;
	private MethodConfigHandler secondaryConfig;
	private MethodConfigHandler olConfig;

	public PaymentMethodConfig(Context context) {
		this.context = context;

		if (SdkConfig.isOnlineMode()) {
			olConfig = new MethodConfigHandler("skynet/payment/ol_payment_config.xml");
		}
	}

	/**
	 * SparseArray.get returns null for an id that was not configured.
	 */
	public final PaymentMethod getPrimaryMethod(int id) {
		return primaryConfig.getMethodsById().get(id);
	}

	public final ArrayList<PaymentMethod> getPrimaryMethods() {
		return primaryConfig.getMethodList();
	}

	public final PaymentMethod getSecondaryMethod(int id) {
		return secondaryConfig.getMethodsById().get(id);
	}

	public final ArrayList<PaymentMethod> getSecondaryMethods() {
		return secondaryConfig.getMethodList();
	}

	public final PaymentMethod getOlMethod(int id) {
		return olConfig.getMethodsById().get(id);
	}

	public final ArrayList<PaymentMethod> getOlMethods() {
		return olConfig.getMethodList();
	}

	/**
	 * An inner class, so it can reach the outer context. It is fully populated once its
	 * constructor returns.
	 */
	private final class MethodConfigHandler extends DefaultHandler {

		private SparseArray<PaymentMethod> methodsById;
		private ArrayList<PaymentMethod> methodList;

		MethodConfigHandler(String configPath) {
			methodsById = new SparseArray<PaymentMethod>();
			methodList = new ArrayList<PaymentMethod>();

			try {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();

				// An empty string comes back when the file is empty or decryption fails. Parsing
				// that empty input fails, so the constructor throws with the path in the message.
				String paymentConfigStr = loadConfigText(context, configPath);
				sp.parse(new InputSource(new StringReader(paymentConfigStr)), this);
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(configPath + " can not be parsed");
			}
		}

		// The stored config is a JSON array of encoded, RSA-encrypted chunks;
		// each chunk is decrypted with the public key and the joined text is URL-decoded.
		private String loadConfigText(Context pContext, String pPath) {
			String result = "";

			boolean debug = SdkConfig.DEBUG;

			LocalStorage storage = LocalStorage.getInstance(pContext);
			String text = storage.readFile(pPath);

			// An empty file skips decryption entirely.
			if (text.equals("")) return result;
			
			try {
				JSONArray array = new JSONArray(text);
				
				// The public key comes from the same storage as the file.
				String key = storage.getString("publicKey");

				StringBuilder builder = new StringBuilder(2048);
				
				int length = array.length();
				for (int i = 0; i < length; i++) {
					byte[] t = RsaHelper.decrypt(Base64.decode(array.getString(i), Base64.DEFAULT), key);
					// The decrypted bytes are turned into text with the platform default charset.
					builder.append(new String(t));
				}
				
				String result0 = builder.toString();
				// The single-argument decode uses the platform default encoding and turns '+' into
				// a space.
				result = URLDecoder.decode(result0);
				if (debug) Log.i("RSA", pPath + ":" + result);
			} catch (Exception e) {
				e.printStackTrace();
				result = "";
			}
			
			return result;
		}

		@Override
		public final void startElement(String uri, String localName, String qName,
		        Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			String val;

			// Only elements named "method" produce entries. Wrapper and other elements are
			// ignored.
			if (qName.equals("method")) {
				PaymentMethod m = new PaymentMethod();

				m.pluginName = attributes.getValue("pluginName");
				m.description = attributes.getValue("description");
				// methodId is required. A missing or non-numeric value throws
				// NumberFormatException, which aborts the whole parse.
				m.methodId = Integer.valueOf(attributes.getValue("methodId"));
				m.methodLabelStringId = attributes.getValue("methodLabelStringId");
				m.payConfigKey = attributes.getValue("payConfigKey");

				// For boolean attributes, "true" in any case or "1" sets the field. An absent
				// attribute or any other value leaves the field as it was.
				val = attributes.getValue("needUserLogin");
				if ("true".equalsIgnoreCase(val) || "1".equals(val))
					m.needUserLogin = true;

				val = attributes.getValue("needGenerateOrder");
				if ("true".equalsIgnoreCase(val) || "1".equals(val))
					m.needGenerateOrder = true;

				val = attributes.getValue("needCreateOrderFromServer");
				if ("true".equalsIgnoreCase(val) || "1".equals(val))
					m.needCreateOrderFromServer = true;

				val = attributes.getValue("needCreateOrderAfterPaid");
				if ("true".equalsIgnoreCase(val) || "1".equals(val))
					m.needCreateOrderAfterPaid = true;

				val = attributes.getValue("needRelatedApk");
				if ("true".equalsIgnoreCase(val) || "1".equals(val))
					m.needRelatedApk = true;

				m.relatedApkPackage = attributes.getValue("relatedApkPackage");

				val = attributes.getValue("needSimFilter");
				if ("true".equalsIgnoreCase(val) || "1".equals(val))
					m.needSimFilter = true;

				val = attributes.getValue("needNetworkFilter");
				if ("true".equalsIgnoreCase(val) || "1".equals(val))
					m.needNetworkFilter = true;

				val = attributes.getValue("needInitedFilter");
				// Unlike the other flags, this match is case-sensitive: only "true" or "1" sets
				// it.
				if ("true".equals(val) || "1".equals(val))
					m.needInitedFilter = true;

				val = attributes.getValue("needSmsFilter");
				if ("true".equalsIgnoreCase(val) || "1".equals(val))
					m.needSmsFilter = true;

				val = attributes.getValue("needLoginFilter");
				if ("true".equalsIgnoreCase(val) || "1".equals(val))
					m.needLoginFilter = true;

				m.supportedSimType = attributes.getValue("supportedSimType");

				val = attributes.getValue("addIfNoMethods");
				if ("true".equalsIgnoreCase(val) || "1".equals(val))
					m.addIfNoMethods = true;

				// priority is optional. A non-empty value that is not numeric aborts the parse.
				val = attributes.getValue("priority");
				if (!TextUtils.isEmpty(val))
					m.priority = Integer.valueOf(val);

				val = attributes.getValue("flag");
				try {
					// The flag must be hex after a two-character prefix, so "0x1A" gives 26. A
					// missing, short or invalid value throws.
					m.flag = Integer.valueOf(val.substring(2), 16);
				} catch (Exception e) {
					// A payment method MUST have a flag.
					throw new RuntimeException("no flag or invalid flag for method " + m.methodId);
				}

				val = attributes.getValue("showPaidNotify");
				if ("true".equalsIgnoreCase(val) || "1".equals(val))
					m.showPaidNotify = true;

				// The limits are optional floats. A malformed value throws NumberFormatException
				// and aborts the parse.
				val = attributes.getValue("limitDay");
				if (!TextUtils.isEmpty(val)) {
					m.limitDay = Float.valueOf(val);
				}

				val = attributes.getValue("limitMonth");
				if (!TextUtils.isEmpty(val)) {
					m.limitMonth = Float.valueOf(val);
				}

				val = attributes.getValue("testLimitDay");
				if (!TextUtils.isEmpty(val)) {
					m.testLimitDay = Float.valueOf(val);
				}

				val = attributes.getValue("testLimitMonth");
				if (!TextUtils.isEmpty(val)) {
					m.testLimitMonth = Float.valueOf(val);
				}
				
				m.iconNormal = attributes.getValue("iconNormal");
				m.iconOnClick = attributes.getValue("iconOnClick");
				
				// A method is enabled by default. Only "false" in any case or "0" disables it.
				val = attributes.getValue("isEnabled");
				if ("false".equalsIgnoreCase(val) || "0".equals(val))
					m.isEnabled = false;
				else
					m.isEnabled = true;

				// With a duplicate methodId, the SparseArray keeps the last definition while the
				// list keeps both.
				methodsById.put(m.methodId, m);
				methodList.add(m);
			}
		}

		public final SparseArray<PaymentMethod> getMethodsById() {
			return methodsById;
		}

		public final ArrayList<PaymentMethod> getMethodList() {
			return methodList;
		}
	}
}
