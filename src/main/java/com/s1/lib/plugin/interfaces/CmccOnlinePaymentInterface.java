package com.s1.lib.plugin.interfaces;

/**
 * China Mobile online payment channel contract: a channel that needs its own login.
 */
public interface CmccOnlinePaymentInterface extends CmccPaymentInterface {
	public boolean isCmOnlineLoginSuccess();
}
