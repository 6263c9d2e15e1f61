/*
 * Converts between the card game's protobuf messages and the client's room state. Request builders
 * fill ClientGame messages and serialize them to bytes. Response and push parsers decode bytes,
 * return small holder objects, and many also write into the shared RoomInfo singleton: room and
 * self status codes, action seats, timeouts, multiplier, hand, base and wildcard cards, and
 * players. Card IDs are ints whose low byte holds face and suit and whose second byte can hold a
 * substitute face; getCardByID and the Get* helpers decode them into Card, and the getPoker*
 * methods turn a Card into the Poker display model. Played cards are classified by CardJudge3 or
 * CardJudge3_Laizi, and prompt options come from CardAuto3 or CardAuto3_Laizi, chosen by
 * RoomInfo.isLaiziType(). The parsers rely on server message order: bidStartPush records the first
 * bidder that getUserBidPush later checks, and getPlayStartPush sets the landlord and base cards
 * before getUserPlayPush starts subtracting played cards.
 */
package net.talderia.sangoddz.logic;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import net.Welsalor.sango.room.data.Player;
import net.Welsalor.sango.room.data.Poker;
import net.Welsalor.sango.room.data.RoomInfo;
import net.Welsalor.sango.room.data.State;
import net.talderia.sango.arithmetic.CardAssist;
import net.talderia.sango.arithmetic.CardAuto3;
import net.talderia.sango.arithmetic.CardAuto3_Laizi;
import net.talderia.sango.arithmetic.CardJudge;
import net.talderia.sango.arithmetic.CardJudge3;
import net.talderia.sango.arithmetic.CardJudge3_Laizi;
import net.talderia.sango.arithmetic.CardReturn;
import net.talderia.sango.arithmetic.PCard;
import net.talderia.sangoddz.component.pkscreen.PKSoundPlayer;
import net.talderia.sangoddz.protobuf.ClientGame;
import net.talderia.sangoddz.protobuf.data.HallPbData;

/**
 * 客户端逻辑工具类
 */

public class PKLogic {
	/**
	 * Log tag shared by every method in this class.
	 */
	private static String TAG = PKLogic.class.getSimpleName();

	/**
	 * 复制List
	 *
	 * @param reCards 被复制的list
	 * @return 复制生成的list
	 */
	public static Vector<Card> copyList(Vector<Card> reCards) {
		// Returns null for null input; otherwise a new Vector holding the same Card objects in the
		// same order, so editing the copy's membership leaves the source alone but edits to a Card
		// show in both.
		Vector<Card> copyCards = null;
		if (null == reCards) {
			return copyCards;
		}
		// Locks on the source Vector's own monitor, so Vector methods on other threads wait until
		// the size read and element copy finish.
		synchronized (reCards) {
			// Collections.copy needs the destination's size, not just its capacity, to be at least
			// the source size, so the copy is pre-filled with reCards.size() null slots that are
			// then overwritten.
			copyCards = new Vector<Card>(Arrays.asList(new Card[reCards.size()]));
			Collections.copy(copyCards, reCards);
		}
		return copyCards;
	}
	
	/**
	 * 构造买入请求协议
	 * 
	 * @return
	 */
	public static byte[] getBuffReq() {

		// BuffReq is sent with no fields set, so the serialized request carries only the message
		// type.
		ClientGame.BuffReq.Builder buffReqBuilder = ClientGame.BuffReq
				.newBuilder();

		ClientGame.BuffReq req = buffReqBuilder.build();

		return req.toByteArray();
	}

	/**
	 * 解析买入请求的返回协议
	 * 
	 * @param resp
	 * @return
	 */
	public static LoginInfo getBuffResp(byte[] resp) {

		// Stays null on null input, a parse error or a non-success return state, so callers must
		// null-check the result.
		LoginInfo info = null;

		if (resp != null) {

			ClientGame.BuffRes buffRes = null;
			try {
				buffRes = ClientGame.BuffRes.parseFrom(resp);
			} catch (Exception e) {
				return info;
			}

			if (buffRes != null) {
				
				if(buffRes.getRet() != ClientGame.ReturnState.kSuccess){
					return info;
				}
				

				// A buff reply is not a login, so bLogin and bLogout are both forced false, unlike
				// getLoginResp, which sets bLogin true.
				info = new LoginInfo();

				info.bReconnect = false;
				info.sBuffDesc = buffRes.getBuffDesc();
				info.iUserMoney = buffRes.getPoint();
				info.bCanGetBuff = buffRes.getIsBuffEnable();
				info.bLogin = false;
				info.bLogout = false;

			}

		}

		return info;
	}

	/**
	 * 构造登陆请求协议
	 * 
	 * @param iUID
	 * @param sSession
	 * @param iType
	 * @return
	 */
	public static byte[] getLoginReq(long iUID, String sSession, int iType,
			int iMatchType) {

		// iMatchType is sent as the protobuf level field and iType as type; getSitReq fills the
		// same four fields in the same way.
		ClientGame.LoginGameReq.Builder loginReqBuilder = ClientGame.LoginGameReq
				.newBuilder();

		loginReqBuilder.setUserId(iUID);
		loginReqBuilder.setSession(sSession);
		loginReqBuilder.setType(iType);
		loginReqBuilder.setLevel(iMatchType);

		Log.i(TAG, "LoginReq:uId=" + iUID + ",level="
				+ iMatchType + ",iType=" + iType);

		ClientGame.LoginGameReq req = loginReqBuilder.build();

		return req.toByteArray();
	}

	/**
	 * 解析登陆请求的返回协议
	 * 
	 * @param resp
	 * @return
	 */
	public static LoginInfo getLoginResp(byte[] resp) {

		// Null on null input, a parse error or a non-success ret; otherwise a filled LoginInfo,
		// and the RoomInfo singleton is updated as a side effect.
		LoginInfo info = null;

		if (resp != null) {

			ClientGame.LoginGameRes loginRes = null;

			try {
				loginRes = ClientGame.LoginGameRes.parseFrom(resp);
			} catch (Exception e) {
				return info;
			}

            if (loginRes != null) {

                if(loginRes.getRet() != ClientGame.ReturnState.kSuccess){
                    return info;
                }

                info = new LoginInfo();

                // waitTimeout is copied here and later pushed into RoomInfo as both the wait
                // timeout and the current timeout.
                info.waitTimeout = loginRes.getWaitTimeout();

                info.bReconnect = loginRes.getIsRebind();
                info.iCost = loginRes.getBuffCost();
                info.sBuffDesc = loginRes.getBuffDesc();
                info.iUserMoney = loginRes.getPoint();
                info.bCanGetBuff = loginRes.getIsBuffEnable();
                info.bLogin = true;
                info.bBankrupt = false;
                info.bLogout = false;
                info.iMinBuyIn = loginRes.getMinBuyIn();
                info.roomType = loginRes.getType();
                info.level = loginRes.getLevel();
                info.basePoint =  loginRes.getStakes();
                info.multip = loginRes.getMultiplier();


                // ret and code are separate fields: ret must already be kSuccess to get here, and
                // code then selects the outcome. kBankrupt fills the bankrupt fields only when the
                // bankrupt sub-message is present, and any other code except kSuccess marks the
                // result as logout.
                if (loginRes.hasCode()) {
                    switch (loginRes.getCode()) {
                        case kSuccess:
                            break;
                        case kBankrupt:
                            // If the code is kBankrupt but no Bankrupt message is attached,
                            // bBankrupt stays false and the remaining count and money stay 0.
                            if (loginRes.hasBankrupt()) {

                                ClientGame.LoginGameRes.Bankrupt bankrupt = loginRes
                                        .getBankrupt();

                                if (bankrupt != null) {
                                    info.bBankrupt = true;
                                    info.iRemainBankruptCnt = bankrupt
                                            .getRemainBankruptCount();
                                    info.iBankruptMoney = bankrupt
                                            .getBankruptPoint();

                                }
                            }
                            break;
                        default:
                            info.bLogout = true;
                            break;
                    }
                }

                Log.i(TAG, info.toString());

                // Only a rebind reply copies room type, level, stakes and multiplier into the hall
                // room record; a fresh login leaves that record unchanged.
                RoomInfo roomInfo = RoomInfo.getInstance();
                if (info.bReconnect) {
                    roomInfo.setRebind(info.bReconnect);
                    HallPbData.HallRoom hallRoomInfo = roomInfo.getmHallRoomInfo();
                    if (hallRoomInfo != null) {

                        hallRoomInfo.iRoomType = info.roomType;
                        hallRoomInfo.level = info.level;
                        hallRoomInfo.iStakes = info.basePoint;
                        hallRoomInfo.multiplier = info.multip;

                    }
                }

                // Every successful login puts the room in status 3 whatever the code field says,
                // including the logout case.
                roomInfo.setmStatus(3);
                roomInfo.setmWaitTimeout(info.waitTimeout);
                roomInfo.setmTimeout(info.waitTimeout);

            }
		}

		return info;
	}

	/**
	 * 构造rebind请求
	 * 
	 * @param iUID
	 * @param sSession
	 * @return
	 */
	public static byte[] getBindReq(long iUID, String sSession) {
		return null;
	}

	/**
	 * 解析rebind请求的返回协议
	 * 
	 * @param resp
	 * @return
	 */
	public static boolean getBindResp(byte[] resp) {
		if (resp != null) {
			return true;
		}
		return false;
	}

	/**
	 * 构造入座请求协议
	 * 
	 * @param iUID
	 * @param sSession
	 * @return
	 */
	public static byte[] getSitReq(long iUID, String sSession, int iType,
			int iMatchType) {

		// Mirrors getLoginReq field by field: user id, session, type, and the match type sent as
		// level.
		ClientGame.SitReq.Builder sitReq = ClientGame.SitReq.newBuilder();

		sitReq.setUserId(iUID);
		sitReq.setSession(sSession);
		sitReq.setType(iType);
		sitReq.setLevel(iMatchType);

		ClientGame.SitReq req = sitReq.build();

		return req.toByteArray();
	}

	// 创建牌
	public static Poker getPokerByID(int iCardID) {

		// Only the low 8 bits encode face and suit. Example: ID 10 gives face 10/4+3 = 5 and suit
		// 10%4 = 2.
		int iFaceID = iCardID & 0xFF;
		ClientGame.Face face = ClientGame.Face.valueOf(GetCardFace(iFaceID));
		ClientGame.Suit suit = ClientGame.Suit.valueOf(GetCardSuit(iFaceID));

		// Reads the substitute face from bits 8 to 15 of the full ID, not from the masked value.
		ClientGame.Face laiziFace = ClientGame.Face
				.valueOf(GetLaiziCardFace(iCardID));

		// type starts as None and changes only when a substitute face exists, so a plain card gets
		// a None suit mapping and keeps the Poker default laiziType.
		LaiziType type = LaiziType.None;
		int iValue = iCardID;

		Poker p = new Poker();
		// A non-null mapped substitute face marks this as a substitute card: it is shown with the
		// substitute face and the BigLaizi type instead of its printed face.
		p.replaceFace = getPokerFaceFromCardFace(laiziFace);
		if (p.replaceFace != null) {
			// 有替代牌点数，是替代牌
			type = LaiziType.DaLaizi;
			p.face = getPokerFaceFromCardFace(laiziFace);
			p.laiziType = Poker.PokerSuit.BigLaizi;
		} else {
			p.face = getPokerFaceFromCardFace(face);
			if (type == LaiziType.DaLaizi) {
				p.laiziType = Poker.PokerSuit.BigLaizi;
			} else if (type == LaiziType.XiaoLaizi) {
				p.laiziType = Poker.PokerSuit.SmallLaizi;
			}
		}
		// Any non-null type gives a real suit mapping here; the laizi argument only guards against
		// null.
		p.suit = getPokerSuitFromCardSuit(suit, type);
		// Keeps the full ID, including the substitute byte, so the card can be sent back to the
		// server unchanged.
		p.iCardValue = iValue;
		return p;

	}

	public static Card getCardByID(int iCardID) {
		// Same bit layout as getPokerByID. Example: ID (7 << 8) | 10 = 1802 gives face 5, suit 2,
		// and a substitute face number 7 taken from the second byte.
		Card card = new Card();
		int iFaceID = iCardID & 0xFF;
		card.face = ClientGame.Face.valueOf(GetCardFace(iFaceID));
		card.suit = ClientGame.Suit.valueOf(GetCardSuit(iFaceID));

		// Protobuf enum valueOf(int) gives null for numbers with no constant, so a second byte
		// matching no Face leaves replaceFace null; updatePlayCards and getPokerFromCard read null
		// as "not a substitute".
		card.replaceFace = ClientGame.Face.valueOf(GetLaiziCardFace(iCardID));
		card.iValue = iCardID;
		return card;
	}

