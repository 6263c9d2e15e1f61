/*
 * Converts the HTTP library's outcome of the issue-detail request from
 * OnlineServicePlugin.getIssueDetail into a PlayerInfo for the caller's plugin callback. Success
 * gives status OK with the body text, and failure gives ERROR with the error's text.
 */
package com.dornero.android.online.service.impl;

import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.ResultCallback;
import com.s1.lib.plugin.PlayerInfo;

final class IssueDetailCallback implements ResultCallback {
    IssueDetailCallback(OnlineServicePlugin plugin, com.s1.lib.plugin.ResultCallback callback) {
        this.callback = callback;
        this.plugin = plugin;
    }

    @Override
    public final void onSuccess(Object result) {
        // A null caller callback is accepted, and the outcome is then dropped without notice.
        if (callback != null) {
            // The result is cast to String and passed on unparsed.
            callback.onHandlePluginResult(new PlayerInfo(PlayerInfo.Status.OK, (String) result));
        }
    }

    @Override
    public final void onFailure(ServerError error) {
        if (callback != null) {
            callback.onHandlePluginResult(new PlayerInfo(PlayerInfo.Status.ERROR, error.toString()));
        }
    }

    final OnlineServicePlugin plugin;
    private final com.s1.lib.plugin.ResultCallback callback;
}
