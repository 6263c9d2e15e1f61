/*
 * Stand-in for the game's server; it is not the real one. It runs on loopback for the tests and the
 * start command: the lobby over HTTP (protobuf bytes in the form field BODY posted to
 * /<service>/, raw protobuf back with a Content-Length) and the table's TCP listener on the host
 * and port that the room list gives ('L','U' framed packets, played by TableServer), and
 * the game's order service that PayManager names (createorder; orders are kept, none is ever paid).
 * Players, gold, items, heroes, missions, login awards and ranks are kept in memory only.
 */
package stubs.game;

import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Message;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.ToLongFunction;

import static java.lang.Thread.sleep;
import static net.talderia.sangoddz.protobuf.ClientLobby.*;

public class GameServer {
	public static final int LOBBY_PORT = 8082;
	public static final String TABLE_HOST = "game.ddz-server.example";
	public static final int TABLE_PORT = 10003;
	/** the port of the game's order service (createorder) that PayManager names */
	public static final int ORDER_PORT = 8891;

	static final int NEW_PLAYER_POINTS = 5000, BANKRUPT_POINTS = 2000, BANKRUPT_PER_DAY = 3;
	static final int GAMBLE_COST = 100, CAISHEN_EXPENSES = 10000, CAISHEN = 80000, SOLDIER = 10000;
	/** the heroes a player can win (huangyueyin, 10030, is one that the collection never shows) */
	static final int[] HEROES = {10010, 10020, 10040};
	/** room id, type (1 classic, 2 wildcard, 3 tycoon, 4 bomb), level, stakes, min and max buy-in. The
	 *  tycoon room's stakes and max buy-in are above the others'; its min buy-in lies between the first
	 *  rooms' and the bomb room's, as the hall's quick start takes the affordable room of the highest min
	 *  buy-in but stops at an affordable bomb room, so it picks the tycoon room for 4000 to 4999 gold. */
	static final long[][] ROOMS = {{1, 1, 1, 50, 1000, 100000}, {2, 1, 2, 200, 10000, 1000000},
			{3, 1, 3, 1000, 50000, 9999999}, {4, 2, 1, 50, 1000, 100000}, {5, 2, 2, 200, 10000, 1000000},
			{6, 2, 3, 1000, 50000, 9999999}, {7, 4, 1, 100, 5000, 500000}, {8, 3, 1, 2000, 4000, 99999999}};
	/** market items: id (the shop names them by it), yuan price, points */
	static final int[][] ITEMS = {{1001, 2, 20000}, {1003, 4, 42000}, {1004, 6, 66000}, {1007, 10, 120000},
			{1008, 20, 260000}};
	/** hero packs: hero id (3, 4, 5: a hero of that many stars), yuan price, heroes, points given with them */
	static final int[][] HERO_PACKS = {{3, 10, 1, 50000}, {4, 15, 1, 80000}, {5, 30, 1, 200000}, {10022, 100, 1, 500000}};
	/** the player's own offers: VIP, first charge, limited time, one cent, roulette coupon: id, type,
	 * list price and real price in fen, points */
	static final int[][] OFFERS = {{3001, 1, 1000, 1000, 150000}, {3002, 1, 600, 200, 30000},
			{3003, 1, 1000, 600, 100000}, {3004, 1, 1, 1, 1000}, {3005, 6, 200, 200, 0}};
	/** roulette card icons as the lottery panel knows them (random gold pays 1000 points) */
	static final int[] ROULETTE_ICONS = {10001, 10002, 10003, 10004, 20001, 20002, 20003, 20004, 20005, 30000, 10001, 10001};
	static final int ROULETTE_PER_DAY = 10;
	/** bag items the lobby hands out: a gold bag, a lucky bag, a roulette coupon, a hero fragment */
	static final long GOLD_BAG = 101, LUCKY_BAG = 102, COUPON = 103, FRAGMENT = 104;
	static final String[] BAG_NAMES = {"金币袋", "幸运袋", "转盘券", "武将碎片"};
	static final String[] PRIZES = {"100金币", "500金币", "2000金币", "武将碎片", "转盘券", "谢谢参与"};
	static final int[] PRIZE_POINTS = {100, 500, 2000, 0, 0, 0};

	/** One player as the lobby keeps it. The table adds to the hand counters. */
	public static class Player {
		public final long id;
		final String account;
		String session, nick, email = "", phone = "";
		public long points = NEW_PLAYER_POINTS;
		public int lucky, handsPlayed, handsWon, comboWon, bestComboWon, maxMultiplier, landlordWon;
		public long dayWon, weekWon, historyMaxPoint;
		public int coupon, rouletteDrawn;
		boolean vip;
		int avatar = SOLDIER, expenses, expensesToday, loginDay = 1, bankrupts, missionId = 1,
				missionBase, worshipValue;
		boolean heroDrawn, caishenRewarded;
		LocalDate lastLogin = LocalDate.now(), bankruptDay, everydayDay, presentDay, worshipDay, rouletteDay;
		public final Set<Integer> awardDays = new TreeSet<>(), newHeroes = new TreeSet<>();
		final Map<Integer, Integer> heroes = new LinkedHashMap<>();
		final Map<Long, Integer> bag = new LinkedHashMap<>();
		final int[] giftClaimedAt = new int[4];
		long godPoints;

