/*
 * Handles the plugin's answer to an issue-detail request. It first dismisses the progress dialog.
 * On OK it parses the JSON into a new replyItems list, with the issue first and then each
 * reply_list entry, and installs a new IssueThreadAdapter on the reply list view. An ERROR status
 * is shown as a toast, and any other status does nothing further.
 */
package com.dornero.android.online.service.ui;

import android.widget.Toast;

import java.util.ArrayList;

import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.ResultCallback;
import com.dornero.android.online.service.model.Issue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class IssueDetailCallback implements ResultCallback {

    final FeedbackDialog dialog;

    IssueDetailCallback(FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onHandlePluginResult(PlayerInfo playerInfo) {
        // This comes before the status check, so the dialog closes on every outcome, including a
        // parse failure.
        dialog.progressDialog.dismiss();

        PlayerInfo.Status state = playerInfo.getStatus();

        if (state == PlayerInfo.Status.OK) {
            String data = playerInfo.getMessage();
            dialog.replyItems = new ArrayList<Issue>();
            try {
                JSONObject response = new JSONObject(data);
                JSONObject contentJson = response.getJSONObject("result");
                // Times arrive in seconds and are stored in milliseconds. When reply_time is 0,
                // the creation time is used instead: created 1500 with reply_time 0 gives 1500000.
                Issue item = new Issue(contentJson.optString("si_id"), (contentJson
                        .optLong("reply_time") == 0 ? contentJson.optLong("created") * 1000 : contentJson
                        .optLong("reply_time") * 1000), contentJson.optString("content"), true);
                dialog.replyItems.add(item);
                JSONArray listJson = contentJson.optJSONArray("reply_list");
                if (listJson != null) {
                    for (int i = 0; i < listJson.length(); i++) {
                        JSONObject itemJson = listJson.optJSONObject(i);
                        // Replies use reply_time alone, without the created fallback, and their
                        // flag is true only when s_type is 1.
                        item = new Issue(itemJson.optString("si_id"),
                                itemJson.optLong("reply_time") * 1000, itemJson.optString("content"),
                                itemJson.optInt("s_type") == 1);
                        dialog.replyItems.add(item);
                    }
                }
                dialog.replyAdapter = new IssueThreadAdapter(dialog.getContext(), dialog.replyItems, dialog.plugin);
                dialog.replyList.setAdapter(dialog.replyAdapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (state == PlayerInfo.Status.ERROR) {
            Toast.makeText(dialog.getContext(), playerInfo.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
