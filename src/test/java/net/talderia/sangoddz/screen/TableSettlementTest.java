package net.talderia.sangoddz.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import net.Welsalor.sango.room.data.Player;
import net.Welsalor.sango.room.data.RoomInfo;
import net.talderia.frame.component.TwoStatusButton;
import net.talderia.host.GameHost;
import net.talderia.sangoddz.common.SangoShare;
import net.talderia.sangoddz.component.loddy.BombDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.game.GameServer;

/** The table at and around a hand's end: play again, the bomb-room invitation, the mission chest, the time-limited offer. */
@RunWith(RobolectricTestRunner.class)
public class TableSettlementTest extends TableTestCase {

    @Test
    public void playAgainShowsAtSettlementAndDealsTheNextHand() throws Exception {
        // a deal whose hand the player wins, a first win in a row: no bomb-room invitation
        shuffleWith(1);
        sit(1);
        GameServer.Player player = GameServer.start().player(RoomInfo.getInstance().getSelfPlayer().getmUserId());
        // gold enough that a lost hand leaves the buy-in for the next
        player.points = 50000;
        player.comboWon = 0;
        settle();
        await(() -> button(1011) != null);
        assertNull(get(table, "m_bombDialog"));
        // the lord mark has shrunk onto the lord's seat; the next hand starts it at full size
        Actor mark = (Actor) get(get(get(table, "mSeatLayer"), "pkBG"), "m_LordMark");
        assertEquals(0.6f, mark.getScaleX(), 0.001f);
        tap(button(1011));
        await(() -> RoomInfo.getInstance().getmSelfStatus() == 4 && hand().getChildren().size > 0);
        assertEquals(1f, mark.getScaleX(), 0f);
    }

    @Test
    public void aThirdHandWonInARowOutsideTheBombRoomInvitesToItAndItsButtonLeadsToTheHall() throws Exception {
        // the table server's shuffle seeded: a deal whose hand the player wins, after two won before it
        shuffleWith(1);
        sit(1);
        GameServer.start().player(RoomInfo.getInstance().getSelfPlayer().getmUserId()).comboWon = 2;
        settle();
        assertTrue(RoomInfo.getInstance().getSelfPlayer().winAmount > 0);
        BombDialog bomb = (BombDialog) get(table, "m_bombDialog");
        assertTrue(bomb.isShowing());
        // the table's later cards lie over the dialog: its button hears the click as sit() clicks the hall's
        TwoStatusButton go = (TwoStatusButton) get(bomb, "bombBtn");
        click(go);
        await(() -> GameHost.currentScreen() instanceof HallScreen);
    }

    @Test
    public void aPlayerShortOfTheBuyInGetsTheDailyReliefAtTheTableAndIsBankruptWithAnOfferWhenAHandLeavesHimShort() throws Exception {
        // a deal whose hand the player loses
        shuffleWith(2);
        GameServer server = GameServer.start();
        HallScreen hall = startAndLogIn();
        SangoShare share = SangoShare.getInstance();
        await(() -> share.m_PlayerDetailInfo != null && share.h_HallRooms != null && share.marketItems != null);
        // the hall still counts the gold it was told; the store's is below the room's 1000
        GameServer.Player stored = server.player(share.m_PlayerSimpleInfo.user_id);
        stored.points = 0;
        enter(hall, 1);
        await(() -> RoomInfo.getInstance().getmStatus() == 4);
        assertEquals(2000, stored.points);
        Intent toast;
        do {
            toast = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (toast.getStringExtra("content") == null);
        assertTrue(toast.getStringExtra("content").contains("[2000]金币，今日还可赠送[2]次"));
        // the buy-in and no more: a lost hand leaves the player short
        stored.points = 1000;
        settle();
        Player self = RoomInfo.getInstance().getSelfPlayer();
        assertTrue(self.getmMoney() < 1000);
        assertTrue(self.isBankrupt);
        assertTrue(RoomInfo.getInstance().bankruptItem.getPoints() >= 1000 - self.getmMoney());
    }

    @Test
    public void theMissionChestShowsWhatIsLeftAndItsRewardIsClaimedAtTheHandsEnd() throws Exception {
        sit(1);
        Player self = RoomInfo.getInstance().getSelfPlayer();
        GameServer.Player stored = GameServer.start().player(self.getmUserId());
        stored.handsPlayed = 4;
        Group chest = (Group) get(table, "mMissionGroup");
        play(chest::isVisible);
        assertEquals("1", get(get(chest, "mLabel"), "m_sNumber"));
        settle();
        long before = stored.points;
        GameHost.runUntil(() -> chest.getActions().size == 0, 10000);
        tap(chest);
        await(() -> stored.points == before + 1000 && self.getmMoney() == stored.points && !chest.isVisible());
    }

    @Test
    public void theTimeLimitedOfferAfterOwnPlayAsksToBuyAndOrdersTheItem() throws Exception {
        sit(1);
        GameServer server = GameServer.start();
        long id = RoomInfo.getInstance().getSelfPlayer().getmUserId();
        Group box = (Group) get(table, "mLimitBuyBoxGroup");
        play(box::isVisible);
        tap(box.getChildren().get(0));
        Object dialog = get(table, "buyDialog");
        await(() -> (Boolean) call(dialog, "isShowing"));
        tap((Actor) get(dialog, "yesBtn"));
        // the game's order service got the order; the billing stand-in answers unpaid
        await(() -> !server.orders.isEmpty());
        assertEquals(id + "|3003|6.0", server.orders.get(0));
    }
}