		Player(long id, String account, String nick) {
			this.id = id;
			this.account = account;
			this.nick = nick;
			heroes.put(SOLDIER, 1);
		}
	}

	private static GameServer running;

	final Map<Long, Player> players = new LinkedHashMap<>();
	final Map<String, Player> accounts = new HashMap<>();
	final LinkedList<String> news = new LinkedList<>();
	final List<Player> worshippers = new ArrayList<>();
	final Random random = new Random();
	final String tableHost;
	final int tablePort;
	long nextId = 10001;
	HttpServer lobby, orderService;
	ServerSocket table;
	/** The orders that the game's order service made: player id, item id, yuan price. None is ever paid. */
	public final List<String> orders = new CopyOnWriteArrayList<>();
	final List<Socket> seats = new CopyOnWriteArrayList<>();
	final TableServer tableServer = new TableServer(this);

	GameServer(String tableHost, int tablePort) {
		this.tableHost = tableHost;
		this.tablePort = tablePort;
	}

	/** Starts the lobby and the table on loopback once per JVM, and returns the running server. */
	public static synchronized GameServer start() throws IOException, InterruptedException {
		if (running == null) {
			GameServer s = new GameServer(TABLE_HOST, TABLE_PORT);
			InetAddress lo = InetAddress.getLoopbackAddress();
			s.lobby = HttpServer.create();
			s.orderService = HttpServer.create();
			s.table = new ServerSocket();
			s.table.setReuseAddress(true);
			// the ports are the code's own; another run on this machine may hold them for a while
			for (int i = 0; !s.table.isBound(); i++) {
				try {
					if (s.lobby.getAddress() == null) s.lobby.bind(new InetSocketAddress(lo, LOBBY_PORT), 0);
					if (s.orderService.getAddress() == null) s.orderService.bind(new InetSocketAddress(lo, ORDER_PORT), 0);
					s.table.bind(new InetSocketAddress(lo, TABLE_PORT));
				} catch (BindException e) {
					if (i == 600) throw e;
					sleep(200);
				}
			}
			s.lobby.createContext("/", s::exchange);
			s.lobby.start();
			s.orderService.createContext("/createorder", s::createOrder);
			s.orderService.start();
			Thread t = new Thread(s::acceptSeats, "table");
			t.setDaemon(true);
			t.start();
			running = s;
		}
		return running;
	}

	public static synchronized void stop() throws IOException {
		if (running != null) {
			running.lobby.stop(0);
			running.orderService.stop(0);
			running.table.close();
			for (Socket s : running.seats) s.close();
			running = null;
		}
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		start();
		System.out.println("game server stand-in: lobby 127.0.0.1:" + LOBBY_PORT + ", table 127.0.0.1:" + TABLE_PORT);
	}

	public synchronized Player player(long id) {
		return players.get(id);
	}

	// ---------------------------------------------------------------- lobby over HTTP

	private void exchange(HttpExchange ex) throws IOException {
		String service = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
		byte[] reply = null;
		try {
			String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.US_ASCII);
			for (String pair : form.split("&")) {
				if (pair.startsWith("BODY=")) {
					byte[] body = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8)
							.getBytes(StandardCharsets.ISO_8859_1);
					synchronized (this) {
						reply = serve(service, body);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		int status = reply == null ? 403 : 200;
		if (reply == null) reply = new byte[0];
		ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		ex.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply);
		}
	}

