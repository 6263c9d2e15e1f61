/*
 * A chat-style ListView adapter for the messages of one issue. Each message is drawn as a bubble,
 * with the user's own messages on the right next to the user avatar and the service's messages on
 * the left next to the service avatar. getItemViewType picks the side from isMine.
 * onCreateViewHolder builds that side's row in code and tags it with a ViewHolder, so getView can
 * refill recycled rows without searching the tree. A timestamp is shown above a message only when
 * it comes two minutes or more after the previous one.
 */
package com.dornero.android.online.service.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.s1.lib.util.DisplayUtil;
import com.dornero.android.online.service.model.Issue;
import com.dornero.android.online.service.impl.OnlineServicePlugin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class IssueThreadAdapter extends BaseAdapter {
    /**
     * The plugin supplies every drawable and color used in the rows.
     */
    public IssueThreadAdapter(Context context, List<Issue> issues, OnlineServicePlugin plugin) {
        this.context = context;
        this.issues = issues;
        this.plugin = plugin;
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
        return i;
    }

    /**
     * Type 0 is a message with isMine set and type 1 is any other. Both values must stay below
     * getViewTypeCount, so that a recycled row is only handed back to a row of the same side.
     */
    @Override
    public final int getItemViewType(int position) {
        // 用户的或者客服发的
        return issues.get(position).isMine ? 0 : 1;
    }

    @Override
    public final int getViewTypeCount() {
        // This matches the two layouts that onCreateViewHolder builds.
        return 2;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // The first row has no predecessor, so its time is always shown.
        Issue prev = i > 0 ? issues.get(i - 1) : null;
        boolean nearby = false;
        if (prev != null) {
            // Example: with prev.time at 1,000,000 and this message at 1,100,000, the gap is
            // 100,000 < 120,000 and the time is hidden. At 1,130,000 it is shown. A negative gap
            // also counts as nearby.
            nearby = issues.get(i).time - prev.time < 2 * 60 * 1000; // 2分钟内，不显示时间
        }

        ViewHolder holder;
        if (view == null) {
            // A new row is built for this position's side. A recycled row returns the holder
            // stored in its tag.
            holder = onCreateViewHolder(getItemViewType(i), context);
            view = holder.layout;
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Issue issue = issues.get(i);

        // Visibility is set in both branches, because a recycled row may still carry the state of
        // the previous message.
        if (!nearby) {
            holder.timeView.setVisibility(View.VISIBLE);
            // A new formatter is created each time a timestamp is shown.
            holder.timeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(issue.time)));
        } else {
            holder.timeView.setVisibility(View.GONE);
        }

        holder.contentView.setText(issue.content);
        return view;
    }

    /**
     * Builds a vertical LinearLayout with the centered timestamp first, then a RelativeLayout
     * holding the avatar column and the text bubble. The holder is stored as the layout's tag.
     * Only types 0 and 1 are built.
     */
    ViewHolder onCreateViewHolder(int viewType, Context context) {
        LinearLayout.LayoutParams ll;

        ViewHolder holder = null;
        if (viewType == 0) {
            // 来自自己
            LinearLayout layout = new LinearLayout(context);

            layout.setOrientation(LinearLayout.VERTICAL);
            // 10 dp converted to pixels. Half of it is used for the inner padding and margins, so
            // at density 2.0 that is 20 px and 10 px.
            int space = DisplayUtil.dpToPx(context, 10);
            layout.setPadding(space, space, space, space);

            TextView timeTx = new TextView(context);
            timeTx.setTextColor(Color.parseColor("#FFa8a8a8"));
            timeTx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

            ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            timeTx.setGravity(Gravity.CENTER);
            ll.gravity = Gravity.CENTER_HORIZONTAL;
            layout.addView(timeTx, ll);

            RelativeLayout container = new RelativeLayout(context);
            LinearLayout imgContainer = new LinearLayout(context);
            imgContainer.setOrientation(LinearLayout.VERTICAL);
            ImageView headIco = new ImageView(context);
            headIco.setBackgroundDrawable(plugin.getDrawable("dgc_me_default_icon.png"));
            // The ids 100, 102 and 103 only have to be unique within one row's own tree, because
            // the RelativeLayout rules look them up there.
            timeTx.setId(100);
            // hl is a shared scratch field. Each new object keeps the params of views already
            // added separate from later ones.
            hl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            hl.gravity = Gravity.CENTER_HORIZONTAL;
            imgContainer.addView(headIco, hl);
            imgContainer.setId(103);
            RelativeLayout.LayoutParams lpImg = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The user's avatar is pinned to the top right of the container.
            lpImg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            lpImg.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            container.addView(imgContainer, lpImg);

            LinearLayout contentView = new LinearLayout(context);
            contentView.setBackgroundDrawable(plugin.getDrawable("dgc_chat_right_bg.9.png"));
            TextView textView = new TextView(context);
            textView.setPadding(space / 2, space / 2, space / 2, space / 2);
            textView.setId(102);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(Color.parseColor("#FF505050"));
            hl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            hl.leftMargin = hl.topMargin = hl.rightMargin = hl.bottomMargin = space / 2;
            contentView.addView(textView, hl);
            RelativeLayout.LayoutParams lpText = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The bubble sits left of the avatar column, found by id 103.
            lpText.addRule(RelativeLayout.LEFT_OF, 103);
            lpText.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            container.addView(contentView, lpText);
            ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Right gravity pushes the whole bubble-and-avatar block to the right edge.
            ll.gravity = Gravity.RIGHT;
            ll.topMargin = space;
            layout.addView(container, ll);

            holder = new ViewHolder();
            holder.layout = layout;
            holder.timeView = timeTx;
            holder.contentView = textView;
        } else if (viewType == 1) {
            // 来自对方

            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            // Fully transparent, so the list background shows through.
            layout.setBackgroundColor(0x00000000);
            int space = DisplayUtil.dpToPx(context, 10);
            layout.setPadding(space, space, space, space);

            TextView timeTx = new TextView(context);
            timeTx.setTextColor(Color.parseColor("#FFa8a8a8"));
            timeTx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            timeTx.setGravity(Gravity.CENTER);
            ll.gravity = Gravity.CENTER_HORIZONTAL;
            layout.addView(timeTx, ll);

            RelativeLayout container = new RelativeLayout(context);
            LinearLayout imgContainer = new LinearLayout(context);
            imgContainer.setOrientation(LinearLayout.VERTICAL);
            ImageView headIco = new ImageView(context);
            headIco.setImageDrawable(plugin.getDrawable("dgc_customer_service_default_icon.png"));
            TextView usernameView = new TextView(context);
            timeTx.setId(100);
            usernameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            usernameView.setText("客服");
            hl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            hl.gravity = Gravity.CENTER_HORIZONTAL;
            imgContainer.addView(headIco);
            imgContainer.setId(103);
            RelativeLayout.LayoutParams lpImg = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The service avatar is pinned to the top left.
            lpImg.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            lpImg.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            container.addView(imgContainer, lpImg);

            LinearLayout contentView = new LinearLayout(context);
            contentView.setBackgroundDrawable(plugin.getDrawable("dgc_chat_left_bg.9.png"));
            TextView textView = new TextView(context);
            textView.setPadding(space / 2, space / 2, space / 2, space / 2);
            textView.setId(102);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // The service's text color comes from the plugin color light_orange, while the user's
            // text uses a fixed gray.
            textView.setTextColor(plugin.getColor("light_orange"));
            hl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            hl.leftMargin = hl.topMargin = hl.rightMargin = hl.bottomMargin = space / 2;
            contentView.addView(textView, hl);
            RelativeLayout.LayoutParams lpText = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The bubble sits right of the avatar column, found by id 103.
            lpText.addRule(RelativeLayout.RIGHT_OF, 103);
            lpText.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            container.addView(contentView, lpText);
            ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.gravity = Gravity.LEFT;
            ll.topMargin = space;
            layout.addView(container, ll);

            holder = new ViewHolder();
            holder.layout = layout;
            holder.timeView = timeTx;
            holder.contentView = textView;
        }
        // getView reads this tag back whenever the row is recycled.
        holder.layout.setTag(holder);
        return holder;
    }

    private OnlineServicePlugin plugin;

    private List<Issue> issues;
    private Context context;
    LinearLayout.LayoutParams hl;

    /**
     * Caches the row's views that change per message, so refilling skips findViewById.
     */
    final static class ViewHolder {
        TextView timeView;
        TextView contentView;
        View layout;
    }
}
