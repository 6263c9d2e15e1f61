/*
 * Stand-in for the game's table server; it is not the real one. GameServer hands it the packets
 * read on its table listener. Each player who sits gets a table of three seats, the other two
 * played by the server with the project's own card rules (net.talderia.sango.arithmetic): a
 * shuffled deal with 3 bottom cards, hero choice, bidding, plays judged and compared, hosting,
 * chat, and settlement with the gold moved in the lobby's store. One thread runs every table.
 * Rules where the client doesn't say: the server's seats sit down one after the other once the
 * player has sat; a seat not ready when its ready time (the ready-start or settlement timeout) is
 * up stands up, and as the server's seats are always ready that is the player, whom they leave
 * with; his next sit seats them all again. The server's seats send an emote when one of them
 * wins the bid (必胜) or the hand (回见), and the player's own chat comes back as a push.
 * A seat whose connection is lost mid-hand stays at its table, its turns played at their timeouts as
 * a silent player's are, until the hand ends or its player logs in again (into any room: the login
 * answers is_rebind with the running table's room, and the sit that follows gives the hand back).
 */
package stubs.game;

import static net.Welsalor.sango.net.EventManager.EventName.*;

import com.google.protobuf.Message;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.Welsalor.sango.net.EventManager;
import net.Welsalor.sango.net.EventManager.EventName;
import net.talderia.sango.arithmetic.CardAuto;
import net.talderia.sango.arithmetic.CardAuto3;
import net.talderia.sango.arithmetic.CardAuto3_Laizi;
import net.talderia.sango.arithmetic.CardCompare3;
import net.talderia.sango.arithmetic.CardCompare3_Laizi;
import net.talderia.sango.arithmetic.CardJudge.CardType;
import net.talderia.sango.arithmetic.CardJudge3;
import net.talderia.sango.arithmetic.CardJudge3_Laizi;
import net.talderia.sango.arithmetic.PCard;
import net.talderia.sangoddz.protobuf.ClientLobby;

import static net.talderia.sangoddz.protobuf.ClientGame.*;

class TableServer {
	static final int PICK_TIMEOUT = 15, BID_TIMEOUT = 15, PLAY_TIMEOUT = 20, REFIGHT_TIMEOUT = 20;
	static final long BOT_DELAY = 400, BOT_POINTS = 200000;
	static final String[] BOT_NICKS = {"曹操", "孙权"};
	static final int[] BOT_AVATARS = {10020, 10040};
	enum Phase { WAIT, PICK, BID, PLAY, END }

	/** One seat: the player's, or one the server plays. */
	static class Seat {
		final int id;
		String nick;
		long userId, points;
		int avatar, role, plays;
		boolean bot, hosted, ready, seated;
		final List<Integer> hand = new ArrayList<>();

		Seat(int id) {
			this.id = id;
		}
	}

	class Table {
		Socket socket;
		final GameServer.Player player;
		final long[] room;
		final Seat[] seats = new Seat[4];
		final int self;
		Phase phase = Phase.WAIT;
		int turn, landlord, multiplier, bombs, laizi, lastBidder, bidsLeft, standingSeat, gen;
		List<Integer> standing = new ArrayList<>(), bottom = new ArrayList<>(), small = new ArrayList<>();

		Table(Socket socket, GameServer.Player player, long[] room) {
			this.socket = socket;
			this.player = player;
			this.room = room;
			self = 1 + random.nextInt(3);
			for (int i = 1, b = 0; i <= 3; i++) {
				Seat s = seats[i] = new Seat(i);
				if (i == self) {
					s.userId = player.id;
					s.nick = player.nick;
					s.avatar = player.avatar;
					s.points = player.points;
				} else {
					s.bot = s.ready = true;
					s.userId = -i;
					s.nick = BOT_NICKS[b];
					s.avatar = BOT_AVATARS[b++];
					s.points = BOT_POINTS;
				}
			}
		}

		Seat me() {
			return seats[self];
		}

		void send(EventName name, Message m) {
			try {
				lobby.send(socket, EventManager.getEventIDByName(name), m.toByteArray());
			} catch (IOException e) {
				// the seat left; its reader ends the table
			}
		}

		/** Runs r after ms unless the table has moved on (a later turn) or closed. */
		void later(long ms, Runnable r) {
			int at = gen;
			clock.schedule(() -> {
				if (at == gen && (tables.get(socket) == this || away.get(player.id) == this && !lobby.table.isClosed())) r.run();
			}, ms, TimeUnit.MILLISECONDS);
		}

