package com.s1.lib.plugin.dynload.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.IBinder;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.s1.lib.plugin.PluginHost;

import java.io.File;

/**
 * 常驻服务
 *
 */
public class S1Service extends Service {
	/**
	 * Set once when the class loads and never reset, so the marker file must exist before the
	 * class is first used.
	 */
	public static boolean debug = false;
	private boolean started = false;
	
	private String consumeKey;
	private PluginHost host;
	
	// 外部存储中存在该标记文件时开启调试日志
	static {
		if(new File((("mounted".equals(Environment.getExternalStorageState())?Environment.getExternalStorageDirectory().getPath():null)+"/.skynet/v2/back_d/100")).exists()){
			debug = true;
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		if(debug) {
			Log.d("S1Service", "S1Service onCreate ");
		}
		
		//设置默认未捕获异常处理器
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		if(debug) {
			Log.d("S1Service", "S1Service onServiceStart");
		}
		host.onStart(intent, startId); //分发事件至插件
    } 
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The key and plugins are set up on the first successful start only. Later starts just
		// forward to the host.
		if(!started) { //初次运行
			if(debug) {
				Log.d("S1Service", "S1Service onStartCommand");
			}

			//传递应用key参数
			this.consumeKey = intent.getStringExtra("key_consume_key");
			// An empty key in the intent falls back to the stored one. A non-empty key is saved
			// for later restarts.
			if(TextUtils.isEmpty(this.consumeKey)) {
				SharedPreferences sp = this.getSharedPreferences("S1Service_Preferences", MODE_PRIVATE);
				this.consumeKey = sp.getString("key_consume_key", null);
				if(TextUtils.isEmpty(this.consumeKey)) {
					Log.e("S1Service", "consume_key is empty!");
					// started stays false here, so the next start tries again.
					return -1;
				}
			} else {
				SharedPreferences sp = this.getSharedPreferences("S1Service_Preferences", MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("key_consume_key", this.consumeKey);edit.commit();
			}

			//初始化宿主
			PluginHost host = PluginHost.getInstance(this);
			//初始化插件
			host.initPlugins();
			//装载应用插件
			host.loadPlugins();
			// host is assigned only after both plugin steps have finished.
			this.host = host;
			
			this.started = true;
		}
		return this.host.onStartCommand(intent, flags, startId); //分发事件至插件
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			this.host.onDestroy();
		} catch (Exception e) {
		} finally {
			if(debug) {
				Log.d("S1Service", "S1Service onDestroy");
			}
			// The process is killed after every destroy, even when the host throws, so no plugin
			// state outlives the service.
			int id = Process.myPid();  
			Process.killProcess(id);  
		}
	}
}
