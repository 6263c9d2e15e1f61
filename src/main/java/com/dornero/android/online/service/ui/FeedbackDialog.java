/*
 * Builds a customer-feedback dialog entirely in code: a title bar over a content area that swaps
 * between a form for a new issue and a paged list of past issues. The mode field records which
 * view is showing and is read by BackClickListener. The helper listener and callback classes work
 * through the package-private fields: they read the inputs, share one progress-dialog slot and
 * rebuild the issue list. Loading goes through loadIssues, which requests one page of 20 and lets
 * IssueListCallback either replace or append to the shared issues list. IssueListView reaches
 * loadNextPage through the RefreshListener interface.
 */
package com.dornero.android.online.service.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.s1.lib.util.DisplayUtil;
import com.s1.lib.util.ViewHelper;
import com.s1.lib.widget.DropdownInput;
import com.s1.lib.widget.TitleBar;
import com.dornero.android.online.service.impl.OnlineServicePlugin;
import com.dornero.android.online.service.model.Issue;
import com.dornero.android.online.service.view.IssueListView;

import java.util.ArrayList;
import java.util.List;

public final class FeedbackDialog extends Dialog implements IssueListView.RefreshListener {

    /**
     * DropdownInput is built over these labels, and ButtonClickListener submits the selector's
     * selected position as the issue type.
     */
    private static final String[] typeLabels = {"充值", "BUG", "投诉", "意见", "其它"};
    /**
     * These ids are plain small ints given to views with setId. Other classes repeat some of them
     * as literals: 5, 6 and 8 in ButtonClickListener and 2 and 3 in switchTab. A change here must
     * therefore be made there too.
     */
    private final int idTitle = 1;
    private final int idTabSubmit = 2;
    private final int idTabList = 3;
    private final int idReplyTab = 4;
    private final int idRefresh = 5;
    private final int idReplyButton = 6;
    private final int idSubmitButton = 7;
    private final int idConfirmButton = 8;
    private final int idListContainer = 9;
    private final int idFormContainer = 10;
    private final int idFormFooter = 11;
    private final int idInputField = 12;
    private final int idPadding = 13;
    private final int idCheckBox = 15;
    private final int idLastItem = 20;
    /**
     * Read once in the constructor. A value of 1 (portrait) picks the portrait tab drawables in
     * switchTab, and any other value picks the landscape ones.
     */
    int orientation;
    // 1 = submit form, 2 = issue list, 3 = issue detail
    int mode = 1;
    /**
     * This is the swappable area. buildSubmitForm and showIssueList each clear it first, so the
     * form and the list are never attached together.
     */
    private RelativeLayout contentLayout;
    private RelativeLayout formLayout;
    private LinearLayout rootLayout;
    RadioButton submitTab;
    RadioButton listTab;
    IssueListView issueList;
    /**
     * Null until showIssueList first runs, which is how loadNextPage tells that the list was never
     * shown. IssueListCallback clears or appends to this same list, and IssueAdapter is built over
     * it.
     */
    List<Issue> issues;
    IssueAdapter issueAdapter;
    /**
     * Rebuilt by IssueDetailCallback on each detail load; the first entry is the issue itself, and
     * the rest are its replies.
     */
    List<Issue> replyItems;
    IssueThreadAdapter replyAdapter;
    ListView replyList;
    /**
     * Page number sent with the next request. It is reset to 1 by showIssueList and recomputed by
     * loadNextPage.
     */
    private int page;
    OnlineServicePlugin plugin;
    /**
     * Set from the tapped row's AdapterView position, which counts the header view added in
     * showIssueList.
     */
    int selectedPosition;
    /**
     * Each request stores its progress dialog here, and the matching callback dismisses whatever
     * the field holds when the result comes back. The field must therefore be set before any
     * request whose callback dismisses it.
     */
    ProgressDialog progressDialog;
    DropdownInput typeSelector;
    EditText contentInput;
    EditText replyInput;