		SitRes.Seat.Builder seat(Seat s) {
			return SitRes.Seat.newBuilder().setIsOccupied(true).setSeatId(s.id).setNick(s.nick).setAvatar(s.avatar)
					.setUserId(s.userId).setPoint(s.points).setIsReady(s.ready).setHandCardsAmount(s.hand.size())
					.setRoleId(s.role).setIsAutoPlay(s.hosted);
		}

		/** The player sits; the answer holds the seats already taken, the server's seats sit down after him. */
		void sit() {
			if (inHand()) {
				rejoin();
				return;
			}
			me().seated = true;
			SitRes.Builder res = SitRes.newBuilder().setRet(ReturnState.kSuccess).setState(SitRes.RoomState.kWaiting)
					.setMultiplier(1).setTimeout(PLAY_TIMEOUT).setRoomType((int) room[1]).setRoomLevel((int) room[2])
					.setStakes((int) room[3]).setPoint(me().points).setSelfSeat(seat(me()));
			Seat upper = seats[(self + 1) % 3 + 1], lower = seats[self % 3 + 1];
			if (upper.seated) res.setUpperSeat(seat(upper));
			if (lower.seated) res.setLowerSeat(seat(lower));
			send(kSitRes, res.build());
			send(kReadyStartPush, ReadyStartPush.newBuilder().setTimeout(PLAY_TIMEOUT).build());
			long at = 0;
			for (Seat s : seats) {
				if (s != null && s.bot && !s.seated) clock.schedule(() -> sitDown(s), at += BOT_DELAY / 2, TimeUnit.MILLISECONDS);
			}
			later(PLAY_TIMEOUT * 1000L, this::stand);
		}

		/** A server's seat sits down, unless the table closed or the player stood up meanwhile. */
		void sitDown(Seat s) {
			if (tables.get(socket) != this || s.seated || !me().seated) return;
			s.seated = true;
			send(kUserSitPush, UserSitPush.newBuilder().setUserId(s.userId).setSeatId(s.id).setAvatar(s.avatar)
					.setNick(s.nick).setPoint(s.points).build());
		}

		/** The player was not ready in time: he stands up, and the server's seats leave with him. */
		void stand() {
			for (Seat s : seats) {
				if (s == null || !s.seated) continue;
				s.seated = false;
				send(kUserStandPush, UserStandPush.newBuilder().setSeatId(s.id).build());
			}
		}

		/** A server's seat sends an emote (ExpressionGroup's tags). */
		void emote(Seat s, int label) {
			if (s.bot) send(kChatPush, ChatPush.newBuilder().setSeatId(s.id).setLabelId(label).build());
		}

		void ready() {
			Seat me = me();
			me.points = player.points;
			boolean poor = me.points < room[4], rich = me.points > room[5];
			if (inHand() || !me.seated) return;
			send(kReadyRes, ReadyRes.newBuilder().setRet(poor ? ReturnState.kFailed
					: rich ? ReturnState.kBankrupt : ReturnState.kSuccess).build());
			if (poor || rich) return;
			me.ready = true;
			for (Seat s : seats) {
				if (s != null && s.bot) send(kReadyPush, ReadyPush.newBuilder().setUserId(s.userId).setSeatId(s.id).build());
			}
			gen++;
			later(BOT_DELAY, this::deal);
		}

		/** A shuffled deck; a bomb room keeps each point's four cards together and deals them in fours. */
		void deal() {
			List<Integer> deck = new ArrayList<>();
			List<Integer> points = new ArrayList<>();
			for (int p = 3; p <= 15; p++) points.add(p);
			Collections.shuffle(points, random);
			for (int p : points) for (int c = 0; c < 4; c++) deck.add((p - 3) * 4 + c);
			int block = room[1] == 4 ? 4 : 1;
			if (block == 1) Collections.shuffle(deck, random);
			deck.add(random.nextInt(deck.size()), 52);
			deck.add(random.nextInt(deck.size()), 56);
			laizi = room[1] == 2 ? 3 + random.nextInt(13) : 0;
			for (Seat s : seats) {
				if (s == null) continue;
				s.hand.clear();
				s.role = 0;
				s.plays = 0;
			}
			bottom = new ArrayList<>(deck.subList(51, 54));
			for (int i = 0; i < 51; i++) seats[1 + (i < 48 ? i / block : i) % 3].hand.add(deck.get(i));
			phase = Phase.PICK;
			multiplier = 1;
			bombs = lastBidder = landlord = 0;
			standing = new ArrayList<>();
			small = new ArrayList<>();
			turn = 1 + random.nextInt(3);
			DealtPush.Builder d = DealtPush.newBuilder().setActionSeatId(turn).setPickTimeout(PICK_TIMEOUT)
					.addAllHandCards(me().hand).addAllRoleIds(player.heroes.keySet()).setDefaultRole(player.avatar);
			if (laizi != 0) d.setLaizhiFace(laizi);
			gen++;
			send(kDealtPush, d.build());
			for (Seat s : seats) if (s != null && s.bot) later(BOT_DELAY, () -> pick(s, s.avatar));
			later(PICK_TIMEOUT * 1000L, () -> pick(me(), player.avatar));
		}

