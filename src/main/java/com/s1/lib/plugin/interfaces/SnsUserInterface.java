package com.s1.lib.plugin.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.ResultCallback;

/**
 * Adds social calls to UserInterface. The list calls page by pageSize and pageShift, but
 * getFriends takes type in place of pageSize.
 */
public interface SnsUserInterface extends UserInterface {
	public void getFriends(Activity context, int type, int pageShift, ResultCallback callback);
	public void getFollowers(Activity context, int pageSize, int pageShift, ResultCallback callback);
	public void getBilateral(Activity context, int pageSize, int pageShift, ResultCallback callback);
	public void postWeiboMsg(Activity context, int type, String msg, byte[] bytes, ResultCallback callback);
	public void unbindWeibo(Activity context, int type, ResultCallback callback);
	public boolean isBindSns();
}
