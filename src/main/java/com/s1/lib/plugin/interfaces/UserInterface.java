package com.s1.lib.plugin.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.ResultCallback;

import java.util.HashMap;

/**
 * User plugin contract. Most calls take a configId and report their results through
 * ResultCallback.
 */
public interface UserInterface extends PluginBridge {
	public void getAccountInfo(String openId, String accessToken, String configId, ResultCallback callback);
	public boolean isAuthorized();
	public void reportScore(float score, String configId, boolean update);
	public void getCurrentPlayerScore(String type, String configId, ResultCallback callback);
	public void updateAchievement(float percent, String configId, boolean unlock);
	public void backgroundLogin(ResultCallback callback);
	public void showSettingsPage();
	public void showForumPage(Activity context);
	public String getConfig(String name);
	public void showLoginView(Activity context, String tab, ResultCallback callback);
	public void switchAccount(Activity context, String tab, ResultCallback callback);
	public void traceCurrentTimeGameData(HashMap<String, String> data);
	public PlayerInfo getCurrentPlayer();
	public PlayerInfo getSkynetUser();
	public Object getExtendValue(String value);
	public void downloadGameDocument(String id, ResultCallback callback);
	/**
	 * Stores a game document under the same id that downloadGameDocument reads.
	 */
	public void storeGameDocument(String id, byte[] data, ResultCallback callback);
}
