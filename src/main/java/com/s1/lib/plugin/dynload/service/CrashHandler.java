package com.s1.lib.plugin.dynload.service;

import android.app.Service;
import android.os.Process;
import android.util.Log;

/**
 * Ends the service's own process when one of its threads throws, after logging it.
 */
final class CrashHandler implements Thread.UncaughtExceptionHandler {

	private final Service service;

	CrashHandler(Service service) {
		this.service = service;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("S1Service", "uncaught exception in " + thread.getName(), ex);
		service.stopSelf();
		Process.killProcess(Process.myPid());
	}
}
