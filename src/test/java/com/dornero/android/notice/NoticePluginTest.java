package com.dornero.android.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dornero.android.SdkTestCase;
import com.dornero.android.Skynet;
import com.s1.lib.internal.UserSession;
import com.s1.lib.plugin.PluginHost;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import stubs.server.SdkServer;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NoticePluginTest extends SdkTestCase {

    @Test
    public void aNoticeIsFetchedAsTheLoginViewOpensShownAfterItsDelayAndNotAgainOnceFlagged() throws Exception {
        server.publishNotice(1, "n1", "<p>Welcome</p>", 0);
        restartApp();
        Game game = new Game();
        Skynet.showLoginView(activity, "nothing", game);
        await("the notice fetch", () -> !fetches("1").isEmpty());
        assertNull(game.extras);
        assertEquals("1000", fetches("1").get(0).params.get("channel_id"));

        await("the notice dialog", () -> !noticesWith("<p>Welcome</p>").isEmpty());
        Dialog dialog = noticesWith("<p>Welcome</p>").get(0);
        dialog.findViewById(20481).performClick();
        assertFalse(dialog.isShowing());

        // the session plays out; at the next start the player, not logged in, asks never to see it again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        restartApp();
        NoticePlugin plugin = (NoticePlugin) PluginHost.getInstance(null).getPlugin("notice");
        plugin.putNoticeCfg("n1", true);
        plugin.savaNoticeCfg();
        guestLogin();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(fetches("1").size() > 1);
        assertEquals(1, noticesWith("<p>Welcome</p>").size());
    }

    @Test
    public void theFloatViewsNoticesEntryShowsEveryNoticeAShowOnceOneSeenIncluded() throws Exception {
        server.publishNotice(2, "once", "<p>Once</p>", 3);
        server.publishNotice(2, "daily", "<p>Daily</p>", 1);
        restartApp();
        logIn();
        await("the notices after login", () -> !noticesWith("<p>Once</p>").isEmpty());
        noticesWith("<p>Once</p>").get(0).findViewById(20481).performClick();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int children = decor.getChildCount();
        Skynet.showFloatView(activity);
        drainApiThread();
        decor.getChildAt(children).performClick();
        tap(ShadowPopupMenu.getLatestPopupMenu(), "Notices");
        await("all the notices", () -> noticesWith("<p>Once</p>").size() == 2);
        assertTrue(pages(noticesWith("<p>Once</p>").get(1)).stream().anyMatch(page -> page.contains("<p>Daily</p>")));
    }

    @Test
    public void aLoginShowsTheNoticesOfTheAccountsPaymentGroup() throws Exception {
        server.accounts.guestOf(UserSession.getInstance().getNudid()).paymentGroup = "2";
        server.publishNotice(2, "n2", "<p>Welcome back</p>", 0);
        restartApp();
        logIn();

        await("the notices of the player's group", () -> !noticesWith("<p>Welcome back</p>").isEmpty()
                && fetches("2").stream().anyMatch(fetch -> "2".equals(fetch.params.get("amount_type"))));
    }

    /** The notice fetches of a location (a login fetches those of location 2). */
    private static List<SdkServer.Request> fetches(String location) {
        return server.requestsTo("/ol_notice/getNotice").stream()
                .filter(fetch -> location.equals(fetch.params.get("location"))).collect(Collectors.toList());
    }

    /** The notice dialogs shown so far that have a page with this HTML. */
    private static List<Dialog> noticesWith(String html) {
        return new ArrayList<>(ShadowDialog.getShownDialogs()).stream().filter(shown -> shown instanceof NoticeDialog2
                && pages(shown).stream().anyMatch(page -> page.contains(html))).collect(Collectors.toList());
    }

    /** The HTML of the dialog's pages, each page turned to so that the pager holds it. */
    private static List<String> pages(Dialog dialog) {
        ViewPager pager = find(dialog.getWindow().getDecorView(), ViewPager.class).get(0);
        Set<WebView> pages = new LinkedHashSet<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            pages.addAll(find(pager, WebView.class));
        }
        return pages.stream().map(page -> shadowOf(page).getLastLoadData().data).collect(Collectors.toList());
    }

    /** The views of this type in the tree, in its order. */
    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(find(group.getChildAt(i), type));
            }
        }
        return found;
    }
}
