package com.s1.lib.plugin.interfaces;

/**
 * Every plugin contract here extends this, so each plugin also supports invoke.
 */
public interface PluginBridge {
	/**
	 * 按方法名与参数类型调用函数
	 * @param methodName
	 * @param paramClses
	 * @param params
	 * @return
	 */
	public Object invoke(String methodName, Class<?>[] paramClses, Object[] params);
}
