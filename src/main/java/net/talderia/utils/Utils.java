/*
 * Holds a string helper that drops repeated characters and keeps each first occurrence in order.
 */
package net.talderia.utils;

public class Utils {
	/**
	 * 去掉字串中重复的字符
	 */
	public static String deleteDuplicate(String sMsg) {
		String sRet = "";
		if (null != sMsg) {
			if (sMsg.length() > 0) {
				StringBuffer strb = new StringBuffer();
				char[] c = sMsg.toCharArray();
				String str = null;
				for (char ch : c) {
					str = String.valueOf(ch);
					// Example: "banana" yields "ban". Null or empty input skips the loop and
					// returns the empty string.
					if (strb.indexOf(str) == -1) {
						strb.append(str);
					}
				}
				sRet = strb.toString();
			}
		}
		return sRet;
	}
}
