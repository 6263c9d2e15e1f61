package net.talderia.sangoddz.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.Welsalor.sango.net.EventManager.EventName;
import net.Welsalor.sango.room.data.Player;
import net.Welsalor.sango.room.data.RoomInfo;
import net.talderia.frame.component.ThreeStatusImageButton;
import net.talderia.host.GameHost;
import net.talderia.sangoddz.logic.PKLogic.LaiziType;
import net.talderia.sangoddz.component.pkscreen.PokerActor;
import net.talderia.sangoddz.component.pkscreen.PokerActorGroup;
import net.talderia.sangoddz.logic.LoginLogic;
import net.talderia.sangoddz.logic.PKLogic.ChatInfo;
import net.talderia.sangoddz.panel.BombPanel;
import net.talderia.sangoddz.panel.ScencePanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.game.GameServer;

/**
 * The table: from the hall's room buttons into PKScreen, which logs in to the table server
 * stand-in and sits at a table whose other seats the server plays.
 */
@RunWith(RobolectricTestRunner.class)
public class PKScreenTest extends TableTestCase {

    @Test
    public void aLostConnectionShowsTheNetworkNoticeAndItsButtonLeadsBackToTheHall() throws Exception {
        sit(0);
        GameServer.stop();
        Group notice = (Group) get(table, "m_NoticeDialog");
        assertTrue(GameHost.runUntil(() -> notice.getStage() != null && notice.isVisible(), 20000));
        tap(find(notice, ThreeStatusImageButton.class, b -> b.getTag() == 1));
        assertTrue(GameHost.runUntil(() -> GameHost.currentScreen() instanceof HallScreen, 30000));
    }

    @Test
    public void aWholeHandInAWildcardRoomThroughTheTablesButtonsEndsInASettlementThatMovesTheGoldInTheStore() throws Exception {
        // a deal whose bid a seat of the server's wins: it sends an emote
        shuffleWith(2);
        List<Object> chats = heard(EventName.kChatPush);
        sit(2);
        Player self = RoomInfo.getInstance().getSelfPlayer();
        long before = GameServer.start().player(self.getmUserId()).points;
        settle();
        assertFalse(RoomInfo.getInstance().getmLaiziCards().isEmpty());
        long after = GameServer.start().player(self.getmUserId()).points;
        assertNotEquals(before, after);
        assertEquals(after, self.getmMoney());
        assertTrue(chats.stream().anyMatch(c -> ((ChatInfo) c).iSeatID != self.getmSeatId()));
    }

    @Test
    public void theOtherSeatsSitDownAfterThePlayerAndAllStandUpWhenHeIsNotReadyInTime() throws Exception {
        List<Object> sat = heard(EventName.kUserSitPush);
        List<Object> stood = heard(EventName.kUserStandPush);
        sit(1);
        RoomInfo room = RoomInfo.getInstance();
        int self = room.getmSelfSeatID();
        List<Integer> others = List.of(self % 3 + 1, (self + 1) % 3 + 1);
        await(() -> sat.containsAll(others) && others.stream().allMatch(s -> room.getPlayer(s) != null));
        // the ready-start push gives 20 s to get ready
        assertTrue(GameHost.runUntil(() -> stood.size() == 3, 30000));
        assertTrue((Boolean) get(table, "mKickOut"));
        assertNull(room.getSelfPlayer());
        assertTrue(others.stream().allMatch(s -> room.getPlayer(s) == null));
    }