	/**
	 * 解析入座请求的返回协议
	 * 
	 * @param resp
	 * @return
	 */
	public static RoomInfo getSitResp(byte[] resp) {

		// Returns null only for null input or a parse error. Otherwise it returns the RoomInfo
		// singleton, with iRetCode set from the reply on failure or reset to 0 and fully refreshed
		// on success.
		RoomInfo roomInfo = null;

		if (resp != null) {

			ClientGame.SitRes sitRes = null;
			try {
				sitRes = ClientGame.SitRes.parseFrom(resp);
			} catch (Exception e) {
				return roomInfo;
			}
			
			roomInfo = RoomInfo.getInstance();

			if (sitRes.getRet() != ClientGame.ReturnState.kSuccess) {

				// On failure only iRetCode may change; no other room field is touched.
				if(sitRes.hasRetCode()){
					roomInfo.iRetCode = sitRes.getRetCode();
				}

			} else {

				roomInfo.iRetCode = 0;
				
				if (sitRes.hasState()) {
					roomInfo.state = sitRes.getState();
				}

				if (sitRes.hasMultiplier()) {
					roomInfo.setmMultip(sitRes.getMultiplier());
				}
				if (sitRes.hasTimeout()) {
					float fTimeout = sitRes.getTimeout();
					// A non-positive timeout is stored as -1.0 instead of the raw value, so
					// readers can use -1 to mean "no countdown".
					if(fTimeout > 0.0f){
						roomInfo.setmTimeout(fTimeout);
					}else{
						fTimeout = -1.0f;
						roomInfo.setmTimeout(fTimeout);
					}
				}

				Log.i(TAG,
						"sitRes:timeOut=" + roomInfo.getmTimeout());

				if (sitRes.hasActionSeatId()) {
					roomInfo.setmActionSeatID(sitRes.getActionSeatId());

					// The previous actor is derived from the current action seat with
					// RoomInfo.getPreSeatId instead of read from the reply.
					roomInfo.setmLastActionSeatID(RoomInfo
							.getPreSeatId(roomInfo.getmActionSeatID()));

					Log.i(TAG,
							"curActSeatId="
									+ roomInfo.getmActionSeatID()
									+ ",lastActSeatId="
									+ roomInfo.getmLastActionSeatID());
				}

				if (sitRes.hasRoomType()) {
					roomInfo.setmRoomType(sitRes.getRoomType());
				}

				if (sitRes.hasRoomLevel()) {
					roomInfo.setmLevel(sitRes.getRoomLevel());
				}

				if (sitRes.hasStakes()) {
					roomInfo.setmBasePoint(sitRes.getStakes());
				}

				// lastPlay collects the last played type and high face; seat2Player can also set
				// its iLastActionSeatID when some seat shows played cards. It is stored on the
				// room only after all three seats are read.
				RoomInfo.UserPlayInfo lastPlay = new RoomInfo.UserPlayInfo();

				if (sitRes.hasLastCType()) {
					lastPlay.cPlayType = sitRes.getLastCType();
					roomInfo.lastPlayCardType = lastPlay.cPlayType;
				}

				if (sitRes.hasLastHighFace()) {
					lastPlay.HighFace = sitRes.getLastHighFace();
					roomInfo.lastHighCard = lastPlay.HighFace;
				}

				// -------------------更新玩家信息
				if (sitRes.hasSelfSeat()) {

					ClientGame.SitRes.Seat selfSeat = sitRes.getSelfSeat();

					Player player = seat2Player(selfSeat, lastPlay, roomInfo);
					if (sitRes.hasPoint() && sitRes.getPoint() >= 0) {
						player.setmMoney(sitRes.getPoint());
					}

					if (player != null) {

						// Self is handled first so the self seat ID is stored before the upper and
						// lower seats are added.
						roomInfo.updateSelfUserInfo(player);

						Log.i(TAG, "selfPlayer=" + player.toString());

						// 设置手牌
						roomInfo.setmHandCards(player.getmHandCards());

						// 设置座位号
						roomInfo.setmSelfSeatID(player.getmSeatId());

						// 加入玩家列表
						roomInfo.addPlayer(player.getmSeatId(), player);

					}

				}

				if (sitRes.hasUpperSeat()) {

					ClientGame.SitRes.Seat upperSeat = sitRes.getUpperSeat();

					Player player = seat2Player(upperSeat, lastPlay, roomInfo);

					if (player != null) {
						// 加入玩家列表
						Log.i(TAG, "upperPlayer=" + player.toString());
						roomInfo.addPlayer(player.getmSeatId(), player);
					}
				}

				if (sitRes.hasLowerSeat()) {

					ClientGame.SitRes.Seat lowerSeat = sitRes.getLowerSeat();

					Player player = seat2Player(lowerSeat, lastPlay, roomInfo);

					if (player != null) {
						// 加入玩家列表
						Log.i(TAG, "lowerPlayer=" + player.toString());
						roomInfo.addPlayer(player.getmSeatId(), player);
					}

				}
				roomInfo.setLastUserPlayInfo(lastPlay);

//				-------------------更新底牌相关信息
				addCards(sitRes.getWildCardsList(), roomInfo.getmSeaCards());

				Log.i(TAG, "seatCards=" + roomInfo.getmSeaCards());

				roomInfo.updateSeaCards();

				// The first laizi card is tagged DaLaizi; the second and third are tagged
				// XiaoLaizi. IDs below 0 mean the slot is unused and are skipped.
				if (sitRes.hasLaizhiCard1()) {
					int iCardID = sitRes.getLaizhiCard1();
					if (iCardID >= 0) {
						Card laizi = getCardByID(iCardID);
						laizi.laiziType = LaiziType.DaLaizi;
						if ((laizi != null)) {
							roomInfo.laiziCard1 = laizi;
							roomInfo.addLaizi(laizi);
						}
					}
				}

				if (sitRes.hasLaizhiCard2()) {
					int iCardID = sitRes.getLaizhiCard2();
					if (iCardID >= 0) {
						Card laizi = getCardByID(iCardID);
						laizi.laiziType = LaiziType.XiaoLaizi;
						if ((laizi != null)) {
							roomInfo.laiziCard2 = laizi;
							roomInfo.addLaizi(laizi);
						}
					}
				}

				if (sitRes.hasLaizhiCard3()) {
					int iCardID = sitRes.getLaizhiCard3();
					if (iCardID >= 0) {
						Card laizi = getCardByID(iCardID);
						laizi.laiziType = LaiziType.XiaoLaizi;
						if ((laizi != null)) {
							roomInfo.laiziCard3 = laizi;
							roomInfo.addLaizi(laizi);
						}
					}
				}

				// The landlord seat is applied only in the dealing, picking, bidding or playing
				// states; in any other state a landlord ID in the reply is ignored.
				if (sitRes.hasLandlordSeatId()) {
					if ((ClientGame.SitRes.RoomState.kDealing == roomInfo.state)
							|| (ClientGame.SitRes.RoomState.kPicking == roomInfo.state)
							|| (ClientGame.SitRes.RoomState.kBidding == roomInfo.state)
							|| (ClientGame.SitRes.RoomState.kPlaying == roomInfo.state)) {
						roomInfo.setmLordSeatID(sitRes.getLandlordSeatId());
					}
				}
				Log.i(TAG, "sitRes:landlordId=" + roomInfo.getmLordSeatID());
				// -------------------------------------

				// 根据房间状态设置房间与自身状态
				Log.i(TAG, "roomStatus=" + roomInfo.state);
				// Maps the server room state onto the client's numeric status codes: waiting,
				// ready and next round give room 3 and self 1; dealing and picking give 6 and 4;
				// bidding gives 7; playing gives 8; end gives 9; any other state gives 1.
				if ((ClientGame.SitRes.RoomState.kWaiting == roomInfo.state)
						|| (ClientGame.SitRes.RoomState.kReady == roomInfo.state)
						|| (ClientGame.SitRes.RoomState.kNextRound == roomInfo.state)) {
					
					roomInfo.setmStatus(3);
					roomInfo.setmSelfStatus(1);

                }else if ((ClientGame.SitRes.RoomState.kDealing == roomInfo.state)
                        || (ClientGame.SitRes.RoomState.kPicking == roomInfo.state)) {

					roomInfo.setmStatus(6);
					roomInfo.setmSelfStatus(4);

				} else if (ClientGame.SitRes.RoomState.kBidding == roomInfo.state) {

					roomInfo.setmStatus(7);

					// While bidding, self gets status 5 when it is not self's turn. On self's
					// turn it gets status 7 once the multiplier is above 1, otherwise status 6.
					if (roomInfo.getmActionSeatID() != roomInfo
							.getmSelfSeatID()) {
						roomInfo.setmSelfStatus(5);
					} else if (roomInfo.getmMultip() > 1) {
						roomInfo.setmSelfStatus(7);
					} else {
						roomInfo.setmSelfStatus(6);
					}
				} else if (roomInfo.state == ClientGame.SitRes.RoomState.kPlaying) {

					// During play, self status is 9 when the action seat is self and 8 otherwise,
					// the same pair getUserPlayPush and getPlayStartPush use.
					roomInfo.setmStatus(8);

					if (roomInfo.getmActionSeatID() == roomInfo
							.getmSelfSeatID()) {
						roomInfo.setmSelfStatus(9);
					} else {
						roomInfo.setmSelfStatus(8);
					}
				}else if (roomInfo.state == ClientGame.SitRes.RoomState.kEnd) {

					roomInfo.setmStatus(9);

				} else {
					roomInfo.setmStatus(1);
				}
			}
		}
		return roomInfo;
	}

	private static void updatePlayCards(Vector<Card> vPlayCards) {
		// Marks every played card that carries a substitute face as XiaoLaizi so the card judges
		// treat it as a wildcard; null lists and null cards are skipped.
		if (null != vPlayCards) {
			for (Card card : vPlayCards) {
				if (null != card) {
					if (null != card.replaceFace) {
						card.laiziType = LaiziType.XiaoLaizi;
					}
				}
			}
		}
	}

	/**
	 * 构造startgame的player
	 * 
	 * @param seat
	 * @return
	 */
	public static Player seat2Player(ClientGame.SitRes.Seat seat, RoomInfo.UserPlayInfo lastPlay,
			RoomInfo roomInfo) {

		// Builds a Player from a seat snapshot, then, if roomInfo is given, derives the action
		// status from the room state already stored by getSitResp.
		Player player = new Player();

		// The point copied here can later be overridden by getSitResp for the self seat.
		player.setmIsOccupied(seat.getIsOccupied());
		player.setmRemainCardCnt(seat.getHandCardsAmount());
		player.setmNick(seat.getNick());
		player.setmAvatar(seat.getAvatar());
		player.setmRoleId(seat.getRoleId());
		player.setmIsLord(seat.getIsDealer());
		player.setmIsDisposit(seat.getIsAutoPlay());
		player.setmUserId(seat.getUserId());
		player.setmHandCards(seat.getHandCardsList());
		player.setmSeatId(seat.getSeatId());
		player.setmTitleId(seat.getTitleId());
		player.setmPlayCards(seat.getPlayCardsList());
		player.setmPending(seat.getPending());
		player.setmMoney(seat.getPoint());
		player.setmVip(seat.getVip());

		// 决定座位状态
		if (roomInfo != null) {

			// Between rounds, only a seat that has isReady present and true gets action status 2;
			// other seats keep the Player default.
			if ((ClientGame.SitRes.RoomState.kWaiting == roomInfo.state)
					|| (ClientGame.SitRes.RoomState.kReady == roomInfo.state)
					|| (ClientGame.SitRes.RoomState.kNextRound == roomInfo.state)) {

				if (seat.hasIsReady() && seat.getIsReady()) {

					player.setmActStatus(2);
				}

			} else if (roomInfo.state == ClientGame.SitRes.RoomState.kPlaying) {
				// During play, the seat whose turn it is gets no action status; every other seat
				// gets 6 if it shows played cards or 7 if it shows none.
				if (roomInfo.getmActionSeatID() != player.getmSeatId()) {
					Vector<Card> vPlayCards = player.getmPlayCards();
					if ((null != vPlayCards) && (!vPlayCards.isEmpty())) {

						player.setmActStatus(6);

						// Played cards are marked as wildcards before classification so the judge
						// sees substitute cards.
						updatePlayCards(vPlayCards);

						CardReturn cardReturn = getCardType(
								roomInfo.isLaiziType(), vPlayCards);
						if (cardReturn != null) {
							player.setmPlayType(cardReturn.mCardType);
						}

						// 更新玩家最后出牌信息
						roomInfo.lastPlayCards = vPlayCards;
						roomInfo.setmLastOutCardSeatId(player.getmSeatId());

						if (null != lastPlay) {
							lastPlay.iLastActionSeatID = player.getmSeatId();
						}

					} else {
						player.setmActStatus(7);
					}
				}
			}
		}

		return player;
	}

	/**
	 * 构造站起请求
	 * 
	 * @return
	 */
	public static byte[] getStandReq() {

		// 构造消息
		ClientGame.StandReq.Builder standReqBuilder = ClientGame.StandReq
				.newBuilder();

		// StandReq carries no fields.
		ClientGame.StandReq standReq = standReqBuilder.build();

		return standReq.toByteArray();
	}

