package net.talderia.frame.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

/**
 * Shows the toasts that SystemCommonUtils.showToast sends from the game's render thread, on the
 * main thread where Android shows them. The intent carries "content" and its "duration" in ms.
 */
public class ToastService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String sContent = intent.getStringExtra("content");
			int iDuration = intent.getIntExtra("duration", 0);
			if (sContent != null && sContent.length() > 0) {
				// Android offers two lengths: the short one lasts 2 s, the long one 3.5 s.
				Toast.makeText(this, sContent,
						iDuration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
			}
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
