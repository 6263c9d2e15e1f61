package com.s1.lib.internal;

import com.s1.data.json.JsonMapper;

/**
 * The server address list (decrypted JSON) and how long it holds.
 */
final class AddressInfo {
	String cdnHost;
	String apiHost;
	String imageHost;
	String fileHost;
	String socketHost;
	int expireSeconds;

	/** null when the text is not a complete address list. */
	static AddressInfo parse(String json) {
		try {
			AddressInfo info = new JsonMapper().fromJson(json, AddressInfo.class);
			return info == null || info.apiHost == null || info.cdnHost == null || info.imageHost == null
					|| info.fileHost == null || info.socketHost == null ? null : info;
		} catch (RuntimeException e) {
			return null;
		}
	}
}