		void pick(Seat s, int role) {
			if (phase != Phase.PICK || s.role != 0) return;
			s.role = role;
			if (s.id == self && role != 0) {
				send(KChoiceRoleRes, PickRoleRes.newBuilder().setRet(ReturnState.kSuccess).setRoleId(role).build());
			} else {
				send(kChoiceRolePush, PickRolePush.newBuilder().setUserId(s.userId).setSeatId(s.id).setRoleId(role).build());
			}
			for (Seat o : seats) if (o != null && o.role == 0) return;
			phase = Phase.BID;
			bidsLeft = 3;
			send(kBidStartPush, BidStartPush.newBuilder().setSeatId(turn).setTimeout(BID_TIMEOUT).build());
			act();
		}

		/** The seat to move: a bot or a hosted seat after a moment, the player before the timeout. */
		void act() {
			gen++;
			Seat s = seats[turn];
			boolean auto = s.bot || s.hosted;
			later(auto ? BOT_DELAY : (phase == Phase.BID ? BID_TIMEOUT : PLAY_TIMEOUT) * 1000L, () -> {
				if (phase == Phase.BID) bid(s, auto && strong(s.hand) ? (bidsLeft == 3 ? 3 : 2) : 0);
				else move(s, choose(s));
			});
		}

		/** Call 3 or rob 2 multiplies the stake; 0 passes. The last to bid is the landlord. In the tycoon
		 *  room (type 3) the grab phase's buttons send double (2) and no double (0): a double doubles it. */
		void bid(Seat s, int m) {
			if (m > 0) {
				multiplier *= m;
				lastBidder = s.id;
			}
			int next = --bidsLeft == 0 ? 0 : turn % 3 + 1;
			send(m > 0 ? kUserBidPush : kUserBidPassPush, UserBidPush.newBuilder().setSeatId(s.id).setMultiplier(m)
					.setBidTimeout(BID_TIMEOUT).setNextActionSeatId(next).build());
			if (next != 0) {
				turn = next;
				act();
			} else if (lastBidder == 0) {
				gen++;
				later(BOT_DELAY, this::deal);
			} else {
				landlord = turn = lastBidder;
				seats[landlord].hand.addAll(bottom);
				phase = Phase.PLAY;
				send(kPlayStartPush, PlayStartPush.newBuilder().setFirstPlayTimeout(PLAY_TIMEOUT)
						.setLandlordSeatId(landlord).addAllWildCards(bottom).build());
				emote(seats[landlord], 9);
				if (laizi != 0) smallWildcard(0);
				act();
			}
		}

		boolean leads() {
			return standing.isEmpty() || standingSeat == turn;
		}

		/** Plays cards (none: a pass) for the seat whose turn it is, and moves the turn on. */
		void move(Seat s, List<Integer> cards) {
			boolean led = leads(), bomb = false;
			if (!cards.isEmpty()) {
				s.hand.removeAll(cards);
				s.plays++;
				standing = cards;
				standingSeat = s.id;
				CardType t = type(cards);
				bomb = t == CardType.CARD_TYPE_BOMB || t == CardType.CARD_TYPE_MIX_BOMB
						|| t == CardType.CARD_TYPE_LAIZHI_BOMB || t == CardType.CARD_TYPE_BOMB_BOSS;
				if (bomb) {
					bombs++;
					multiplier *= 2;
				}
			}
			boolean over = s.hand.isEmpty();
			turn = over ? 0 : s.id % 3 + 1;
			UserPlayPush.Builder p = UserPlayPush.newBuilder().setIsNewRound(led && !cards.isEmpty())
					.setActionSeatId(turn).setLastActionSeatId(s.id).setPlayTimeout(PLAY_TIMEOUT)
					.setCardSize(over || leads() ? 0 : standing.size()).addAllPlayCards(cards);
			if (bomb) p.setMultiplier(2);
			send(cards.isEmpty() ? kUserPlayPassPush : kUserPlayPush, p.build());
			if (!cards.isEmpty() && s.plays == 1) skill(s);
			if (over) {
				emote(s, 10);
				settle(s);
			} else {
				act();
			}
		}

