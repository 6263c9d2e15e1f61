/*
 * Creates, fills and shows the notice dialog, then reports a tracking event. It uses the plugin's
 * context when set and otherwise the session's, and passes type to showNotices as the server id.
 * The callback is handed to the dialog and fires when the dialog is dismissed.
 */
package com.dornero.android.notice;

import android.content.Context;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.internal.UserSession;
import com.s1.lib.plugin.ResultCallback;

final class ShowNoticeTask implements Runnable {

	final NoticePlugin plugin;
    private final ResultCallback callback;
    private final Boolean fromLogin;
    private final int type;
    
	ShowNoticeTask(NoticePlugin plugin, ResultCallback callback, Boolean fromLogin, int type) {
		this.plugin = plugin;
        this.callback = callback;
        this.fromLogin = fromLogin;
        this.type = type;
    }

	@Override
    public final void run() {
        Context context = this.plugin.context != null ? this.plugin.context : UserSession.getInstance().getContext();
        NoticeDialog2 dialog = new NoticeDialog2(context, callback);
        dialog.showNotices(fromLogin, type);
        dialog.show();
        DsStateAPI.onActionReportEvent(1111);
    }
	
}
