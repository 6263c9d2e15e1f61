package com.dornero.android.online.service.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornero.android.SdkTestCase;
import com.dornero.android.Skynet;
import com.s1.lib.plugin.MessageDispatcher;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.SdkServer;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OnlineServiceTest extends SdkTestCase {

    private OnlineServiceActivity openUserCentre() throws Exception {
        // the plugin ignores a call within 500 ms of the last one
        Thread.sleep(500);
        Skynet.showOnlineService(activity);
        drainApiThread();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OnlineServiceActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OnlineServiceActivity.class, intent).setup().get();
    }

    /** Taps the view that shows text, or its nearest clickable parent. */
    private static void tap(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        UserCenterView.lastClickTime = 0;
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aPlayerNotLoggedInIsAskedToLogIn() throws Exception {
        restartApp();
        Skynet.showOnlineService(activity);
        drainApiThread();

        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void userCentreEntriesReachTheUserPluginAndTheDialler() throws Exception {
        List<Message> messages = new ArrayList<Message>();
        Handler userPlugin = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        };
        MessageDispatcher.getInstance().register(userPlugin, 8199);
        MessageDispatcher.getInstance().register(userPlugin, 8195);
        OnlineServiceActivity centre = openUserCentre();
        View root = centre.getWindow().getDecorView();

        tap(root, "设置昵称");
        tap(root, "绑定手机");
        assertEquals(2, messages.size());
        assertEquals(8199, messages.get(0).what);
        assertEquals(8195, messages.get(1).what);
        assertEquals(centre, messages.get(1).obj);

        tap(root, "400-000-0000");
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    /** Submits a question from the feedback page and opens the player's issues. */
    private static IssueDialog submitAndList(View root, String question) throws InterruptedException {
        tap(root, "客服反馈");
        FeedbackDialog feedback = (FeedbackDialog) ShadowDialog.getLatestDialog();
        feedback.contentInput.setText(question);
        feedback.findViewById(8).performClick();
        await("the submit", () -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()));
        feedback.findViewById(20480).performClick();

        tap(root, "我的问题");
        IssueDialog issues = (IssueDialog) ShadowDialog.getLatestDialog();
        await("the list", () -> issues.issueAdapter != null);
        return issues;
    }

    @Test
    public void anIssueIsSubmittedListedOpenedAndFollowedUp() throws Exception {
        View root = openUserCentre().getWindow().getDecorView();

        IssueDialog issues = submitAndList(root, "The gold I bought is missing");
        SdkServer.Request submit = server.requestsTo("/cservice/issue").get(0);
        assertEquals("0", submit.params.get("s_type"));
        assertEquals("The gold I bought is missing", submit.params.get("content"));
        assertEquals(1, issues.issues.size());
        View row = issues.issueAdapter.getView(0, null, issues.issueList);
        assertEquals("The gold I bought is missing", ((TextView) row.findViewById(10003)).getText().toString());
        assertEquals("未回复", ((TextView) row.findViewById(10001)).getText().toString());

        // the first row is the list's pull hint
        issues.issueList.performItemClick(null, 1, 1);
        await("the thread", () -> issues.replies != null);
        assertEquals(1, issues.replies.size());

        issues.inputBox.setText("Still missing today");
        issues.detailLayout.findViewById(6).performClick();
        await("the follow-up", () -> issues.replies.size() == 2);
        assertEquals("Still missing today", issues.replies.get(1).content);
        assertTrue(issues.replies.get(1).isMine);
    }

    @Test
    public void aStaffAnswerShowsInTheIssuesThread() throws Exception {
        IssueDialog issues = submitAndList(openUserCentre().getWindow().getDecorView(), "Where is my hero?");
        server.answerIssue(issues.issues.get(0).id, "It is in your bag now");

        issues.issueList.performItemClick(null, 1, 1);
        await("the thread", () -> issues.replies != null);
        assertEquals(2, issues.replies.size());
        assertEquals("It is in your bag now", issues.replies.get(1).content);
        assertFalse(issues.replies.get(1).isMine);
    }

    @Test
    public void anEmptyFeedbackIsRefused() throws Exception {
        tap(openUserCentre().getWindow().getDecorView(), "客服反馈");
        FeedbackDialog feedback = (FeedbackDialog) ShadowDialog.getLatestDialog();
        feedback.contentInput.setText("   ");
        feedback.findViewById(8).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请输入问题内容", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requestsTo("/cservice/issue").isEmpty());
    }
}