		/** The server's choice for a seat: the lowest answer that beats the standing play, or a pass;
		 *  a lead is the whole hand when it is one play, else the lowest point's cards. */
		List<Integer> choose(Seat s) {
			if (!leads()) {
				if (s.id != landlord && standingSeat != landlord) return new ArrayList<>();
				CardAuto auto = laizi != 0 ? new CardAuto3_Laizi() : new CardAuto3();
				for (ArrayList<PCard> c : auto.judgeCanBe(pcards(s.hand), pcards(standing))) {
					List<Integer> ids = ids(s.hand, c);
					if (ids != null && legal(s, ids)) return ids;
				}
				return new ArrayList<>();
			}
			if (legal(s, s.hand)) return new ArrayList<>(s.hand);
			List<Integer> lowest = new ArrayList<>();
			for (int id : s.hand) {
				int p = id / 4 + 3;
				if (wild(id)) continue;
				if (lowest.isEmpty() || p < lowest.get(0) / 4 + 3) lowest.clear();
				if (lowest.isEmpty() || p == lowest.get(0) / 4 + 3) lowest.add(id);
			}
			if (lowest.isEmpty() || !legal(s, lowest)) lowest = new ArrayList<>(s.hand.subList(0, 1));
			return lowest;
		}

		/** A play from the seat's hand of a valid type that beats the standing play, unless it leads. */
		boolean legal(Seat s, List<Integer> cards) {
			if (cards.isEmpty() || !s.hand.containsAll(cards) || cards.size() != cards.stream().distinct().count()
					|| type(cards) == CardType.CARD_TYPE_ERROR) return false;
			if (leads()) return true;
			return (laizi != 0 ? new CardCompare3_Laizi().compareCard(pcards(cards), pcards(standing))
					: new CardCompare3().compareCard(pcards(cards), pcards(standing))) == 1;
		}

		CardType type(List<Integer> cards) {
			return (laizi != 0 ? new CardJudge3_Laizi() : new CardJudge3()).judgeCardType(pcards(cards)).mCardType;
		}

		ArrayList<PCard> pcards(List<Integer> ids) {
			ArrayList<PCard> out = new ArrayList<>();
			for (int id : ids) {
				PCard c = new PCard(id % 4, id / 4 + 3, wild(id));
				c.setValue(id);
				out.add(c);
			}
			return out;
		}

		/** The hand's cards for a suggested play: the same point and suit, or a spare laizi for a laizi. */
		List<Integer> ids(List<Integer> hand, List<PCard> play) {
			List<Integer> out = new ArrayList<>();
			for (PCard c : play) {
				Integer found = null;
				for (int id : hand) {
					if (out.contains(id)) continue;
					if (id / 4 + 3 == c.getPoint() && id % 4 == c.getColor()) found = id;
					if (found == null && c.isLaiZi() && wild(id)) found = id;
				}
				if (found == null) return null;
				out.add(found);
			}
			return out;
		}