    public FeedbackDialog(Context context) {
        super(context);

        // Feature 1 is the no-title window feature. It has to be requested before setContentView
        // below, because Android refuses feature requests once content is set.
        this.requestWindowFeature(1);
        // A transparent window background lets only rootLayout's nine-patch background show.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Because the dialog is not cancelable, the back key does not close it; leaving goes
        // through the title bar's back icon instead.
        this.setCancelable(false);
        this.plugin = OnlineServicePlugin.getInstance();
        this.rootLayout = new LinearLayout(this.getContext());
        this.rootLayout.setOrientation(1);
        this.rootLayout.setBackgroundDrawable(this.plugin.getDrawable("dgc_window_bg.9.png"));
        this.setContentView(this.rootLayout, ViewHelper.createMatchParentParams(this.getContext()));
        this.orientation = this.getContext().getResources().getConfiguration().orientation;
        this.rootLayout.removeAllViews();

        final TitleBar titleBar = new TitleBar(getContext(), plugin);
        titleBar.setLeftIcon(ViewHelper.pressedSelector(plugin.getDrawable("dgc_image_back_normal.png"), plugin.getDrawable("dgc_image_back_press.png")));
        // BackClickListener reads mode to choose between returning to the list and dismissing the
        // dialog.
        titleBar.setLeftClickListener(new BackClickListener(this));
        // 8 is View.GONE, which hides the right side of the title bar.
        titleBar.setRightVisibility(8);
        titleBar.setTitle("客服反馈");
        titleBar.setId(this.idInputField);
        this.rootLayout.addView(titleBar);

        this.contentLayout = new RelativeLayout(this.getContext());
        final int padding = DisplayUtil.dpToPx(this.getContext(), 12.0f);
        this.contentLayout.setPadding(padding, padding, padding, padding);
        this.contentLayout.setBackgroundDrawable(new ColorDrawable(0));
        this.contentLayout.setId(idReplyTab);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        rootLayout.addView(contentLayout, new LinearLayout.LayoutParams(-1, -2));
        // The dialog opens on the form, which matches mode's starting value of 1.
        buildSubmitForm();
    }

    /**
     * The next page is derived from the count held at 20 per page: 40 issues give 40 / 20 + 1 = 3,
     * and 45, whose last page was short, give 45 / 20 + 2 = 4.
     * Null means the list was never shown, so nothing is fetched; results are appended without a
     * progress dialog.
     */
    @Override
    public final void loadNextPage() {
        if (issues != null) {
            page = (issues.size() / 20) + (issues.size() % 20 == 0 ? 1 : 2);
            loadIssues(false);
        }
    }

