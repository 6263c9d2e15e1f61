/*
 * Builds a user-center panel in code, with a title bar holding a close icon, an account panel
 * under it and two horizontal rows of three icon-and-label menu items. A footer holds a divider
 * and an underlined contact phone number. Every drawable and string is fetched by name from the
 * online-service plugin singleton, and each tappable element gets its own listener holding this
 * view. Views are placed with RelativeLayout rules keyed to the fixed ids below, so the menu area
 * sits between the account panel and the footer. Spacing values are smaller on large screens.
 */
package com.dornero.android.online.service.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.s1.lib.plugin.PluginHost;
import com.s1.lib.plugin.interfaces.UserInterface;
import com.s1.lib.util.DisplayUtil;
import com.s1.lib.util.ViewHelper;
import com.s1.lib.widget.TitleBar;
import com.dornero.android.online.service.impl.OnlineServicePlugin;

public final class UserCenterView extends RelativeLayout {
    private int screenWidth;
    /**
     * Unscaled sizes that pass through fitToImage where they are used; large screens get 20, 40
     * and 15 instead of 60, 85 and 40.
     */
    private int sideMargin;
    private int labelSpacing;
    private int verticalMargin;
    private int textTopMargin;
    private int iconSize;
    private RelativeLayout accountBar;
    /**
     * Fixed ids referenced by layout rules; FOOTER_ID must match the id set on the footer
     * container for the menu area's ABOVE rule to find it.
     */
    private static final int TITLE_BAR_ID = 235777;
    private static final int ACCOUNT_BAR_ID = 3772449;
    private static final int MENU_1_ID = 1576;
    private static final int MENU_2_ID = 1577;
    private static final int MENU_CONTAINER_ID = 235778;
    private static final int FOOTER_ID = 235779;
    static long lastClickTime = 0L;