		/** The landlord wins or pays twice the unit, each farmer the unit: stakes times the multiplier. */
		void settle(Seat winner) {
			phase = Phase.END;
			gen++;
			boolean lordWon = winner.id == landlord;
			boolean spring = true;
			for (Seat s : seats) {
				if (s != null && s.id != landlord && (lordWon ? s.plays > 0 : seats[landlord].plays > 1)) spring = false;
			}
			if (spring) multiplier *= 2;
			long unit = room[3] * multiplier;
			long[] won = new long[4];
			Seat lord = seats[landlord];
			for (Seat s : seats) {
				if (s == null || s == lord) continue;
				long pay = lordWon ? Math.min(unit, s.points) : Math.min(unit, lord.points / 2);
				won[s.id] = lordWon ? -pay : pay;
				won[landlord] -= won[s.id];
			}
			EndPushAll.Builder end = EndPushAll.newBuilder().setTimeout(REFIGHT_TIMEOUT);
			synchronized (lobby) {
				for (Seat s : seats) {
					if (s == null) continue;
					s.points += won[s.id];
					s.ready = s.bot;
					s.hosted = false;
					if (s.id == self) record(won[s.id], s.id == landlord);
					end.addEntities(EndPushAll.Entity.newBuilder().setSeatId(s.id).setWonAmount(won[s.id])
							.setMultiplier(multiplier).setSpring(spring ? 1 : 0).setBomb(bombs)
							.setComboWon(s.id == self ? player.comboWon : 0).addAllHandcard(s.hand).setPoints(s.points)
							.setIsBankrupt(s.points < room[4]));
					if (s.points < room[4]) end.getEntitiesBuilder(end.getEntitiesCount() - 1).setBankruptItem(refill(s.points));
				}
			}
			send(kEndPushAll, end.build());
			later(REFIGHT_TIMEOUT * 1000L, this::stand);
		}

		/** The hand in the lobby's store: the gold and the counters its gifts, missions and ranks read. */
		void record(long won, boolean lord) {
			GameServer.Player p = player;
			p.points += won;
			p.handsPlayed++;
			if (won > 0) {
				p.handsWon++;
				p.comboWon++;
				p.dayWon += won;
				p.weekWon += won;
				if (lord) p.landlordWon++;
			} else {
				p.comboWon = 0;
			}
			p.bestComboWon = Math.max(p.bestComboWon, p.comboWon);
			p.maxMultiplier = Math.max(p.maxMultiplier, multiplier);
			p.historyMaxPoint = Math.max(p.historyMaxPoint, p.points);
		}

		/** A seat strong enough to bid: two or more of the twos and jokers. */
		boolean strong(List<Integer> hand) {
			return hand.stream().filter(id -> id / 4 + 3 >= 15).count() >= 2;
		}

		/** Between the deal and the settlement. */
		boolean inHand() {
			return phase != Phase.WAIT && phase != Phase.END;
		}

		/** A wildcard: a card of the deal's wildcard point (the big one) or one made a small wildcard. */
		boolean wild(int id) {
			return id / 4 + 3 == laizi || small.contains(id);
		}

		/**
		 * A hero's skill, once a hand at the seat's first play (the heroes' texts tie each to a kind of
		 * play; the stand-in takes the first play, so that it shows in every hand), at its lowest level's
		 * rate: Zhang Fei (1001x) takes 3 times the stakes, Huang Yueying (1003x) and Huang Gai (1004x)
		 * 4 times, from each seat of the other side (type 1); the god of wealth (8000x) 1 to 100 times at
		 * random (type 3); none takes more than a seat has. Sima Yi (1002x) makes a card of the hands a
		 * small wildcard (type 2), in a wildcard room only: it stands beside the deal's big one.
		 */
		void skill(Seat s) {
			int hero = s.role / 10;
			int times = hero == 1001 ? 3 : hero == 1003 || hero == 1004 ? 4 : hero == 8000 ? 1 + random.nextInt(100) : 0;
			if (hero == 1002 && laizi != 0) smallWildcard(s.id);
			if (times == 0) return;
			UserSkillPush.Builder push = UserSkillPush.newBuilder().setSeatId(s.id).setType(hero == 8000 ? 3 : 1);
			synchronized (lobby) {
				for (Seat o : seats) {
					if (o == null || (o.id == landlord) == (s.id == landlord)) continue;
					long take = Math.min(room[3] * times, o.points);
					o.points -= take;
					s.points += take;
					if (o.id == self) player.points -= take;
					if (s.id == self) player.points += take;
					push.addGrabSeat(UserSkillPush.SeatPoint.newBuilder().setSeatId(o.id).setPoint(-take));
				}
			}
			send(KUserSkillPush, push.build());
		}

		/**
		 * Makes a random card of the hands (no joker, no wildcard yet) a small wildcard, two a hand at
		 * most: a skill's (seat given) or, when the play starts in a wildcard room, the table's own
		 * (kMagicCardPush).
		 */
		void smallWildcard(int skillSeat) {
			if (small.size() == 2) return;
			List<Integer> cards = new ArrayList<>();
			for (Seat o : seats) if (o != null) for (int id : o.hand) if (id < 52 && !wild(id)) cards.add(id);
			if (cards.isEmpty()) return;
			int card = cards.get(random.nextInt(cards.size()));
			small.add(card);
			if (skillSeat == 0) send(kMagicCardPush, LaizhiCardPush.newBuilder().setLaizhiCard(card).build());
			else send(KUserSkillPush, UserSkillPush.newBuilder().setSeatId(skillSeat).setType(2).setLaizhiCard(card).build());
		}

