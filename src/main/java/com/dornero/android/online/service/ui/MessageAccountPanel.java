/*
 * Builds a horizontal account row in code. A RelativeLayout container, centered vertically, holds
 * an icon, a localized label to its right, and a value text to the right of the label. The value
 * is the user plugin's PLAYER_PHONE_NUMBER when it is not empty, and LAST_LOGIN_NICK_NAME
 * otherwise. Drawables, strings and colors come from the OnlineServicePlugin singleton.
 */
package com.dornero.android.online.service.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.s1.lib.plugin.PluginHost;
import com.s1.lib.plugin.interfaces.UserInterface;
import com.dornero.android.online.service.impl.OnlineServicePlugin;

/**
 * Layout for Message Account
 */
public final class MessageAccountPanel extends RelativeLayout {
    public MessageAccountPanel(Context context) {
        super(context);

        this.context = context;

        // At density 2.0 this gives 10*2+0.5, which becomes 20 px. It is used both as the
        // container's side padding and as the label's left margin.
        int padding = OnlineServicePlugin.getInstance().fitToUI(10);

        container = new RelativeLayout(getContext());
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setPadding(padding, 0, padding, 0);

        LayoutParams containerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        containerLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(container, containerLayoutParams);

        ImageView iconView = new ImageView(getContext());
        // The fixed ids let the RIGHT_OF rules find the icon and the label.
        iconView.setId(iconId);
        iconView.setBackgroundDrawable(plugin.getDrawable("dgc_ledou_account_icon.png"));
        LayoutParams iconLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        container.addView(iconView, iconLayoutParams);

        TextView myTv = new TextView(getContext());
        myTv.setId(labelId);
        myTv.setText(plugin.getString("dgc_chat_ledou_account_label"));
        myTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        myTv.setTextColor(plugin.getColor("heavy_gray"));
        LayoutParams myTvLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        myTvLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The label is placed right of the icon.
        myTvLayoutParams.addRule(RelativeLayout.RIGHT_OF, iconId);
        myTvLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        myTvLayoutParams.leftMargin = padding;

        container.addView(myTv, myTvLayoutParams);

        phoneView = new TextView(getContext());
        phoneView.setId(phoneId);

        UserInterface ui = (UserInterface) PluginHost.getInstance(null).getPlugin("user");
        // TextUtils.isEmpty treats both null and "" as empty, so either of them falls back to the
        // nickname.
        if (!TextUtils.isEmpty((String) ui.getExtendValue("PLAYER_PHONE_NUMBER"))) {
            phoneView.setText((String) ui.getExtendValue("PLAYER_PHONE_NUMBER"));
        } else {
            phoneView.setText((String) ui.getExtendValue("LAST_LOGIN_NICK_NAME"));
        }
        phoneView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        phoneView.setTextColor(plugin.getColor("light_orange"));
        LayoutParams phoneIdLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The value is placed right of the label.
        phoneIdLayoutParams.addRule(RIGHT_OF, labelId);
        phoneIdLayoutParams.addRule(CENTER_VERTICAL, TRUE);
        container.addView(phoneView, phoneIdLayoutParams);
    }

    RelativeLayout container;
    TextView phoneView;

    /**
     * These ids only need to be unique inside the container, where the relative rules look them
     * up.
     */
    private final int iconId = 0x3000;
    private final int labelId = 0x3001;
    private final int phoneId = 0x3002;

    Context context;
    /**
     * Field initializers run after super(context) but before the constructor body, so plugin is
     * already set when the body uses it.
     */
    OnlineServicePlugin plugin = OnlineServicePlugin.getInstance();
    String tag = "MessageAccountPanel";
}
