package net.talderia.sangoddz.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.ArrayList;
import java.util.List;

import net.talderia.frame.component.Grid;
import net.talderia.host.GameHost;
import net.talderia.sangoddz.common.SangoShare;
import net.talderia.sangoddz.component.loddy.CollectCard;
import net.talderia.sangoddz.logic.HallLogic;
import net.talderia.sangoddz.logic.LoginLogic;
import net.talderia.sangoddz.panel.BombPanel;
import net.talderia.sangoddz.panel.CollectPanel;
import net.talderia.sangoddz.panel.GeneralLotteryPanel;
import net.talderia.sangoddz.panel.LoginAwardPanel;
import net.talderia.sangoddz.panel.LotteryPanel;
import net.talderia.sangoddz.panel.RankPanel;
import net.talderia.sangoddz.panel.ScencePanel;
import net.talderia.sangoddz.panel.ShopPanel;
import net.talderia.sangoddz.panel.VipPanel;
import net.talderia.sangoddz.protobuf.data.HallPbData.DrawHeroResData;
import net.talderia.sangoddz.protobuf.data.HallPbData.MarketItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.game.GameServer;

/**
 * The hall's shop, rank, collection, lottery and promotions, driven through the hall's own buttons
 * against the game server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HallShopTest extends GameScreenTestCase {

	private GameServer server;
	private HallScreen hall;

	/** A player who played before and took today's login award: the hall opens on the bomb room offer. */
	private GameServer.Player returningPlayer(String openId, String nick) throws Exception {
		GameServer.Player p = playedBefore(openId, nick);
		p.awardDays.add(1);
		return p;
	}

	private GameServer.Player playedBefore(String openId, String nick) throws Exception {
		Bundle info = login(openId);
		info.putString("nick_name", nick);
		return server.player(new LoginLogic(RuntimeEnvironment.getApplication(), null, info, "login").login().user_id);
	}

	private void intoTheHall() throws Exception {
		hall = startAndLogIn();
		panel(BombPanel.class);
		tap((Actor) get(hall, "quickStartBtn"));
		panel(ScencePanel.class);
	}

	/**
	 * The hall's current panel once it is of the type and has stayed so for a second, with it and
	 * the button strip not moving and no loading dialog up.
	 */
	private Object panel(Class<?> type) throws InterruptedException {
		long[] since = {0};
		assertTrue(type.getSimpleName(), GameHost.runUntil(() -> {
			Actor loading = (Actor) get(hall, "loadingDialog");
			boolean still = type.isInstance(get(hall, "currentPanel"))
					&& ((Actor) get(hall, "currentPanel")).getActions().size == 0
					&& ((Actor) get(hall, "btnsGrid")).getActions().size == 0 && (loading == null || loading.getStage() == null);
			since[0] = !still ? 0 : since[0] == 0 ? System.currentTimeMillis() : since[0];
			return still && System.currentTimeMillis() - since[0] > 1000;
		}, 20000));
		return get(hall, "currentPanel");
	}

	/** A tap on one of the hall's power buttons (shop 0, rank 1, collect 2): on its image, as the button has no size. */
	private void tapPowerButton(int index) throws InterruptedException {
		tap(((Group) ((List<?>) get(hall, "btns")).get(index)).getChildren().first());
	}

	private Stage stage() {
		return (Stage) get(hall, "m_Stage");
	}

	@Test
	public void shopListsItemsHeroPacksAndOffersAndTheBoughtItemEndsNotPaid() throws Exception {
		server = GameServer.start();
		GameServer.Player p = returningPlayer(GUEST_OPEN_ID, "孙权");
		intoTheHall();
		tapPowerButton(0);
		ShopPanel shop = (ShopPanel) panel(ShopPanel.class);
		List<String> shown = new ArrayList<>();
		for (Object item : ((Grid<?>) get(shop, "grid")).getList()) {
			MarketItem m = (MarketItem) get(item, "itemData");
			shown.add(m.iItemId + ":" + m.iType);
		}
		// market items, hero packs, then the limited, first-charge and one-cent offers
		assertEquals(List.of("1001:1", "1003:1", "1004:1", "1007:1", "1008:1", "2003:2", "2004:2", "2005:2",
				"2022:2", "3003:1", "3002:1", "3004:1"), shown);

		Object first = ((Grid<?>) get(shop, "grid")).getList().get(0);
		tap((Actor) get(first, "buyBtn"));
		Object dialog = get(hall, "buyDialog");
		assertTrue(GameHost.runUntil(() -> (Boolean) call(dialog, "isShowing"), 5000));
		tap((Actor) get(dialog, "yesBtn"));
		// the game's order service got the order; the billing stand-in answers unpaid and the hall
		// waits for the points with the gold "+" hidden
		assertTrue(GameHost.runUntil(() -> !server.orders.isEmpty(), 10000));
		assertEquals(p.id + "|1001|2.0", server.orders.get(0));
		Actor add = (Actor) get(get(hall, "goldPanel"), "addBtn");
		assertTrue(GameHost.runUntil(() -> !add.isVisible(), 20000));
		assertEquals(5000, p.points);
	}

	@Test
	public void rankListsMultipleAndWinStreakWithTheOwnRowFirst() throws Exception {
		server = GameServer.start();
		GameServer.Player other = returningPlayer("rank-2", "关羽");
		other.maxMultiplier = 64;
		other.bestComboWon = 9;
		GameServer.Player self = returningPlayer(GUEST_OPEN_ID, "赵云");
		self.maxMultiplier = 8;
		self.bestComboWon = 3;
		intoTheHall();
		tapPowerButton(1);
		RankPanel rank = (RankPanel) panel(RankPanel.class);
		// each list: the own row first, then the ranking (rank, nick, multiple or win streak)
		assertTrue(GameHost.runUntil(() -> ranks(rank).containsAll(List.of("赵云(自己)", "8", "关羽", "64", "9", "3")), 10000));
	}

	private static List<String> ranks(RankPanel rank) {
		List<String> out = new ArrayList<>();
		for (Object grid : ((java.util.Map<?, ?>) get(rank, "gridMap")).values()) {
			out.addAll(texts(grid, null));
		}
		return out;
	}

	@Test
	public void lotteryAsksToBuyCouponsDrawsOneAndAllThenToastsNoDrawsLeft() throws Exception {
		server = GameServer.start();
		GameServer.Player p = returningPlayer(GUEST_OPEN_ID, "黄忠");
		intoTheHall();
		tap((Actor) get(hall, "lotteryBtn2"));
		LotteryPanel lottery = (LotteryPanel) panel(LotteryPanel.class);
		assertTrue(GameHost.runUntil(() -> SangoShare.getInstance().rouletteData != null, 10000));
		// no coupons: the draw offers the coupon item
		tap((Actor) get(lottery, "lotteryX1Btn"));
		Object dialog = get(hall, "buyDialog");
		assertTrue(GameHost.runUntil(() -> dialog != null && (Boolean) call(dialog, "isShowing"), 5000));
		assertEquals(6, ((MarketItem) get(dialog, "data")).iType);
		tap((Actor) get(dialog, "noBtn"));

		// coupons won elsewhere (missions); the panel opened again shows them
		p.coupon = 12;
		tap((Actor) get(hall, "quickStartBtn"));
		panel(ScencePanel.class);
		tap((Actor) get(hall, "lotteryBtn2"));
		LotteryPanel again = (LotteryPanel) panel(LotteryPanel.class);
		assertTrue(GameHost.runUntil(() -> SangoShare.getInstance().rouletteData.rouletteCoupon == 12, 10000));
		tap((Actor) get(again, "lotteryX1Btn"));
		assertTrue(GameHost.runUntil(() -> SangoShare.getInstance().rouletteData.rouletteCoupon == 11, 10000));
		panel(LotteryPanel.class);
		tap((Actor) get(again, "lotteryX5Btn"));
		assertTrue(GameHost.runUntil(() -> SangoShare.getInstance().rouletteData.rouletteLimit == 0, 10000));
		assertEquals(2, p.coupon);
		assertEquals(10, p.rouletteDrawn);
		panel(LotteryPanel.class);
		tap((Actor) get(again, "lotteryX1Btn"));
		assertTrue(GameHost.runUntil(() -> shows(stage().getRoot(), "toast_type_choujiang"), 5000));
		assertEquals(10, p.rouletteDrawn);
	}

	@Test
	public void loginAwardThatTheServerRefusesShowsTheErrorToastAndGivesNothing() throws Exception {
		server = GameServer.start();
		GameServer.Player p = playedBefore(GUEST_OPEN_ID, "赵云");
		hall = startAndLogIn();
		LoginAwardPanel award = (LoginAwardPanel) panel(LoginAwardPanel.class);
		// the day's award is taken meanwhile, as from another device
		assertEquals(0, new HallLogic().reqLoginAwardRes(1).ret);
		tap(((Actor[]) get(award, "mItems"))[0]);
		assertTrue(GameHost.runUntil(() -> shows(stage().getRoot(), "toast_type_weihu"), 5000));
		assertEquals(5500, p.points);
		assertTrue(get(hall, "currentPanel") instanceof LoginAwardPanel);
	}

	@Test
	public void firstLoginDrawsAHeroTakesTheDayAwardOffersTheBombRoomAndVipBackFromATable() throws Exception {
		server = GameServer.start();
		hall = startAndLogIn();
		GeneralLotteryPanel draw = (GeneralLotteryPanel) panel(GeneralLotteryPanel.class);
		tap(((List<Actor>) get(draw, "defaultCardList")).get(1));
		assertTrue(GameHost.runUntil(() -> (Boolean) get(draw, "isFinish"), 10000));
		tap(((List<Actor>) get(draw, "lotteryCardList")).get(0));

		LoginAwardPanel award = (LoginAwardPanel) panel(LoginAwardPanel.class);
		GameServer.Player p = server.player(SangoShare.getInstance().m_PlayerSimpleInfo.user_id);
		p.points = 1000;
		tap(((Actor[]) get(award, "mItems"))[0]);
		BombPanel bomb = (BombPanel) panel(BombPanel.class);
		assertEquals(List.of(1), new ArrayList<>(p.awardDays));
		assertTrue(GameHost.runUntil(() -> SangoShare.getInstance().m_PlayerDetailInfo.points == 1500, 10000));

		// too little gold for the bomb room: the relief, then the bomb room's buy offer
		tap((Actor) get(bomb, "bombBtn"));
		assertTrue(GameHost.runUntil(() -> get(hall, "buyDialog") != null && (Boolean) call(get(hall, "buyDialog"), "isShowing"), 10000));
		assertEquals(3500, p.points);
		assertEquals(260, get(get(hall, "buyDialog"), "channelID"));

		// back from the table, as PKScreen goes back
		Object room = SangoShare.getInstance().h_HallRooms.get(6);
		onRenderThread(() -> ((net.talderia.frame.base.BaseGame) get(hall, "m_Game")).setScreen(HallScreen.class, 0, room, false,
				net.talderia.frame.transition.ScreenTransition.ScreenTransitType.Slide));
		assertTrue(GameHost.runUntil(() -> GameHost.currentScreen() instanceof HallScreen && GameHost.currentScreen() != hall, 20000));
		hall = (HallScreen) GameHost.currentScreen();
		VipPanel vip = (VipPanel) panel(VipPanel.class);
		tap((Actor) get(vip, "btn"));
		assertTrue(GameHost.runUntil(() -> (Boolean) call(get(hall, "buyDialog"), "isShowing"), 5000));
		assertEquals(3001, ((MarketItem) get(get(hall, "buyDialog"), "data")).iItemId);
		tap((Actor) get(get(hall, "buyDialog"), "noBtn"));

		// the drawn hero is new in the collection
		assertTrue(GameHost.runUntil(() -> ((Actor) get(((List<?>) get(hall, "btns")).get(2), "noticeImg")).isVisible(), 10000));
		tap((Actor) get(hall, "quickStartBtn"));
		panel(ScencePanel.class);
		tapPowerButton(2);
		CollectPanel collect = (CollectPanel) panel(CollectPanel.class);
		// the drawn hero's card, then the card of the heroes still unknown
		assertTrue(GameHost.runUntil(() -> ((Grid<?>) get(collect, "grid")).getList().size() == 2, 10000));
		Object drawn = ((Grid<?>) get(collect, "grid")).getList().get(0);
		assertEquals(((DrawHeroResData) get(draw, "data")).heroId, ((CollectCard) drawn).getData().heroId);
		assertTrue(((Actor) get(drawn, "newImg")).isVisible());
	}
}