		/**
		 * The running hand for a player who comes back: its state and turn, each seat with its last
		 * play of the round, the player's own cards, the bottom cards and wildcards once the play has
		 * begun. The turn's time is given whole.
		 */
		void rejoin() {
			SitRes.Builder b = SitRes.newBuilder().setRet(ReturnState.kSuccess).setMultiplier(multiplier)
					.setState(phase == Phase.PICK ? SitRes.RoomState.kPicking
							: phase == Phase.BID ? SitRes.RoomState.kBidding : SitRes.RoomState.kPlaying)
					.setTimeout(phase == Phase.BID ? BID_TIMEOUT : PLAY_TIMEOUT).setActionSeatId(turn)
					.setRoomType((int) room[1]).setRoomLevel((int) room[2]).setStakes((int) room[3]).setPoint(me().points)
					.setSelfSeat(rejoined(me()).addAllHandCards(me().hand)).setUpperSeat(rejoined(seats[(self + 1) % 3 + 1]))
					.setLowerSeat(rejoined(seats[self % 3 + 1]));
			if (phase == Phase.PLAY) b.setLandlordSeatId(landlord).addAllWildCards(bottom);
			if (laizi != 0) b.setLaizhiCard1((laizi - 3) * 4);
			if (small.size() > 0) b.setLaizhiCard2(small.get(0));
			if (small.size() > 1) b.setLaizhiCard3(small.get(1));
			send(kSitRes, b.build());
		}

		SitRes.Seat.Builder rejoined(Seat s) {
			return seat(s).setIsDealer(s.id == landlord)
					.addAllPlayCards(s.id == standingSeat && !leads() ? standing : new ArrayList<>());
		}

		/** The gold item offered to a seat left below the room's minimum: the first that brings it back there. */
		ClientLobby.Item refill(long points) {
			ClientLobby.Item item = null;
			for (ClientLobby.Item i : lobby.items().getItemsList()) {
				if (i.getType() == 1 && (item == null || item.getPoints() < room[4] - points)) item = i;
			}
			return item;
		}
	}