    /**
     * Replaces the content area with a new form. typeSelector and contentInput are recreated on
     * every call, so text typed before switching tabs is lost.
     */
    final void buildSubmitForm() {

        this.contentLayout.removeAllViews();
        this.formLayout = new RelativeLayout(this.getContext());
        this.formLayout.setBackgroundDrawable(new ColorDrawable(0));

        final LinearLayout container = new LinearLayout(this.getContext());
        container.setOrientation(1);
        container.setId(idListContainer);
        LinearLayout titleLayout = new LinearLayout(this.getContext());
        titleLayout.setOrientation(0);

        typeSelector = new DropdownInput(getContext(), plugin, plugin.getString("dgc_online_title1"), typeLabels,
            ViewHelper.pressedSelector(plugin.getDrawable("dgc_down_arror.png"), plugin.getDrawable("dgc_up_arror.png")));
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(-1, DisplayUtil.dpToPx(this.getContext(), 40.0f));
        // 16 is Gravity.CENTER_VERTICAL.
        iconParams.gravity = 16;
        titleLayout.addView(typeSelector, iconParams);
        container.addView(titleLayout);
        LinearLayout editTextLayout = new LinearLayout(this.getContext());
        editTextLayout.setId(idFormContainer);
        editTextLayout.setOrientation(0);
        contentInput = new EditText(this.getContext());
        contentInput.requestFocus();
        contentInput.setTextSize(2, 15.0f);
        contentInput.setHint("请输入您反馈的内容");
        contentInput.setBackgroundDrawable(this.plugin.getDrawable("dgc_input.9.png"));
        // 51 is Gravity.TOP | Gravity.LEFT (48 + 3), so typing starts at the top-left corner of
        // the box.
        contentInput.setGravity(51);
        final int inputPadding = DisplayUtil.dpToPx(this.getContext(), 6.0f);
        contentInput.setPadding(inputPadding, inputPadding, inputPadding, inputPadding);
        editTextLayout.addView(contentInput, new LinearLayout.LayoutParams(-1, -1));
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(-1, -1);
        inputParams.topMargin = DisplayUtil.dpToPx(this.getContext(), 15.0f);
        container.addView(editTextLayout, inputParams);
        final RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(-1, -1);
        // Rule 10 is ALIGN_PARENT_TOP and rule 2 is ABOVE, anchored to the footer with id 15.
        // Together they stretch the inputs from the top down to the button bar, so the footer must
        // keep that id.
        containerParams.addRule(10);
        containerParams.addRule(2, idCheckBox);
        final int space = DisplayUtil.dpToPx(this.getContext(), 10.0f);
        containerParams.topMargin = space;
        this.formLayout.addView(container, containerParams);
        LinearLayout bottomLayout = new LinearLayout(this.getContext());
        bottomLayout.setId(idCheckBox);
        final RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(-1, -2);
        // Rule 12 is ALIGN_PARENT_BOTTOM, which pins the button bar to the bottom of the form.
        bottomParams.addRule(12);
        bottomParams.topMargin = space;
        this.formLayout.addView(bottomLayout, bottomParams);

        final Button submitButton = new Button(this.getContext());
        submitButton.setBackgroundDrawable(ViewHelper.pressedSelector(plugin.getDrawable("dgc_confirm_btn_normal.9.png"),
                plugin.getDrawable("dgc_confirm_btn_press.9.png")));

        // ButtonClickListener treats id 8 as the signal to submit a new issue.
        submitButton.setId(idConfirmButton);
        submitButton.setText(this.plugin.getString("dgc_online_submit_btn"));
        submitButton.setTextColor(Color.parseColor("#FFFFFFFF"));
        final int btnPadding = DisplayUtil.dpToPx(this.getContext(), 5.0f);
        submitButton.setPadding(btnPadding, btnPadding, btnPadding, btnPadding);
        submitButton.setGravity(17);
        // buttonClickListener is declared near the end of the class, but its initializer runs
        // before the constructor body. It is therefore already set when the constructor calls this
        // method.
        submitButton.setOnClickListener(this.buttonClickListener);

        bottomLayout.addView(submitButton, new LinearLayout.LayoutParams(-1, OnlineServicePlugin.getInstance().fitToImage(64.0f)));

        contentLayout.addView(formLayout, new RelativeLayout.LayoutParams(-1, -1));
    }

