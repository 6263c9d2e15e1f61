/*
 * Shows saved accounts as rows built in code, each a RelativeLayout with a username TextView, a
 * clear icon on the right and a one-pixel divider. getView builds the child views only when no
 * recycled view is given. It then finds them by the fixed ids 1, 2 and 3 to bind the username,
 * hide the divider on the first row and attach a click listener made from the adapter and that
 * username. The account list is held by reference, so getCount and getView see the caller's
 * current list.
 */
package com.dornero.android.user.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.s1.lib.util.ViewHelper;
import com.s1.lib.internal.ResourceProvider;
import com.dornero.android.user.bean.LedouAccounts;
import com.dornero.android.user.impl.UserPlugin;
import com.dornero.android.user.ui2.UiBuilder;

import java.util.List;

public final class AccountAdapter extends BaseAdapter {

    private Context context;
    private List<LedouAccounts> accounts;
    private ResourceProvider resourceFinder;
    private UiBuilder uiTool;
    OnClearListener listener;

    public AccountAdapter(Context context, List<LedouAccounts> accounts,
            ResourceProvider resourceFinder, OnClearListener listener) {
        this.context = context;
        this.accounts = accounts;
        this.resourceFinder = resourceFinder;
        this.listener = listener;
        // The UI helper is taken from the UserPlugin singleton at construction and is used for
        // every size in getView.
        uiTool = UserPlugin.getInstance().getUiTool();
    }

    @Override
    public final int getCount() {
        return accounts.size();
    }

    public final Object getItem(int position) {
        return accounts.get(position);
    }

    public final long getItemId(int position) {
        // The row position doubles as its id, so ids shift whenever the list changes.
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout rl = null;
        if (convertView == null) {
            rl = new RelativeLayout(context);
            convertView = rl;
            // Row height is scaledDpToPx(60): at density 2.0 that is 60 / 1.5 = 40, then 40 * 2.0
            // + 0.5 truncated to 80 px.
            rl.setLayoutParams(new AbsListView.LayoutParams(
                    LayoutParams.MATCH_PARENT, uiTool.scaledDpToPx(60)));
            // Transparent normally, light gray while pressed.
            rl.setBackgroundDrawable(ViewHelper.pressedSelector(new ColorDrawable(
                    Color.parseColor("#00000000")), new ColorDrawable(
                    Color.parseColor("#ffe1dfdf"))));

            ImageView iv = new ImageView(context);
            // Ids 1, 2 and 3 are how the binding code below finds the icon, text and divider in a
            // recycled row, so they must stay distinct within the row.
            iv.setId(2);
            iv.setClickable(true);
            // On screens below density 1.5 both icon states are shrunk by scaleDrawableForDensity,
            // which needs the provider to return bitmap drawables.
            iv.setBackgroundDrawable(ViewHelper.pressedSelector(UiBuilder
                    .scaleDrawableForDensity(context,
                            resourceFinder.getDrawable("dgc_edit_clear.png")),
                            UiBuilder.scaleDrawableForDensity(context,
                                    resourceFinder.getDrawable("dgc_edit_clear_action.png"))));

            RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            imgParams.rightMargin = uiTool.scaledDpToPx(20);
            imgParams.leftMargin = uiTool.scaledDpToPx(20);
            imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                    RelativeLayout.TRUE);
            imgParams.addRule(RelativeLayout.CENTER_VERTICAL,
                    RelativeLayout.TRUE);

            rl.addView(iv, imgParams);
            TextView tv = new TextView(context);
            tv.setId(1);
            int grayColor = Color.parseColor("#ff888888");
            int blueColor = Color.parseColor("#ff557cb6");
            int[] colors = new int[] { blueColor, blueColor, grayColor,
                    blueColor, grayColor, grayColor };
            // ColorStateList uses the first state set the view matches, so order matters. An
            // enabled, unpressed, unfocused row fails sets 0 and 1 and matches set 2, giving gray.
            // Sets 3 and 4 only apply to a disabled view, and the empty set 5 matches anything
            // left.
            int[][] states = new int[6][];
            states[0] = new int[] { android.R.attr.state_pressed,
                    android.R.attr.state_enabled };
            states[1] = new int[] { android.R.attr.state_enabled,
                    android.R.attr.state_focused };
            states[2] = new int[] { android.R.attr.state_enabled };
            states[3] = new int[] { android.R.attr.state_focused };
            states[4] = new int[] { android.R.attr.state_window_focused };
            states[5] = new int[] {};
            ColorStateList list = new ColorStateList(states, colors);
            tv.setTextColor(list);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setSingleLine();
            tv.setEllipsize(TextUtils.TruncateAt.END);
            LayoutParams txtParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            txtParams.leftMargin = uiTool.scaledDpToPx(20);

            txtParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
                    RelativeLayout.TRUE);
            txtParams.addRule(RelativeLayout.CENTER_VERTICAL,
                    RelativeLayout.TRUE);
            // Placing the text left of id 2 stops a long username from running under the clear
            // icon; the icon must already be in this layout with that id.
            txtParams.addRule(RelativeLayout.LEFT_OF, 2);
            rl.addView(tv, txtParams);

            // With no position rules the one-pixel divider sits at the row's top edge.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            View splitLine = new View(context);
            splitLine.setId(3);
            splitLine.setBackgroundColor(Color.parseColor("#ffe1dfdf"));
            rl.addView(splitLine, params);
        }
        String text = (accounts.get(position)).username;
        ((TextView) convertView.findViewById(1)).setText(text);
        View v = convertView.findViewById(3);
        // Row 0 hides its divider so no line shows above the first entry; other rows set it
        // visible again because a recycled view may last have been row 0.
        if (position == 0)
            v.setVisibility(View.GONE);
        else {
            v.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on every bind, so a recycled icon does not keep the username
        // of the row it showed before.
        convertView.findViewById(2).setOnClickListener(new ClearClickListener(this, text));
        return convertView;
    }

    /**
     * Supplied by the caller through the constructor; this class only stores it in listener.
     */
    public static abstract interface OnClearListener {
        public abstract void onClear(String username);
    }
}