	final GameServer lobby;
	final Map<Socket, Table> tables = new ConcurrentHashMap<>();
	/** The tables whose player's connection was lost mid-hand, by player id. */
	final Map<Long, Table> away = new ConcurrentHashMap<>();
	final Random random = new Random();
	final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "table-clock");
		t.setDaemon(true);
		return t;
	});

	TableServer(GameServer lobby) {
		this.lobby = lobby;
	}

	/** Called on a seat's reader thread; the table's own thread handles the packet. */
	void onPacket(Socket socket, short cmd, byte[] body) {
		clock.execute(() -> {
			try {
				handle(socket, EventManager.getEventByID(cmd), body);
			} catch (IOException e) {
				e.printStackTrace();
			}
		});
	}

	void left(Socket socket) {
		clock.execute(() -> {
			Table t = tables.remove(socket);
			if (t != null && t.inHand()) away.put(t.player.id, t);
		});
	}

	private void handle(Socket socket, EventName cmd, byte[] body) throws IOException {
		Table t = tables.get(socket);
		if (cmd == kLoginReq) {
			login(socket, LoginGameReq.parseFrom(body));
			return;
		}
		if (t == null) return;
		Seat me = t.me();
		boolean myTurn = t.turn == t.self;
		switch (cmd) {
		case kSitReq:
			t.sit();
			break;
		case kReadyReq:
			t.ready();
			break;
		case kChoiceRoleReq: {
			int role = PickRoleReq.parseFrom(body).getRoleId();
			boolean ok = t.phase == Phase.PICK && me.role == 0 && t.player.heroes.containsKey(role);
			if (ok) t.pick(me, role);
			else t.send(KChoiceRoleRes, PickRoleRes.newBuilder().setRet(ReturnState.kFailed).build());
			break;
		}
		case kBidReq: {
			boolean ok = t.phase == Phase.BID && myTurn;
			t.send(kBidRes, BidRes.newBuilder().setRet(ok ? ReturnState.kSuccess : ReturnState.kFailed).build());
			if (ok) t.bid(me, Math.max(0, BidReq.parseFrom(body).getMultiplier()));
			break;
		}
		case kPlayReq: {
			List<Integer> cards = PlayReq.parseFrom(body).getPlayCardsList();
			boolean ok = t.phase == Phase.PLAY && myTurn && t.legal(me, cards);
			t.send(kPlayRes, PlayRes.newBuilder().setRet(ok ? ReturnState.kSuccess : ReturnState.kFailed).build());
			if (ok) t.move(me, new ArrayList<>(cards));
			break;
		}
		case kPlayPassReq: {
			boolean ok = t.phase == Phase.PLAY && myTurn && !t.leads();
			t.send(kPlayPassRes, PlayRes.newBuilder().setRet(ok ? ReturnState.kSuccess : ReturnState.kFailed).build());
			if (ok) t.move(me, new ArrayList<>());
			break;
		}
		case kRobotPlayReq:
		case kCancelRobotPlayReq:
			me.hosted = cmd == kRobotPlayReq;
			if (me.hosted) {
				t.send(kRobotPlayRes, RobotPlayRes.newBuilder().setRet(ReturnState.kSuccess).build());
				t.send(kUserRobotPlayPush, UserRobotPlayPush.newBuilder().setSeatId(t.self).build());
			} else {
				t.send(kCancelRobotPlayRes, CancelRobotPlayRes.newBuilder().setRet(ReturnState.kSuccess).build());
				t.send(kUserCancelRobotPlayPush, UserCancelRobotPlayPush.newBuilder().setSeatId(t.self).build());
			}
			if (myTurn && (t.phase == Phase.BID || t.phase == Phase.PLAY)) t.act();
			break;
		case kChatReq:
			t.send(kChatRes, ChatRes.newBuilder().setRet(ReturnState.kSuccess).build());
			t.send(kChatPush, ChatPush.newBuilder().setSeatId(t.self).setLabelId(ChatReq.parseFrom(body).getLabelId()).build());
			break;
		default:
			break;
		}
	}

	/** The lobby's session and the room's buy-in decide; one table for each connection. */
	private void login(Socket socket, LoginGameReq req) {
		GameServer.Player p = lobby.player(req.getUserId());
		long[] room = null;
		for (long[] r : GameServer.ROOMS) if (r[1] == req.getType() && r[2] == req.getLevel()) room = r;
		LoginGameRes.Builder res = LoginGameRes.newBuilder().setRet(ReturnState.kSuccess);
		if (p == null || room == null || !req.getSession().equals(p.session)) {
			res.setRet(ReturnState.kFailed);
		} else {
			Table back = away.remove(p.id);
			if (back != null && back.phase == Phase.END) back = null;
			if (back != null) room = back.room;
			// below the room's minimum: the lobby's daily relief, as the hall's bankrupt service gives it
			ClientLobby.BankruptRes relief = null;
			if (back == null && p.points < room[4]) {
				synchronized (lobby) {
					relief = lobby.bankrupt(p, ClientLobby.BankruptReq.newBuilder().setRoomId((int) room[0]).build());
				}
			}
			res.setWaitTimeout(PLAY_TIMEOUT).setPoint(p.points).setMinBuyIn(room[4]).setType((int) room[1])
					.setLevel((int) room[2]).setStakes((int) room[3]).setMultiplier(1)
					.setCode(p.points < room[4] || p.points > room[5] ? ReturnState.kFailed : ReturnState.kSuccess);
			if (relief != null && relief.getRet() == 0 && res.getCode() == ReturnState.kSuccess) {
				res.setCode(ReturnState.kBankrupt).setBankrupt(LoginGameRes.Bankrupt.newBuilder()
						.setRemainBankruptCount(relief.getRemainCount()).setBankruptPoint(relief.getPoint()));
			}
			if (back != null) {
				back.socket = socket;
				res.setIsRebind(true).setCode(ReturnState.kSuccess);
				tables.put(socket, back);
			} else if (res.getCode() != ReturnState.kFailed) {
				tables.put(socket, new Table(socket, p, room));
			}
		}
		try {
			lobby.send(socket, EventManager.getEventIDByName(kLoginRes), res.build().toByteArray());
		} catch (IOException e) {
			// gone already
		}
	}
}
