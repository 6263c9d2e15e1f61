/*
 * A ListView adapter for the user's issue list that builds each row in code instead of inflating
 * XML. A row is a RelativeLayout holding three TextViews with the fixed ids 10001, 10002 and
 * 10003. getView creates the row only when no recycled view is supplied, then finds the TextViews
 * by id and fills them from the Issue at that position. The small gray view with id 10002 shows
 * the formatted time, id 10003 below it shows the issue text, and id 10001 on the right shows the
 * reply status.
 */
package com.dornero.android.online.service.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornero.android.online.service.model.Issue;
import com.dornero.android.online.service.impl.OnlineServicePlugin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class IssueAdapter extends BaseAdapter {
    /**
     * One formatter serves every row. The pattern gives dates such as 2-digit month and day with a
     * 24-hour clock.
     */
    SimpleDateFormat df;

    public IssueAdapter(Context context, List<Issue> issues) {
        this.context = context;
        // The list is kept by reference, so later changes by the caller show up after the adapter
        // is refreshed.
        this.issues = issues;

        df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        plugin = OnlineServicePlugin.getInstance();
    }

    @Override
    public final int getCount() {
        return issues.size();
    }

    @Override
    public final Object getItem(int i) {
        return issues.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return i;
    }


    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        TextView timeTv, statusTv, contentTv;
        // Building happens only for a new row. A recycled row keeps its tree and is refilled
        // below.
        if (view == null) {
            RelativeLayout.LayoutParams relLp;

            RelativeLayout layout = new RelativeLayout(context);
            view = layout;
            layout.setBackgroundDrawable(plugin.getDrawable("dgc_setting_item_bg.9.png"));
            // Padding uses design sizes. At density 2.0, 10 becomes 13 px and 20 becomes 27 px.
            layout.setPadding(plugin.fitToImage(10), plugin.fitToImage(20),
                    plugin.fitToImage(10), plugin.fitToImage(20));

            TextView contentTx = new TextView(context);
            contentTx.setTextColor(plugin.getColor("heavy_gray"));
            contentTx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            contentTx.setGravity(Gravity.CENTER);
            // This gray 12 sp view is the one filled with the timestamp below.
            contentTx.setId(10002);
            layout.addView(contentTx);

            TextView statusTx = new TextView(context);
            statusTx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            statusTx.setGravity(Gravity.CENTER);
            statusTx.setTextColor(plugin.getColor("heavy_orange"));
            statusTx.setId(10001);

            relLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The status text is pinned to the row's right edge.
            relLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layout.addView(statusTx, relLp);

            TextView title = new TextView(context);

            title.setTextColor(Color.parseColor("#FF333333"));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setSingleLine(true);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setGravity(Gravity.CENTER);
            title.setId(10003);

            // 描述
            relLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The issue text sits under the timestamp view, found by id 10002.
            relLp.addRule(RelativeLayout.BELOW, 10002);
            layout.addView(title, relLp);

            AbsListView.LayoutParams itemP = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT);
            // A row placed directly in a ListView needs AbsListView params to fill the width.
            layout.setLayoutParams(itemP);
        }
        // Looking up by id works the same for new and recycled rows.
        statusTv = (TextView) view.findViewById(10001);
        timeTv = (TextView) view.findViewById(10002);
        contentTv = (TextView) view.findViewById(10003);

        // 当前的item
        Issue issue = issues.get(i);

        // Status 0 reads as not yet replied, and any other value reads as replied.
        statusTv.setText(issue.status == 0 ? "未回复" : "已回复");
        // issue.time is treated as epoch milliseconds.
        timeTv.setText(df.format(new Date(issue.time)));
        contentTv.setText(issue.content);

        return view;
    }

    OnlineServicePlugin plugin;

    private List<Issue> issues;
    private Context context;
}
