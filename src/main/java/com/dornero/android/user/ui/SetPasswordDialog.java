/*
 * Full-screen translucent dialog that lets the user set a first password or change an existing
 * one. The constructor builds the whole view tree: a centred window sized for the current
 * orientation, a title bar, an account bar, and a content area with two labelled password rows and
 * a confirm button. The title, labels and request fields switch on whether the plugin already has
 * a password. The confirm button's SubmitClickListener validates the input and calls
 * updatePassword, whose PasswordUpdateCallback dismisses the dialog on success; the back icon's
 * CancelClickListener cancels it.
 */
package com.dornero.android.user.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.s1.lib.internal.HttpHelper;
import com.s1.lib.util.DeviceInfo;
import com.s1.lib.util.ViewHelper;
import com.s1.lib.widget.TitleBar;
import com.dornero.android.user.impl.UserPlugin;
import com.dornero.android.user.ui2.UiBuilder;
import com.dornero.android.user.widget.ClearableEditText;
import com.dornero.android.user.widget.DialogLayout;

import java.util.HashMap;

public final class SetPasswordDialog extends Dialog {
    /**
     * Text size in sp, shared by the row labels and both inputs.
     */
    private final int textSize;
    private RelativeLayout contentLayout;
    private UiBuilder uiTool;
    private View.OnClickListener backClickListener;
    private View.OnClickListener submitClickListener;
    /**
     * Package-visible so the listener and callback classes can reach the activity, plugin and
     * inputs.
     */
    Activity activity;
    UserPlugin plugin;
    private String tag;
    /**
     * Read by SubmitClickListener. When no password exists yet, updatePassword sends only the
     * second field's text.
     */
    ClearableEditText oldPwdInput, newPwdInput;


