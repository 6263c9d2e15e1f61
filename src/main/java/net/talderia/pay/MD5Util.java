package net.talderia.pay;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util
{
	/**
	 * Returns the lowercase hex MD5 of the string's UTF-8 bytes.
	 */
	public static String encodeMD5(String s)
	{
		try
		{
			byte[] bytes = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes)
			{
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		}
		catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