    /**
     * Always starts over with page 1, a new empty issues list and a refresh load, so any rows
     * loaded earlier are dropped.
     */
    final void showIssueList() {

        contentLayout.removeAllViews();
        this.issueList = new IssueListView(this.getContext(), this.plugin.getResourceManager());
        this.issueList.setCacheColorHint(0);
        // Like buttonClickListener, this field is initialized before the constructor body runs.
        this.issueList.setOnItemClickListener(this.itemClickListener);
        this.issueList.setPullRefreshEnabled(true);
        this.issueList.setLoadMoreEnabled(false);
        // Registering this dialog is what lets the list view call loadNextPage.
        this.issueList.setRefreshListener(this);
        this.issueList.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        this.issueList.setDivider(new ColorDrawable(Color.parseColor("#fff0f0f0")));
        this.issueList.setDividerHeight(1);
        this.issueList.setHeaderDividersEnabled(false);

        final View divider = new View(this.getContext());
        divider.setBackgroundColor(Color.parseColor("#fff0f0f0"));
        // A 1-pixel-wide, full-height strip used as a column separator in the header.
        divider.setLayoutParams(new LinearLayout.LayoutParams(1, -1));

        final LinearLayout headerLayout = new LinearLayout(this.getContext());
        headerLayout.setOrientation(0);
        headerLayout.setBackgroundColor(Color.parseColor("#FFF5F5F5"));

        TextView responseStatusText = new TextView(this.getContext());
        responseStatusText.setTextColor(Color.parseColor("#FF000000"));
        responseStatusText.setTextSize(2, 16.0f);
        responseStatusText.setText("回复状态");
        responseStatusText.setTextColor(Color.parseColor("#FF333333"));
        responseStatusText.setGravity(17);

        // The weights are 1, 1 and 2 across the three columns. Of the width left after the two
        // 1-pixel dividers, the status and time columns each get 1/4 and the question column gets
        // 2/4.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, -2);
        itemParams.weight = 1.0f;
        itemParams.gravity = 17;
        headerLayout.addView(responseStatusText, itemParams);
        headerLayout.addView(divider);

        TextView timeText = new TextView(this.getContext());
        timeText.setTextColor(Color.parseColor("#FF000000"));
        timeText.setTextSize(2, 16.0f);
        timeText.setText("时间");
        timeText.setGravity(17);
        timeText.setTextColor(Color.parseColor("#FF333333"));
        final View divider2 = new View(this.getContext());
        divider2.setBackgroundColor(Color.parseColor("#fff0f0f0"));
        divider2.setLayoutParams(new LinearLayout.LayoutParams(1, -1));
        headerLayout.addView(timeText, itemParams);
        headerLayout.addView(divider2);
        // A new params object is needed here. The earlier one is already attached to two views,
        // and changing its weight would widen those views as well.
        itemParams = new LinearLayout.LayoutParams(0, -2);
        itemParams.weight = 2.0f;
        itemParams.gravity = 17;
        TextView questionText = new TextView(this.getContext());
        questionText.setTextColor(Color.parseColor("#FF000000"));
        questionText.setTextSize(2, 16.0f);
        questionText.setSingleLine(true);
        questionText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        questionText.setId(idReplyTab);
        questionText.setText("问题");
        questionText.setTextColor(Color.parseColor("#FF333333"));
        questionText.setGravity(17);
        headerLayout.addView(questionText, itemParams);
        headerLayout.setLayoutParams(new AbsListView.LayoutParams(-1, DisplayUtil.dpToPx(this.getContext(), 34.0f)));
        // Passing false makes the header row unselectable, so taps land only on issue rows.
        this.issueList.addHeaderView(headerLayout, null, false);
        contentLayout.addView(this.issueList, new RelativeLayout.LayoutParams(-1, -2));
        // The page must be reset before loadIssues, because loadIssues sends whatever page
        // currently holds.
        page = 1;
        issues = new ArrayList<Issue>();
        loadIssues(true);
    }

    /**
     * A refresh shows a cancelable progress dialog that the callback dismisses, and it tells the
     * callback to replace rather than append. The page size of 20 must agree with the divisor in
     * loadNextPage.
     */
    private void loadIssues(boolean refresh) {
        if (refresh) {
            progressDialog = ProgressDialog.show(getContext(), null, "正在努力加载中，请稍后...");
            progressDialog.setCancelable(true);
        }
        plugin.getIssueList(page, 20, new IssueListCallback(this, refresh));
    }

    private RadioGroup.OnCheckedChangeListener tabCheckedListener = new TabCheckedListener(this);

    // Only the submit (2) and list (3) tab ids switch the content; other ids are ignored.
    void switchTab(int tabId) {
        switch (tabId) {
            // Sets mode 1, highlights the submit tab and rebuilds the form.
            case idTabSubmit:
                mode = 1;
                submitTab.setTextColor(Color.parseColor("#FF216dd8"));
                listTab.setTextColor(Color.parseColor("#FF000000"));
                submitTab.setBackgroundDrawable(plugin
                        .getDrawable(orientation == 1 ? "dgc_tab_checked.9.png" : "dgc_tab_l_checked.png"));
                listTab.setBackgroundDrawable(plugin
                        .getDrawable(orientation == 1 ? "dgc_tab_normal.9.png" : "dgc_tab_l_normal.png"));
                buildSubmitForm();
                break;
            case idTabList:
                // Sets mode 2, highlights the list tab and reloads the list from page 1.
                mode = 2;
                listTab.setTextColor(Color.parseColor("#FF216dd8"));
                submitTab.setTextColor(Color.parseColor("#FF000000"));
                listTab.setBackgroundDrawable(plugin
                        .getDrawable(orientation == 1 ? "dgc_tab_checked.9.png" : "dgc_tab_l_checked.png"));
                submitTab.setBackgroundDrawable(plugin
                        .getDrawable(orientation == 1 ? "dgc_tab_normal.9.png" : "dgc_tab_l_normal.png"));
                this.showIssueList();
                break;
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new IssueItemClickListener(this);

    private View.OnClickListener buttonClickListener = new ButtonClickListener(this);


}