    public SetPasswordDialog(Activity activity2, UserPlugin userPlugin) {
        // The translucent theme lets the transparent root show the activity behind, while the
        // visible window is drawn as a centred child.
        super(activity2, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.tag = "SettingPwdDialog";
        this.textSize = 15;
        this.backClickListener = new CancelClickListener(this);
        this.submitClickListener = new SubmitClickListener(this);
        this.activity = activity2;
        this.plugin = userPlugin;
        this.uiTool = userPlugin.getUiTool();
        setCancelable(true);
        RelativeLayout relativeLayout = new RelativeLayout(activity2);
        relativeLayout.setBackgroundColor(0);
        // -1 is MATCH_PARENT, so the transparent root fills the screen.
        setContentView(relativeLayout, new ViewGroup.LayoutParams(-1, -1));
        DialogLayout dialogLayout = new DialogLayout(activity2);
        RelativeLayout relativeLayout2 = new RelativeLayout(activity2);
        relativeLayout2.setBackgroundDrawable(userPlugin.getDrawable("dgc_window_bg.9.png"));
        // The window size comes from DialogLayout's landscape or portrait dimensions, picked by
        // the orientation at construction time.
        LayoutParams layoutParams = new LayoutParams(
                DeviceInfo.isLandscape(activity2) ? dialogLayout.landscapeWidth : dialogLayout.portraitWidth,
                DeviceInfo.isLandscape(activity2) ? dialogLayout.landscapeHeight : dialogLayout.portraitHeight);
        // Rule 13 is CENTER_IN_PARENT.
        layoutParams.addRule(13);
        relativeLayout.addView(relativeLayout2, layoutParams);
        TitleBar titleBar = new TitleBar(activity2, userPlugin);
        // The ids let siblings anchor to each other with RelativeLayout rules: 10010 title bar,
        // 10104 account bar, 10100 content, 10106 and 10107 the rows, 10101 and 10102 their
        // labels.
        titleBar.setId(10010);
        if (userPlugin.hasPassword()) {
            titleBar.setTitle(userPlugin.getResourceManager().getString("title_set_pwd"));
        } else {
            titleBar.setTitle(userPlugin.getResourceManager().getString("title_set_pwd2"));
        }
        titleBar.setLeftIcon(ViewHelper.pressedSelector(
                userPlugin.getDrawable("dgc_image_back_normal.png"),
                userPlugin.getDrawable("dgc_image_back_press.png")));
        titleBar.setLeftClickListener(this.backClickListener);
        titleBar.setRightVisibility(8);
        relativeLayout2.addView(titleBar);
        RelativeLayout accountInfoView = new AccountInfoView(activity2);
        accountInfoView.setId(10104);
        accountInfoView.setBackgroundDrawable(userPlugin.getDrawable("dgc_bar_account_info.png"));
        // The account bar is 52 scaled dp tall and sits below the title bar (rule 3 is BELOW). Its
        // negative top margin pulls it up 8 scaled dp so it overlaps the title bar.
        LayoutParams layoutParams2 = new LayoutParams(-1, uiTool.scaledDpToPx(52.0f));
        layoutParams2.addRule(3, 10010);
        layoutParams2.topMargin = -uiTool.scaledDpToPx(8.0f);
        layoutParams2.leftMargin = uiTool.scaledDpToPx(3.0f);
        layoutParams2.rightMargin = uiTool.scaledDpToPx(3.0f);
        relativeLayout2.addView(accountInfoView, layoutParams2);
        RelativeLayout relativeLayout3 = new RelativeLayout(activity2);
        relativeLayout3.setId(10100);
        this.contentLayout = relativeLayout3;
        LayoutParams layoutParams3 = new LayoutParams(-1, -1);
        // In landscape the content is inset 100/3 dp (about 33) on the left and 80/3 dp on the
        // right. In portrait it is inset 10 dp on each side.
        if (DeviceInfo.isLandscape(activity2)) {
            layoutParams3.setMargins(uiTool.dpToPx(
                    100.0f / 3.0f), uiTool.dpToPx(10.0f), uiTool.dpToPx(80.0f / 3.0f), 0);
        } else {
            layoutParams3.setMargins(uiTool.dpToPx(10.0f), uiTool.dpToPx(10.0f), uiTool.dpToPx(10.0f), 0);
        }
        layoutParams3.addRule(3, 10010);
        // A RelativeLayout rule keeps one anchor per verb, so this BELOW 10104 replaces the BELOW
        // 10010 above and the content sits under the account bar.
        layoutParams3.addRule(3, 10104);
        relativeLayout2.addView(this.contentLayout, layoutParams3);
        if (this.contentLayout != null) {
            this.contentLayout.removeAllViews();
        }
        // relativeLayout4 is the content area; both rows and the confirm button are added to it.
        RelativeLayout relativeLayout4 = this.contentLayout;
        RelativeLayout relativeLayout5 = new RelativeLayout(activity2);
        relativeLayout5.setId(10106);
        relativeLayout5.setBackgroundDrawable(ViewHelper.pressedSelector(
                userPlugin.getResourceManager().getDrawable("dgc_item_bg_normal.9.png"),
                userPlugin.getResourceManager().getDrawable("dgc_item_bg_press.9.png")));
        // Passing -1 tells createRowParams this is the first row, so it gets no anchor and no top
        // margin.
        relativeLayout4.addView(relativeLayout5, createRowParams(-1));
        TextView textView = new TextView(activity2);
        textView.setId(10101);
        // -16777216 is 0xFF000000, opaque black.
        textView.setTextColor(-16777216);
        textView.setTextSize(2, (float) this.textSize);
        if (userPlugin.hasPassword()) {
            textView.setText(userPlugin.getResourceManager().getString("string_old_pwd"));
        } else {
            textView.setText(userPlugin.getResourceManager().getString("string_pwd"));
        }
        relativeLayout5.addView(textView, createLabelParams());
        oldPwdInput = createPasswordInput();
        // Input type 129 is text with the password variation (1 | 128), so this field masks its
        // characters.
        oldPwdInput.setInputType(129);
        relativeLayout5.addView(oldPwdInput, createRightOfParams(10101));
        RelativeLayout relativeLayout6 = new RelativeLayout(activity2);
        relativeLayout6.setId(10107);
        relativeLayout6.setBackgroundDrawable(ViewHelper.pressedSelector(
                userPlugin.getResourceManager().getDrawable("dgc_item_bg_normal.9.png"),
                userPlugin.getResourceManager().getDrawable("dgc_item_bg_press.9.png")));
        // The second row is anchored below the first row (10106) with a 10 dp gap.
        relativeLayout4.addView(relativeLayout6, createRowParams(10106));
        TextView textView2 = new TextView(activity2);
        textView2.setId(10102);
        textView2.setTextColor(-16777216);
        textView2.setTextSize(2, (float) this.textSize);
        if (userPlugin.hasPassword()) {
            textView2.setText(userPlugin.getResourceManager().getString("string_new_pwd"));
        } else {
            textView2.setText(userPlugin.getResourceManager().getString("confirm_new_pwd"));
        }
        relativeLayout6.addView(textView2, createLabelParams());
        ClearableEditText localEditText2 = createPasswordInput();
        this.newPwdInput = localEditText2;
        // Input type 145 is text with the visible-password variation (1 | 144), so unlike the
        // first field this one shows its characters.
        localEditText2.setInputType(145);
        relativeLayout6.addView(localEditText2, createRightOfParams(10102));
        Button button = new Button(activity2);
        button.setText(userPlugin.getString("chat_btn_sure"));
        // -1 is opaque white.
        button.setTextColor(-1);
        button.setBackgroundDrawable(ViewHelper.pressedSelector(userPlugin.getDrawable("dgc_confirm_btn_normal.9.png"), userPlugin.getDrawable("dgc_confirm_btn_press.9.png")));
        button.setOnClickListener(this.submitClickListener);
        // The button is full width and 64 scaled dp tall. It is pinned to the content area's
        // bottom (rule 12 is ALIGN_PARENT_BOTTOM) with a 50 scaled dp margin.
        LayoutParams layoutParams4 = new LayoutParams(-1, uiTool.scaledDpToPx(64.0f));
        layoutParams4.addRule(12);
        layoutParams4.bottomMargin = uiTool.scaledDpToPx(50.0f);
        relativeLayout4.addView(button, layoutParams4);
    }

    /**
     * Posts to account/update_security asynchronously. With an existing password it sends old and
     * new values with type 2; otherwise it sends only new_password with type 1, and str is unused.
     * No validation happens here; callers are expected to check the values first, as
     * SubmitClickListener does.
     */
    public final void updatePassword(String str, String str2) {
        HashMap hashMap = new HashMap();
        if (this.plugin.hasPassword()) {
            hashMap.put("old_password", str);
            hashMap.put("new_password", str2);
            hashMap.put("type", "2");
        } else {
            hashMap.put("new_password", str2);
            hashMap.put("type", "1");
        }
        HttpHelper.requestAsync(
                "POST",
                "account/update_security",
                hashMap,
                4353, null,
                new PasswordUpdateCallback(this));
    }


    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }


