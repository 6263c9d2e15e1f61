// Stand-in for the Umeng update SDK: checks for no update and does nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void update(Context context) {
	}
}
