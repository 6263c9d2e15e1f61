package com.s1.lib.plugin.dynload.keepalive;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.s1.lib.plugin.dynload.service.S1Service;

import java.util.List;

/**
 * Keeps one S1Service running. A copy found running in another package is stopped, then this app's
 * own copy is started.
 */
public final class ServiceKeeper {
	/**
	 * 启动或延续服务， 终止先前服务， 重新加载服务。
	 */
	public static void ensureRunning(Context context, Bundle extra){
		PackageManager pm = context.getPackageManager();
		// 获取本地安装的app包（含服务信息），没有任何包时不做处理
		List<PackageInfo> installedMs = pm. getInstalledPackages(PackageManager.GET_SERVICES);
		// If no installed packages are reported, nothing is started at all.
		if (installedMs != null && installedMs.size() > 0) {
			// 获取目前运行在系统上的信息（最大范围1000）
			ActivityManager activityManager = (ActivityManager) context.getSystemService (Context.ACTIVITY_SERVICE) ;
			// Only the first 1000 running services are searched. A match beyond that is missed,
			// and the local start still happens.
			List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(1000);
			ActivityManager.RunningServiceInfo targetInfo = null;
			// 对运行服务进行遍历
			if (serviceList != null && serviceList.size() > 0) {
				try {
					for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
						boolean flag = false;

						// 如果服务名待保活服务名一致，则为targetInfo
						if(serviceInfo.service.getClassName().equals(S1Service.class.getName())){
							// 获取该服务的安装包信息
							PackageInfo packageInfo = pm.getPackageInfo(serviceInfo.service.getPackageName(), PackageManager.GET_SERVICES);
							ServiceInfo[] services = packageInfo.services;
							// A running service counts only if its package also declares S1Service
							// among its services.
							for (ServiceInfo service : services) {
								if (service.name.equals(S1Service.class.getName())) {
									flag = true;
									break;
								}
							}
						}
						if (flag) {
							targetInfo = serviceInfo;
							break;
						}
					}
				} catch (PackageManager.NameNotFoundException e) {
					// If a package is removed between the two lookups, the search ends early with
					// targetInfo still null, and only the local start follows.
					e.printStackTrace();
				}
			}
			// 启动本应用中的S1Service
			Intent intent = new Intent();
			// Every branch starts this app's own S1Service. They differ only in whether a foreign
			// copy is stopped first.
			if(targetInfo == null){
				intent.setClassName(context, "com.s1.lib.plugin.dynload.service.S1Service");
			}else{
				// 如果目标服务属于本应用
				if(targetInfo.service.getPackageName().equals(context.getPackageName())){
					intent.setClassName(context, "com.s1.lib.plugin.dynload.service.S1Service");
				}else{
					// 停止其他应用中正在运行的该服务
					Intent serviceIntent = new Intent();
					serviceIntent.setComponent(targetInfo.service);
					context.stopService(serviceIntent);
					intent.setClassName(context, "com.s1.lib.plugin.dynload.service.S1Service");
				}
			}
			// extra is applied after package_name, so an extra with that key replaces it.
			intent.putExtra("package_name", context.getPackageName());
			if(extra != null)
				intent.putExtras(extra);
			context.startService(intent);

		}
	}
}