    /**
     * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before truncating; at
     * density 1.5, 5 dp gives 7.5 + 0.5 = 8.
     */
    private int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (0.5F + density * dp);
    }

    /**
     * Appends one vertical, centered column with the icon over the label. The listener is set on
     * the whole column, so tapping either the icon or the text fires it.
     */
    private void addMenuItem(LinearLayout row, Drawable iconDrawable, String text, View.OnClickListener listener) {
        LinearLayout item = new LinearLayout(getContext());
        item.setFocusable(true);
        item.setOnClickListener(listener);
        item.setOrientation(1);
        item.setGravity(17);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(-2, -2);
        // Only items after the first get a left margin, which spaces the items apart without
        // indenting the row.
        if (row.getChildCount() > 0)
            itemParams.leftMargin = OnlineServicePlugin.getInstance().fitToImage(this.labelSpacing);
        row.addView(item, itemParams);
        ImageView icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        icon.setImageDrawable(iconDrawable);
        // The icon is a square of iconSize pixels, stretched by FIT_XY to fill it.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(this.iconSize, this.iconSize);
        item.addView(icon, iconParams);
        TextView label = new TextView(getContext());
        // Unit 2 is sp, so the label follows the user's font scale.
        label.setTextSize(2, 16.0F);
        label.setTextColor(Color.parseColor("#333333"));
        label.setText(text);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -2);
        labelParams.topMargin = OnlineServicePlugin.getInstance().fitToImage(this.textTopMargin);
        labelParams.gravity = 17;
        item.addView(label, labelParams);
    }

    /**
     * A StateListDrawable uses the first entry whose states match, so the pressed and focused
     * entries must come before the plain enabled one. EMPTY_STATE_SET matches any state and serves
     * as the final fallback.
     */
    private static StateListDrawable createIconSelector(String normalName, String pressedName) {
        StateListDrawable selector = new StateListDrawable();
        Drawable pressed = OnlineServicePlugin.getInstance().getDrawable(pressedName);
        selector.addState(View.PRESSED_ENABLED_STATE_SET, pressed);
        selector.addState(View.ENABLED_FOCUSED_STATE_SET, pressed);
        selector.addState(View.ENABLED_STATE_SET, OnlineServicePlugin.getInstance().getDrawable(normalName));
        selector.addState(View.FOCUSED_STATE_SET, pressed);
        selector.addState(View.EMPTY_STATE_SET, OnlineServicePlugin.getInstance().getDrawable(normalName));
        return selector;
    }

    public UserCenterView(Context context) {
        super(context);
        Drawable background = OnlineServicePlugin.getInstance().getDrawable("dgc_window_bg.9.png");
        setBackgroundDrawable(background);
        this.screenWidth = ViewHelper.createFullScreenParams(getContext()).width;
        this.sideMargin = DisplayUtil.isLargeScreen(context) ? 20 : 60;
        this.labelSpacing = DisplayUtil.isLargeScreen(context) ? 40 : 85;
        this.verticalMargin = DisplayUtil.isLargeScreen(context) ? 15 : 40;
        DisplayUtil.isLargeScreen(context);
        this.textTopMargin = 10;
        // Icons are 72 units, scaled by fitToImage.
        this.iconSize = OnlineServicePlugin.getInstance().fitToImage(72.0F);

        TitleBar titleBar = new TitleBar(getContext(), OnlineServicePlugin.getInstance());
        titleBar.setId(TITLE_BAR_ID);
        titleBar.setTitle(OnlineServicePlugin.getInstance().getString("dgc_usersetting_label"));
        Drawable normalIcon = OnlineServicePlugin.getInstance().getDrawable("dgc_close_normal.png");
        Drawable pressedIcon = OnlineServicePlugin.getInstance().getDrawable("dgc_close_press.png");
        // The close icon is built inline in the same state order as createIconSelector.
        StateListDrawable iconSelector = new StateListDrawable();
        iconSelector.addState(View.PRESSED_ENABLED_STATE_SET, pressedIcon);
        iconSelector.addState(View.ENABLED_FOCUSED_STATE_SET, pressedIcon);
        iconSelector.addState(View.ENABLED_STATE_SET, normalIcon);
        iconSelector.addState(View.FOCUSED_STATE_SET, pressedIcon);
        iconSelector.addState(View.EMPTY_STATE_SET, normalIcon);

        titleBar.setRightIcon(iconSelector);
        titleBar.setRightClickListener(new CloseActivityListener(this));
        int barHeight = dpToPx(50.0F);
        // 8 is View.GONE, so there is no left icon; the right icon is wired to the close listener
        // above.
        titleBar.setLeftVisibility(8);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-1, barHeight);
        // Rule 10 is ALIGN_PARENT_TOP; the bar is 50 dp tall.
        titleParams.addRule(10);
        addView(titleBar, titleParams);
        this.accountBar = new MessageAccountPanel(getContext());
        this.accountBar.setId(ACCOUNT_BAR_ID);
        this.accountBar.setBackgroundDrawable(OnlineServicePlugin.getInstance().getDrawable("dgc_bar_account_info.png"));
        RelativeLayout.LayoutParams accountParams = new RelativeLayout.LayoutParams(-1, OnlineServicePlugin.getInstance().fitToImage(52.0F));
        accountParams.addRule(3, TITLE_BAR_ID);
        accountParams.leftMargin = OnlineServicePlugin.getInstance().fitToImage(3.0F);
        accountParams.rightMargin = OnlineServicePlugin.getInstance().fitToImage(3.0F);
        // Rule 3 places the account panel BELOW the title bar, and the negative top margin
        // overlaps the two by 10 scaled units.
        accountParams.topMargin = -OnlineServicePlugin.getInstance().fitToImage(10.0F);
        addView(this.accountBar, accountParams);
        RelativeLayout.LayoutParams menuContainerParams = new RelativeLayout.LayoutParams(-1, -2);
        menuContainerParams.addRule(3, ACCOUNT_BAR_ID);
        // Rules 3 and 2 put the container below the account panel and above the footer; gravity 17
        // centers its content.
        menuContainerParams.addRule(2, FOOTER_ID);
        RelativeLayout menuContainer = new RelativeLayout(getContext());
        menuContainer.setGravity(17);
        menuContainer.setId(MENU_CONTAINER_ID);
        addView(menuContainer, menuContainerParams);
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(-2, -2);
        rowParams.addRule(3, ACCOUNT_BAR_ID);
        // Rule 14 centers the row horizontally.
        rowParams.addRule(14);
        LinearLayout menuRow1 = new LinearLayout(getContext());
        menuRow1.setId(MENU_1_ID);
        menuRow1.setOrientation(0);
        menuContainer.addView(menuRow1, rowParams);
        addMenuItem(menuRow1, createIconSelector("dgc_pop_set_nickname_normal.png", "dgc_pop_set_nickname_press.png"), OnlineServicePlugin.getInstance().getString("dgc_pop_nickname_set"), new PluginMessage8199Listener(this));

        // The password item's label depends on the user plugin. PLAYER_HAS_PASSWORD true gives the
        // modify label and false gives the set label; without a user plugin the modify label is
        // used. The same listener is attached in every case.
        UserInterface userResult = (UserInterface) PluginHost.getInstance(getContext()).getPlugin("user");
        String label;
        if (userResult != null) {
            Boolean hasPassword = ((Boolean) userResult.getExtendValue("PLAYER_HAS_PASSWORD")).booleanValue();
            if (hasPassword) {
                label = "dgc_pop_modify_pwd";
            } else {
                label = "dgc_pop_set_pwd";
            }
        } else {
            label = "dgc_pop_modify_pwd";
        }
        addMenuItem(menuRow1, createIconSelector("dgc_pop_modify_pwd_normal.png", "dgc_pop_modify_pwd_press.png"), OnlineServicePlugin.getInstance().getString(label), new PluginMessage8194Listener(this));

        addMenuItem(menuRow1, createIconSelector("dgc_pop_set_mb_normal.png", "dgc_pop_set_mb_press.png"), OnlineServicePlugin.getInstance().getString("dgc_pop_set_mb"), new PluginMessage8196Listener(this));
        RelativeLayout.LayoutParams row2Params = new RelativeLayout.LayoutParams(-2, -2);
        row2Params.addRule(3, MENU_1_ID);
        row2Params.addRule(14);
        LinearLayout menuRow2 = new LinearLayout(getContext());
        menuRow2.setId(MENU_2_ID);
        // Row 2 sits below row 1, and the scaled sideMargin serves as the gap between the rows.
        row2Params.topMargin = OnlineServicePlugin.getInstance().fitToImage(this.sideMargin);

        menuRow2.setOrientation(0);
        menuContainer.addView(menuRow2, row2Params);
        addMenuItem(menuRow2, createIconSelector("dgc_pop_bind_phone_normal.png", "dgc_pop_bind_phone_press.png"), OnlineServicePlugin.getInstance().getString("dgc_pop_bind_phone"), new PluginMessage8195Listener(this));
        addMenuItem(menuRow2, createIconSelector("dgc_pop_cs_feedback_normal.png", "dgc_pop_cs_feedback_press.png"), OnlineServicePlugin.getInstance().getString("dgc_pop_cs_feedback"), new OpenNoticeDialogListener(this));
        addMenuItem(menuRow2, createIconSelector("dgc_my_question_normal.png", "dgc_my_question_press.png"), OnlineServicePlugin.getInstance().getString("dgc_my_question"), new OpenPromptDialogListener(this));
        LinearLayout bottomBarContainer = new LinearLayout(getContext());
        bottomBarContainer.setOrientation(1);
        bottomBarContainer.setGravity(17);
        // The same value as FOOTER_ID, which the menu container's ABOVE rule refers to.
        bottomBarContainer.setId(235779);
        int bottomBarHeight = dpToPx(50.0F);
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(-1, bottomBarHeight);
        // Rule 12 pins the 50 dp footer to the bottom.
        bottomParams.addRule(12);
        addView(bottomBarContainer, bottomParams);
        TextView divider = new TextView(getContext());
        Drawable dividerDrawable = OnlineServicePlugin.getInstance().getDrawable("dgc_line.png");
        divider.setBackgroundDrawable(dividerDrawable);
        // A 2 dp divider line with 5 dp margins runs across the top of the footer.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(-1, dpToPx(2.0F));
        dividerParams.topMargin = dpToPx(5.0F);
        dividerParams.leftMargin = dpToPx(5.0F);
        dividerParams.rightMargin = dpToPx(5.0F);
        bottomBarContainer.addView(divider, dividerParams);
        LinearLayout contactRow = new LinearLayout(getContext());
        contactRow.setGravity(17);
        contactRow.setOrientation(0);
        LinearLayout.LayoutParams contactRowParams = new LinearLayout.LayoutParams(-1, -2);
        contactRowParams.topMargin = OnlineServicePlugin.getInstance().fitToImage(15.0F);
        contactRowParams.bottomMargin = OnlineServicePlugin.getInstance().fitToImage(20.0F);
        bottomBarContainer.addView(contactRow, contactRowParams);
        TextView contactPrefix = new TextView(getContext());
        contactPrefix.setText(OnlineServicePlugin.getInstance().getString("dgc_chat_contact_tel_label"));
        LinearLayout.LayoutParams prefixParams = new LinearLayout.LayoutParams(-2, -2);
        contactRow.addView(contactPrefix, prefixParams);
        TextView contactSuffix = new TextView(getContext());
        contactSuffix.setTextColor(Color.parseColor("#FFe6710a"));
        String phone = OnlineServicePlugin.getInstance().getString("dgc_chat_contact_tel");
        // The phone string is wrapped in <u> tags and parsed with Html.fromHtml, so the number
        // shows underlined in a fixed color; it is the only tappable part of the row.
        Spanned spanned = Html.fromHtml("<u>" + phone + "</u>");
        contactSuffix.setText(spanned);

        contactSuffix.setOnClickListener(new ContactClickListener(this));
        LinearLayout.LayoutParams suffixParams = new LinearLayout.LayoutParams(-2, -2);
        contactRow.addView(contactSuffix, suffixParams);
    }
}