	/**
	 * 解析站起请求的返回
	 * 
	 * @param resp
	 * @return
	 */
	public static boolean getStandResp(byte[] resp) {

		// True only when the reply parses and ret is kSuccess; null input or a parse error gives
		// false.
		boolean bSuccess = false;

		if (resp != null) {
			ClientGame.StandRes standRes = null;
			try {
				standRes = ClientGame.StandRes.parseFrom(resp);
			} catch (Exception e) {
				return bSuccess;
			}

			if (standRes != null) {

				if (standRes.getRet() == ClientGame.ReturnState.kSuccess) {
					bSuccess = true;
				} else {
					return bSuccess;
				}
			}
		}

		return bSuccess;
	}

	/**
	 * 构造托管请求
	 *
	 * @return
	 */
	public static byte[] getHostingReq() {
		// Both hosting requests are empty messages; the server tells them apart by message type
		// only.
		ClientGame.RobotPlayReq.Builder callRobotBuilder = ClientGame.RobotPlayReq
				.newBuilder();

		ClientGame.RobotPlayReq req = callRobotBuilder.build();

		return req.toByteArray();

	}

	/**
	 * 解析请求托管回复
	 *
	 * @param resp
	 * @return
	 */
	public static boolean getHostingResp(byte[] resp) {
		// Like getStandResp: true only for a parsed reply whose ret is kSuccess; nothing in
		// RoomInfo changes, the robot push handlers do that.
		boolean bSuccess = false;
		if (resp != null) {

			ClientGame.RobotPlayRes res = null;

			try {
				res = ClientGame.RobotPlayRes.parseFrom(resp);
			} catch (Exception e) {
				return bSuccess;
			}

			if (res != null) {

				if (res.getRet() == ClientGame.ReturnState.kSuccess) {
					return true;
				} else {
					return bSuccess;
				}

			}

		}
		return bSuccess;
	}

	public static byte[] getUnhostingReq() {

		ClientGame.CancelRobotPlayReq.Builder robotBuilder = ClientGame.CancelRobotPlayReq
				.newBuilder();

		ClientGame.CancelRobotPlayReq req = robotBuilder.build();

		return req.toByteArray();
	}

	/**
	 * 解析取消托管回复
	 *
	 * @param resp
	 * @return
	 */
	public static boolean getUnhostingResp(byte[] resp) {
		// Same rule as getHostingResp for the cancel reply; getCancelRobotPlayResp parses the same
		// message but also updates the self player.
		boolean bSuccess = false;
		if (resp != null) {

			ClientGame.CancelRobotPlayRes res = null;
			try {
				res = ClientGame.CancelRobotPlayRes.parseFrom(resp);
			} catch (Exception e) {
				return bSuccess;
			}

			if (res != null) {

				if (res.getRet() == ClientGame.ReturnState.kSuccess) {
					return true;
				} else {
					return bSuccess;
				}

			}
		}
		return bSuccess;

	}

	/**
	 * 构造抢地主请求
	 * 
	 * @param iMultiplier
	 *            1-抢
	 * @return
	 */
	public static byte[] getGrabReq(int iMultiplier) {

		// The multiplier is sent as given; the method doc notes that 1 means grab.
		ClientGame.BidReq.Builder grapReqBuilder = ClientGame.BidReq
				.newBuilder();

		grapReqBuilder.setMultiplier(iMultiplier);

		ClientGame.BidReq req = grapReqBuilder.build();

		return req.toByteArray();
	}

	/**
	 *  构造 请求准备请求.
	 *
	 * @return
	 */
	public static byte[] getReadyReq()
	{
		ClientGame.ReadyReq.Builder  builder = ClientGame.ReadyReq.newBuilder();

		ClientGame.ReadyReq req = builder.build();

		return req.toByteArray();
	}

	/**
	 *  构造请求选角.
	 *
	 * @param roleId
	 * @return
	 */
	public static byte[] getChoiceRoleReq(int roleId)
	{
		// roleId should be one of the IDs offered in the deal push, which getDealtPush stores as
		// the choose-avatar list.
		ClientGame.PickRoleReq.Builder builder = ClientGame.PickRoleReq.newBuilder();

		builder.setRoleId(roleId);

		ClientGame.PickRoleReq req = builder.build();

		return req.toByteArray();
	}

	/**
	 * 解析抢地主请求回复
	 * 
	 * @param resp
	 * @return
	 */
	public static boolean getGrabResp(byte[] resp) {

		// Success only reports the ret state; the room's multiplier and seats are updated later
		// from getUserBidPush.
		boolean bSuccess = false;

		if (resp != null) {

			ClientGame.BidRes bidRes = null;

			try {
				bidRes = ClientGame.BidRes.parseFrom(resp);
			} catch (Exception e) {
				return bSuccess;
			}

			if (bidRes != null) {

				if (bidRes.getRet() == ClientGame.ReturnState.kSuccess) {
					// 请求回复成功
					return true;
				} else {
					return bSuccess;
				}

			}

		}

		return bSuccess;
	}

	/**
	 * 构造出牌请求
	 * 
	 * @param vPlayCards
	 * @return
	 */
	public static byte[] getPlayReq(Vector<Card> vPlayCards) {

		// Only each card's iValue is sent, so substitute faces travel in the second byte of the ID
		// built by getCardByID or GetCardCode.
		ClientGame.PlayReq.Builder playReqBuilder = ClientGame.PlayReq.newBuilder();

		// A null list builds a play request with no cards.
		if (vPlayCards != null) {
			for (Card card : vPlayCards) {
				playReqBuilder.addPlayCards(card.iValue);
			}
		}

		ClientGame.PlayReq req = playReqBuilder.build();

		return req.toByteArray();

	}

