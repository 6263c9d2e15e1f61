package com.s1.lib.plugin.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.ResultCallback;

/**
 * Online customer service plugin contract.
 */
public interface OnlineServiceInterface extends PluginBridge {
	public void showOnlineService();
	public void submitIssue(Activity owner, int replyType, String question, ResultCallback callback);
	public void appendIssue(Activity owner, String issueId, String question, ResultCallback callback);
	public void getIssueList(int page, int pageSize, ResultCallback callback);
	public void getIssueDetail(String issueId, ResultCallback callback);
}
