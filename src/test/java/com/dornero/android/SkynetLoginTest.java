package com.dornero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dornero.android.user.impl.UserPlugin;
import com.dornero.android.user.ui.LoginDialog;
import com.dornero.android.user.ui.NicknameSetDialog;
import com.dornero.android.user.ui2.AccountStore;
import com.s1.lib.internal.UserSession;
import com.s1.lib.plugin.PluginManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AccountService;

/** The user plugin's jobs, from Skynet.showLoginView as the game calls it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SkynetLoginTest extends SdkTestCase {

    /** Each test here logs in itself. */
    @Override
    protected void logIn() {
    }

    /** The first view of the tree that matches. */
    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findByText(View view, String text) {
        return find(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    private static WebView webView(Dialog page) {
        return page == null ? null : (WebView) find(page.getWindow().getDecorView(), v -> v instanceof WebView);
    }

    /**
     * Plays the browser of a login page: fetches what its WebView loads, and hands each redirect
     * to the page's WebViewClient as a device's WebView does, until nothing more is loaded.
     */
    private static void browse(WebView view) throws Exception {
        String url = null;
        while (!shadowOf(view).getLastLoadedUrl().equals(url)) {
            url = shadowOf(view).getLastLoadedUrl();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(false);
            String next = connection.getHeaderField("Location");
            if (next != null && !shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, next)) {
                view.loadUrl(next);
            }
        }
    }

    /** Taps the panel's button of a login module (usermodule_config.xml). */
    private static void tapModule(Dialog panel, String description) {
        find(panel.getWindow().getDecorView(), v -> description.equals(v.getContentDescription())).performClick();
    }

    /** Taps the button of a login module and waits for its page. */
    private static Dialog openModule(LoginDialog panel, String description) throws InterruptedException {
        tapModule(panel, description);
        await(description + "'s page", () -> latestDialog() != panel && latestDialog().isShowing()
                && !(latestDialog() instanceof ProgressDialog));
        return latestDialog();
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The game's login: showLoginView, then the player taps Switch on the auto-login strip. */
    private LoginDialog openPanel(Game game) throws InterruptedException {
        Skynet.showLoginView(activity, "nothing", game);
        await("the auto-login strip", () -> latestDialog() != null && latestDialog().isShowing()
                && findByText(latestDialog().getWindow().getDecorView(), "Switch") != null);
        findByText(latestDialog().getWindow().getDecorView(), "Switch").performClick();
        await("the login panel", () -> latestDialog() instanceof LoginDialog);
        return (LoginDialog) latestDialog();
    }

    private static void logIn(LoginDialog panel, String name, String password) {
        ((EditText) panel.findViewById(1030)).setText(name);
        ((EditText) panel.findViewById(1031)).setText(password);
        panel.findViewById(1041).performClick();
    }

    @Test
    public void aNewPlayerIsLoggedInAsAGuest() throws Exception {
        Game game = guestLogin();

        AccountService.Account guest = server.accounts.guestOf(UserSession.getInstance().getNudid());
        assertNotNull(guest);
        assertEquals("oid-" + guest.id + "-test-key", game.extras.getString(Skynet.LoginListener.EXTRAS_OPEN_ID));
        assertNotNull(game.extras.getString(Skynet.LoginListener.EXTRAS_SESSION_ID));
        assertEquals("test-key", game.extras.getString(Skynet.LoginListener.EXTRAS_GAME_ID));
        assertEquals(guest.nickname, game.extras.getString(Skynet.LoginListener.EXTRAS_NICK_NAME));
        assertEquals("nothing", game.extras.getString(Skynet.LoginListener.EXTRAS_EXTRA_INFO));
    }

    @Test
    public void aWrongPasswordIsToldAndThePanelStays() throws Exception {
        server.accounts.create("zhaoyun1", "longdan1");
        Game game = new Game();
        LoginDialog panel = openPanel(game);

        logIn(panel, "zhaoyun1", "wrong11");
        await("the answer", () -> !server.requestsTo("/account/login").isEmpty() && ShadowToast.getLatestToast() != null);

        assertEquals("wrong account name or password", ShadowToast.getTextOfLatestToast());
        assertTrue(panel.isShowing());
        assertNull(game.extras);
        assertFalse(game.cancelled);
    }

    @Test
    public void thePanelsForumLinkOpensTheForumInTheBrowser() throws Exception {
        LoginDialog panel = openPanel(new Game());

        findByText(panel.getWindow().getDecorView(), "Forum").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(200, ((HttpURLConnection) new URL(browser.getDataString()).openConnection()).getResponseCode());
    }

    @Test
    public void aSavedAccountLogsInAgainWithoutTyping() throws Exception {
        AccountService.Account account = server.accounts.create("guanyu11", "qinglong1");
        Game first = new Game();
        logIn(openPanel(first), "guanyu11", "qinglong1");
        await("the first login", () -> first.extras != null);
        // removing another name from the saved accounts keeps this one
        AccountStore.getInstance().removeAccount("zhangfei1", null);
        AccountStore.getInstance().removeAccountFromFile(activity, "zhangfei1", null);

        restartApp();
        server.requests.clear();
        Game again = new Game();
        Skynet.showLoginView(activity, "nothing", again);
        await("the login of the saved account", () -> again.extras != null);

        assertEquals(first.extras.getString(Skynet.LoginListener.EXTRAS_OPEN_ID),
                again.extras.getString(Skynet.LoginListener.EXTRAS_OPEN_ID));
        assertEquals("oid-" + account.id + "-test-key", again.extras.getString(Skynet.LoginListener.EXTRAS_OPEN_ID));
        assertEquals(1, server.requestsTo("/account/oauth_login").size());
        assertTrue(server.requestsTo("/account/login").isEmpty());
        assertTrue(server.requestsTo("/account/guest_login").isEmpty());
    }

    @Test
    public void cancellingThePanelReachesOnLoginCanceled() throws Exception {
        Game game = new Game();
        LoginDialog panel = openPanel(game);

        panel.cancel();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(game.cancelled);
        assertNull(game.extras);
    }

    @Test
    public void switchAccountHandsTheGameTheOtherAccount() throws Exception {
        Game first = guestLogin();
        AccountService.Account other = server.accounts.create("zhangfei1", "shemao11");

        Game switched = new Game();
        Skynet.switchAccount(activity, "nothing", switched);
        await("the login panel", () -> latestDialog() instanceof LoginDialog);
        logIn((LoginDialog) latestDialog(), "zhangfei1", "shemao11");
        await("the other account", () -> switched.extras != null);

        assertEquals("oid-" + other.id + "-test-key", switched.extras.getString(Skynet.LoginListener.EXTRAS_OPEN_ID));
        assertNotEquals(first.extras.getString(Skynet.LoginListener.EXTRAS_OPEN_ID),
                switched.extras.getString(Skynet.LoginListener.EXTRAS_OPEN_ID));
        assertEquals("zhangfei1", switched.extras.getString(Skynet.LoginListener.EXTRAS_NICK_NAME));
    }

    @Test
    public void getSkynetUserReturnsTheLoggedInUser() throws Exception {
        assertNull(Skynet.getSkynetUser());
        guestLogin();

        SkynetUser user = Skynet.getSkynetUser();
        AccountService.Account guest = server.accounts.guestOf(UserSession.getInstance().getNudid());
        assertNotNull(user);
        assertEquals(guest.name, user.username);
        assertEquals(guest.nickname, user.nickname);
    }

    @Test
    public void aNicknameSetFromTheSettingsReachesTheServerAndShows() throws Exception {
        guestLogin();
        AccountService.Account guest = server.accounts.guestOf(UserSession.getInstance().getNudid());

        // the user centre asks the user plugin for the nickname page
        PluginManager.getInstance().sendMessage(Message.obtain(null, 8199, activity));
        await("the nickname page", () -> latestDialog() instanceof NicknameSetDialog);
        Dialog page = latestDialog();
        ((EditText) find(page.getWindow().getDecorView(), v -> v instanceof EditText)).setText("Caocao88");
        findByText(page.getWindow().getDecorView(), "OK").performClick();
        await("the change", () -> !page.isShowing());

        assertEquals("Caocao88", guest.nickname);
        assertEquals("Nickname changed", ShadowToast.getTextOfLatestToast());
        assertEquals("Caocao88", UserPlugin.getInstance().getExtendValue("NICK_NAME"));
        assertSame(page, latestDialog());
    }

    private void assertLoggedInAs(Game game, String network, String name) {
        assertEquals("oid-" + server.accounts.social(network, name).id + "-test-key",
                game.extras.getString(Skynet.LoginListener.EXTRAS_OPEN_ID));
        assertEquals(name, game.extras.getString(Skynet.LoginListener.EXTRAS_NICK_NAME));
    }

    @Test
    public void aQQPlayerLogsInThroughTheQQPage() throws Exception {
        server.accounts.signInAt("tencent", "xiaoqiao");
        Game game = new Game();

        browse(webView(openModule(openPanel(game), "QQ")));
        await("the QQ login", () -> game.extras != null);

        assertLoggedInAs(game, "tencent", "xiaoqiao");
    }

    private Game weiboLogin() throws Exception {
        server.accounts.signInAt("sina", "daqiao");
        Game game = new Game();
        browse(webView(openModule(openPanel(game), "Sina Weibo")));
        await("the Weibo login", () -> game.extras != null);
        return game;
    }

    @Test
    public void aWeiboPlayerLogsInThroughTheWeiboPage() throws Exception {
        assertLoggedInAs(weiboLogin(), "sina", "daqiao");
    }

    @Test
    public void aWeiboLoginIsMadeAgainFromTheSavedAddress() throws Exception {
        weiboLogin();
        server.requests.clear();
        Game again = new Game();

        Skynet.switchAccount(activity, "nothing", again);
        await("the login panel", () -> latestDialog() instanceof LoginDialog);
        tapModule(latestDialog(), "Sina Weibo");
        await("the Weibo login", () -> again.extras != null);

        assertLoggedInAs(again, "sina", "daqiao");
        assertTrue(server.requestsTo("/sina/authorize").isEmpty());
        assertEquals(1, server.requestsTo("/sina/social_login_callback").size());
    }

    private static void renrenLogIn(Dialog page, String name, String password) {
        ((EditText) page.findViewById(322)).setText(name);
        ((EditText) page.findViewById(357)).setText(password);
        findByText(page.getWindow().getDecorView(), "Log in").performClick();
    }

    @Test
    public void aRenRenPlayerLogsInWithTheRenRenPassword() throws Exception {
        server.accounts.addRenRenUser("liubei", "shuhan11");
        Game game = new Game();
        Dialog page = openModule(openPanel(game), "RenRen");

        renrenLogIn(page, "liubei", "shuhan11");
        await("the RenRen login", () -> game.extras != null);

        assertLoggedInAs(game, "renren", "liubei");
        assertFalse(page.isShowing());
    }

    @Test
    public void aWrongRenRenPasswordIsToldAndTheRenRenPageStays() throws Exception {
        server.accounts.addRenRenUser("liubei", "shuhan11");
        Game game = new Game();
        Dialog page = openModule(openPanel(game), "RenRen");

        renrenLogIn(page, "liubei", "wrong11");
        await("the answer", () -> !server.requestsTo("/sns/social_login").isEmpty() && ShadowToast.getLatestToast() != null);

        assertEquals("wrong RenRen account or password", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isShowing());
        assertNull(game.extras);
    }
}
