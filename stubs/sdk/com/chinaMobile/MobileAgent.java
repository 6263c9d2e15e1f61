// Stand-in for the China Mobile MobileAgent analytics SDK: records nothing and sends nothing.
package com.chinaMobile;

import android.content.Context;

public class MobileAgent {

	public static void init(Context context, String appId, String channelId) {
	}
}