    //
    // 创建编辑框
    //
    private ClearableEditText createPasswordInput() {
        // Builds a transparent-background input with clear icons, black text at textSize sp and 7
        // dp padding on all sides. Callers set the input type afterwards.
        ClearableEditText clearableEditText = new ClearableEditText(this.activity);
        clearableEditText.setIcons(
                this.plugin.getResourceManager().getDrawable("dgc_edit_clear.png"),
                this.plugin.getResourceManager().getDrawable("dgc_edit_clear_action.png"));
        clearableEditText.setTextColor(Color.parseColor("#000000"));
        clearableEditText.setBackgroundColor(0);
        clearableEditText.setTextSize(2, (float) this.textSize);
        clearableEditText.setPadding(
                this.uiTool.dpToPx(7.0f),
                this.uiTool.dpToPx(7.0f),
                this.uiTool.dpToPx(7.0f),
                this.uiTool.dpToPx(7.0f));
        return clearableEditText;
    }

    //
    // 创建栏目
    //
    private static LayoutParams createRightOfParams(int i) {
        // The input fills the width to the right of view i (rule 1 is RIGHT_OF) and is vertically
        // centred (rule 15), so it follows its label on the same row.
        LayoutParams layoutParams = new LayoutParams(-1, -2);
        layoutParams.addRule(1, i);
        layoutParams.addRule(15);
        return layoutParams;
    }

    private RelativeLayout.LayoutParams createRowParams(int i) {
        // Each row is full width and 136/3 dp (about 45 dp) tall. An id other than -1 places the
        // row 10 dp below that view.
        LayoutParams layoutParams = new LayoutParams(-1, this.uiTool.dpToPx(136.0f / 3.0f));
        if (i != -1) {
            layoutParams.topMargin = this.uiTool.dpToPx(10.0f);
            layoutParams.addRule(3, i);
        }
        return layoutParams;
    }

    private LayoutParams createLabelParams() {
        // The label wraps its content, sits 10 dp from the row's left edge and is vertically
        // centred.
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        layoutParams.leftMargin = this.uiTool.dpToPx(10.0f);
        layoutParams.addRule(15);
        return layoutParams;
    }

    public final void setContentMargins(int i) {
        // Reuses the LayoutParams set by the constructor, so it only works after construction has
        // attached contentLayout. A value of 0 gives 10 dp left and right margins; any other value
        // gives 100/3 dp on both sides. The top margin is 10 dp in both cases.
        LayoutParams localLayoutParams = (LayoutParams) this.contentLayout.getLayoutParams();
        if (i == 0) {
            localLayoutParams.setMargins(this.uiTool.dpToPx(10.0f), this.uiTool.dpToPx(10.0f), this.uiTool.dpToPx(10.0f), 0);
        } else {
            localLayoutParams.setMargins(this.uiTool.dpToPx(100.0F / 3.0F), this.uiTool.dpToPx(10.0f), this.uiTool.dpToPx(100.0F / 3.0F), 0);
        }
        this.contentLayout.setLayoutParams(localLayoutParams);
    }
}
