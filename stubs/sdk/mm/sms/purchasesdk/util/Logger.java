// Stand-in for the China Mobile MM SMS billing SDK's logger: hands each line to android.util.Log.
package mm.sms.purchasesdk.util;

import android.util.Log;

public class Logger {

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void log(int level, String tag, String msg) {
		Log.d(tag, msg);
	}
}
