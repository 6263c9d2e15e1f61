/*
 * A singleton customer-service plugin that loads its colors, drawables and strings from the
 * skynet/usersetting resources. It opens the service screen for a logged-in user and sends four
 * kinds of issue request to the server. onInitialize must run before any resource getter, because
 * it creates the provider those getters read. showOnlineService caches the user's GID and PID
 * values for getGameId and getPlayId. Each request method fills a parameter map, calls
 * HttpHelper.requestAsync, and passes the outcome to a matching callback that wraps it in a
 * PlayerInfo.
 */
package com.dornero.android.online.service.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.s1.lib.internal.HttpHelper;
import com.s1.lib.internal.ResourceProvider;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginHost;
import com.s1.lib.plugin.interfaces.OnlineServiceInterface;
import com.s1.lib.plugin.interfaces.UserInterface;
import com.s1.lib.plugin.ResultCallback;
import com.dornero.android.online.service.ui.OnlineServiceActivity;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 基于Android 的在线客服插件.
 */
public class OnlineServicePlugin extends Plugin implements OnlineServiceInterface {
    /**
     * Created eagerly. The constructor is private, so getInstance is the only way to reach the
     * plugin.
     */
    private static final OnlineServicePlugin instance = new OnlineServicePlugin();
    public static final ExecutorService executor = Executors.newFixedThreadPool(5);

    private OnlineServicePlugin() {
    }

    public static OnlineServicePlugin getInstance() {
        return instance;
    }

    /**
     * This is static and starts at 0, so the first call to showOnlineService always passes the
     * time check.
     */
    private static long lastShowTime = 0;

    @Override
    public void onInitialize(Context context) {
        // getDrawable, getString and getColor all dereference this provider, so calling them
        // before onInitialize fails.
        resourceManager = new ResourceProvider(context);

        resourceManager.addValueFiles("skynet/usersetting", "color", new String[]{"colors.xml"});
        resourceManager.addResourceDir("skynet/usersetting", new String[]{
                "drawable"
        });
        resourceManager.addValueFiles("skynet/usersetting", "string", new String[]{
                "values.xml"
        });
        // load runs after every directory and value file has been registered, so all of them are
        // included.
        resourceManager.load();
    }

    /**
     * 把设计稿的尺寸转换成对应屏幕的尺寸
     */
    public int fitToUI(float v) {
        float scale = getApplicationContext().getResources()
                .getDisplayMetrics().density;
        // Scales by screen density and rounds to the nearest pixel. For example, v=10 at density
        // 2.0 gives 10*2+0.5=20.5, which becomes 20.
        return (int) (v * scale + 0.5f);
    }

    /**
     * 图片根据设计稿尺寸计算真实尺寸
     *
     * @param v 设计稿尺寸
     */
    public int fitToImage(float v) {
        float scale = getApplicationContext().getResources()
                .getDisplayMetrics().density;
        // Divides by 1.5 before scaling. For example, v=30 at density 3.0 gives 30/1.5=20, then
        // 20*3+0.5=60.5, which becomes 60.
        return (int) ((v / 1.5f) * scale + 0.5f);
    }

    @Override
    public void showOnlineService() {
        long t1 = System.currentTimeMillis();
        // Calls within 500 ms of the last accepted call are ignored, which stops double taps from
        // opening two screens. lastShowTime changes only when a call is accepted.
        if (t1 - lastShowTime < 500) {
            return;
        }
        lastShowTime = t1;

        // The user plugin is looked up on every call, so the login state is always current.
        UserInterface user = (UserInterface) PluginHost.getInstance(getApplicationContext()).getPlugin("user");
        if (user.isAuthorized()) {
            // getGameId and getPlayId return null until the first show by an authorized user.
            gameId = (String) user.getExtendValue("GID");
            playId = (String) user.getExtendValue("PID");

            Intent i = new Intent(getApplicationContext(), OnlineServiceActivity.class);
            // NEW_TASK is needed because the start comes from the application context, not from an
            // Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(i);
        } else {
            // When no user is logged in, a localized hint is shown and nothing is opened.
            makeToast(getString("dgc_tip_not_login"));
        }
    }

    @Override
    public ResourceProvider getResourceManager() {
        return resourceManager;
    }

    public String getGameId() {
        return gameId;
    }

    public String getPlayId() {
        return playId;
    }

    @Override
    public Drawable getDrawable(String key) {
        return resourceManager.getDrawable(key);
    }

    @Override
    public String getString(String key) {
        return resourceManager.getString(key);
    }

    public int getColor(String key) {
        return resourceManager.getColor(key);
    }

    @Override
    public void submitIssue(final Activity owner, final int replyType, String question, final ResultCallback callback) {
        HashMap<String, Object> getParams = new HashMap<String, Object>();
        getParams.put("s_type", replyType);
        getParams.put("content", question);

        // The call is asynchronous and returns at once. The result reaches the caller only through
        // IssueSubmitCallback.
        HttpHelper.requestAsync("POST", "cservice/issue",
                getParams, 4353, null, new IssueSubmitCallback(this, callback));
    }

    @Override
    public void appendIssue(final Activity owner, String issueId, String question, final ResultCallback handler) {
        HashMap<String, Object> getParams = new HashMap<String, Object>();
        getParams.put("si_id", issueId);
        getParams.put("content", question);

        HttpHelper.requestAsync("POST", "cservice/reply",
                getParams, 4353, null, new IssueReplyCallback(this, handler));
    }

    @Override
    public void getIssueList(int page, int pageSize, ResultCallback handler) {
        HashMap<String, Object> getParams = new HashMap<String, Object>();
        // page and pageSize are sent exactly as given, with no range check.
        getParams.put("page", page);
        getParams.put("pagesize", pageSize);

        HttpHelper.requestAsync("GET", "cservice/issue_list",
                getParams, 4353, null, new IssueListCallback(this, handler));
    }

    @Override
    public void getIssueDetail(String issueId, ResultCallback handler) {
        HashMap<String, Object> getParams = new HashMap<String, Object>();
        getParams.put("si_id", issueId);

        HttpHelper.requestAsync("GET", "cservice/issue_detail",
                getParams, 4353, null, new IssueDetailCallback(this, handler));
    }

    private String gameId;
    private String playId;

    ResourceProvider resourceManager;
}
