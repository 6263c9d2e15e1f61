package com.dornero.android.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;

import com.dornero.android.SdkTestCase;
import com.s1.lib.internal.UserSession;
import com.s1.lib.plugin.PluginHost;
import com.s1.lib.plugin.PluginManager;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.SdkServer;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NoticePluginTest extends SdkTestCase {

    @Test
    public void aNoticeIsFetchedAndShownAfterItsDelayAndNotAgainOnceFlagged() throws Exception {
        server.publishNotice(1, "n1", "<p>Welcome</p>", 0);
        NoticePlugin plugin = (NoticePlugin) PluginHost.getInstance(null).getPlugin("notice");
        Message msg = new Message();
        msg.what = 8192;
        PluginManager.getInstance().sendMessage(msg);

        await("the notice dialog", () -> ShadowDialog.getLatestDialog() instanceof NoticeDialog2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        SdkServer.Request fetch = fetches("1").get(0);
        assertEquals("1000", fetch.params.get("channel_id"));
        ViewPager pager = findPager(dialog.getWindow().getDecorView());
        assertEquals(1, pager.getAdapter().getCount());

        // closed; the player then asks never to see it again
        dialog.findViewById(20481).performClick();
        assertFalse(dialog.isShowing());
        plugin.putNoticeCfg("n1", true);
        plugin.savaNoticeCfg();

        PluginManager.getInstance().sendMessage(msg);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(1, fetches("1").size());
    }

    @Test
    public void aLoginShowsTheNoticesOfTheAccountsPaymentGroup() throws Exception {
        server.accounts.guestOf(UserSession.getInstance().getNudid()).paymentGroup = "2";
        server.publishNotice(2, "n2", "<p>Welcome back</p>", 0);
        restartApp();
        logIn();

        await("the notices of the player's group", () -> ShadowDialog.getLatestDialog() instanceof NoticeDialog2
                && fetches("2").stream().anyMatch(fetch -> "2".equals(fetch.params.get("amount_type"))));
        assertEquals(1, findPager(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getAdapter().getCount());
    }

    /** The notice fetches of a location (a login fetches those of location 2). */
    private static List<SdkServer.Request> fetches(String location) {
        return server.requestsTo("/ol_notice/getNotice").stream()
                .filter(fetch -> location.equals(fetch.params.get("location"))).collect(Collectors.toList());
    }

    private static ViewPager findPager(android.view.View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager pager = findPager(group.getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }
}
