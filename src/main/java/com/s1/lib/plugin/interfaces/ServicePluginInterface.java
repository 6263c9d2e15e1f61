package com.s1.lib.plugin.interfaces;

/**
 * Background service plugin contract. Each overload differs from its pair only by the odd or type
 * argument.
 */
public interface ServicePluginInterface extends PluginBridge {
	public void startService();
	public void push(int id, String title, String text, String tips, String extra);
	public void download(String url, String md5, String name, int notifyIcon, String path, String extra);
	public void download(String url, String md5, String name, int notifyIcon, String path, int odd, String extra);
	public void updateGameLog(String serverId, String roleId, String score, String strategy);
	public void recordPayment(String orderId, String amount);
	public void adAnalysis(int id, String extra);
	public void adAnalysis(int id, String type, String extra);
	public void registerDownloadListener(DownloadListener callback);
	
	
	public interface DownloadListener {}
}
