/*
 * Applies one page of the issue list returned by the plugin to FeedbackDialog's shared issues
 * list. A refresh result replaces the list and installs a new IssueAdapter. A next-page result
 * appends and only notifies the adapter that already exists. Empty pages and parse failures are
 * reported with toasts.
 */
package com.dornero.android.online.service.ui;

import android.widget.Toast;

import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.ResultCallback;
import com.dornero.android.online.service.model.Issue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class IssueListCallback implements ResultCallback {

    final FeedbackDialog dialog;
    private final boolean refresh;

    IssueListCallback(FeedbackDialog dialog, boolean refresh) {
        this.dialog = dialog;
        this.refresh = refresh;
    }

    @Override
    public final void onHandlePluginResult(PlayerInfo playerInfo) {
        // Runs for every status, before any branching, so the list view learns that the load
        // finished even on error.
        dialog.issueList.onLoadComplete();
        // Only refresh loads showed a progress dialog, so only they dismiss one.
        if (refresh) {
            dialog.progressDialog.dismiss();
        }

        PlayerInfo.Status state = playerInfo.getStatus();

        if (state == PlayerInfo.Status.OK) {
            if (refresh) {
                // The list is cleared only on OK, so a failed refresh keeps the previous rows. The
                // notify stops the adapter from showing rows that no longer exist while parsing
                // runs.
                dialog.issues.clear();
                if (dialog.issueAdapter != null) {
                    dialog.issueAdapter.notifyDataSetChanged();
                }
            }
            String data = playerInfo.getMessage();
            try {
                JSONObject response = new JSONObject(data);
                JSONArray listJson = response.optJSONObject("result").optJSONObject("ret")
                        .optJSONArray("list");
                if (listJson != null && listJson.length() > 0) {
                    for (int i = 0; i < listJson.length(); i++) {
                        JSONObject itemJson = listJson.optJSONObject(i);
                        // Uses the same conversion as the detail view: seconds become
                        // milliseconds, and created stands in when reply_time is 0.
                        Issue item = new Issue(itemJson.optString("si_id"), (itemJson
                                .optLong("reply_time") == 0 ? itemJson.optLong("created") * 1000 : itemJson
                                .optLong("reply_time") * 1000), itemJson.optString("content"), itemJson
                                .optInt("s_type"), itemJson.optInt("status"));
                        dialog.issues.add(item);
                    }
                    // A refresh always gets a new adapter. An append reuses the existing one,
                    // unless no adapter exists yet, in which case one is created.
                    if (dialog.issueAdapter != null && !refresh) {
                        dialog.issueAdapter.notifyDataSetChanged();
                    } else {
                        dialog.issueAdapter = new IssueAdapter(dialog.getContext(), dialog.issues);
                        dialog.issueList.setAdapter(dialog.issueAdapter);
                    }
                } else {
                    // An empty first page and an exhausted next page get different toast messages.
                    if (refresh) {
                        Toast.makeText(dialog.getContext(), "没有记录!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(dialog.getContext(), "没有更多记录了!", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(dialog.getContext(), "数据解析失败!", Toast.LENGTH_SHORT).show();
            }
        } else if (state == PlayerInfo.Status.ERROR) {
            Toast.makeText(dialog.getContext(), playerInfo.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
