package com.s1.lib.net;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/**
 * OAuth 1.0 HMAC-SHA1 request signing (RFC 5849).
 */
public final class OAuthUtils {

	private static final SecureRandom random = new SecureRandom();

	public static String timestamp() {
		return String.valueOf(System.currentTimeMillis() / 1000L);
	}

	public static String nonce() {
		return Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
	}

	/** RFC 3986 percent-encoding; null encodes as the empty string. */
	public static String percentEncode(String s) {
		if (s == null) {
			return "";
		}
		try {
			return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Signs METHOD&url&sorted-params with the key consumerSecret&tokenSecret and returns the
	 * signature in Base64.
	 */
	public static String sign(String method, String url, Map<String, String> params,
			String consumerSecret, String tokenSecret) throws Exception {
		StringBuilder normalized = new StringBuilder();
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(encodeAll(params)).entrySet()) {
			if (normalized.length() > 0) {
				normalized.append('&');
			}
			normalized.append(entry.getKey()).append('=').append(entry.getValue());
		}
		String base = method.toUpperCase() + "&" + percentEncode(url) + "&" + percentEncode(normalized.toString());
		String key = percentEncode(consumerSecret) + "&" + percentEncode(tokenSecret);
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
		return Base64.encodeToString(mac.doFinal(base.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	private static Map<String, String> encodeAll(Map<String, String> params) {
		TreeMap<String, String> encoded = new TreeMap<String, String>();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			encoded.put(percentEncode(entry.getKey()), percentEncode(entry.getValue()));
		}
		return encoded;
	}

	/** OAuth k1="v1", k2="v2", ... from alternating names and values. */
	public static String buildAuthorizationHeader(String[] namesAndValues) {
		StringBuilder header = new StringBuilder("OAuth ");
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			if (i > 0) {
				header.append(", ");
			}
			header.append(percentEncode(namesAndValues[i])).append("=\"")
					.append(percentEncode(namesAndValues[i + 1])).append('"');
		}
		return header.toString();
	}
}
