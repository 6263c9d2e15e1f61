package com.dornero.android.payment.frame;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Names the installed security apps (those whose package names tell them as such), for the order
 * details sent with a paid order: a security app may have blocked a payment SMS.
 */
public final class SecuritySoftwareDetector {

	private static final String[] MARKS = { "security", "antivirus", "mobilesafe" };

	/** The package names, comma separated; "" when there is none. */
	public String detect(Context context) {
		StringBuilder found = new StringBuilder();
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			for (String mark : MARKS) {
				if (info.packageName.toLowerCase().contains(mark)) {
					if (found.length() > 0) {
						found.append(',');
					}
					found.append(info.packageName);
					break;
				}
			}
		}
		return found.toString();
	}
}