	/**
	 * 播放出牌音效
	 *
	 * @param seatId
	 * @param cardList
	 */
	public static void playSound(int seatId, Vector<Card> cardList) {

		// Returns early for null or empty cards, so a pass never reaches the card-type sound.
		if (cardList == null || cardList.isEmpty())
			return;

		RoomInfo roomInfo = RoomInfo.getInstance();

		// 获取玩家
		Player player = roomInfo.getPlayer(seatId);
		// With no player at the seat, role 0 and remaining count 0 are used, so the voice defaults
		// to role 0 and no one- or two-card warning plays.
		int roleId = 0, remainCnt = 0;
		if (player != null) {
			roleId = player.getmRoleId();
			remainCnt = player.getmRemainCardCnt();
		}

		// 是否为新一轮首出
		boolean isNewFristPlay = false;
		// A round opening is recognised when no last actor is recorded (seat 0) or the last play
		// info marks a new round; getUserPlayPush stores that info before calling here, so it
		// describes the current play.
		RoomInfo.UserPlayInfo lastPlayInfo = roomInfo.getLastUserPlayInfo();
		if (lastPlayInfo.iLastActionSeatID == 0 || lastPlayInfo.bIsNewRound) {
			isNewFristPlay = true;
		}

		Log.i("CC", "playSound:" + lastPlayInfo.toString() + ",isNewRound="
				+ lastPlayInfo.bIsNewRound);

		// 获取牌型最大点数
		CardReturn cardReturn = getCardType(roomInfo.isLaiziType(), cardList);
		// If the cards cannot be classified, the sound uses CARD_TYPE_ERROR with head point 0.
		CardJudge.CardType cardType = CardJudge.CardType.CARD_TYPE_ERROR;
		int headPoint = 0;
		if (null != cardReturn) {
			cardType = cardReturn.mCardType;
			headPoint = cardReturn.mCardHead.getPoint();
		}
		PKSoundPlayer.playSoundByPokerType(roleId, cardType, headPoint,
				isNewFristPlay);

		//判断是否是报单和报双音效
		final int remainCount = remainCnt;
		final int roleIdValue = roleId;
		// A short-lived thread waits 1200 ms so the warning does not overlap the card sound: 1
		// card left plays opt sound 7, 2 cards left plays 6, anything else plays nothing.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1200);
					if (1 == remainCount) {
						PKSoundPlayer.playPKOptSound(roleIdValue, 7);
					} else if (2 == remainCount) {
						PKSoundPlayer.playPKOptSound(roleIdValue, 6);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 不出牌时播放音效
	 *
	 * @param seatId
	 */
	public static void passSound(int seatId) {

		// Passing plays the type-based sound with a null type, 0 head point and no round-opening
		// flag; role 0 is used when the seat is empty.
		int roleId = 0;

		// 获取玩家
		Player player = RoomInfo.getInstance().getPlayer(seatId);
		if (player != null) {
			roleId = player.getmRoleId();
		}

		// 播放音效
		PKSoundPlayer.playSoundByPokerType(roleId, null, 0, false);

	}

	/**
	 * 解析出牌请求回复
	 * 
	 * @param resp
	 * @return
	 */
	public static boolean getPlayResp(byte[] resp) {

		boolean bSuccess = false;
		if (resp != null) {
			ClientGame.PlayRes playRes = null;
			try {
				playRes = ClientGame.PlayRes.parseFrom(resp);
			} catch (Exception e) {
				return bSuccess;
			}

			if (playRes != null) {
				// On success, self status is set to 8 right away instead of waiting for the next
				// play push.
				if (playRes.getRet() == ClientGame.ReturnState.kSuccess) {
					// 确保状态正确
					RoomInfo.getInstance().setmSelfStatus(8);
					return true;
				} else {
					return bSuccess;
				}

			}
		}

		return bSuccess;
	}

	/**
	 * 构造聊天快捷消息请求
	 * 
	 * @param iMsgID
	 *            文字表达的序号信息
	 * @return
	 */
	public static byte[] getSendMsgReq(int iMsgID) {

		// iMsgID is the index of a preset chat phrase, sent as label id.
		ClientGame.ChatReq.Builder chatReqBuilder = ClientGame.ChatReq.newBuilder();

		chatReqBuilder.setLabelId(iMsgID);

		ClientGame.ChatReq req = chatReqBuilder.build();

		return req.toByteArray();
	}

	/**
	 * 解析发送聊天回复
	 * 
	 * @param resp
	 * @return
	 */
	public static boolean getSendMsgResp(byte[] resp) {
		boolean bSuccess = false;

		if (resp != null) {

			ClientGame.ChatRes chatRes = null;

			try {
				chatRes = ClientGame.ChatRes.parseFrom(resp);
			} catch (Exception e) {
				return bSuccess;
			}

			if (chatRes != null) {
				if (chatRes.getRet() == ClientGame.ReturnState.kSuccess) {
					// 请求回复成功
					return true;

				} else {
					return bSuccess;
				}
			}

		}

		return bSuccess;
	}

	/**
	 * 解析入座推送
	 * 
	 * @param push
	 * @return
	 */
	public static Player getUserSitPush(byte[] push) {

		// Null only for null input or a parse error; otherwise the new Player is created and also
		// added to the room under its seat ID, replacing any player the room keeps for that seat.
		Player player = null;

		if (push != null) {

			ClientGame.UserSitPush userSitPush = null;
			try {
				userSitPush = ClientGame.UserSitPush.parseFrom(push);
			} catch (Exception e) {
				return player;
			}

			RoomInfo roomInfo = RoomInfo.getInstance();

			// 序列化Player
			player = new Player();

			player.setmUserId(userSitPush.getUserId());
			player.setmSeatId(userSitPush.getSeatId());
			player.setmAvatar(userSitPush.getAvatar());
			player.setmNick(userSitPush.getNick());
			player.setmTitleId(userSitPush.getTitleId());
			player.setmIsLord(userSitPush.getIsDealer());
			player.setmMoney(userSitPush.getPoint());
			// A pushed sitter always occupies the seat, so occupied is set true instead of read
			// from the message.
			player.setmIsOccupied(true);

			// 加入列表
			roomInfo.addPlayer(player.getmSeatId(), player);
			Log.i(TAG, "getUserSitPush player=" + player.toString());
		}

		return player;
	}

	/**
	 * 解析站起推送
	 * 
	 * @param push
	 * @return 站起玩家的座位号
	 */
	public static int getUserStandPush(byte[] push) {

		// -1 means nothing was parsed; otherwise the pushed seat ID is returned even if the room
		// had no player there.
		int iSeatId = -1;

		if (push != null) {

			ClientGame.UserStandPush standPush = null;
			try {
				standPush = ClientGame.UserStandPush.parseFrom(push);
			} catch (Exception e) {
				return iSeatId;
			}

			iSeatId = standPush.getSeatId();

			Log.i(TAG, "userStand seatId=" + iSeatId);

			RoomInfo roomInfo = RoomInfo.getInstance();

			// 解析出id后删除玩家
			roomInfo.resetIsSending(iSeatId);
			// resetIsSending runs before removePlayer, while the player is still registered under
			// that seat.
			roomInfo.removePlayer(iSeatId);

		}

		return iSeatId;
	}

	/**
	 * 解析发牌推送
	 * 
	 * @param push
	 * @return
	 */
	public static PlayerStartInfo getDealtPush(byte[] push) {

		// Null for null input or a parse error. Otherwise a new deal resets the room: act statuses
		// and remaining counts are reset, status becomes 6 with self status 4, and hand cards,
		// laizi and role choices are replaced.
		PlayerStartInfo startInfo = null;

		if (push != null) {

			ClientGame.DealtPush dealtPush = null;
			try {
				dealtPush = ClientGame.DealtPush.parseFrom(push);
			} catch (Exception e) {
				return startInfo;
			}

			startInfo = new PlayerStartInfo();

			startInfo.iActionSeatID = dealtPush.getActionSeatId();

			startInfo.iTimeOut = dealtPush.getPickTimeout();

			// When a laizi face is pushed, a spade DaLaizi Card with that face is built to stand
			// for the wildcard rank; replaceFace is cleared so it is not read as a substitute
			// card.
			if (dealtPush.hasLaizhiFace()) {

				startInfo.cLaiziFace = ClientGame.Face.valueOf(dealtPush
						.getLaizhiFace());

				startInfo.laiziCard = new Card(startInfo.cLaiziFace,
						LaiziType.DaLaizi);
				startInfo.laiziCard.replaceFace = null;

			} else {
				startInfo.cLaiziFace = null;// 默认不存在
			}

			// IDs are decoded one by one; unlike addCards, negative IDs are not filtered out here.
			for (int i = 0; i < dealtPush.getHandCardsCount(); i++) {
				Card tmpCard = getCardByID(dealtPush.getHandCards(i));
				if (tmpCard != null) {
					startInfo.vHandCards.add(tmpCard);
				}
			}

			// 可选头像列表
			if (dealtPush.getRoleIdsCount() > 0) {
				// The list keeps its empty default when no role IDs are sent, so
				// setmChooseAvatarList never receives null from here.
				startInfo.choiceRoleIds = dealtPush.getRoleIdsList();
			}

			// 默认头像
			if (dealtPush.hasDefaultRole()) {
				startInfo.defaultRoleId = dealtPush.getDefaultRole();
			}

			if (startInfo != null) {

				Log.i(TAG, startInfo.toString());

			}

			/********************* 重置状态 ********************/

			Log.i(TAG, "First Bid=" + startInfo.iActionSeatID);

			RoomInfo roomInfo = RoomInfo.getInstance();

			// 重置对手玩家状态
			roomInfo.resetPlayerActStatus();

			// 设置状态
			roomInfo.setmStatus(6);

			// 轮到玩家选择角色
			roomInfo.setmSelfStatus(4);

			// 设置超时
			roomInfo.setmTimeout(startInfo.iTimeOut);

			// 设置癞子
			if (startInfo.cLaiziFace != null) {
				// The laizi is registered only when the push carried a face; otherwise laiziCard1
				// keeps whatever it held before.
				roomInfo.setLaiziCard1(startInfo.laiziCard);
				roomInfo.addLaizi(startInfo.laiziCard);
			}

			// 设置手牌
			roomInfo.setmHandCards(copyList(startInfo.vHandCards));

			// 设置可选角色
			roomInfo.setmChooseAvatarList(startInfo.choiceRoleIds);
			roomInfo.setmChooseAvatarIdx(startInfo.defaultRoleId);

			// 重置所有玩家的剩余牌数
			roomInfo.resetPlayerRemainCard();
			/********************* 重置状态 ********************/
		}

		return startInfo;
	}

	/**
	 * 解析用户叫地主推送
	 * 
	 * @param push
	 * @return
	 */
	public static PlayerBidInfo getUserBidPush(byte[] push) {

		// Null for null input or a parse error; otherwise the bid is applied to RoomInfo and
		// returned.
		PlayerBidInfo info = null;

		if (push != null) {

			ClientGame.UserBidPush userBidPush = null;
			try {
				userBidPush = ClientGame.UserBidPush.parseFrom(push);
			} catch (Exception e) {
				return info;
			}

			info = new PlayerBidInfo();

			info.iBidSeatID = userBidPush.getSeatId();
			info.iMultiplier = userBidPush.getMultiplier();
			info.iTimeout = userBidPush.getBidTimeout();
			info.iActionSeatID = userBidPush.getNextActionSeatId();

			Log.i(TAG, "lastBitSeatId=" + info.iBidSeatID);
			Log.i(TAG, "curBitSeatId=" + info.iActionSeatID);

			Log.i(TAG, info.toString());

			// 设置首家叫地主/其他人状状态/倍数
			RoomInfo roomInfo = RoomInfo.getInstance();

			// 设置叫地主状态
			if (info.iActionSeatID == roomInfo.getmSelfSeatID()) {
				// Self status is 7 when the next actor is self and 5 otherwise.
				roomInfo.setmSelfStatus(7);
			} else {
				roomInfo.setmSelfStatus(5);
			}

			// 设置倍数
			int hostMulti = roomInfo.getmMultip();
			// A bid of 1 or more multiplies the room multiplier, and 0 or less leaves it as is.
			// Example: room multiplier 2 and a bid of 3 give 6.
			if (info.iMultiplier >= 1) {
				roomInfo.setmMultip(hostMulti * info.iMultiplier);
			}

			Log.i(TAG, "curMulti=" + roomInfo.getmMultip());

			// 设置玩家状态
			Player player = roomInfo.getPlayer(info.iBidSeatID);

			if (player != null) {

				// The first bidder recorded by bidStartPush gets action status 3, and the record
				// is cleared to 0, so later bids from that seat get 4 (bid 1 or more) or 5 (no
				// bid).
				if (info.iBidSeatID == roomInfo.getmFirstBidSeatID()) {
					player.setmActStatus(3);
					roomInfo.setmFirstBidSeatID(0);
				} else if (info.iMultiplier >= 1) {
					player.setmActStatus(4);
				} else {
					player.setmActStatus(5);
				}

				// 声音提示
				int iOptTag = State.ActionState.actState2SoundState(player
						.getmActStatus());

				// actState2SoundState returns 0 when an action status has no sound, and then
				// nothing plays.
				if (iOptTag != 0) {
					PKSoundPlayer.playPKOptSound(player.getmRoleId(), iOptTag);
				}
			}

			// 设置轮到的座位
			roomInfo.setmLastActionSeatID(info.iBidSeatID);
			// A next action seat of 0 means bidding has ended; it is stored as is and only logged.
			roomInfo.setmActionSeatID(info.iActionSeatID);

			// 设置叫地主的倒计时
			roomInfo.setmBidTimeout(info.iTimeout);

			// 重置isSending
			roomInfo.resetIsSending(info.iBidSeatID);

			// 设置倒计时
			roomInfo.setmTimeout(info.iTimeout);

			// 没有下一个操作座位时抢地主结束
			if (roomInfo.getmActionSeatID() == 0) {
				Log.i(TAG, "bid over");
			}

		}

		return info;
	}

	/**
	 * 解析开始出牌推送
	 * 
	 * @param push
	 * @return
	 */
	public static boolean getPlayStartPush(byte[] push) {

		// Returns false only for null input or a parse error; every parsed push is applied to
		// RoomInfo and returns true.
		boolean bSuccess = false;

		if (push != null) {

			ClientGame.PlayStartPush playStartPush = null;
			try {
				playStartPush = ClientGame.PlayStartPush.parseFrom(push);
			} catch (Exception e) {
				return bSuccess;
			}

			// 切换状态
			RoomInfo roomInfo = RoomInfo.getInstance();

			// Act statuses from bidding are cleared before play starts, so the table does not show
			// bid actions.
			roomInfo.resetPlayerActStatus();

			// The landlord both becomes the lord seat and plays first, with the first-play timeout
			// as the countdown.
			roomInfo.setmStatus(8);

			// 设置首家出牌的超时
			roomInfo.setmPlayTimeout(playStartPush.getFirstPlayTimeout());

			// 设置地主座位号
			roomInfo.setmLordSeatID(playStartPush.getLandlordSeatId());

			// 设置出牌玩家：地主
			roomInfo.setmActionSeatID(playStartPush.getLandlordSeatId());

			// 设置倒计时时长
			roomInfo.setmTimeout(playStartPush.getFirstPlayTimeout());

			// 设置底牌
			addCards(playStartPush.getWildCardsList(),
					roomInfo.getmSeaCards());

			roomInfo.updateSeaCards();

			Log.i(TAG, "seaCards=" + roomInfo.getmSeaCards());

			Log.i(TAG, "First PlaySeatId=" + roomInfo.getmActionSeatID());

			// 重置并添加地主剩余手牌
			roomInfo.resetLordRemainCardCnt(roomInfo.getmLordSeatID());

			// 若自己是地主，将底牌加到自己手牌中
			if (roomInfo.getmLordSeatID() == roomInfo.getmSelfSeatID()) {

				roomInfo.setmSelfStatus(9);

				// The landlord's hand grows by the same base cards, decoded again as new Card
				// objects, and updateHandCard is then run with laiziCard1 on the enlarged hand.
				addCards(playStartPush.getWildCardsList(),
						roomInfo.getmHandCards());
				roomInfo.updateHandCard(roomInfo.laiziCard1,
						roomInfo.getmHandCards());

			} else {
				roomInfo.setmSelfStatus(8);
			}

			bSuccess = true;
		}

		return bSuccess;
	}

	/**
	 * 添加牌到控件
	 * 
	 * @param lastPlayCardIDs
	 * @param dirCards
	 */
	public static void addCards(List<Integer> lastPlayCardIDs,
			Vector<Card> dirCards) {
		// lastPlayCardIDs must not be null. Negative IDs are skipped, and when dirCards is null
		// the IDs are decoded but nothing is stored.
		for (int i = 0; i < lastPlayCardIDs.size(); i++) {
			int iCardID = lastPlayCardIDs.get(i);
			if (iCardID >= 0) {
				Card outCard = PKLogic.getCardByID(iCardID);
				if ((outCard != null) && (null != dirCards)) {
					dirCards.add(outCard);
				}
			}
		}
	}

	/**
	 * 解析轮询出牌推送
	 * 
	 * @param push
	 * @return
	 */
	public static RoomInfo.UserPlayInfo getUserPlayPush(byte[] push) {

		// Null for null input or a parse error. Otherwise the play or pass is applied to RoomInfo:
		// last cards, counts, multiplier, statuses, prompts and sounds.
		RoomInfo.UserPlayInfo userPlayInfo = null;

		if (push != null) {

			ClientGame.UserPlayPush userPlayPush = null;
			try {
				userPlayPush = ClientGame.UserPlayPush.parseFrom(push);
			} catch (Exception e) {
				return userPlayInfo;
			}

			RoomInfo roomInfo = RoomInfo.getInstance();

			// Fields missing from the push keep the UserPlayInfo defaults; the first push after
			// play starts has no type or high face.
			userPlayInfo = new RoomInfo.UserPlayInfo();

			// ---处理开局后第一次的push没有ctype和highface的情况
			if (userPlayPush.hasCType()) {
				userPlayInfo.cPlayType = userPlayPush.getCType();
			}
			if (userPlayPush.hasHighFace()) {
				userPlayInfo.HighFace = userPlayPush.getHighFace();
			}

			if (userPlayPush.hasIsNewRound()) {
				userPlayInfo.bIsNewRound = userPlayPush.getIsNewRound();
			} else {
				userPlayInfo.bIsNewRound = false;// 默认为false
			}
			// 更新操作玩家id
			if (userPlayPush.hasActionSeatId()) {
				userPlayInfo.iActionSeatId = userPlayPush.getActionSeatId();
			}

			// 上次出牌玩家id
			if (userPlayPush.hasLastActionSeatId()) {
				userPlayInfo.iLastActionSeatID = userPlayPush
						.getLastActionSeatId();
			}

			// 剩余超时
			if (userPlayPush.hasPlayTimeout()) {
				userPlayInfo.iTimeOut = userPlayPush.getPlayTimeout();
			}

			// 出牌张数
			if (userPlayPush.hasCardSize()) {
				userPlayInfo.iCardCnt = userPlayPush.getCardSize();
			}

			// 倍数.若有
			if (userPlayPush.hasMultiplier()) {
				// A multiplier of 0 or less is read as 1, and only values above 1 change the room
				// multiplier below. Example: room 6 and a pushed bomb multiplier 2 give 12.
				userPlayInfo.iMulti = (userPlayPush.getMultiplier() > 0) ? userPlayPush
						.getMultiplier() : 1;
			}

			// 上一出牌玩家出的牌
			if (userPlayPush.getPlayCardsCount() > 0) {

				// 设置上次出牌玩家
				roomInfo.setmLastOutCardSeatId(userPlayInfo.iLastActionSeatID);

				addCards(userPlayPush.getPlayCardsList(),
						userPlayInfo.vPlayCards);

				// Cards are marked as wildcards before classification, the same order seat2Player
				// uses.
				updatePlayCards(userPlayInfo.vPlayCards);

				// 更新牌型
				CardReturn cardReturn = getCardType(roomInfo.isLaiziType(),
						userPlayInfo.vPlayCards);
				if (null != cardReturn) {
					userPlayInfo.playType = cardReturn.mCardType;
				}

				// The room's last played cards share this list with userPlayInfo and with the
				// player set below.
				roomInfo.lastPlayCards = userPlayInfo.vPlayCards;

				// 更新手牌
				if (roomInfo.getmLastOutCardSeatId() == roomInfo
						.getmSelfSeatID()) {

					// Only self's played cards leave the local hand; other players only lose
					// remaining count.
					roomInfo.deletePlayCards(roomInfo.lastPlayCards);// 删除手牌

				}

			}

			// Stored before the status changes and sounds below, so playSound reads this push's
			// new-round flag and last actor.
			roomInfo.setLastUserPlayInfo(userPlayInfo);

			Log.i(TAG, "lastPlaySeatId=" + userPlayInfo.iLastActionSeatID
					+ ",playCards" + userPlayInfo.vPlayCards.toString());

			Log.i(TAG, "bIsNewRound=" + userPlayInfo.bIsNewRound);

			// ===============设置状态并更新手牌
			if (userPlayInfo.bIsNewRound) {
				// The first play of a round clears all action labels left from the previous round.
				roomInfo.resetPlayerActStatus();// 每一轮第一个出牌人重置其他玩家状态
			}

			// 设置倒计时
			roomInfo.setmTimeout(userPlayInfo.iTimeOut);

			roomInfo.setmActionSeatID(userPlayInfo.iActionSeatId);
			roomInfo.setmLastActionSeatID(userPlayInfo.iLastActionSeatID);
			roomInfo.resetIsSending(userPlayInfo.iLastActionSeatID);

			// 提示索引重置
			roomInfo.mPromptIndex = 0;

			// 刷新炸弹/更新倍数
			if (userPlayInfo.iMulti > 1) {
				int iHostMulti = roomInfo.getmMultip();
				roomInfo.setmMultip(iHostMulti * userPlayInfo.iMulti);
			}

			// Zero cards in the push means the last actor passed.
			int iPlaySize = userPlayInfo.vPlayCards.size();

			Player player = roomInfo.getPlayer(userPlayInfo.iLastActionSeatID);

			if (player != null) {
				// 设置剩余张数
				int iRemainCnt = player.getmRemainCardCnt();
				// Remaining count goes down by the number of cards played, with no floor at 0.
				// Example: 5 left and a 3-card play give 2, which later triggers the two-card
				// warning in playSound.
				player.setmRemainCardCnt(iRemainCnt - iPlaySize);

				player.setmPlayCards(userPlayInfo.vPlayCards);

				if (iPlaySize > 0) {
					player.setmPlayType(userPlayInfo.playType);
					player.setmActStatus(6);
					playSound(player.getmSeatId(), userPlayInfo.vPlayCards);//播放出牌音效
				} else {
					player.setmActStatus(7);
					passSound(player.getmSeatId());//播放不出音效
				}
			}

			Log.i(TAG, "curPlaySeatId=" + userPlayInfo.iActionSeatId);

			// Only when it becomes self's turn are the prompt options recomputed, through
			// RoomInfo.updatePromptCard.
			if (userPlayInfo.iActionSeatId == roomInfo.getmSelfSeatID()) {
				roomInfo.setmSelfStatus(9);
				roomInfo.updatePromptCard();
			} else {
				roomInfo.setmSelfStatus(8);
			}

		}

		return userPlayInfo;
	}

	/**
	 * 测试用例
	 * 
	 * @param vPlayCards
	 * @param playSeatId
	 * @param selfSeatId
	 */
	public static void testPlayCard(Vector<Card> vPlayCards, int playSeatId,
			int selfSeatId) {

		if (vPlayCards == null) {
			vPlayCards = new Vector<Card>();
		}

		// Fills the list with a fixed 11-card clubs straight depending on who plays: the next seat
		// gets three to king and the previous seat gets four to ace, so the second beats the
		// first. Any other seat leaves the list unchanged.
		if (playSeatId == RoomInfo.getNextSeatId(selfSeatId)) {

			vPlayCards.clear();

			// 测试用顺子
			vPlayCards.add(new Card(ClientGame.Face.kThree, ClientGame.Suit.kClubs, true));
			vPlayCards.add(new Card(ClientGame.Face.kFour, ClientGame.Suit.kClubs, true));
			vPlayCards.add(new Card(ClientGame.Face.kFive, ClientGame.Suit.kClubs, true));
			vPlayCards.add(new Card(ClientGame.Face.kSix, ClientGame.Suit.kClubs, true));
			vPlayCards.add(new Card(ClientGame.Face.kSeven, ClientGame.Suit.kClubs, true));
			vPlayCards.add(new Card(ClientGame.Face.kEight, ClientGame.Suit.kClubs, true));
			vPlayCards.add(new Card(ClientGame.Face.kNine, ClientGame.Suit.kClubs, true));
			vPlayCards.add(new Card(ClientGame.Face.kTen, ClientGame.Suit.kClubs, true));
			vPlayCards.add(new Card(ClientGame.Face.kJack, ClientGame.Suit.kClubs, true));
			vPlayCards.add(new Card(ClientGame.Face.kQueen, ClientGame.Suit.kClubs, true));
			vPlayCards.add(new Card(ClientGame.Face.kKing, ClientGame.Suit.kClubs, true));

		} else if (playSeatId == RoomInfo.getPreSeatId(selfSeatId)) {
			vPlayCards.clear();
			// 测试用顺子
			vPlayCards.add(new Card(ClientGame.Face.kFour, ClientGame.Suit.kClubs, true));
			vPlayCards.add(new Card(ClientGame.Face.kFive, ClientGame.Suit.kClubs, true));
			vPlayCards.add(new Card(ClientGame.Face.kSix, ClientGame.Suit.kClubs, true));
			vPlayCards.add(new Card(ClientGame.Face.kSeven, ClientGame.Suit.kClubs, true));
			vPlayCards.add(new Card(ClientGame.Face.kEight, ClientGame.Suit.kClubs, true));
			vPlayCards.add(new Card(ClientGame.Face.kNine, ClientGame.Suit.kClubs, true));
			vPlayCards.add(new Card(ClientGame.Face.kTen, ClientGame.Suit.kClubs, true));
			vPlayCards.add(new Card(ClientGame.Face.kJack, ClientGame.Suit.kClubs, true));
			vPlayCards.add(new Card(ClientGame.Face.kQueen, ClientGame.Suit.kClubs, true));
			vPlayCards.add(new Card(ClientGame.Face.kKing, ClientGame.Suit.kClubs, true));
			vPlayCards.add(new Card(ClientGame.Face.kAce, ClientGame.Suit.kClubs, true));
		}
	}

	/**
	 * 获取当前牌型及最大牌点数. 可带癞子
	 * 
	 * @return
	 */
	public static CardReturn getCardType(boolean isLaizi,
			Vector<Card> vPlayCards) {

		// Null for a null or empty list, and also whenever the chosen judge returns null; callers
		// check for null before reading the type.
		CardReturn cardReturn = null;

		if ((vPlayCards == null) || (vPlayCards.size() == 0)) {
			return cardReturn;
		}

		// Cards are turned into the PCard form the judges work on.
		ArrayList<PCard> pCards = CardAssist.cards2PCards(vPlayCards);

		Log.i(TAG, "isLaizi=" + isLaizi);

		if (pCards != null) {
			Log.i(TAG, pCards.toString());
		}

		// The room's laizi flag picks the judge, so with wildcards on, substitute cards are
		// classified by the faces they stand for.
		if (isLaizi) {
			CardJudge3_Laizi cardJudge3_Laizi = new CardJudge3_Laizi();// 带癞子
			cardReturn = cardJudge3_Laizi.judgeCardType(pCards);
		} else {
			CardJudge3 cardJudge3 = new CardJudge3();// 不带癞子
			cardReturn = cardJudge3.judgeCardType(pCards);
		}
		return cardReturn;
	}

	/**
	 * 更新提示牌组列表
	 * 
	 * @param isLaizi
	 */
	public static void updatePromptCardsList(boolean isLaizi,
			Vector<Card> handCards, Vector<Card> lastOutCards,
			Vector<Vector<Card>> promptCardsList) {

		// handCards and lastOutCards are turned into PCards; the logging and prompt calls then
		// assume the conversions are non-null.
		ArrayList<PCard> tmpHandCards = CardAssist.cards2PCards(handCards);// 手牌
		ArrayList<PCard> tmpLastOutCards = CardAssist.cards2PCards(lastOutCards);// 待出牌目标

		Log.i(TAG, "HandCards=" + tmpHandCards.toString());
		Log.i(TAG, "LastOutCards=" + tmpLastOutCards.toString());

		// Gets every combination in the hand that can answer lastOutCards, using the
		// wildcard-aware generator when isLaizi is set.
		ArrayList<ArrayList<PCard>> pPromptLists = null;

		// 得到手牌中所有可出牌的组合
		if (isLaizi) {

			CardAuto3_Laizi cardAuto3_Laizi = new CardAuto3_Laizi();// 带癞子
			pPromptLists = cardAuto3_Laizi.judgeCanBe(tmpHandCards,
					tmpLastOutCards);

		} else {
			CardAuto3 cardPrompt = new CardAuto3();// 不带癞子
			pPromptLists = cardPrompt.judgeCanBe(tmpHandCards, tmpLastOutCards);
		}

		// The caller's list is cleared and refilled in place, so anyone holding a reference to
		// promptCardsList sees the new options.
		promptCardsList.clear();// 先清空列表

		Log.i("pPromptLists=", pPromptLists.toString());

		// pcards列表转成 concrete cards 链表
		for (ArrayList<PCard> pcards : pPromptLists) {

			// Options that convert to null or to an empty list are dropped, so each stored prompt
			// has at least one card.
			Vector<Card> cards = CardAssist.pCards2cards(pcards);

			if (cards != null) {
				if (!cards.isEmpty()) {
					promptCardsList.add(cards);
				}

			}

		}

	}

	/**
	 * 解析托管推送
	 *
	 * @param push
	 * @return 托管玩家座位id，错误返回-1
	 */
	public static int getUserRobotPlayPush(byte[] push) {

		// -1 means nothing was parsed; otherwise the robot flag is set on the seat's player if one
		// exists, and the seat is returned either way.
		int seatId = -1;

		if (push != null) {

            ClientGame.UserRobotPlayPush userRobotPlayPush = null;
			try {
                userRobotPlayPush = ClientGame.UserRobotPlayPush.parseFrom(push);
			} catch (Exception e) {
				return seatId;
			}

            seatId = userRobotPlayPush.getSeatId();

			// 设置玩家托管状态
			Player player = RoomInfo.getInstance().getPlayer(seatId);
			if (player != null) {
				player.setmIsDisposit(true);
			}

			Log.i(TAG, "seatId=" + seatId + ",is Disposit");

		}

		return seatId;
	}

	/**
	 * 解析取消托管推送
	 *
	 * @param push
	 * @return
	 */
	public static int getUserCancelRobotPush(byte[] push) {

		// Mirror of getUserRobotPlayPush that clears the robot flag instead of setting it.
		int seatId = -1;

		if (push != null) {

            ClientGame.UserCancelRobotPlayPush userCancelRobotPush = null;

			try {
                userCancelRobotPush = ClientGame.UserCancelRobotPlayPush.parseFrom(push);
			} catch (Exception e) {
				return seatId;
			}

            seatId = userCancelRobotPush.getSeatId();

			// 取消玩家托管状态
			Player player = RoomInfo.getInstance().getPlayer(seatId);
			if (player != null) {
				player.setmIsDisposit(false);
			}

			Log.i(TAG, "seatId=" + seatId + ",cancel disposit");

		}

		return seatId;
	}

	/**
	 * 解析聊天推送
	 * 
	 * @param push
	 * @return
	 */
	public static ChatInfo getChatPush(byte[] push) {

		// Null for null input or a parse error; the label ID is the index of a preset chat phrase.
		ChatInfo info = null;

		if (push != null) {

			ClientGame.ChatPush chatPush = null;

			try {
				chatPush = ClientGame.ChatPush.parseFrom(push);
			} catch (Exception e) {
				return info;
			}

			info = new ChatInfo();

			info.iChatID = chatPush.getLabelId();
			info.iSeatID = chatPush.getSeatId();
		}

		return info;
	}

	/**
	 * 解析结算推送
	 *
	 * @param push
	 * @return
	 */
	public static boolean getEndPushAll(byte[] push) {

        // Parses the end-of-game push and applies each player's result to RoomInfo. Returns false
        // only when parsing fails; then nothing changes.
        ClientGame.EndPushAll endPushAll = null;

		try {
			endPushAll = ClientGame.EndPushAll.parseFrom(push);
		} catch (Exception e) {
			return false;
		}

		RoomInfo roomInfo = RoomInfo.getInstance();

		for (int i = 0; i < endPushAll.getEntitiesCount(); i++) {
			ClientGame.EndPushAll.Entity entity = endPushAll.getEntities(i);

			int seatId = entity.getSeatId();

			Player player = roomInfo.getPlayer(seatId);
			// Entities for seats with no registered player are skipped.
			if (player == null) {
				continue;
			}

			// 加入各项参数并刷新
			if (entity.hasWonAmount()) {
				player.winAmount = entity.getWonAmount();
			}

			if (entity.hasMultiplier()) {
				player.grabMultip = entity.getMultiplier();
			}

			if (entity.hasSpring()) {
				player.spring = entity.getSpring();
			}

			if (entity.hasBomb()) {
				player.bomb = entity.getBomb();
			}

			if (entity.hasComboWon()) {
				player.comboWin = entity.getComboWon();
			}

			// Each player's leftover hand is appended to that player's existing hand list and then
			// passed to updateHandCard with laiziCard1; a player whose hand list is null is
			// skipped.
			if (entity.getHandcardCount() > 0) {
				if (player.getmHandCards() != null) {

					addCards(entity.getHandcardList(), player.getmHandCards());

					roomInfo.updateHandCard(roomInfo.laiziCard1,
							player.getmHandCards());

				}
			}

			if (entity.hasPoints()) {
				player.setmMoney(entity.getPoints());
			}

			if (entity.hasIsBankrupt()) {
				player.isBankrupt = entity.getIsBankrupt();
			}

			if (entity.hasBankruptItem()) {
				player.bankruptItem = entity.getBankruptItem();
			}

			if (entity.hasGift()) {
				player.gift = entity.getGift();
			}

			if (entity.hasIsForceLogout()) {
				player.isForceLogout = entity.getIsForceLogout();
			}

			if (entity.hasCommission()) {
				player.commission = entity.getCommission();
			}

			if (entity.hasIsLimit()) {
				player.isLimit = entity.getIsLimit();
			}

			// 更新用户自己信息
			if (seatId == roomInfo.getmSelfSeatID()) {

				// Only the self seat's bankrupt item is copied to the room, for the room-level
				// bankrupt prompt.
				roomInfo.bankruptItem = player.bankruptItem;

			}

			Log.i(TAG, player.toBalance());

		}

		// 刷新界面用户信息
		roomInfo.updateUserInfo();

		// When a timeout is sent, the same value becomes both the current countdown and the
		// rematch countdown.
		if (endPushAll.hasTimeout()) {
			roomInfo.setmTimeout(endPushAll.getTimeout());
			roomInfo.setmRefightTimeout(endPushAll.getTimeout());

			Log.i(TAG, "getEndPushAll timeout=" + roomInfo.getmTimeout());
		}

		// End-of-game status is always set here: room 9 and self 10, with the robot flag cleared.
		roomInfo.setmStatus(9);
		roomInfo.setmSelfStatus(10);

		roomInfo.setIsRobot(false);

		return true;
	}

	/** 由牌点数和花色得到牌面ID */
	public static int GetCardCode(int iFace, int iSuit) {
		// Inverse of GetCardFace and GetCardSuit for faces of 3 and up and suits 0 to 3. Example:
		// face 5, suit 2 gives (5-3)*4+2 = 10.
		return (iFace - 3) * 4 + iSuit;
	}

	/** 从牌面ID获得牌点数 */
	public static int GetCardFace(int iCardID) {
		// Four suits per face, starting at face 3. Example: 10/4+3 = 5. Expects the low byte only,
		// as getCardByID passes.
		return iCardID / 4 + 3;
	}

	/** 从牌面ID获得替代牌点数 */
	public static int GetLaiziCardFace(int iCardID) {
		// Keeps bits 8 to 15 and shifts them down. Example: 1802 & 0xFF00 = 1792, and 1792 >> 8 =
		// 7.
		int iLaiziCard = iCardID & 0xFF00;
		return iLaiziCard >> 8;
	}

	/** 从牌面ID获得花色ID */
	public static int GetCardSuit(int iCardID) {
		// Suit is the remainder by 4. Example: 10 % 4 = 2.
		int tmpCardID = iCardID % 4;
		return tmpCardID;
	}

	/** 构造牌类信息. 不处理替代牌 */
	public static Poker getPokerFromCardWithoutReplace(Card card) {
		// Null for a null card. Otherwise the printed face is always shown and the card's own
		// laizi type is kept; the card itself is not modified.
		Poker p = null;
		if (card == null) {
			return p;
		}
		p = new Poker();
		// replaceFace is still copied, so callers can see the substitute even though the face
		// shown is the printed one.
		p.replaceFace = getPokerFaceFromCardFace(card.replaceFace);
		p.face = getPokerFaceFromCardFace(card.face);
		if (card.laiziType == LaiziType.DaLaizi) {
			p.laiziType = Poker.PokerSuit.BigLaizi;
		} else if (card.laiziType == LaiziType.XiaoLaizi) {
			p.laiziType = Poker.PokerSuit.SmallLaizi;
		}
		p.suit = getPokerSuitFromCardSuit(card.suit, card.laiziType);
		p.iCardValue = card.iValue;
		return p;
	}

	/** 构造牌类信息,可以替代也可以不替代 */
	public static Poker getPokerFromCard(Card card) {
		// Null for a null card. Unlike getPokerFromCardWithoutReplace, this method shows the
		// substitute face when there is one and changes the passed card's laiziType to DaLaizi.
		Poker p = null;
		if (card == null) {
			return p;
		}
		p = new Poker();
		p.replaceFace = getPokerFaceFromCardFace(card.replaceFace);
		// A mapped substitute face takes priority: the Poker shows the substitute face and
		// BigLaizi.
		if (p.replaceFace != null) {
			// 说明有替代牌点数，是替代牌
			card.laiziType = LaiziType.DaLaizi;// 设置为大癞子
			p.face = getPokerFaceFromCardFace(card.replaceFace);
			p.laiziType = Poker.PokerSuit.BigLaizi;
		} else {
			// 普通牌和普通癞子
			p.face = getPokerFaceFromCardFace(card.face);
			if (card.laiziType == LaiziType.DaLaizi) {
				p.laiziType = Poker.PokerSuit.BigLaizi;
			} else if (card.laiziType == LaiziType.XiaoLaizi) {
				p.laiziType = Poker.PokerSuit.SmallLaizi;
			}
		}
		p.suit = getPokerSuitFromCardSuit(card.suit, card.laiziType);
		p.iCardValue = card.iValue;
		return p;
	}

	/** cardFace => pokerFace */
	public static Poker.PokerFace getPokerFaceFromCardFace(ClientGame.Face face) {
		// A null face maps to null, and that null is what marks a Poker as having no substitute
		// face.
		if (face == null) {
			return null;
		}

		Poker.PokerFace pFace;

		switch (face) {
		case kThree: {
			pFace = Poker.PokerFace.Three;
		}
			break;
		case kFour: {
			pFace = Poker.PokerFace.Four;
		}
			break;
		case kFive: {
			pFace = Poker.PokerFace.Five;
		}
			break;
		case kSix: {
			pFace = Poker.PokerFace.Six;
		}
			break;
		case kSeven: {
			pFace = Poker.PokerFace.Seven;
		}
			break;
		case kEight: {
			pFace = Poker.PokerFace.Eight;
		}
			break;
		case kNine: {
			pFace = Poker.PokerFace.Nine;
		}
			break;
		case kTen: {
			pFace = Poker.PokerFace.Ten;
		}
			break;
		case kJack: {
			pFace = Poker.PokerFace.Jack;
		}
			break;
		case kQueen: {
			pFace = Poker.PokerFace.Queen;
		}
			break;
		case kKing: {
			pFace = Poker.PokerFace.King;
		}
			break;
		case kAce: {
			pFace = Poker.PokerFace.Ace;
		}
			break;
		case kTwo: {
			pFace = Poker.PokerFace.Two;
		}
			break;
		case kBlackJoker: {
			pFace = Poker.PokerFace.SmallJoker;
		}
			break;
		case kRedJoker: {
			pFace = Poker.PokerFace.BigJoker;
		}
			break;
		// Enum values not listed above map to PokerFace.None.
		default: {
			pFace = Poker.PokerFace.None;
		}
			break;
		}
		return pFace;
	}

	/** cardSuit => pokerSuit */
	public static Poker.PokerSuit getPokerSuitFromCardSuit(ClientGame.Suit suit,
			LaiziType laizi) {
		// Null when either argument is null; otherwise only the suit decides the result, and the
		// laizi type is not used in the mapping.
		if (suit == null || laizi == null) {
			return null;
		}

		Poker.PokerSuit pSuit;

		switch (suit) {
		case kDiamonds: {
			pSuit = Poker.PokerSuit.Diamonds;
		}
			break;
		case kClubs: {
			pSuit = Poker.PokerSuit.Clubs;
		}
			break;
		case kHearts: {
			pSuit = Poker.PokerSuit.Hearts;
		}
			break;
		case kSpades: {
			pSuit = Poker.PokerSuit.Spades;
		}
			break;
		default: {
			pSuit = Poker.PokerSuit.None;
		}
			break;
		}
		return pSuit;
	}

	/**
	 * Result codes for request replies held in RetMsg; getReadyResp sets SUCCEED, LACK_MONEY or
	 * THAN_MONEY and leaves the FAIL default otherwise.
	 */
	public enum Ecode {
		SUCCEED, // 成功处理
		NET_ERROR, // 网络错误
		SESSION_TIMEOUT, // session过期
		LACK_MONEY, // 玩家金钱不够
		THAN_MONEY, // 玩家金钱大于范围最大值
		FAIL, // 失败

	}

	/** 登录信息 */
	public static class LoginInfo {

		/**
		 * Private, but getLoginResp can still set it because nested classes share access with
		 * PKLogic; outside code sees it only through toString.
		 */
		private int waitTimeout = 0;	// 等待倒计时

		/** 是否是重登录. 表明是否不需要再发出入座请求 */
		public boolean bReconnect = false;

		/** 买入消耗 */
		public long iCost = 0;

		/** 玩家金钱 */
		public long iUserMoney = 0;

		/** Buff描述 */
		public String sBuffDesc = "";

		/** 是否能获得Buff */
		public boolean bCanGetBuff = false;

		/** 是否登陆 */
		public boolean bLogin = true;

		/** 是否破产 */
		public boolean bBankrupt = false;

		/** 剩余破产赠送次数 */
		public int iRemainBankruptCnt = 0;

		/** 破产赠送金钱数额 */
		public long iBankruptMoney = 0;

		/** 最小买入 */
		public long iMinBuyIn = 0;

		/**房间类型，快速房间。*/
		public int roomType = 0;

		/**房间等级，低中高级场。*/
		public int level = 0;

		/**房间基础分。*/
		public int basePoint = 0;

		/**房间倍率。*/
		public int multip = 1;

		/** 是否登出 */
		public boolean bLogout = false;

		@Override
		public String toString() {
			return "LoginInfo [waitTimeout=" + waitTimeout
					+ ", bReconnect=" + bReconnect
					+ ", iCost=" + iCost + ", iUserMoney=" + iUserMoney
					+ ", sBuffDesc=" + sBuffDesc + ", bCanGetBuff="
					+ bCanGetBuff + ", bLogin=" + bLogin + ", bBankrupt="
					+ bBankrupt + ", iRemainBankruptCnt=" + iRemainBankruptCnt
					+ ", iBankruptMoney=" + iBankruptMoney + ", iMinBuyIn="
					+ iMinBuyIn + ", roomType=" + roomType + ", level="
					+ level + ", basePoint=" + basePoint + ", multip=" + multip
					+ ", bLogout=" + bLogout + "]";
		}


	}

	/**
	 * 玩家基础信息
	 */
	public static class PlayerSimpleInfo {
		/** 用户id */
		public long iUserID = 0;
		/** 用户座位号 */
		public int iSeatID = 0;
		/** 用户头像id */
		public int iAvatar = 0;
		/** 用户头衔id */
		public int iTitle = 0;
		/** 用户昵称 */
		public String sNick = "";
		/** 是否为地主 */
		public boolean bIsLord = false;
	}

	/**
	 * 叫地主前玩家信息
	 */
	public static class PlayerStartInfo {
		/** 第一个操作的玩家 */
		public int iActionSeatID = 0;

		/** 玩家手牌 */
		public Vector<Card> vHandCards = null;

		/** 癞子 */
		public ClientGame.Face cLaiziFace = null;

		/** 癞子牌 */
		public Card laiziCard = null;

		/** 倒计时 */
		public int iTimeOut = 0;

		/**可选头像Id。*/
		public List<Integer> choiceRoleIds = null;

		/**默认头像。*/
		public int defaultRoleId = 0;

		/**
		 * Both collections start empty so getDealtPush can add hand cards and keep the role list
		 * when none are sent.
		 */
		public PlayerStartInfo() {
			vHandCards = new Vector<Card>();
			choiceRoleIds = new ArrayList<Integer>();
		}

		@Override
		public String toString() {
			return "PlayerStartInfo [iActionSeatID=" + iActionSeatID
					+ ", vHandCards=" + vHandCards + ", cLaiziFace="
					+ cLaiziFace + ", laiziCard=" + laiziCard + ", iTimeOut="
					+ iTimeOut + ", choiceRoleIds=" + choiceRoleIds
					+ ", defaultRoleId=" + defaultRoleId + "]";
		}
	}

	/**
	 * 玩家开局前信息. 包括状态信息/发牌信息
	 */
	public static class GameStartInfo {

		/** 底牌 */
		public Vector<Card> vWildCards = null;

		/** 提示组 */
		public Vector<Vector<Card>> vPromptCards = null;

		/** 地主座位号 */
		public int iLordSeatID = 0;

		/** 倒计时 */
		public int iTimeOut = 0;
	}

	/**
	 * 牌信息
	 */
	public static class Card {

		/** 面值 */
		public ClientGame.Face face = ClientGame.Face.kThree;

		/** 花色 */
		public ClientGame.Suit suit = ClientGame.Suit.kSpades;

		/** 替换牌面值 */
		public ClientGame.Face replaceFace = ClientGame.Face.kThree;

		/** 癞子牌类型 */
		public LaiziType laiziType = LaiziType.None;

		/** 牌值 */
		public int iValue = 0;

		/**
		 * The defaults leave replaceFace as kThree, not null, so code that reads a non-null
		 * replaceFace as a substitute card will do so for a default Card unless replaceFace is
		 * cleared.
		 */
		public Card() {

		}

		/**
		 * Creates a spade card of the given face and laizi type; getDealtPush uses it for the
		 * laizi rank and then clears replaceFace.
		 */
		public Card(ClientGame.Face face, LaiziType type) {
			this(face, ClientGame.Suit.kSpades, type);
		}

		public Card(ClientGame.Face face, ClientGame.Suit suit) {
			this(face, suit, LaiziType.None);
		}

		/**
		 * The boolean only picks this constructor: it builds a plain card with no substitute and
		 * derives iValue from the face and suit numbers with GetCardCode, as testPlayCard does.
		 */
		public Card(ClientGame.Face face, ClientGame.Suit suit, boolean bValue) {
			this(face, suit, LaiziType.None);
			replaceFace = null;// 认为不是癞子
			iValue = GetCardCode(face.getNumber(), suit.getNumber());
		}

		public Card(ClientGame.Face face, ClientGame.Suit suit, LaiziType type) {
			this.face = face;
			this.suit = suit;
			this.laiziType = type;
		}

		/**
		 * Copies all five fields; a null source leaves the field defaults.
		 */
		public Card(Card from) {
			if (null != from) {
				this.face = from.face;
				this.suit = from.suit;
				this.laiziType = from.laiziType;
				this.replaceFace = from.replaceFace;
				this.iValue = from.iValue;
			}
		}

		/**
		 * Compares only printed faces, so cards of the same face and different suits match.
		 */
		public boolean isSameFace(Card card) {
			return (card != null) && (card.face == this.face);
		}

		/**
		 * Matches on face and suit; laiziType, replaceFace and iValue are ignored.
		 */
		public boolean isSame(Card card) {
			return card != null && (face == card.face) && (suit == card.suit);
		}

		@Override
		public String toString() {

			// Formats as the face number, then b& or s& for Da or Xiao laizi, then -number for a
			// substitute face. Example: face 5, XiaoLaizi, substitute 7 prints [5s&-7].
			String type = "";

			if (LaiziType.DaLaizi == laiziType) {
				type = "b&";
			} else if (LaiziType.XiaoLaizi == laiziType) {
				type = "s&";
			}

			if (replaceFace != null) {

				type += "-" + replaceFace.getNumber();

			}

			return "[" + face.getNumber() + type + "]";
		}
	}

	/**
	 * None is a plain card, DaLaizi maps to Poker BigLaizi and XiaoLaizi to SmallLaizi in the
	 * getPoker* methods.
	 */
	public enum LaiziType {
		None, DaLaizi, XiaoLaizi
	}

	/** 抢地主通知信息 */
	public static class PlayerBidInfo {

		/** 抢地主玩家座位号 */
		public int iBidSeatID = 0;

		/** 下一个操作玩家座位号 */
		public int iActionSeatID = 0;

		/** 倍数 */
		public int iMultiplier = 0;

		/** 超时 */
		public int iTimeout = 0;

		@Override
		public String toString() {
			return "PlayerBidInfo [iBidSeatID=" + iBidSeatID
					+ ", iActionSeatID=" + iActionSeatID + ", iMultiplier="
					+ iMultiplier + ", iTimeout=" + iTimeout + "]";
		}

	}

	/** 抢地主开始 */
	public static class BidStartInfo {
		/** 开始抢地主玩家 */
		public int seatId = 0;
		/** 超时 */
		public int timeout = 0;

		@Override
		public String toString() {
			return "BidStartInfo [seatId=" + seatId + ", timeout=" + timeout
					+ "]";
		}
	}

	/**
	 * 出牌请求返回.可能出牌，也可能过牌
	 */
	public static class UserPlayPassInfo {

		/** 出牌/过牌人座位号 */
		public int iPassSeat = 0;

		/** 待判断玩家座位号 */
		public int iActionSeat = 0;

		/** 超时 */
		public int iTimeOut = 0;

	}

	/**
	 * 聊天信息
	 */
	public static class ChatInfo {

		/** 聊天ID */
		public int iChatID = 0;

		/** 玩家座位ID */
		public int iSeatID = 0;
	}

	/*******************************************************************************/
	/**
	 * 请求回复基本
	 */
	public static class RetMsg {
		/** 错误类型 */
		public Ecode eCode = Ecode.FAIL;
		/** 错误消息 */
		public String retMsg = "";

		/**
		 * eCode defaults to FAIL, so a reply that is never filled in reads as a failure.
		 */
		public RetMsg() {
		}

		public RetMsg(Ecode ecode) {
			eCode = ecode;
		}

		public RetMsg(Ecode ecode, String retMsg) {
			this.eCode = ecode;
			this.retMsg = retMsg;
		}
	}

	/**
	 * 准备请求返回
	 */
	public static class ReadyInfoRpy extends RetMsg {
		/** 准备玩家座位id */
		public int seatId = 0;
	}

	/**
	 * 准备推送
	 */
	public static class ReadyInfo {
		/** 准备玩家userId */
		public long uId = 0;
		/** 准备玩家座位id */
		public int seatId = 0;

		@Override
		public String toString() {
			return "ReadyInfo [uId=" + uId + ", seatId=" + seatId + "]";
		}



	}

	/**
	 * 准备返回接口
	 *
	 * @param bEventBody
	 * @return
	 */
	public static ReadyInfoRpy getReadyResp(byte[] bEventBody) {
		// Always returns a non-null object. A parse failure or an unknown error keeps eCode FAIL,
		// so callers check eCode instead of null.
		ReadyInfoRpy info = new ReadyInfoRpy();

		ClientGame.ReadyRes readyRes = null;

		try
		{
			readyRes = ClientGame.ReadyRes.parseFrom(bEventBody);
		}
		catch (Exception e)
		{
			Log.e(TAG, "getReadyResp parse Error!");
			return info;
		}

		if(readyRes.getRet() != ClientGame.ReturnState.kSuccess){
			// Error codes come from the ret enum's numeric value: 1 maps to LACK_MONEY and 2 to
			// THAN_MONEY; any other failure stays FAIL.
			int iRetCode = readyRes.getRet().getNumber();
			if(1 == iRetCode){
				//余额不足
				info.eCode = Ecode.LACK_MONEY;
			}else if(2 == iRetCode){
				//余额过大
				info.eCode = Ecode.THAN_MONEY;
			}
		}
		else {

			info.eCode = Ecode.SUCCEED;

			Log.i(TAG, "getReadyResp ret=" + readyRes.getRet());

			RoomInfo roomInfo = RoomInfo.getInstance();

			// On success self status becomes 2 and the self player's action status is also set to
			// 2, the same label getReadyPush sets for other players.
			roomInfo.setmSelfStatus(2);

			Player player = roomInfo.getSelfPlayer();
			if (null != player) {
				player.setmActStatus(2);
			}

			info.seatId = roomInfo.getmSelfSeatID();

			Log.i(TAG, "selfSeatId=" + info.seatId);
		}

		return info;
	}

	/**
	 * 准备开始接口
	 *
	 * @param bEventBody
	 * @return
	 */
	public static Integer getReadyStartPush(byte[] bEventBody) {
        // Null on a parse failure; otherwise room status becomes 4 with the pushed countdown,
        // which is also returned.
        ClientGame.ReadyStartPush readyStartPush = null;
		try
		{
            readyStartPush = ClientGame.ReadyStartPush.parseFrom(bEventBody);
		}
		catch (Exception e)
		{
			Log.i(TAG, "getReadyStartPush parse Error!");
			return null;
		}

		int iTimeOut = readyStartPush.getTimeout();
		Log.i(TAG, "readyTimeOut=" + iTimeOut);

		// 更新信息
		RoomInfo.getInstance().setmStatus(4);
		RoomInfo.getInstance().setmTimeout(iTimeOut);

		return iTimeOut;
	}

	/**
	 * 准备广播push
	 *
	 * @param bEventBody
	 * @return
	 */
	public static ReadyInfo getReadyPush(byte[] bEventBody) {

        // Null on a parse failure. The ready label is applied to whichever player is at the pushed
        // seat, which can be self.
        ClientGame.ReadyPush readyPush = null;

		try
		{
            readyPush = ClientGame.ReadyPush.parseFrom(bEventBody);
		}
		catch (Exception e)
		{
			Log.e(TAG, "getReadyPush parse Error!");
			return null;
		}

		ReadyInfo info = new ReadyInfo();
		info.uId = readyPush.getUserId();
		info.seatId = readyPush.getSeatId();

		Log.i(TAG, info.toString());

		// 更新信息
		RoomInfo roomInfo = RoomInfo.getInstance();

		roomInfo.resetIsSending(info.seatId);

		Player player = roomInfo.getPlayer(info.seatId);
		if (null != player) {
			player.setmActStatus(2);
		}

		return info;
	}

	/**
	 * 选角返回信息
	 * 
	 */
	public static class ChoiceRoleInfo {
		/**
		 * Plain holder for a successful role pick; getChoiceRoleResp fills both fields from the
		 * reply.
		 */
		public int roleId = 0;
		public String roleName = "";

		@Override
		public String toString() {
			return "ChoiceRoleInfo [roleId=" + roleId + ", roleName="
					+ roleName + "]";
		}
	}

	/**
	 * 选角接口
	 * 
	 * @param bEventBody
	 * @return
	 */
	public static ChoiceRoleInfo getChoiceRoleResp(byte[] bEventBody) {
		// Null on a parse failure or a non-success ret; otherwise the picked role goes to the self
		// player.
		ChoiceRoleInfo info = null;

		ClientGame.PickRoleRes pickRoleRes = null;

		try
		{
			pickRoleRes = ClientGame.PickRoleRes.parseFrom(bEventBody);
		}
		catch (Exception e)
		{
			Log.e(TAG, "getChoiceRoleResp parse Error!");
			return info;
		}

		if (pickRoleRes.getRet() != ClientGame.ReturnState.kSuccess) {
			Log.e(TAG, "getChoiceRoleResp ret=" + pickRoleRes.getRet());
			return info;
		}
		else {
			info = new ChoiceRoleInfo();
		}

		info.roleId = pickRoleRes.getRoleId();
		info.roleName = pickRoleRes.getRoleName();

		Log.i(TAG, info.toString());

		// 更新信息
		RoomInfo roomInfo = RoomInfo.getInstance();
		Player selfPlayer = roomInfo.getSelfPlayer();
		// Self status becomes 3 only when a self player exists, so with no self player the role is
		// returned but the room is unchanged.
		if (null != selfPlayer) {
			selfPlayer.setmRoleId(info.roleId);
			roomInfo.setmSelfStatus(3);
		}

		return info;
	}

	/** 选择广播 */
	public static class ChoiceRoleSelect {
		/** 选择玩家userId */
		public long uId = 0;
		/** 选择玩家座位id */
		public int seatId = 0;
		/** 选择角色id */
		public int roleId = 0;

		@Override
		public String toString() {
			return "ChoiceRoleSelect [uId=" + uId + ", seatId=" + seatId
					+ ", roleId=" + roleId + "]";
		}
	}

	/**
	 * 选角push广播
	 * 
	 * @param bEventBody
	 * @return
	 */
	public static ChoiceRoleSelect getChoiceRolePush(byte[] bEventBody) {
		// Null on a parse failure; otherwise the pushed role is set on the seat's player if one
		// exists.
		ClientGame.PickRolePush pickRolePush = null;
		try
		{
			pickRolePush = ClientGame.PickRolePush.parseFrom(bEventBody);
		}
		catch (Exception e)
		{
			Log.i(TAG, "getChoiceRolePush parse Error!");
			return null;
		}

		ChoiceRoleSelect info = new ChoiceRoleSelect();
		info.uId = pickRolePush.getUserId();
		info.seatId = pickRolePush.getSeatId();
		info.roleId = pickRolePush.getRoleId();

		Log.i(TAG, info.toString());

		// 更新信息.
		RoomInfo roomInfo = RoomInfo.getInstance();

		roomInfo.resetIsSending(info.seatId);

		Player player = roomInfo.getPlayer(info.seatId);

		if (null != player) {
			player.setmRoleId(info.roleId);
		}

		return info;
	}

	/**
	 * 开始抢地主push
	 * 
	 * @param bEventBody
	 * @return
	 */
	public static BidStartInfo bidStartPush(byte[] bEventBody) {

		// Null on a parse failure. Otherwise bidding starts: action labels are cleared, room
		// status becomes 7, and self status is 6 when self bids first or 5 otherwise.
		ClientGame.BidStartPush bidPush = null;
		try
		{
			bidPush = ClientGame.BidStartPush.parseFrom(bEventBody);
		}
		catch (Exception e)
		{
			Log.i(TAG, "bidStartPush parse Error!");
			return null;
		}

		BidStartInfo info = new BidStartInfo();
		info.seatId = bidPush.getSeatId();
		info.timeout = bidPush.getTimeout();

		Log.i(TAG, info.toString());

		// 更新信息.
		RoomInfo roomInfo = RoomInfo.getInstance();

		roomInfo.resetPlayerActStatus();

		roomInfo.setmStatus(7);

		roomInfo.setmTimeout(info.timeout);

		if (info.seatId == roomInfo.getmSelfSeatID()) {
			roomInfo.setmSelfStatus(6);
		} else {
			roomInfo.setmSelfStatus(5);
		}

		// The first bidder is stored so getUserBidPush can give that seat's opening bid action
		// status 3.
		roomInfo.setmFirstBidSeatID(info.seatId);
		roomInfo.setmActionSeatID(info.seatId);

		return info;

	}

	/**
	 * 取消托管返回接口
	 *
	 * @param bEventBody
	 * @return Integer 如果是自己返回座位id
	 */
	public static Integer getCancelRobotPlayResp(byte[] bEventBody) {
		// Returns the self seat ID only when the cancel succeeded and a self player exists; null
		// otherwise, including on a parse failure.
		Integer seatId = null;

        ClientGame.CancelRobotPlayRes res = null;
		 try
		 {
            res = ClientGame.CancelRobotPlayRes.parseFrom(bEventBody);
		 }
		 catch (Exception e)
		 {
			 Log.e(TAG, "getCancelRobotPlayResp parse Error!");
			 return seatId;
		 }

		if(res.getRet() == ClientGame.ReturnState.kSuccess){
			//取消托管成功
			Player player = RoomInfo.getInstance().getSelfPlayer();
			if (player != null) {
				player.setmIsDisposit(false);

				seatId = player.getmSeatId();
			}

		}

		return seatId;
	}

	/**
	 * 癞子push
	 * 
	 * @param bEventBody
	 * @return
	 */
	public static Card getMagicCardPush(byte[] bEventBody) {

        ClientGame.LaizhiCardPush pushInfo = null;

		// A parse failure leaves pushInfo null, so it is handled by the null check below instead
		// of in the catch.
		try {
			pushInfo = ClientGame.LaizhiCardPush.parseFrom(bEventBody);
		} catch (Exception e) {
		}

		// 解析不合法
		if (null == pushInfo) {
			return null;
		}

		// The pushed card is added as an extra XiaoLaizi; earlier laizi cards in the room list are
		// kept.
		Card laiziCard = getCardByID(pushInfo.getLaizhiCard());

		if (laiziCard != null) {
			laiziCard.laiziType = LaiziType.XiaoLaizi;
		}

		// 更新房间信息，并更新手牌信息
		RoomInfo roomInfo = RoomInfo.getInstance();

		Vector<Card> laiziCards = roomInfo.getmLaiziCards();
		if (laiziCards != null) {

			if (laiziCard != null) {
				laiziCards.add(laiziCard);
			}
		}

		// The hand is re-evaluated against the new laizi card even when the room's laizi list is
		// null.
		roomInfo.updateHandCard(laiziCard, roomInfo.getmHandCards());

		return laiziCard;
	}

	/**
	 * 结算信息
	 */
	public static class BalanceInfo {

		/** 是否胜利 */
		public boolean bHasWin = false;

		/** 本人是否是地主 */
		public boolean bSelfIsLord = false;

		/** 上家是否是地主 */
		public boolean bUpperIsLord = false;

		/** 下家是否是地主 */
		public boolean bLowerIsLord = false;

		/** 本人头像ID */
		public int iSelfAvatarID = 0;

		/** 上家头像ID */
		public int iUpperAvatarID = 0;

		/** 下家头像ID */
		public int iLowerAvatarID = 0;

		/** 本局结束是否需要登出 */
		public boolean bNeedLogout = false;

		/** 破产道具 */
		public HallPbData.MarketItem insolventItem = null;

		/** 玩家结算信息 */
		public HashMap<Integer, ClientGame.EndPushAll.Entity> userBalances = null;

		/** 佣金 */
		public float fCommission = 0.0f;

		/** 防沉迷限注 */
		public boolean bLimited = false;

		@Override
		public String toString() {
			return "BalanceInfo [bHasWin=" + bHasWin + ", bSelfIsLord="
					+ bSelfIsLord + ", bUpperIsLord=" + bUpperIsLord
					+ ", bLowerIsLord=" + bLowerIsLord + ", iSelfAvatarID="
					+ iSelfAvatarID + ", iUpperAvatarID=" + iUpperAvatarID
					+ ", iLowerAvatarID=" + iLowerAvatarID + ", bNeedLogout="
					+ bNeedLogout + ", insolventItem=" + insolventItem
					+ ", userBalances=" + userBalances + ", fCommission="
					+ fCommission + ", bLimited=" + bLimited + "]";
		}

		/**
		 * The per-seat map starts empty, keyed by seat ID.
		 */
		public BalanceInfo() {
			userBalances = new HashMap<Integer, ClientGame.EndPushAll.Entity>();
		}
	}

	/**用户被fire的座位信息。*/
	public static class UnderFireSeat{
		/**座位id*/
		public int seatId = 0;
		/**该座位的金额变化*/
		public long money = 0;

		@Override
		public String toString() {
			return "UnderFireSeat [seatId=" + seatId + ", money=" + money + "]";
		}
	}

	/**用户技能信息。*/
	public static class UserPlaySkill{

		/**使用掠夺*/
		public static final int PILLAGE_TYPE = 1;
		/**使用魔法变身*/
		public static final int LAIZI_TYPE = 2;
		/**使用轰炸*/
		public static final int PAYTAXES_TYPE = 3;

		/**使用技能的座位id*/
		public int seatId = 0;
		/**使用技能的类型*/
		public int skillType = 0;
		/**受到技能影响的座位信息@see UnderFireSeat*/
		public Vector<UnderFireSeat> pillageSeats = null;
		/**@see LAIZI_TYPE，该字段有效，若为null为无效*/
		public Card laiziCard = null;

		/**
		 * The affected-seat list starts empty so seatPoint2UnderFireSeat can append to it right
		 * away.
		 */
		public UserPlaySkill(){
			this.pillageSeats = new Vector<UnderFireSeat>();
		}

		@Override
		public String toString() {
			return "UserPlaySkill [seatId=" + seatId + ", skillType=" + skillType
					+ ", pillageSeats=" + pillageSeats + ", laiziCard=" + laiziCard
					+ "]";
		}


	}

	/**
	 * 返回客户端技能push接口。
	 */
	public static UserPlaySkill getUserPlaySkill(byte[] bEventBody){
		// Null on a parse failure or an unknown skill type; affected seats and any laizi card are
		// parsed before the type is checked.
		ClientGame.UserSkillPush skillPush = null;

		try {
			skillPush = ClientGame.UserSkillPush.parseFrom(bEventBody);

			if(skillPush == null)
				return null;
		} catch (Exception e) {
			Log.e(TAG, "getUserPlaySkill parse Error!");
			return null;
		}

		UserPlaySkill playSkill = new UserPlaySkill();
		playSkill.seatId = skillPush.getSeatId();
		playSkill.skillType = skillPush.getType();
		seatPoint2UnderFireSeat(skillPush.getGrabSeatList(), playSkill.pillageSeats);

		if(skillPush.hasLaizhiCard()){
			Card card = getCardByID(skillPush.getLaizhiCard());
			if(card!= null){
				card.laiziType = LaiziType.XiaoLaizi;
				playSkill.laiziCard = card;
			}
		}

		Log.i(TAG, playSkill.toString());

		RoomInfo roomInfo = RoomInfo.getInstance();

		// Types 1 and 3 share the money transfer path; type 2 adds the pushed card as a XiaoLaizi
		// and re-evaluates the hand; any other type discards the result and returns null.
		switch (playSkill.skillType) {
		case UserPlaySkill.PILLAGE_TYPE:
			//掠夺
		case UserPlaySkill.PAYTAXES_TYPE:
			updateUnderFireSeatInfo(playSkill.seatId, playSkill.pillageSeats);
			break;
		case UserPlaySkill.LAIZI_TYPE:
			//魔法变身
			Vector<Card> laiziCards = roomInfo.getmLaiziCards();
			if (laiziCards != null) {
				if (playSkill.laiziCard != null) {
					laiziCards.add(playSkill.laiziCard);
				}
			}

			roomInfo.updateHandCard(playSkill.laiziCard, roomInfo.getmHandCards());
			break;
		default:
			playSkill = null;
			break;
		}

		return playSkill;
	}

	/**
	 * 技能更新
	 *
	 * @param skillSeatId
	 * @param pillageSeatPoints
	 */
	public static void updateUnderFireSeatInfo(int skillSeatId, Vector<UnderFireSeat> pillageSeatPoints){

		// Moves money on the client to show a skill's effect: each affected seat's point delta is
		// added to its player's money with a floor of 0, and the sum of absolute deltas goes to
		// the skill user.
		if(pillageSeatPoints != null){
			RoomInfo roomInfo = RoomInfo.getInstance();

			Player skillPlayer = roomInfo.getPlayer(skillSeatId);

			// The skill user's gain counts only seats with a registered player and uses the full
			// delta even when the victim's money is floored. Example: deltas -100 and -50 against
			// 80 and 200 leave 0 and 150, and the user gains 150.
			int tmpMoney = 0;
			//被技能影响的玩家
			for(int i = 0; i < pillageSeatPoints.size(); i++){
				UnderFireSeat pillageSP = pillageSeatPoints.get(i);

				if(pillageSP != null){
					Log.i(TAG, pillageSP.toString());

					Player player = roomInfo.getPlayer(pillageSP.seatId);

					if(player != null){
						//抢到的钱
						tmpMoney += Math.abs(pillageSP.money);

						//修改被抢玩家所剩的钱
						long tmpRealMoney = player.getmMoney() + pillageSP.money;
						// Money never goes below zero; a loss larger than the balance leaves 0.
						if(tmpRealMoney < 0){
							tmpRealMoney = 0;
						}

						player.setmMoney(tmpRealMoney);

					}

				}

			}

			if(skillPlayer != null) {
				//使用技能玩家的钱新增
				long tmpRealMoney = skillPlayer.getmMoney() + tmpMoney;
				if(tmpRealMoney < 0){
					tmpRealMoney = 0;
				}

				skillPlayer.setmMoney(tmpRealMoney);
			}
		}

	}

	/**
	 * 座位积分信息转换为受技能影响的座位信息
	 *
	 * @param seatPoints
	 * @param underFireSeats
	 */
	public static void seatPoint2UnderFireSeat(List<ClientGame.UserSkillPush.SeatPoint> seatPoints, Vector<UnderFireSeat> underFireSeats){
		// Nothing happens if either list is null; each non-null seat point is appended as a new
		// UnderFireSeat, keeping the order of the input.
		if(seatPoints != null && underFireSeats != null){
			for(int i = 0; i < seatPoints.size(); i++){
				ClientGame.UserSkillPush.SeatPoint seatPoint = seatPoints.get(i);

				if(seatPoint != null){
					UnderFireSeat  underFireSeat = new UnderFireSeat();
					underFireSeat.seatId = seatPoint.getSeatId();
					underFireSeat.money = seatPoint.getPoint();

					Log.i(TAG, underFireSeat.toString());

					underFireSeats.add(underFireSeat);
				}

			}

		}
	}

}
