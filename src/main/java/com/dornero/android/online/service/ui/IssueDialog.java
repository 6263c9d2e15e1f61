/*
 * Shows a full-screen dialog that the back key cannot close. It lists the player's support issues
 * page by page and can swap the list for one issue's reply thread. Requests go through the plugin
 * singleton. Their results come back to small static callback classes, each holding the dialog as
 * its owner and writing straight into its package-private fields: issues, replies, the adapters
 * and progressDialog. The list view reports reaching its end through loadNextPage, which works out
 * the next page from how many issues are held. viewMode records which of the two screens is
 * showing, so the back button either returns to the list or closes the dialog.
 */
package com.dornero.android.online.service.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.s1.lib.internal.UserSession;
import com.s1.lib.plugin.PlayerInfo;
import com.s1.lib.plugin.ResultCallback;
import com.s1.lib.util.DisplayUtil;
import com.s1.lib.util.ViewHelper;
import com.s1.lib.widget.TitleBar;
import com.dornero.android.online.service.model.Issue;
import com.dornero.android.online.service.view.IssueContainer;
import com.dornero.android.online.service.view.IssueListView;
import com.dornero.android.online.service.impl.OnlineServicePlugin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class IssueDialog extends Dialog implements IssueListView.RefreshListener {
    /**
     * 1-based page number sent with the next list request; reloadList resets it to 1 and
     * loadNextPage recomputes it.
     */
    private int pageIndex;
    private final int pageSize;
    private final int confirmButtonId;
    private final int footerId;
    private final int backButtonId;
    private final int inputId;
    private final int containerId;
    /**
     * Each request replaces this reference, and its callback dismisses whatever instance the field
     * holds when the result arrives.
     */
    ProgressDialog progressDialog;
    IssueContainer contentLayout;
    private RelativeLayout rootLayout;
    IssueListView issueList;
    /**
     * Issues from every loaded page, in display order; list row n maps to index n - 1 here.
     */
    List<Issue> issues;
    ListView replyList;
    List<Issue> replies;
    int selectedIndex;
    /**
     * Starts at 1 and is set to 2 when an issue row is tapped.
     */
    int state;
    private int orientation;
    /**
     * listMode (200) and detailMode (201) are only ever compared with viewMode.
     */
    private final int listMode;
    private final int detailMode;
    /**
     * Holds listMode or detailMode; the back-button branch in ButtonClickListener2 reads it.
     */
    int viewMode;
    EditText inputBox;
    OnlineServicePlugin plugin;
    /**
     * Kept across pages so that later pages only notify it; it is replaced on a refresh.
     */
    IssueAdapter issueAdapter;
    IssueThreadAdapter replyAdapter;
    RelativeLayout detailLayout;
    private AdapterView.OnItemClickListener itemClickListener;
    View.OnClickListener clickListener;

    /**
     * Builds the fixed frame once: a title bar and an empty content container. reloadList then
     * fills the container, so the first list request starts as soon as the dialog is constructed.
     */
    public IssueDialog(Context context) {
        super(context);

        this.pageSize = 20;
        this.state = 1;
        this.listMode = 200;
        this.detailMode = 201;
        this.viewMode = this.listMode;

        this.itemClickListener = new ItemClickListener(this);
        this.clickListener = new ButtonClickListener2(this);

        // Feature 1 is Window.FEATURE_NO_TITLE and must be requested before setContentView. The
        // transparent window background lets the nine-patch on the root layout draw the frame.
        requestWindowFeature(1);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The back key does not close the dialog; leaving goes through the title bar's left
        // button.
        setCancelable(false);

        this.plugin = OnlineServicePlugin.getInstance();
        // View ids used by RelativeLayout rules: the input box is placed left of confirmButtonId
        // and the reply list above footerId. onClick dispatches on the confirm id 6.
        this.containerId = 4;
        this.confirmButtonId = 6;
        this.footerId = 11;
        this.backButtonId = 12;
        this.inputId = 13;

        this.rootLayout = new RelativeLayout(getContext());
        this.rootLayout.setBackgroundDrawable(this.plugin.getDrawable("dgc_window_bg.9.png"));
        setContentView(this.rootLayout, ViewHelper.createFullScreenParams(getContext()));

        // Read once; reloadList gives landscape (value 2) side margins of 40 instead of 20.
        this.orientation = getContext().getResources().getConfiguration().orientation;

        this.rootLayout.removeAllViews();

        TitleBar titleBar = new TitleBar(getContext(), this.plugin);
        titleBar.setLeftIcon(ViewHelper.pressedSelector(this.plugin.getDrawable("dgc_image_back_normal.png"), this.plugin.getDrawable("dgc_image_back_press.png")));
        titleBar.setLeftClickListener(this.clickListener);
        // 8 is View.GONE, so the title bar shows only the back icon.
        titleBar.setRightVisibility(8);
        titleBar.setTitle("我的问题");
        titleBar.setId(12);
        this.rootLayout.addView(titleBar);

        this.contentLayout = new IssueContainer(getContext());
        this.contentLayout.setBackgroundDrawable(new ColorDrawable(0));
        this.contentLayout.setId(this.containerId);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        // Rule 3 is BELOW. The negative top margin pulls the content up 8 scaled units under the
        // title bar, and the top padding keeps the first row clear of it.
        params.addRule(3, titleBar.getId());
        params.topMargin = (-this.plugin.fitToUI(8.0F));
        this.contentLayout.setPadding(0, this.plugin.fitToImage(20.0F), 0, 0);
        this.rootLayout.addView(this.contentLayout, params);

        reloadList();
    }

    /**
     * Replaces whatever the container holds, including a detail screen, with a fresh list view and
     * starts again from page 1. It runs at construction and when back is pressed on a detail
     * screen. Load-more is on and pull-to-refresh is off, so only loadNextPage adds pages.
     */
    final void reloadList() {
        this.contentLayout.removeAllViews();

        this.viewMode = this.listMode;
        this.issueList = new IssueListView(getContext(), this.plugin.getResourceManager());
        this.issueList.setCacheColorHint(0);
        this.issueList.setOnItemClickListener(this.itemClickListener);
        this.issueList.setLoadMoreEnabled(true);
        this.issueList.setPullRefreshEnabled(false);
        this.issueList.setRefreshListener(this);
        this.issueList.setDivider(new ColorDrawable(0));
        this.issueList.setDividerHeight(this.plugin.fitToImage(20.0F));
        this.issueList.setHeaderDividersEnabled(false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);

        if (this.orientation == 2) {
            params.leftMargin = this.plugin.fitToUI(40.0F);
            params.rightMargin = this.plugin.fitToUI(40.0F);
        } else {
            params.leftMargin = this.plugin.fitToUI(20.0F);
            params.rightMargin = this.plugin.fitToUI(20.0F);
        }

        this.contentLayout.addView(this.issueList, params);

        // A new list object rather than a clear; the refresh callback binds a new adapter to it.
        this.pageIndex = 1;
        this.issues = new ArrayList<Issue>();

        loadIssues(true);
    }

    /**
     * Only a refresh shows the cancelable progress dialog; a load-more relies on the list's own
     * indicator, which the callback ends with onLoadComplete. The callback receives the same flag,
     * so it dismisses only what was shown.
     */
    private void loadIssues(boolean refresh) {
        if (refresh) {
            this.progressDialog = ProgressDialog.show(getContext(), null, "正在努力加载中，请稍后...");
            this.progressDialog.setCancelable(true);
        }
        this.plugin.getIssueList(this.pageIndex, this.pageSize, new IssueListCallback2(this, refresh));
    }

    /**
     * Shows a progress dialog and requests one issue's thread by its id. It is called after a row
     * tap and again after a successful follow-up, so the new message appears.
     */
    void loadIssueDetail(String sid) {
        this.progressDialog = ProgressDialog.show(getContext(), null, "正在努力加载中，请稍后...");
        this.progressDialog.setCancelable(true);
        this.plugin.getIssueDetail(sid, new IssueDetailCallback2(this));
    }

    private static final class ItemClickListener implements AdapterView.OnItemClickListener {
        IssueDialog owner;

        ItemClickListener(IssueDialog dialog) {
            this.owner = dialog;
        }

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            this.owner.state = 2;
            this.owner.selectedIndex = position;

            switch (20) {
                case 20:
                    int index = this.owner.selectedIndex;
                    this.owner.contentLayout.removeAllViews();

                    this.owner.viewMode = this.owner.detailMode;
                    // the list has a header row, so positions start at 1
                    Issue issue = this.owner.issues.get(index - 1);
                    this.owner.detailLayout = new RelativeLayout(this.owner.getContext());
                    this.owner.detailLayout.setBackgroundDrawable(new ColorDrawable(0));

                    RelativeLayout bottomBar = new RelativeLayout(this.owner.getContext());
                    bottomBar.setId(this.owner.footerId);
                    bottomBar.setBackgroundDrawable(this.owner.plugin.getDrawable("dgc_footer_bar_bg.9.png"));
                    int padding = DisplayUtil.dpToPx(owner.getContext(), 8.0F);
                    bottomBar.setPadding(padding, padding, padding, padding);

                    Button confirmBtn = new Button(this.owner.getContext());
                    confirmBtn.setBackgroundDrawable(ViewHelper.pressedSelector(this.owner.plugin.getDrawable("dgc_confirm_btn_normal.9.png"), this.owner.plugin.getDrawable("dgc_confirm_btn_press.9.png")));
                    confirmBtn.setText(this.owner.plugin.getString("dgc_online_ask"));
                    confirmBtn.setPadding(padding, padding, padding, padding);
                    confirmBtn.setTextColor(-1);
                    confirmBtn.setId(this.owner.confirmButtonId);
                    // The issue id travels on the button's tag, which is how the click listener
                    // knows which thread a follow-up belongs to.
                    confirmBtn.setTag(issue.id);
                    confirmBtn.setOnClickListener(this.owner.clickListener);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, DisplayUtil.dpToPx(owner.getContext(), 40.0F));
                    // Rule 11 is ALIGN_PARENT_RIGHT. Rule 0 below is LEFT_OF the button, so the
                    // match-parent input box takes the width the button leaves.
                    params.addRule(11, -1);
                    params.rightMargin = padding;
                    bottomBar.addView(confirmBtn, params);

                    this.owner.inputBox = new EditText(this.owner.getContext());
                    this.owner.inputBox.setTextSize(2, 15.0F);
                    this.owner.inputBox.setBackgroundDrawable(this.owner.plugin.getDrawable("dgc_input.9.png"));
                    this.owner.inputBox.setPadding(this.owner.plugin.fitToImage(4.0F), 0, 0, 0);
                    this.owner.inputBox.setHint("继续追问");

                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(-1, DisplayUtil.dpToPx(owner.getContext(), 40.0F));
                    params2.addRule(0, this.owner.confirmButtonId);
                    params2.rightMargin = padding;
                    params2.leftMargin = padding;
                    bottomBar.addView(this.owner.inputBox, params2);

                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(-1, -2);
                    params1.addRule(12, -1);
                    this.owner.detailLayout.addView(bottomBar, params1);
                    this.owner.replyList = new ListView(this.owner.getContext());
                    // Stacking from the bottom with transcript mode 2 (always scroll) keeps the
                    // newest entry visible when the adapter is set.
                    this.owner.replyList.setStackFromBottom(true);

                    RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(-1, -1);
                    // Rule 2 is ABOVE, so the list ends where the footer starts; rule 12 on the
                    // footer is ALIGN_PARENT_BOTTOM.
                    params3.addRule(2, this.owner.footerId);
                    this.owner.detailLayout.addView(this.owner.replyList, params3);
                    this.owner.replyList.setCacheColorHint(0);
                    this.owner.replyList.setDivider(null);
                    this.owner.replyList.setSelector(android.R.color.transparent);
                    this.owner.replyList.setTranscriptMode(2);
                    this.owner.contentLayout.addView(this.owner.detailLayout, new RelativeLayout.LayoutParams(-1, -2));
                    this.owner.loadIssueDetail(issue.id);
                    break;
            }
        }
    }

    private static final class ButtonClickListener2 implements View.OnClickListener {
        IssueDialog owner;

        ButtonClickListener2(IssueDialog dialog) {
            this.owner = dialog;
        }

        @Override
        public final void onClick(View view) {
            // Dispatches on view id: 6 is the ask button, and 20480 takes the back path.
            switch (view.getId()) {
                case 6:
                    String question = (String) view.getTag();

                    String content = this.owner.inputBox.getText().toString();
                    // Text that is empty or only whitespace is refused with a toast and nothing is
                    // sent. Otherwise the untrimmed text is sent together with the issue id taken
                    // from the tag.
                    if (content != null && !"".equals(content.trim())) {
                        this.owner.progressDialog = ProgressDialog.show(this.owner.getContext(), null, "正在提交，请稍后...");
                        this.owner.progressDialog.setCancelable(true);
                        // The follow-up is sent with the session's current activity rather than
                        // this dialog's context. SubmitCallback keeps the issue id so it can
                        // reload that thread.
                        this.owner.plugin.appendIssue(UserSession.getInstance().getCurrentActivity(), question, content, new SubmitCallback(this.owner, question));
                        break;
                    }
                    Toast.makeText(this.owner.getContext(), "请输入问题内容", 0).show();
                    break;

                case 20480:
                    // On a detail screen, back rebuilds the list from page 1 rather than restoring
                    // the old one; on the list it closes the dialog.
                    if (this.owner.viewMode == this.owner.detailMode) {
                        this.owner.reloadList();
                        return;
                    }
                    this.owner.dismiss();
                    break;
            }
        }
    }

    private static final class IssueListCallback2 implements ResultCallback {
        IssueDialog owner;
        private final boolean refresh;

        IssueListCallback2(IssueDialog dialog, boolean isRefresh) {
            this.owner = dialog;
            this.refresh = isRefresh;
        }

        @Override
        public final void onHandlePluginResult(PlayerInfo result) {
            // Ends the list's loading state first, so it clears even when the request fails.
            this.owner.issueList.onLoadComplete();

            if (this.refresh) {
                this.owner.progressDialog.dismiss();
            }

            PlayerInfo.Status status = result.getStatus();
            if (status == PlayerInfo.Status.OK) {
                // Only a refresh empties the list; a later page appends to what is held.
                if (this.refresh) {
                    this.owner.issues.clear();
                }
                String responseStr = result.getMessage();
                try {
                    JSONObject jobject = new JSONObject(responseStr);
                    // Items are expected under result.ret.list in the response JSON.
                    JSONArray jarr = jobject.optJSONObject("result").optJSONObject("ret").optJSONArray("list");
                    if ((jarr != null) && (jarr.length() > 0)) {
                        for (int i = 0; i < jarr.length(); i++) {
                            JSONObject issueJobject = jarr.optJSONObject(i);
                            // The shown time is reply_time when it is non-zero, else created,
                            // times 1000; for example, reply_time 0 and created 1500 give 1500000.
                            Issue issue = new Issue(issueJobject.optString("si_id"), issueJobject.optLong("reply_time") == 0L ? issueJobject.optLong("created") * 1000L : issueJobject.optLong("reply_time") * 1000L, issueJobject.optString("content"), issueJobject.optInt("s_type"), issueJobject.optInt("status"));
                            this.owner.issues.add(issue);
                        }
                        // Appending keeps the same list object, so notifying the existing adapter
                        // is enough. A first load or a refresh binds a new adapter.
                        if ((this.owner.issueAdapter == null) || (this.refresh)) {
                            this.owner.issueAdapter = new IssueAdapter(this.owner.getContext(), this.owner.issues);
                            this.owner.issueList.setAdapter(this.owner.issueAdapter);
                        } else {
                            this.owner.issueAdapter.notifyDataSetChanged();
                        }

                    } else if (this.refresh) {
                        // An empty or missing array leaves the list as it was and shows "no
                        // records" on a refresh or "no more records" on a later page.
                        Toast.makeText(this.owner.getContext(), "没有记录!", 0).show();
                    } else {
                        Toast.makeText(this.owner.getContext(), "没有更多记录了!", 0).show();
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged; any progress dialog has already been
                    // dismissed.
                    e.printStackTrace();
                }
                return;

            }

            // Statuses other than OK and ERROR end without any message.
            if (status == PlayerInfo.Status.ERROR) {
                Toast.makeText(this.owner.getContext(), result.getMessage(), 0).show();
            }
        }
    }

    private static final class IssueDetailCallback2 implements ResultCallback {
        IssueDialog owner;

        IssueDetailCallback2(IssueDialog dialog) {
            this.owner = dialog;
        }

        @Override
        public final void onHandlePluginResult(PlayerInfo result) {
            // Rebuilds the whole thread each time, putting the issue itself first and then each
            // reply in response order into a new replies list with a new adapter.
            this.owner.progressDialog.dismiss();

            PlayerInfo.Status status = result.getStatus();
            if (status == PlayerInfo.Status.OK) {
                String responseStr = result.getMessage();
                this.owner.replies = new ArrayList<Issue>();
                try {
                    JSONObject rootjObj = new JSONObject(responseStr);
                    // getJSONObject throws when "result" is missing, which lands in the catch
                    // below, unlike the opt calls elsewhere.
                    JSONObject jobject = rootjObj.getJSONObject("result");
                    // The opening entry is built with the flag true and uses the same
                    // reply_time-or-created time rule as the list.
                    Issue issue = new Issue(jobject.optString("si_id"), (jobject.optLong("reply_time") == 0L) ? jobject.optLong("created") * 1000L : jobject.optLong("reply_time") * 1000L, jobject.optString("content"), true);
                    this.owner.replies.add(issue);
                    JSONArray jarr = jobject.optJSONArray("reply_list");
                    if (jarr != null) {
                        for (int i = 0; i < jarr.length(); i++) {
                            JSONObject replyJobject = jarr.optJSONObject(i);
                            // Replies take reply_time alone, with no fallback; the flag is true
                            // only when s_type is 1.
                            Issue reply = new Issue(replyJobject.optString("si_id"), replyJobject.optLong("reply_time") * 1000L, replyJobject.optString("content"), replyJobject.optInt("s_type") == 1);
                            this.owner.replies.add(reply);
                        }
                    }

                    this.owner.replyAdapter = new IssueThreadAdapter(this.owner.getContext(), this.owner.replies, this.owner.plugin);
                    this.owner.replyList.setAdapter(this.owner.replyAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;

            }

            if (status == PlayerInfo.Status.ERROR) {
                Toast.makeText(this.owner.getContext(), result.getMessage(), 0).show();
            }
        }
    }

    private static final class SubmitCallback implements ResultCallback {
        IssueDialog owner;
        private final String question;

        SubmitCallback(IssueDialog dialog, String question) {
            this.owner = dialog;
            this.question = question;
        }

        @Override
        public final void onHandlePluginResult(PlayerInfo result) {
            this.owner.progressDialog.dismiss();

            PlayerInfo.Status status = result.getStatus();
            if (status == PlayerInfo.Status.OK) {
                // On success, reloads the same thread to show the new message and clears the input
                // box; on failure the typed text stays.
                this.owner.loadIssueDetail(this.question);
                this.owner.inputBox.setText("");
                result.getMessage();
                Toast.makeText(this.owner.getContext(), "提交成功!", 0).show();
                return;
            }
            if (status == PlayerInfo.Status.ERROR) {
                Toast.makeText(this.owner.getContext(), result.getMessage(), 0).show();
            }
        }
    }

    @Override
    public final void loadNextPage() {
        // Nothing is requested until reloadList has created the list.
        if (this.issues != null) {
            if (this.issues.size() % this.pageSize == 0)
                this.pageIndex = (this.issues.size() / this.pageSize + 1);
            else {
                this.pageIndex = (this.issues.size() / this.pageSize + 2);
            }
            loadIssues(false);
        }
    }
}