    @Test
    public void theQuickStartTakesTycoonGoldToTheTycoonRoomWhoseDoubleButtonDoublesTheMultiplier() throws Exception {
        // a deal in which a seat of the server's bids first, so that the grab phase comes to the player
        shuffleWith(1);
        GameServer server = GameServer.start();
        // a player who played before, with gold that the tycoon room takes and the bomb room does not
        GameServer.Player stored = server.player(new LoginLogic(RuntimeEnvironment.getApplication(), null,
                login(GUEST_OPEN_ID), "login").login().user_id);
        stored.points = 4500;
        stored.awardDays.add(1);
        HallScreen hall = startAndLogIn();
        for (Class<?> panel : new Class<?>[] {BombPanel.class, ScencePanel.class}) {
            await(() -> panel.isInstance(get(hall, "currentPanel")) && ((Actor) get(hall, "currentPanel")).getActions().isEmpty());
            tap((Actor) get(hall, "quickStartBtn"));
        }
        await(() -> GameHost.currentScreen() instanceof PKScreen);
        table = (PKScreen) GameHost.currentScreen();
        RoomInfo room = RoomInfo.getInstance();
        assertEquals(3, room.getmRoomType());
        play(() -> button(1004) != null);
        int before = room.getmMultip();
        tap(button(1004));
        await(() -> room.getmMultip() == 2 * before);
    }

    @Test
    public void anIllegalPlayIsRefusedWithTheRulesNoticeAndTheCardsStayInTheHand() throws Exception {
        sit(0);
        play(() -> button(1007) != null);
        PokerActorGroup hand = hand();
        List<PokerActor> cards = cards(hand);
        // the highest card (the hand's first) and the last that is not a joker nor of its point: two singles are no card type
        PokerActor first = cards.get(0);
        PokerActor last = cards.stream().filter(c -> c.getPoker().iCardValue < 52
                && c.getPoker().face != first.getPoker().face).reduce((a, b) -> b).get();
        onRenderThread(() -> {
            hand.resetAllPoker();
            first.raisePoker(false);
            last.raisePoker(false);
        });
        tap(button(1007));
        assertTrue(shows(root(), "toast_type_chupai"));
        assertEquals(cards.size(), cards(hand).size());
        assertEquals(9, RoomInfo.getInstance().getmSelfStatus());
        assertNotNull(button(1007));
    }

    @Test
    public void anAnswerBelowTheStandingPlayAfterAPassIsRefusedAndALeadAfterTwoPassesPlaysFreely() throws Exception {
        // a deal in which a seat's play stands after a pass at the player's turn, and later the
        // player's own play comes back round
        shuffleWith(1);
        sit(1);
        RoomInfo room = RoomInfo.getInstance();
        // another seat's play stands and the next seat passed: the player answers it with the lowest card (the hand's last)
        play(() -> button(1009) != null && room.getLastUserPlayInfo().vPlayCards.isEmpty());
        PokerActorGroup hand = hand();
        List<PokerActor> cards = cards(hand);
        onRenderThread(() -> {
            hand.resetAllPoker();
            cards.get(cards.size() - 1).raisePoker(false);
        });
        tap(button(1007));
        assertTrue(shows(root(), "toast_type_chupai"));
        assertEquals(cards.size(), cards(hand).size());
        // the player's own play came back round after two passes: the lowest card leads
        play(() -> button(1007) != null && button(1009) == null && room.getmLastOutCardSeatId() == room.getmSelfSeatID());
        List<PokerActor> lead = cards(hand);
        onRenderThread(() -> {
            hand.resetAllPoker();
            lead.get(lead.size() - 1).raisePoker(false);
        });
        tap(button(1007));
        await(() -> room.getmSelfStatus() != 9);
        assertEquals(lead.size() - 1, cards(hand).size());
    }

