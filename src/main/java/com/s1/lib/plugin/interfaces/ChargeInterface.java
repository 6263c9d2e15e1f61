package com.s1.lib.plugin.interfaces;

import android.os.Bundle;

/**
 * Fragments are handed back as the empty ChargeFragment type.
 */
public interface ChargeInterface extends PluginBridge {
	boolean isSupportShow();
	ChargeFragment getChargeFragment(Bundle params);
	boolean goBack();

	public interface ChargeFragment {}
}
