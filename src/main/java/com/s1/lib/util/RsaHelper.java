package com.s1.lib.util;

/**
 * RSA decryption of the payment method configs (PaymentMethodConfig). Those configs are the
 * product's hidden data, which this build does not decode: decrypt always fails, so a config read
 * through it counts as unreadable and PaymentMethodConfig's own path for that runs.
 */
public final class RsaHelper {

	public static byte[] decrypt(byte[] data, String publicKey) {
		throw new UnsupportedOperationException("the payment method config is not decoded in this build");
	}
}