    @Test
    public void cardsAreChosenByTapDragAndHintAndFlungUpToPlay() throws Exception {
        // a classic room: its buy-in stays open after a lost hand or two; a deal in which the player
        // answers with a hint of several suggestions and then leads in the same hand
        shuffleWith(1);
        sit(1);
        // an answer to another seat's play: the hint raises each suggestion in turn
        play(() -> button(1009) != null && RoomInfo.getInstance().getLastUserPlayInfo().vPromptCards.size() > 1);
        PokerActorGroup hand = hand();
        tap(button(1009));
        List<PokerActor> first = raised(hand);
        // a second tap on one spot within 0.4 s is a double tap, which lowers every card
        GameHost.runUntil(() -> false, 500);
        tap(button(1009));
        assertFalse(raised(hand).isEmpty());
        assertNotEquals(first, raised(hand));
        tap(button(1008));
        // the player's lead: a tap raises a card and lowers it again, a drag raises the cards it passes
        play(() -> button(1007) != null && button(1009) == null);
        List<PokerActor> cards = cards(hand);
        // a tapped card may bring the play it belongs to up with it
        tap(cards.get(0), 2, 20);
        assertTrue(cards.get(0).getRaised());
        tap(cards.get(0), 2, 20);
        assertFalse(cards.get(0).getRaised());
        tap(button(1010));
        assertTrue(raised(hand).isEmpty());
        drag(cards.get(0).getStage(), cards.subList(0, 5).stream()
                .map(c -> c.localToStageCoordinates(new Vector2(2, 20))).toArray(Vector2[]::new));
        assertTrue(cards.subList(0, 5).stream().allMatch(PokerActor::getRaised));
        tap(button(1010));
        assertTrue(raised(hand).isEmpty());
        tap(cards.get(0), 2, 20);
        List<PokerActor> played = raised(hand);
        fling(cards.get(0));
        await(() -> RoomInfo.getInstance().getmSelfStatus() != 9);
        assertEquals(cards.size() - played.size(), cards(hand).size());
    }

    @Test
    public void aHerosSkillTakesGoldFromTheOtherSideAtTheFirstPlayAndAWildcardRoomAddsSmallWildcards() throws Exception {
        shuffleWith(1);
        sit(2);
        Player self = RoomInfo.getInstance().getSelfPlayer();
        GameServer.Player stored = GameServer.start().player(self.getmUserId());
        // the player's hero is Zhang Fei, whom the hero choice then offers first
        ((Map<Integer, Integer>) get(stored, "heroes")).put(10010, 1);
        set(GameServer.Player.class, stored, "avatar", 10010);
        long before = stored.points;
        Image tag = (Image) get(get(table, "mSeatLayer"), "mSkillTag");
        play(() -> tag.isVisible()
                && ((AtlasRegion) ((TextureRegionDrawable) tag.getDrawable()).getRegion()).name.equals("zhangfei_skill_text"));
        assertTrue(stored.points > before);
        assertEquals(stored.points, self.getmMoney());
        // the table's small wildcard when the play starts and the one of Sima Yi's skill (a seat the server plays)
        play(() -> RoomInfo.getInstance().getmLaiziCards().stream().filter(c -> c.laiziType == LaiziType.XiaoLaizi).count() == 2);
    }

    @Test
    public void aPlayerWhoseConnectionIsLostMidHandGetsHisSeatAndHandBackWhenHeEntersTheRoomAgain() throws Exception {
        sit(1);
        play(() -> RoomInfo.getInstance().getmStatus() == 8);
        int seat = RoomInfo.getInstance().getmSelfSeatID();
        int lord = RoomInfo.getInstance().getmLordSeatID();
        for (Socket s : (List<Socket>) get(GameServer.start(), "seats")) {
            s.close();
        }
        Group notice = (Group) get(table, "m_NoticeDialog");
        await(() -> notice.getStage() != null && notice.isVisible());
        tap(find(notice, ThreeStatusImageButton.class, b -> b.getTag() == 1));
        await(() -> GameHost.currentScreen() instanceof HallScreen);
        enter((HallScreen) GameHost.currentScreen(), 1);
        // the server has played the seat meanwhile: the hand is the one it holds now
        Object held = get(((Map<?, ?>) get(get(GameServer.start(), "tableServer"), "tables")).values().iterator().next(), "seats");
        List<?> hand = (List<?>) get(((Object[]) held)[seat], "hand");
        await(() -> RoomInfo.getInstance().getmStatus() == 8 && cards(hand()).size() == hand.size());
        assertEquals(seat, RoomInfo.getInstance().getmSelfSeatID());
        assertEquals(lord, RoomInfo.getInstance().getmLordSeatID());
    }

    private static List<PokerActor> raised(PokerActorGroup hand) {
        return cards(hand).stream().filter(PokerActor::getRaised).collect(Collectors.toList());
    }
}
