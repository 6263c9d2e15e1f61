package com.dornero.android.payment.wechat;

import java.security.MessageDigest;

public final class Sha1Util{

	/**
	 * Returns the lowercase hex SHA-1 of the string, or null if the string
	 * is null or empty or hashing fails.
	 */
	public static String sha1Hex(String s) {
		String ret = null;
		if (s != null && s.length() != 0) {
			char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
					'9', 'a', 'b', 'c', 'd', 'e', 'f' };
			try {
				MessageDigest messagedigest = MessageDigest.getInstance("SHA1");
				messagedigest.update(s.getBytes());
				byte bytes[] = messagedigest.digest();
				int j = bytes.length;
				char str[] = new char[j * 2];
				int k = 0;
				for (int i = 0; i < j; i++) {
					byte byte0 = bytes[i];
					str[k] = hexDigits[byte0 >>> 4 & 0xf];
					k++;
					str[k] = hexDigits[byte0 & 0xf];
					k++;
				}
				ret = new String(str);
			} catch (Exception exception) {
			}
		}
		return ret;
	}
}
