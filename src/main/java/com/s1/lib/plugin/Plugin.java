package com.s1.lib.plugin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.s1.lib.internal.ResourceProvider;
import com.s1.lib.plugin.interfaces.PluginBridge;

import java.lang.reflect.Method;

/**
 * Base of every plugin that PluginHost loads. The host calls initialize once with the application
 * context; messages sent through PluginManager arrive in handlePluginMessage on the main thread.
 */
public abstract class Plugin implements PluginBridge {

	protected final Handler mainHandler = new Handler(Looper.getMainLooper());

	private Context applicationContext;

	private Handler handler;

	final void initialize(Context context) {
		applicationContext = context.getApplicationContext();
		onInitialize(applicationContext);
	}

	protected abstract void onInitialize(Context context);

	public Context getApplicationContext() {
		return applicationContext;
	}

	public synchronized Handler getHandler() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					handlePluginMessage(msg);
				}
			};
		}
		return handler;
	}

	public void handlePluginMessage(Message msg) {
	}

	public void post(Runnable r) {
		mainHandler.post(r);
	}

	public ResourceProvider getResourceManager() {
		return null;
	}

	/** Looks the name up in the plugin's own resources first, then in the app's. */
	public String getString(String name) {
		ResourceProvider resources = getResourceManager();
		return resources != null ? resources.getString(name)
				: new ResourceProvider(applicationContext).getString(name);
	}

	public Drawable getDrawable(String name) {
		ResourceProvider resources = getResourceManager();
		return resources != null ? resources.getDrawable(name)
				: new ResourceProvider(applicationContext).getDrawable(name);
	}

	@Override
	public Object invoke(String methodName, Class<?>[] paramClses, Object[] params) {
		try {
			Method method = getClass().getMethod(methodName, paramClses == null ? new Class<?>[0] : paramClses);
			return method.invoke(this, params == null ? new Object[0] : params);
		} catch (Exception e) {
			throw new RuntimeException("invoke " + getClass().getName() + "." + methodName, e);
		}
	}
}
