package net.talderia.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class StartingUpReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// Starts LotteryService by its action name whatever the incoming intent is. Android
		// starts no service from an implicit intent, so the intent names this package.
		Intent i = new Intent("net.talderia.utils.LotteryService");
		i.setPackage(context.getPackageName());
		context.startService(i);
		Log.e("StartingUpReceiver", "StartingUpReceiver");
	}
}