	/** createorder (uid, session, itemId, price, ...): a new unpaid order of a logged-in player; its id is the reply. */
	private void createOrder(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		String id = null;
		synchronized (this) {
			Player p = form.get("uid") == null ? null : players.get(Long.parseLong(form.get("uid")));
			if (p != null && p.session.equals(form.get("session"))) {
				orders.add(p.id + "|" + form.get("itemId") + "|" + form.get("price"));
				id = "B" + orders.size();
			}
		}
		byte[] reply = id == null ? new byte[0] : id.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(id == null ? 403 : 200, reply.length == 0 ? -1 : reply.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply);
		}
	}

	/** Request type of each service that needs a logged-in player. */
	static final Map<String, Message> REQUESTS = new HashMap<>();
	static {
		Object[] pairs = {"player", PlayerInfoReq.getDefaultInstance(), "otherPlayer", PlayerInfoReq.getDefaultInstance(),
				"room", RoomListReq.getDefaultInstance(), "item", ItemListReq.getDefaultInstance(),
				"text", TextReq.getDefaultInstance(), "bag", BagListReq.getDefaultInstance(),
				"bagUse", BagItemClickReq.getDefaultInstance(), "exchange", ExchangeListReq.getDefaultInstance(),
				"modifyPlayer", ModifyPlayerInfoReq.getDefaultInstance(), "present", PresentListReq.getDefaultInstance(),
				"presentOpen", PresentOpenReq.getDefaultInstance(), "rank", RankReq.getDefaultInstance(),
				"weekRank", RankReq.getDefaultInstance(), "playerAllPoint", PlayerAllPointReq.getDefaultInstance(),
				"gambleList", GambleListReq.getDefaultInstance(), "gamble", GambleReq.getDefaultInstance(),
				"everyday", EverydayGiftReq.getDefaultInstance(), "handPlayGift", HandPlayGiftReq.getDefaultInstance(),
				"handWonGift", HandWonGiftReq.getDefaultInstance(), "multiplierGift", MultiplierGiftReq.getDefaultInstance(),
				"landlordGift", LandlordGiftReq.getDefaultInstance(), "god", GodReq.getDefaultInstance(),
				"worshipGod", WorshipGodReq.getDefaultInstance(), "worshipGodList", BaicaishenListReq.getDefaultInstance(),
				"godList", GodListReq.getDefaultInstance(), "rankComboWon", RankListReq.getDefaultInstance(),
				"rankMultiplier", RankListReq.getDefaultInstance(), "drawHero", DrawHeroReq.getDefaultInstance(),
				"loginAwardQuery", LoginAwardQueryReq.getDefaultInstance(), "loginAwardGet", LoginAwardGetReq.getDefaultInstance(),
				"bankrupt", BankruptReq.getDefaultInstance(), "playerherolist", PlayerHeroListReq.getDefaultInstance(),
				"playernewhero", PlayerNewHeroReq.getDefaultInstance(), "rewardcaishen", RewardCaishenReq.getDefaultInstance(),
				"userMission", UserMissionReq.getDefaultInstance(), "userMissionReward", UserMissionRewardReq.getDefaultInstance(),
				"rouletteList", RouletteReq.getDefaultInstance(), "roulette", RouletteReq.getDefaultInstance(),
				"rouletteAll", RouletteReq.getDefaultInstance()};
		for (int i = 0; i < pairs.length; i += 2) REQUESTS.put((String) pairs[i], (Message) pairs[i + 1]);
	}

	/** The reply to one request, or null (403, no body) for an unknown service or session. */
	byte[] serve(String service, byte[] body) throws IOException {
		if ("login".equals(service)) {
			Message res = login(LoginReq.parseFrom(body));
			return res == null ? null : res.toByteArray();
		}
		Message type = REQUESTS.get(service);
		if (type == null) return null;
		Message req = type.getParserForType().parseFrom(body);
		FieldDescriptor uid = req.getDescriptorForType().findFieldByName("user_id");
		FieldDescriptor ses = req.getDescriptorForType().findFieldByName("session");
		Player p = players.get((Long) req.getField(uid));
		if (p == null || !p.session.equals(req.getField(ses))) return null;
		Message res = answer(service, req, p);
		return res == null ? null : res.toByteArray();
	}

	Message answer(String service, Message req, Player p) {
		switch (service) {
		case "player": return info(p);
		case "otherPlayer": {
			Player o = players.get(((PlayerInfoReq) req).getOopUserId());
			return o == null ? null : info(o);
		}
		case "room": return rooms();
		case "item": return items();
		case "text": return text(p, ((TextReq) req).getTextType());
		case "bag": return BagListRes.newBuilder().addAllBagItem(bag(p)).build();
		case "bagUse": return useBagItem(p, ((BagItemClickReq) req).getItemId());
		case "exchange": return ExchangeListRes.newBuilder().addBagItem(exchangeItem(p)).build();
		case "modifyPlayer": return modify(p, (ModifyPlayerInfoReq) req);
		case "present": return PresentListRes.newBuilder().setState(presentWaiting(p) ? 1 : 0).build();
		case "presentOpen": return openPresent(p);
		case "rank": return rank(p, q -> q.dayWon);
		case "weekRank": return rank(p, q -> q.weekWon);
		case "rankComboWon": return rankList(p, q -> q.bestComboWon);
		case "rankMultiplier": return rankList(p, q -> q.maxMultiplier);
		case "playerAllPoint": return allPoints(p);
		case "gambleList": return gambleList();
		case "gamble": return gamble(p);
		case "everyday": return everyday(p, true);
		case "handPlayGift": return handPlayGift(p, true);
		case "handWonGift": return handWonGift(p, true);
		case "multiplierGift": return multiplierGift(p, true);
		case "landlordGift": return landlordGift(p, true);
		case "god": return god(p, (GodReq) req);
		case "worshipGod": return worship(p);
		case "worshipGodList": return worshippers(p, (BaicaishenListReq) req);
		case "godList": return godList();
		case "drawHero": return drawHero(p);
		case "loginAwardQuery": return LoginAwardQueryRes.newBuilder().setRet(p.awardDays.contains(p.loginDay) ? 1 : 0)
				.setCurrentDay(p.loginDay)
				.addAllAlreadyGetDay(p.awardDays).build();
		case "loginAwardGet": return loginAward(p, ((LoginAwardGetReq) req).getDay());
		case "bankrupt": return bankrupt(p, (BankruptReq) req);
		case "playerherolist": return heroList(p);
		case "playernewhero": return PlayerNewHeroRes.newBuilder().setRet(0).setIsNew(p.newHeroes.isEmpty() ? 0 : 1).build();
		case "rewardcaishen": return rewardCaishen(p);
		case "userMission": return mission(p);
		case "userMissionReward": return missionReward(p, ((UserMissionRewardReq) req).getId());
		default: return roulette(p, service);
		}
	}

	private LoginRes login(LoginReq req) {
		String account = !req.getOpenId().isEmpty() ? req.getOpenId() : req.getGenSn();
		if (account.isEmpty()) return null;
		Player p = accounts.get(account);
		boolean first = p == null;
		if (first) {
			p = new Player(nextId++, account, req.getNick());
			players.put(p.id, p);
			accounts.put(account, p);
		} else {
			LocalDate today = LocalDate.now();
			if (p.lastLogin.plusDays(1).equals(today)) {
				p.loginDay = p.loginDay % 7 + 1;
				if (p.loginDay == 1) p.awardDays.clear();
			} else if (!p.lastLogin.equals(today)) {
				p.loginDay = 1;
				p.awardDays.clear();
			}
			p.lastLogin = today;
		}
		p.session = UUID.randomUUID().toString();
		return LoginRes.newBuilder().setUserId(p.id).setSession(p.session).setIsFirstLogin(first).build();
	}

	private PlayerInfoRes info(Player p) {
		int stars = p.avatar == SOLDIER || p.avatar == CAISHEN ? 0 : p.avatar % 10 + 3;
		PlayerInfoRes.Builder b = PlayerInfoRes.newBuilder().setUserId(p.id).setNick(p.nick).setAvatar(p.avatar).setAvatarLevel(stars)
				.setPoints(p.points).setGrandTotal(p.points + p.godPoints).setHandsPlayed(p.handsPlayed)
				.setHandsWon(p.handsWon).setHistoryMaxPoint(p.historyMaxPoint).setComboWon(p.comboWon)
				.setBestComboWon(p.bestComboWon).setRemainBankrupt(BANKRUPT_PER_DAY - bankrupts(p))
				.setExpenses(p.expenses).setExpensesToday(p.expensesToday).setRouletteCoupon(p.coupon)
				.setIsRewardCaishen(p.caishenRewarded ? 1 : 0).setAllPoints(allPoints(p))
				.setEverydayGift(everyday(p, false)).setHandplayGift(handPlayGift(p, false))
				.setHandwonGift(handWonGift(p, false)).setMultiplierGift(multiplierGift(p, false))
				.setLandlordGift(landlordGift(p, false)).setIsVip(p.vip ? 1 : 0).setDefaultItem(offer(1))
				// the table offers the limited-time item at its list weight in 10000: always
				.setPeriodItem(offer(2).toBuilder().setListWeight(10000)).setOneCentItem(offer(3));
		return p.vip ? b.build() : b.setVipItem(offer(0)).build();
	}

	private RoomListRes rooms() {
		RoomListRes.Builder b = RoomListRes.newBuilder();
		for (long[] r : ROOMS) {
			b.addRooms(RoomListRes.Room.newBuilder().setAppId(1).setRoomId((int) r[0]).setRoomType((int) r[1])
					.setLevel((int) r[2]).setStakes((int) r[3]).setMultiplier(1).setMinBuyIn(r[4]).setMaxBuyIn(r[5])
					.setMinJuniorBuyIn(r[4]).setMaxJuniorBuyIn(r[5]).setMinSeniorBuyIn(r[4]).setMaxSeniorBuyIn(r[5])
					.setPointLimit((int) r[4]).setHost(tableHost).setPort(tablePort));
		}
		return b.build();
	}

	ItemListRes items() {
		ItemListRes.Builder b = ItemListRes.newBuilder();
		for (int i = 0; i < ITEMS.length; i++) {
			b.addItems(Item.newBuilder().setItemId(ITEMS[i][0]).setType(1).setName(ITEMS[i][2] + "金币")
					.setDescription(ITEMS[i][1] + "元购买" + ITEMS[i][2] + "金币").setPrice(ITEMS[i][1] * 100)
					.setRealPrice(ITEMS[i][1] * 100).setPoints(ITEMS[i][2]).setIcon(1001).setListWeight(i)
					.setPayId(String.valueOf(ITEMS[i][0])).setPayId2("item" + ITEMS[i][0]).setMecrId("game"));
		}
		for (int[] h : HERO_PACKS) {
			b.addItems(Item.newBuilder().setItemId(2000 + h[0] % 1000).setType(2).setName(h[0] + "武将礼包")
					.setPrice(h[1] * 100).setRealPrice(h[1] * 100).setPoints(h[3]).setIcon(1002).setHeroId(h[0])
					.setHeroCount(h[2]).setPayId2("hero" + h[0]).setMecrId("game"));
		}
		return b.build();
	}

	/** Every item the hall sells: the shop's items and hero packs, then the offers. */
	public List<Item> itemsOnSale() {
		List<Item> all = new ArrayList<>(items().getItemsList());
		for (int i = 0; i < OFFERS.length; i++) {
			all.add(offer(i));
		}
		return all;
	}

	/** One of the player's own offers (OFFERS[i]). */
	private Item offer(int i) {
		int[] o = OFFERS[i];
		return Item.newBuilder().setItemId(o[0]).setType(o[1]).setName("offer" + o[0]).setPrice(o[2]).setRealPrice(o[3])
				.setPoints(o[4]).setIcon(1001).setPayId2("offer" + o[0]).setMecrId("game").build();
	}

	private TextRes text(Player p, TextReq.TextType type) {
		TextRes.Builder b = TextRes.newBuilder().setRet(0);
		if (type == TextReq.TextType.kRollBar) {
			b.addText("欢迎" + p.nick + "进入大厅，当前金币" + p.points).addAllText(news);
		}
		return b.build();
	}

	private void tell(String s) {
		news.addFirst(s);
		if (news.size() > 5) news.removeLast();
	}

	// ---------------------------------------------------------------- points, gifts, bag

	private PlayerAllPointRes allPoints(Player p) {
		return PlayerAllPointRes.newBuilder().setRet(0).setPoints(p.points).setLuckyPoints(p.lucky).build();
	}

	/** Claims a gift when asked and it is due: points and lucky points; ret 1 when it is not. */
	private int claim(Player p, boolean ask, boolean due, int gift, int count, int points, int lucky) {
		if (!ask) return due ? 0 : 1;
		if (!due) return 1;
		p.giftClaimedAt[gift] = count;
		p.points += points;
		p.lucky += lucky;
		return 0;
	}

	private EverydayGiftRes everyday(Player p, boolean ask) {
		boolean due = !LocalDate.now().equals(p.everydayDay);
		int ret = claim(p, ask, due, 0, 0, 100 * p.loginDay, 10 * p.loginDay);
		if (ask && ret == 0) p.everydayDay = LocalDate.now();
		return EverydayGiftRes.newBuilder().setRet(ret).setDayCount(p.loginDay).setIsActive(due && !(ask && ret == 0))
				.setPoint(100 * p.loginDay).setLuckyPoint(10 * p.loginDay).setAllPoints(allPoints(p)).build();
	}

	private HandPlayGiftRes handPlayGift(Player p, boolean ask) {
		int left = Math.max(0, 10 - (p.handsPlayed - p.giftClaimedAt[1]));
		int ret = claim(p, ask, left == 0, 1, p.handsPlayed, 500, 20);
		if (ask && ret == 0) left = 10;
		return HandPlayGiftRes.newBuilder().setRet(ret).setRemainCount(left).setIsActive(left == 0).setPoint(500)
				.setLuckyPoint(20).setAllPoints(allPoints(p)).build();
	}

	private HandWonGiftRes handWonGift(Player p, boolean ask) {
		int left = Math.max(0, 5 - (p.handsWon - p.giftClaimedAt[2]));
		int ret = claim(p, ask, left == 0, 2, p.handsWon, 1000, 30);
		if (ask && ret == 0) left = 5;
		return HandWonGiftRes.newBuilder().setRet(ret).setRemainCount(left).setIsActive(left == 0).setPoint(1000)
				.setLuckyPoint(30).setAllPoints(allPoints(p)).build();
	}

	private LandlordGiftRes landlordGift(Player p, boolean ask) {
		int left = Math.max(0, 3 - (p.landlordWon - p.giftClaimedAt[3]));
		int ret = claim(p, ask, left == 0, 3, p.landlordWon, 1000, 30);
		if (ask && ret == 0) left = 3;
		return LandlordGiftRes.newBuilder().setRet(ret).setRemainCount(left).setIsActive(left == 0).setPoint(1000)
				.setLuckyPoint(30).setAllPoints(allPoints(p)).build();
	}

	private MultiplierGiftRes multiplierGift(Player p, boolean ask) {
		boolean due = p.maxMultiplier >= 32;
		int ret = claim(p, ask, due, 0, 0, 2000, 50);
		if (ask && ret == 0) p.maxMultiplier = 0;
		return MultiplierGiftRes.newBuilder().setRet(ret).setMultiplierLimit(32).setIsActive(p.maxMultiplier >= 32)
				.setPoint(2000).setLuckyPoint(50).setAllPoints(allPoints(p)).build();
	}

	private List<BagItem> bag(Player p) {
		List<BagItem> list = new ArrayList<>();
		for (Map.Entry<Long, Integer> e : p.bag.entrySet()) {
			if (e.getValue() <= 0) continue;
			long id = e.getKey();
			list.add(BagItem.newBuilder().setItemId(id).setName(BAG_NAMES[(int) (id - GOLD_BAG)])
					.setAmount(e.getValue()).setUseable(id != FRAGMENT).setIcon((int) id).build());
		}
		return list;
	}

	private void give(Player p, long item, int n) {
		p.bag.merge(item, n, Integer::sum);
	}

	private BagItemClickRes useBagItem(Player p, long item) {
		int have = p.bag.getOrDefault(item, 0);
		int ret = have > 0 && item != FRAGMENT ? 0 : 1;
		if (ret == 0) {
			p.bag.put(item, have - 1);
			if (item == GOLD_BAG) p.points += 1000;
			else if (item == LUCKY_BAG) p.lucky += 50;
			else p.coupon++;
		}
		return BagItemClickRes.newBuilder().setRet(ret).setAllPoints(allPoints(p)).addAllBagItem(bag(p)).build();
	}

	private ExchangeItem exchangeItem(Player p) {
		int own = p.bag.getOrDefault(FRAGMENT, 0);
		return ExchangeItem.newBuilder().setExchangeId(1).setName("武将兑换").setDescription("10个武将碎片兑换一名武将")
				.setAmountNeed(10).setAmountOwn(own).setUseable(own >= 10).setIcon((int) FRAGMENT).build();
	}

	private ModifyPlayerInfoRes modify(Player p, ModifyPlayerInfoReq req) {
		boolean ok = !req.getNick().isEmpty() && (!req.hasAvatar() || p.heroes.containsKey(req.getAvatar()));
		if (ok) {
			p.nick = req.getNick();
			p.email = req.getEmail();
			p.phone = req.getPhoneNumber();
			if (req.hasAvatar()) p.avatar = req.getAvatar();
		}
		return ModifyPlayerInfoRes.newBuilder().setRet(ok ? 0 : 1).setNick(p.nick).setEmail(p.email)
				.setPhoneNumber(p.phone).setAvatar(p.avatar).build();
	}

	private boolean presentWaiting(Player p) {
		return !LocalDate.now().equals(p.presentDay);
	}

	private PresentOpenRes openPresent(Player p) {
		if (!presentWaiting(p)) return PresentOpenRes.newBuilder().setRet(1).build();
		p.presentDay = LocalDate.now();
		long item = GOLD_BAG + random.nextInt(3);
		give(p, item, 1);
		return PresentOpenRes.newBuilder().setRet(0).setItemId(item).setItemCount(1).build();
	}

	private GambleListRes gambleList() {
		GambleListRes.Builder b = GambleListRes.newBuilder();
		for (int i = 0; i < PRIZES.length; i++) {
			b.addPrizes(GambleListRes.GambleItem.newBuilder().setPrizeId(i + 1).setPrizeName(PRIZES[i])
					.setPrizeDesc(GAMBLE_COST + "幸运点抽一次").setIcon(i + 1));
		}
		return b.build();
	}

	private GambleRes gamble(Player p) {
		if (p.lucky < GAMBLE_COST) return GambleRes.newBuilder().setRet(1).setAllPoints(allPoints(p)).build();
		p.lucky -= GAMBLE_COST;
		int i = random.nextInt(PRIZES.length);
		p.points += PRIZE_POINTS[i];
		if (i == 3) give(p, FRAGMENT, 1);
		if (i == 4) p.coupon++;
		if (PRIZE_POINTS[i] >= 2000) tell(p.nick + "抽中了" + PRIZES[i]);
		return GambleRes.newBuilder().setRet(0).setPrizeId(i + 1).setPrizeName(PRIZES[i]).setPoints(PRIZE_POINTS[i])
				.setAllPoints(allPoints(p)).build();
	}

	private int bankrupts(Player p) {
		return LocalDate.now().equals(p.bankruptDay) ? p.bankrupts : 0;
	}

	BankruptRes bankrupt(Player p, BankruptReq req) {
		long min = 1000;
		for (long[] r : ROOMS) if (r[0] == req.getRoomId()) min = r[4];
		int used = bankrupts(p);
		boolean ok = p.points < min && used < BANKRUPT_PER_DAY;
		if (ok) {
			p.bankruptDay = LocalDate.now();
			p.bankrupts = ++used;
			p.points += BANKRUPT_POINTS;
		}
		return BankruptRes.newBuilder().setRet(ok ? 0 : 1).setPoint(ok ? BANKRUPT_POINTS : 0).setBankruptCount(used)
				.setRemainCount(BANKRUPT_PER_DAY - used).setCurrentPoint(p.points).build();
	}

	// ---------------------------------------------------------------- ranks and the god of wealth

	private List<Player> ranked(ToLongFunction<Player> key) {
		List<Player> list = new ArrayList<>(players.values());
		list.sort(Comparator.comparingLong(key).reversed());
		return list;
	}

	private RankRes rank(Player p, ToLongFunction<Player> key) {
		List<Player> list = ranked(key);
		RankRes.Builder b = RankRes.newBuilder().setUpdateTime(LocalDateTime.now().withNano(0).toString());
		for (int i = 0; i < list.size(); i++) {
			Player q = list.get(i);
			RankRes.Row row = RankRes.Row.newBuilder().setNick(q.nick).setPoint(key.applyAsLong(q)).setRanking(i + 1).build();
			if (i < 10) b.addRankList(row);
			if (q == p) b.setRankSelf(row);
		}
		return b.build();
	}

	private RankListRes rankList(Player p, ToLongFunction<Player> key) {
		List<Player> list = ranked(key);
		RankListRes.Builder b = RankListRes.newBuilder().setRet(0);
		for (int i = 0; i < list.size(); i++) {
			Player q = list.get(i);
			RankListRes.Rank r = RankListRes.Rank.newBuilder().setNick(q.nick).setRank(i + 1).setPoint((int) q.points)
					.setComboWon(q.bestComboWon).setMultiplier(q.maxMultiplier)
					.setWinPercentage(q.handsPlayed == 0 ? 0 : 100f * q.handsWon / q.handsPlayed).build();
			if (i < 10) b.addRanks(r);
			if (q == p) b.setSelfRank(r);
		}
		return b.build();
	}

	private GodListRes godList() {
		GodListRes.Builder b = GodListRes.newBuilder().setRet(0);
		int rank = 1;
		for (Player q : ranked(q -> q.godPoints)) {
			if (q.godPoints <= 0) break;
			b.addItemList(GodListRes.Item.newBuilder().setRank(rank++).setNick(q.nick).setPoints(q.godPoints)
					.setValue(q.worshipValue));
		}
		return b.build();
	}

	/** Takes the top of the god list: old_points must still be the top, and the player pays new_points. */
	private GodRes god(Player p, GodReq req) {
		long top = ranked(q -> q.godPoints).get(0).godPoints;
		boolean ok = req.getOldPoints() == top && req.getNewPoints() > top && p.points >= req.getNewPoints();
		if (ok) {
			p.points -= req.getNewPoints();
			p.godPoints = req.getNewPoints();
			tell(p.nick + "以" + p.godPoints + "金币位列天仙");
		}
		return GodRes.newBuilder().setRet(ok ? 0 : 1).setPoints(ok ? req.getNewPoints() : top).setCurrentPoints(p.points).build();
	}

	private WorshipGodRes worship(Player p) {
		if (LocalDate.now().equals(p.worshipDay)) {
			return WorshipGodRes.newBuilder().setRet(1).setFlag(1).setValue(p.worshipValue).build();
		}
		p.worshipDay = LocalDate.now();
		p.worshipValue = 100 + random.nextInt(900);
		p.points += p.worshipValue;
		worshippers.add(0, p);
		return WorshipGodRes.newBuilder().setRet(0).setPoint(p.worshipValue).setValue(p.worshipValue).build();
	}

	private BaicaishenListRes worshippers(Player p, BaicaishenListReq req) {
		worshippers.removeIf(q -> !LocalDate.now().equals(q.worshipDay));
		BaicaishenListRes.Builder b = BaicaishenListRes.newBuilder().setRet(0);
		int end = Math.min(worshippers.size(), req.getIndex() + Math.max(0, req.getLimit()));
		for (int i = Math.max(0, req.getIndex()); i < end; i++) {
			Player q = worshippers.get(i);
			b.addItemList(BaicaishenListRes.Item.newBuilder().setNick(q.nick).setValue(q.worshipValue));
		}
		if (worshippers.contains(p)) b.setSelf(BaicaishenListRes.Item.newBuilder().setNick(p.nick).setValue(p.worshipValue));
		return b.build();
	}

	// ---------------------------------------------------------------- heroes, login awards, missions, roulette

	private void addHero(Player p, int hero) {
		p.heroes.merge(hero, 1, Integer::sum);
		p.newHeroes.add(hero);
	}

	/** The first-login draw: one of the heroes is the player's, the other two are shown unpicked. */
	private DrawHeroRes drawHero(Player p) {
		if (p.heroDrawn) return DrawHeroRes.getDefaultInstance();
		List<Integer> pool = new ArrayList<>();
		for (int h : HEROES) pool.add(h);
		Collections.shuffle(pool, random);
		p.heroDrawn = true;
		addHero(p, pool.get(0));
		return DrawHeroRes.newBuilder().setHeroId(pool.get(0)).addUnPickHeroId(pool.get(1)).addUnPickHeroId(pool.get(2)).build();
	}

	private PlayerHeroListRes heroList(Player p) {
		PlayerHeroListRes.Builder b = PlayerHeroListRes.newBuilder().setRet(0);
		for (Map.Entry<Integer, Integer> e : p.heroes.entrySet()) {
			b.addHeros(PlayerHeroListRes.HeroItem.newBuilder().setHeroId(e.getKey()).setAmount(e.getValue())
					.setIsNew(p.newHeroes.contains(e.getKey())).setExchangeAble(e.getValue() > 1));
		}
		p.newHeroes.clear();
		return b.build();
	}

	/** Day 7 gives a hero, the other days gold; each day of the run once. */
	private LoginAwardGetRes loginAward(Player p, int day) {
		boolean ok = day == p.loginDay && !p.awardDays.contains(day);
		int type = day == 7 ? 2 : 1;
		if (ok) {
			p.awardDays.add(day);
			if (type == 2) addHero(p, HEROES[random.nextInt(HEROES.length)]);
			else p.points += 500L * day;
		}
		return LoginAwardGetRes.newBuilder().setRet(ok ? 0 : 1).setType(type).setCurrentDay(p.loginDay)
				.addAllAlreadyGetDay(p.awardDays).build();
	}

	private RewardCaishenRes rewardCaishen(Player p) {
		boolean ok = p.expenses >= CAISHEN_EXPENSES && !p.caishenRewarded;
		if (ok) {
			p.caishenRewarded = true;
			addHero(p, CAISHEN);
		}
		return RewardCaishenRes.newBuilder().setRet(ok ? 0 : 1).build();
	}

	/** Mission n: play 5 * n hands, for 1000 * n points and a roulette coupon; a claim answers the new total. */
	private UserMissionRes mission(Player p) {
		int sum = 5 * p.missionId;
		return UserMissionRes.newBuilder().setRet(0).setMissionType(1).setId(p.missionId).setSumCnt(sum)
				.setCurCnt(Math.min(sum, p.handsPlayed - p.missionBase)).setDesc("完成" + sum + "局游戏")
				.setPoint(1000L * p.missionId).setRouletteCoupon(1).build();
	}

	private UserMissionRewardRes missionReward(Player p, int id) {
		boolean ok = id == p.missionId && p.handsPlayed - p.missionBase >= 5 * id;
		long point = 1000L * id;
		if (ok) {
			p.points += point;
			p.coupon++;
			p.missionId++;
			p.missionBase = p.handsPlayed;
		}
		return UserMissionRewardRes.newBuilder().setRet(ok ? 0 : 1).setRewardType(1).setPoint(ok ? p.points : 0).build();
	}

	/** rouletteList shows the wheel; roulette spends one coupon, rouletteAll one a draw for all the draws left. */
	private RouletteRes roulette(Player p, String service) {
		if (!LocalDate.now().equals(p.rouletteDay)) {
			p.rouletteDay = LocalDate.now();
			p.rouletteDrawn = 0;
		}
		int left = ROULETTE_PER_DAY - p.rouletteDrawn;
		int spins = "roulette".equals(service) ? 1 : "rouletteAll".equals(service) ? Math.min(left, p.coupon) : 0;
		boolean ok = "rouletteList".equals(service) || spins > 0 && spins <= left && spins <= p.coupon;
		Set<Integer> won = new TreeSet<>();
		for (int i = 0; ok && i < spins; i++) {
			int prize = random.nextInt(ROULETTE_ICONS.length);
			won.add(prize);
			p.coupon--;
			p.rouletteDrawn++;
			if (ROULETTE_ICONS[prize] == 10001) p.points += 1000;
		}
		left = ROULETTE_PER_DAY - p.rouletteDrawn;
		int all = Math.max(1, Math.min(left, p.coupon));
		RouletteRes.Builder b = RouletteRes.newBuilder().setRet(ok ? 0 : 1).setRouletteCoupon(p.coupon)
				.setRouletteLimit(left).setNextSpend(1).setAllSpend(all).setAllLimit(all).setItem(offer(4));
		for (int i = 0; i < ROULETTE_ICONS.length; i++) {
			b.addPrizes(RoulettePrize.newBuilder().setPrizeId(i + 1).setIconId(ROULETTE_ICONS[i]).setState(won.contains(i) ? 1 : 0));
		}
		return b.build();
	}

	// ---------------------------------------------------------------- the table over TCP

	private void acceptSeats() {
		while (!table.isClosed()) {
			try {
				Socket s = table.accept();
				seats.add(s);
				Thread t = new Thread(() -> readSeat(s), "seat");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Reads 'L','U', header length, body length and command (big-endian shorts), then the body. */
	private void readSeat(Socket s) {
		try (DataInputStream in = new DataInputStream(s.getInputStream())) {
			while (true) {
				if (in.readByte() != 'L' || in.readByte() != 'U') break;
				int head = in.readShort(), len = in.readShort();
				short cmd = in.readShort();
				in.skipNBytes(Math.max(0, head - 8));
				byte[] body = new byte[Math.max(0, len)];
				in.readFully(body);
				onPacket(s, cmd, body);
			}
		} catch (IOException e) {
			// the seat left
		} finally {
			seats.remove(s);
			tableServer.left(s);
		}
	}

	void onPacket(Socket seat, short cmd, byte[] body) {
		tableServer.onPacket(seat, cmd, body);
	}

	/** Sends one packet to a seat in the framing the client's TCPPacker reads. */
	void send(Socket seat, short cmd, byte[] body) throws IOException {
		byte[] p = new byte[8 + body.length];
		p[0] = 'L';
		p[1] = 'U';
		p[3] = 8;
		p[4] = (byte) (body.length >> 8);
		p[5] = (byte) body.length;
		p[6] = (byte) (cmd >> 8);
		p[7] = (byte) cmd;
		System.arraycopy(body, 0, p, 8, body.length);
		synchronized (seat) {
			seat.getOutputStream().write(p);
		}
	}
}
