/*
 * Holds the client-side state of one three-seat card-game room as a single shared instance: room
 * parameters taken from a HallRoom, three Player slots indexed by seat id minus one, the own hand,
 * the sea cards, the laizi cards and a description of the last play with its prompt list. Callers
 * get it through getInstance and then read or write it through getters, setters and public fields.
 * initData loads room parameters and profile data, reset prepares another hand while keeping
 * seated players, and clearAll returns everything to defaults. The seat helpers turn seat ids 1 to
 * 3 into neighbours and on-screen indices relative to mSelfSeatID, so their results depend on that
 * seat being set first.
 */
package net.Welsalor.sango.room.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import net.talderia.sango.arithmetic.CardJudge.CardType;
import net.talderia.sangoddz.common.SangoShare;
import net.talderia.sangoddz.logic.PKLogic;
import net.talderia.sangoddz.logic.PKLogic.Card;
import net.talderia.sangoddz.logic.PKLogic.LaiziType;
import net.talderia.sangoddz.protobuf.ClientGame.CombinationsType;
import net.talderia.sangoddz.protobuf.ClientGame.Face;
import net.talderia.sangoddz.protobuf.ClientGame.SitRes;
import net.talderia.sangoddz.protobuf.ClientGame.SitRes.RoomState;
import net.talderia.sangoddz.protobuf.ClientLobby.Item;
import net.talderia.sangoddz.protobuf.data.HallPbData.HallRoom;
import net.talderia.sangoddz.protobuf.data.PlayerDetailInfo;
import net.talderia.sangoddz.protobuf.data.PlayerSimlpeInfo;

/**
 * Every collection field is created in the private constructor, so the null checks in the helpers
 * only matter after a setter has stored null.
 */
public class RoomInfo {

	private static final String TAG = RoomInfo.class.getSimpleName();

	/**
	 * Created eagerly when the class loads; getInstance only builds a new one if this reference
	 * has become null.
	 */
	private static RoomInfo roominfo = new RoomInfo();

	/**
	 * Room type codes compared against mRoomType; isLaiziType tests LAIZI_TYPE and isAutoLord
	 * tests MATCH_TYPE.
	 */
	public static final int NORMAL_TYPE = 1;
	public static final int LAIZI_TYPE = 2;
	public static final int MATCH_TYPE = 3; // 自动选地主
	// 登录服务器返回码
	public int iRetCode = -1;

	public SitRes.RoomState state = SitRes.RoomState.kWaiting;
	private int mWaitTimeout = 0;

	private boolean isRebind = false;
	private boolean isShowLimitBuy = false;

	private int mCurShowOperateIdx = 0;

	/**
	 * Replaced by a fresh copy in setmChooseAvatarList, so a reference taken earlier from
	 * getmChooseAvatarList no longer reflects the stored list after that call.
	 */
	private ArrayList<Integer> mChooseAvatarList = null;

	private int mChooseAvatarIdx = 0;

	// 玩家信息
	private PlayerSimlpeInfo m_PlayerSimpleInfo = null;
	private PlayerDetailInfo m_PlayerDetailInfo = null;
	// 大厅房间信息
	public HallRoom mHallRoomInfo = null; // 玩家拿到的房间信息

	private int mRoomType = 1; // 房间类型1--普通房,2--癞子场,3--比赛场机器人替地主

	/**
	 * The defaults 1, 4 and 1 here are the same fallback values that clearAll, reset and resetType
	 * restore when no HallRoom is known.
	 */
	private int mLevel = 1; // 房间等级
	private int mBasePoint = 4; // 底注
	private int mMultip = 1; // 基数

	// 当前叫地主，抢地主或出牌界面，或其它界面的范围状态，方便在轮次中收到错误码时判断
	// 0 -休闲大厅界面
	// 1 -组队界面或组队中
	// 2 -准备
	// 3 -叫地主
	// 4 -抢地主
	// 5 -出牌
	// 6 -游戏结束
	// 7 -比赛信息
	public int mStatus = 0;

	private boolean mIsSendReqing = false; // 统一处理 ，重复点击就不发送

	// 上次出牌的座位ID
	private int mLastOutCardSeatId = 0;

	// 牌海
	public Vector<Card> mSeaCards = null; // 海底牌
	// 癞子牌（特指逢人配型（如：大王代替任意赖子牌））
	private Vector<Card> mLaiziCards = null; // 赖子列表（特指逢人配型（如：大王代替任意赖子牌））

	/**
	 * These three single laizi slots are kept apart from mLaiziCards; isLaizi and isLaiziType read
	 * only the list, never these fields.
	 */
	public Card laiziCard1 = null; // 赖牌1
	public Card laiziCard2 = null; // 赖牌2
	public Card laiziCard3 = null; // 癞子3

	private int mLordSeatID = 0; // 地主位置(1-3)，0为未发现地主位置信息

	/**
	 * Slot i holds the player in seat i + 1 and an empty seat is null; the seat-based accessors
	 * ignore seat ids outside 1 to 3.
	 */
	private Player[] mPlayers = null;

	// 当前叫地主（抢地主）状态：0-否，1-是
	public int mSelfStatus = 0;

	/**
	 * Stays 0 until a seat is assigned; with 0, getSelfPlayer returns null, isSelfAct is false and
	 * rotatePosition returns 0.
	 */
	private int mSelfSeatID = 0; // 自己座位ID

	// 手上的牌
	private Vector<Card> mHandCards = null;

	// 当前提示索引
	public int mPromptIndex = -1;
	// 倒计时
	public float mTimeout = -1.0f;

	/**
	 * These four countdowns, like mTimeout, are only cleared by clearAll; reset leaves them
	 * unchanged.
	 */
	private int mReadyTimeout = 0;
	private int mBidTimeout = 0;
	private int mPlayTimeout = 0;
	private int mRefightTimeout = 0; // 抢地主时倒计时

	/**
	 * Emptied in place by clearAll and reset rather than replaced, so references handed out by the
	 * getters stay valid across hands.
	 */
	private UserPlayInfo mLastUserPlayInfo = null; // 其他人出牌信息

	private int mFirstBidSeatID = 0; // 首个叫地主指示ID

	private int mActionSeatID = 0; // 当前轮到的玩家ID,0终止、其余有效

	private int mLastActionSeatID = 0; // 刚刚执行过的玩家ID

	// 上次的出牌信息
	public Vector<Card> lastPlayCards = null;
	/**
	 * Defaults for the last play, single card with face three, restored by both clearAll and
	 * reset.
	 */
	public CombinationsType lastPlayCardType = CombinationsType.kSingleCard;
	public Face lastHighCard = Face.kThree;
	// 破产包信息
	public Item bankruptItem = null; // 破产物品信息

	/**
	 * Private so the only instance comes from getInstance; allocating every collection here gives
	 * the later clear calls something to empty.
	 */
	private RoomInfo() {
		mChooseAvatarList = new ArrayList<Integer>();
		mSeaCards = new Vector<Card>();
		mLaiziCards = new Vector<Card>();
		mPlayers = new Player[3];
		mHandCards = new Vector<Card>();
		lastPlayCards = new Vector<Card>();
		mLastUserPlayInfo = new UserPlayInfo();
	}

	public static RoomInfo getInstance() {
		if (roominfo == null) {
			roominfo = new RoomInfo();
		}
		return roominfo;
	}

	/**
	 * Any object is accepted, but only a HallRoom replaces mHallRoomInfo; with anything else the
	 * previously stored room, if any, is applied again.
	 */
	public void initData(Object param, SangoShare m_Share) {

		if (param instanceof HallRoom) {
			mHallRoomInfo = (HallRoom) param;
		}
		if (mHallRoomInfo != null) {
			mRoomType = mHallRoomInfo.iRoomType;
			mBasePoint = mHallRoomInfo.iStakes;
			mLevel = mHallRoomInfo.level;
			// The clamp writes back into the HallRoom itself, so reset, which copies the
			// multiplier without checking it, later reads the corrected value; a multiplier of 0
			// becomes 1 and mMultip is 1.
			if (mHallRoomInfo.multiplier < 1) {
				mHallRoomInfo.multiplier = 1;
			}
			mMultip = mHallRoomInfo.multiplier;
			Log.i(TAG, "roomType=" + mRoomType + ",level=" + mLevel
					+ ",basePoint=" + mBasePoint + ",mMultip=" + mMultip);
		}

		// Profile objects are taken by reference and only when non-null, so a null field in the
		// share leaves the earlier value in place.
		if (null != m_Share) {
			if (null != m_Share.m_PlayerDetailInfo) {
				this.m_PlayerDetailInfo = m_Share.m_PlayerDetailInfo;
			}
			if (null != m_Share.m_PlayerSimpleInfo) {
				this.m_PlayerSimpleInfo = m_Share.m_PlayerSimpleInfo;
			}
		}
	}

	/**
	 * Full teardown: unlike reset it drops every player, forgets the own seat, mStatus, the
	 * countdowns and the bankrupt item, and restores default room parameters instead of rereading
	 * mHallRoomInfo, which itself is kept.
	 */
	public void clearAll() {
		iRetCode = -1;// 重置返回码
		state = SitRes.RoomState.kWaiting;
		mWaitTimeout = 0;
		isRebind = false;
		isShowLimitBuy = false;
		mCurShowOperateIdx = 0;

		removeAllChoiceRole();// 清空选择过的角色
		mChooseAvatarIdx = 0;
		mRoomType = 1;

		mLevel = 1;
		mBasePoint = 4;
		mMultip = 1;
		mStatus = 0;

		mIsSendReqing = false;
		mLastOutCardSeatId = 0;
		removeAllSea();
		removeAllLaizi();
		laiziCard1 = null;
		laiziCard2 = null;
		laiziCard3 = null;
		mLordSeatID = 0;

		mSelfStatus = 0;
		mSelfSeatID = 0;
		removeAllHandCard();

		removeAllPlayer();

		mPromptIndex = -1;
		mTimeout = -1.0f;
		mReadyTimeout = 0;
		mBidTimeout = 0;
		mPlayTimeout = 0;

		mRefightTimeout = 0;
		mFirstBidSeatID = 0;
		mActionSeatID = 0;
		mLastActionSeatID = 0;
		if (null != mLastUserPlayInfo) {
			mLastUserPlayInfo.clear();
		}

		lastPlayCards.clear();
		lastPlayCardType = CombinationsType.kSingleCard;
		lastHighCard = Face.kThree;

		bankruptItem = null;
	}

	/**
	 * Prepares another hand at the same table: players stay in their slots and are only reset,
	 * mSelfSeatID, mStatus and the countdowns are kept, and room parameters come from
	 * mHallRoomInfo when present.
	 */
	public void reset() {
		iRetCode = -1;// 重置返回码
		state = SitRes.RoomState.kWaiting;
		isRebind = false;

		isShowLimitBuy = false;
		removeAllChoiceRole();// 清空选择过的角色
		mChooseAvatarIdx = 0;

		Log.i(TAG, "mHallRoomInfo=" + mHallRoomInfo);
		if (mHallRoomInfo != null) {
			mRoomType = mHallRoomInfo.iRoomType;
			mLevel = mHallRoomInfo.level;
			mBasePoint = mHallRoomInfo.iStakes;
			mMultip = mHallRoomInfo.multiplier;
			Log.i(TAG, mHallRoomInfo.toString());

		} else {
			mRoomType = 1;
			mLevel = 1;
			mBasePoint = 4;
			mMultip = 1;
		}

		mLastOutCardSeatId = 0;
		removeAllSea();
		removeAllLaizi();
		laiziCard1 = null;
		laiziCard2 = null;
		laiziCard3 = null;
		mLordSeatID = 0;

		mSelfStatus = 0;
		mIsSendReqing = false;

		removeAllHandCard();

		// Keeps the Player objects, whereas clearAll nulls the slots through removeAllPlayer.
		resetAllPlayer();

		// 上轮出牌信息
		mPromptIndex = -1;
		mFirstBidSeatID = 0;
		mActionSeatID = 0;
		mLastActionSeatID = 0;
		if (null != mLastUserPlayInfo) {
			mLastUserPlayInfo.clear();
		}
		lastPlayCards.clear();
		lastPlayCardType = CombinationsType.kSingleCard;
		lastHighCard = Face.kThree;
	}

	/**
	 * Each remove helper locks the collection it empties so the clear does not interleave with
	 * other code that synchronizes on the same object.
	 */
	private void removeAllChoiceRole() {
		if (mChooseAvatarList != null) {
			synchronized (mChooseAvatarList) {
				mChooseAvatarList.clear();
			}
		}
	}

	/**
	 * Keeps only the own seat: the player whose stored seat id equals mSelfSeatID is reset in
	 * place, every other occupant gets clearAll and its slot is set to null. The match uses the
	 * seat id inside the Player, not the slot index.
	 */
	private void removeOtherPlayer() {
		if (mPlayers == null) {
			return;
		}
		synchronized (mPlayers) {
			for (int i = 0; i < mPlayers.length; i++) {
				Player seatInfo = mPlayers[i];
				if (seatInfo != null) {
					synchronized (seatInfo) {
						if (seatInfo.getmSeatId() == mSelfSeatID) {
							mPlayers[i].reset();
						} else {
							mPlayers[i].clearAll();
							mPlayers[i] = null;
						}
					}
				}
			}
		}
	}

	/**
	 * Resets each occupied slot while holding the array lock and then that player's lock; empty
	 * slots stay empty.
	 */
	public void resetAllPlayer() {
		if (mPlayers == null) {
			return;
		}
		synchronized (mPlayers) {
			for (int i = 0; i < mPlayers.length; i++) {
				Player seatInfo = mPlayers[i];
				if (seatInfo != null) {
					synchronized (seatInfo) {
						mPlayers[i].reset();
					}
				}
			}
		}
	}

	/**
	 * Each player gets clearAll before its slot is nulled, so other references to the same Player
	 * object see the effects of clearAll.
	 */
	public void removeAllPlayer() {
		if (mPlayers == null) {
			return;
		}
		synchronized (mPlayers) {
			for (int i = 0; i < mPlayers.length; i++) {
				Player seatInfo = mPlayers[i];
				if (seatInfo != null) {
					synchronized (seatInfo) {
						mPlayers[i].clearAll();
						mPlayers[i] = null;
					}
				}
			}
		}
	}

	private void removeAllLaizi() {
		if (mLaiziCards != null) {
			synchronized (mLaiziCards) {
				this.mLaiziCards.clear();
			}
		}
	}

	public void removeAllSea() {
		if (mSeaCards != null) {
			synchronized (mSeaCards) {
				this.mSeaCards.clear();
			}
		}
	}

	public void removeAllHandCard() {
		if (mHandCards != null) {
			synchronized (mHandCards) {
				this.mHandCards.clear();
			}
		}
	}

	/**
	 * 指定座位添加一个player
	 * 
	 * @param index
	 * @param player
	 */
	public void addPlayer(int index, Player player) {
		// For a valid seat the old occupant always receives clearAll first, even when the same
		// Player object is passed in again.
		removePlayer(index); // 清理下旧的
		// Seat ids are 1-based; any other index stores nothing.
		if (index <= 3 && index > 0) {
			synchronized (mPlayers) {
				this.mPlayers[index - 1] = player;
			}
		}
	}

	/**
	 * 移除指定座位的player
	 * 
	 * @param index
	 */
	public void removePlayer(int index) {
		if (index <= 3 && index > 0) {
			synchronized (mPlayers) {
				Player player = this.mPlayers[index - 1];
				if (player != null) {
					synchronized (player) {
						player.clearAll();
					}
				}
				this.mPlayers[index - 1] = null; // 去除引用
			}
		}
	}

	/**
	 * 根据自己的座位偏移，计算座位在界面上的索引
	 * 
	 * @param seatId
	 * @return
	 */
	public int getSeatIdx(int seatId) {
		// Adding the rotation and wrapping modulo 3 puts the own seat at index 2, the next seat at
		// 0 and the previous seat at 1. With own seat 1 (rotation 2): seat 1 gives 2, seat 2 gives
		// 3 % 3 = 0, seat 3 gives 4 % 3 = 1.
		int ret = seatId - 1 + rotatePosition();
		return ret % 3;
	}

	public Player getSelfPlayer() {
		if (mPlayers == null) {
			return null;
		}
		return getPlayer(mSelfSeatID);
	}

	/**
	 * Reads the slot under the array lock; returns null for an empty seat or a seat id outside 1
	 * to 3.
	 */
	public Player getPlayer(int seatId) {
		Player retPlayer = null;
		if (seatId <= 3 && seatId > 0) {
			synchronized (mPlayers) {
				retPlayer = this.mPlayers[seatId - 1];
			}
		}
		return retPlayer;
	}

	/**
	 * Offset that moves the own seat to screen index 2 in getSeatIdx: seat 1 gives 2, seat 2 gives
	 * 1, and seat 3 or any out-of-range value gives 0.
	 */
	public synchronized int rotatePosition() {
		if (mSelfSeatID < 1 || mSelfSeatID > 3 || mSelfSeatID == 3) {
			return 0;
		}
		return 3 - mSelfSeatID;
	}

	// 获取当前行动的上家座位Id
	public int getPreSeatId() {
		// Previous seat of the acting player in the order 3, 2, 1: seat 2 gives 1, seat 1 wraps to
		// 3, and 0, meaning no one is acting, gives 0.
		int retSeatId = 0;
		if (0 == this.mActionSeatID) {
			return 0;
		}
		if (this.mActionSeatID > 1) {
			retSeatId = this.mActionSeatID - 1;
		} else {
			retSeatId = 3;
		}
		return retSeatId;

	}

	// 获取座位Id上一个
	public static int getPreSeatId(int seatId) {
		// Seats above 1 step down by one, seat 1 gives (4 - 1) % 4 = 3 and seat 0 gives 0; the
		// final modulo and abs leave these results unchanged.
		int retSeatId = 0;
		if (seatId > 1) {
			retSeatId = seatId - 1;
		} else {
			retSeatId = (4 - seatId) % 4;
		}
		return Math.abs(retSeatId % 4); // 取模后取绝对值

	}

	// 获取座位Id的下一个
	public static int getNextSeatId(int seatId) {
		// Seats 1 and 2 step up by one and seat 3 wraps to 3 - 3 + 1 = 1; seat 0 gives 1, so with
		// no own seat getmLowerSeatID reports seat 1.
		int retSeatId = 0;
		if (seatId < 3) {
			retSeatId = seatId + 1;
		} else {
			retSeatId = seatId - 3 + 1;
		}
		return Math.abs(retSeatId % 4); // 取模后取绝对值

	}

	/**
	 * 删除手牌
	 * 
	 * @param other
	 */
	public void removeOneHandCard(Card other) {
		// Matches by face and suit rather than by object identity, so an equal card taken from
		// another vector still removes the hand's copy; the hand's lock is held throughout.
		if (mHandCards == null) {
			return;
		}
		if (other == null) {
			return;
		}
		synchronized (mHandCards) {
			Card card = null;
			for (int i = 0; i < mHandCards.size(); i++) {
				card = mHandCards.get(i);
				if (card.face == other.face && card.suit == other.suit) {
					mHandCards.remove(card);
				}
			}
		}
	}

	/**
	 * 重置地主剩余手牌数量
	 * 
	 * @param lordSeatId
	 */
	public void resetLordRemainCardCnt(int lordSeatId) {
		// Sets the seat's count to 20, three more than the 17 that resetPlayerRemainCard gives
		// each seat; an empty or invalid seat is ignored.
		if (mPlayers != null) {
			Player player = getPlayer(lordSeatId);
			if (player != null) {
				player.setmRemainCardCnt(20);
			}
		}
	}

	/**
	 * 判断指定牌是否是赖子
	 * 
	 * @param card
	 * @return boolean
	 */
	public boolean isLaizi(Card card) {
		// A null card or an empty list gives false. A DaLaizi entry matches any card accepted by
		// isSameFace, a XiaoLaizi entry only cards accepted by isSame, and entries of any other
		// laizi type are skipped.
		boolean bIsLaizi = false;
		if (mLaiziCards == null || mLaiziCards.size() <= 0) {
			return bIsLaizi;
		}
		if (card != null) {
			for (Card laizi : mLaiziCards) {
				if (laizi == null) {
					continue;
				}
				if (laizi.laiziType == LaiziType.DaLaizi) {
					if (laizi.isSameFace(card)) { // 比较牌点
						bIsLaizi = true;
						break;
					}

				} else if (laizi.laiziType == LaiziType.XiaoLaizi) {
					if (laizi.isSame(card)) {
						bIsLaizi = true;
						break;
					}

				}
			}
		}
		return bIsLaizi;

	}

	public int getiRetCode() {
		return this.iRetCode;
	}

	public void setiRetCode(int iRetCode) {
		this.iRetCode = iRetCode;
	}

	public int getmCurShowOperateIdx() {
		return this.mCurShowOperateIdx;
	}

	public void setmCurShowOperateIdx(int mCurShowOperateIdx) {
		this.mCurShowOperateIdx = mCurShowOperateIdx;
	}

	public RoomState getState() {
		return this.state;
	}

	public void setState(RoomState state) {
		this.state = state;
	}

	/**
	 * Stores the caller's vector itself, so a later removeAllSea empties that same vector.
	 */
	public void setmSeaCards(Vector<Card> seaCards) {
		this.mSeaCards = seaCards;
	}

	/**
	 * Storing null makes isLaizi and getLaiziCnt report none and addLaizi drop cards until
	 * getmLaiziCards creates a fresh list.
	 */
	public void setmLaiziCards(Vector<Card> m_vLaiziCards) {
		this.mLaiziCards = m_vLaiziCards;
	}

	public Card getLaiziCard1() {
		return this.laiziCard1;
	}

	public void setLaiziCard1(Card laiziCard1) {

		this.laiziCard1 = laiziCard1;
	}

	public Card getLaiziCard2() {
		return this.laiziCard2;
	}

	public void setLaiziCard2(Card laiziCard2) {

		this.laiziCard2 = laiziCard2;
	}

	public Card getLaiziCard3() {
		return this.laiziCard3;
	}

	public void setLaiziCard3(Card laiziCard3) {

		this.laiziCard3 = laiziCard3;
	}

	public Vector<Card> getLastPlayCards() {
		return this.lastPlayCards;
	}

	public void setLastPlayCards(Vector<Card> lastPlayCards) {
		this.lastPlayCards = lastPlayCards;
	}

	public CombinationsType getLastPlayCardType() {
		return this.lastPlayCardType;
	}

	public void setLastPlayCardType(CombinationsType lastPlayCardType) {
		this.lastPlayCardType = lastPlayCardType;
	}

	public Face getLastHighCard() {
		return this.lastHighCard;
	}

	public void setLastHighCard(Face lastHighCard) {
		this.lastHighCard = lastHighCard;
	}

	public HallRoom getmHallRoomInfo() {
		return this.mHallRoomInfo;
	}

	public void setmHallRoomInfo(HallRoom m_HallRoomInfo) {

		this.mHallRoomInfo = m_HallRoomInfo;
	}

	public float getmTimeout() {
		return this.mTimeout;
	}

	public void setmTimeout(float m_fTimeout) {

		this.mTimeout = m_fTimeout;
	}

	public int getmActionSeatID() {
		return this.mActionSeatID;
	}

	public void setmActionSeatID(int m_iActionSeatID) {

		this.mActionSeatID = m_iActionSeatID;
	}

	public UserPlayInfo getLastUserPlayInfo() {
		return this.mLastUserPlayInfo;
	}

	public void setLastUserPlayInfo(UserPlayInfo lastUserPlayInfo) {

		this.mLastUserPlayInfo = lastUserPlayInfo;
	}

	/**
	 * Rereads only the base point and room type; level and multiplier keep their current values.
	 */
	public void resetType() {
		if (mHallRoomInfo != null) {
			mBasePoint = mHallRoomInfo.iStakes;
			mRoomType = mHallRoomInfo.iRoomType;
		} else {
			mBasePoint = 4;
			mRoomType = 1;
		}
	}

	/**
	 * Describes the latest play and the turn that follows it, plus the prompt list that
	 * updatePromptCard passes to PKLogic for the own hand.
	 */
	public static class UserPlayInfo {
		public CombinationsType cPlayType = null; // 出牌类型
		public CardType playType = CardType.CARD_TYPE_ERROR; // 出牌类型
		public Face HighFace = null; // 最大牌点
		public int iLastActionSeatID = 0; // 上次玩家的位置
		public int iActionSeatId = 0; // 当前等待的玩家的位置
		public int iTimeOut = 0; // 剩余时间
		public int iCardCnt = 0; // 牌数
		public boolean bIsNewRound = true; // 是否为新一轮
		public int iMulti = 0; // 最新倍数
		public Vector<Card> vPlayCards = null; // 上次的出牌
		public Vector<Vector<Card>> vPromptCards = null; // 提示牌列表

		public UserPlayInfo() {
			vPlayCards = new Vector<Card>();
			vPromptCards = new Vector<Vector<Card>>();
		}

		/**
		 * Both vectors are emptied rather than replaced, so references held elsewhere stay valid;
		 * bIsNewRound goes back to true.
		 */
		public void clear() {
			cPlayType = null;
			playType = CardType.CARD_TYPE_ERROR;
			HighFace = null;
			iLastActionSeatID = 0;
			iActionSeatId = 0;
			iTimeOut = 0;
			iCardCnt = 0;
			bIsNewRound = true;
			iMulti = 0;
			if (vPlayCards != null) {
				vPlayCards.clear();
			}
			if (vPromptCards != null) {
				vPromptCards.clear();
			}
		}

		/**
		 * Leaves out playType and the prompt list, and expects vPlayCards to be non-null.
		 */
		@Override
		public String toString() {
			return "UserPlayInfo [cPlayType=" + cPlayType + ", HighFace="
					+ HighFace + ", iLastActionSeatID=" + iLastActionSeatID
					+ ", iActionSeat=" + iActionSeatId + ", iTimeOut="
					+ iTimeOut + ", iCardCnt=" + iCardCnt + ", bIsNewRound="
					+ bIsNewRound + ", iMulti=" + iMulti + ", vPlayCards="
					+ vPlayCards.toString() + "]";
		}

	}

	public int getmLastActionSeatID() {
		return this.mLastActionSeatID;
	}

	public void setmLastActionSeatID(int m_iLastActionSeatID) {

		this.mLastActionSeatID = m_iLastActionSeatID;
	}

	public int getmReadyTimeout() {
		return this.mReadyTimeout;
	}

	public void setmReadyTimeout(int mReadyTimeout) {
		this.mReadyTimeout = mReadyTimeout;
	}

	public int getmBidTimeout() {
		return this.mBidTimeout;
	}

	public void setmBidTimeout(int mBidTimeout) {
		this.mBidTimeout = mBidTimeout;
	}

	public int getmPlayTimeout() {
		return this.mPlayTimeout;
	}

	public void setmPlayTimeout(int mPlayTimeout) {
		this.mPlayTimeout = mPlayTimeout;
	}

	/**
	 * && binds tighter than ||, so the index becomes 0 when it is negative, or when it has run
	 * past the end of the prompt list. With three prompts an index of 3 wraps to 0 while 1 is
	 * kept; a negative index is reset even without play info.
	 */
	public void resetPrompIdx() {
		if (mPromptIndex < 0
				|| mLastUserPlayInfo != null
				&& mLastUserPlayInfo.vPromptCards != null
				&& mPromptIndex >= mLastUserPlayInfo.vPromptCards.size()) {
			mPromptIndex = 0;
		}
	}

	public int getmBasePoint() {
		return this.mBasePoint;
	}

	public void setmBasePoint(int mBasePoint) {
		this.mBasePoint = mBasePoint;
	}

	public int getmMultip() {
		return this.mMultip;
	}

	public void setmMultip(int mMultip) {
		this.mMultip = mMultip;
	}

	public int getmRoomType() {
		return this.mRoomType;
	}

	public void setmRoomType(int mRoomType) {
		this.mRoomType = mRoomType;
	}

	/**
	 * 判断是否是癞子房
	 * 
	 * @return
	 */
	public boolean isLaiziType() {
		// True for room type 2 or whenever at least one laizi card is stored, so any room is
		// treated as a laizi room once addLaizi has stored a card.
		return LAIZI_TYPE == mRoomType || mLaiziCards != null && !mLaiziCards.isEmpty();
	}

	public boolean ismIsSendReqing() {
		return this.mIsSendReqing;
	}

	public void setmIsSendReqing(boolean mIsSendReqing) {
		this.mIsSendReqing = mIsSendReqing;
	}

	public int getmStatus() {
		return this.mStatus;
	}

	public void setmStatus(int mStatus) {
		this.mStatus = mStatus;
	}

	public int getmLordSeatID() {
		return this.mLordSeatID;
	}

	public void setmLordSeatID(int mLordSeatID) {
		this.mLordSeatID = mLordSeatID;
	}

	/**
	 * Creates an empty vector on demand, so callers get a vector even after setmHandCards stored
	 * null.
	 */
	public Vector<Card> getmHandCards() {
		if (mHandCards == null) {
			mHandCards = new Vector<Card>();
		}
		return this.mHandCards;
	}

	/**
	 * 设置手牌
	 * 
	 * @param myCards
	 */
	public void setmHandCards(Vector<Card> myCards) {
		// Keeps the caller's vector, which then also becomes the object that removeOneHandCard and
		// removeAllHandCard lock on.
		this.mHandCards = myCards;
	}

	public int getmSelfSeatID() {
		return this.mSelfSeatID;
	}

	public void setmSelfSeatID(int mSelfSeatID) {
		this.mSelfSeatID = mSelfSeatID;
	}

	/**
	 * 返回当前是否在叫地主或抢地主阶段
	 * 
	 * @return
	 */
	public int getmSelfStatus() {
		return this.mSelfStatus;
	}

	public void setmSelfStatus(int mSelfStatus) {
		this.mSelfStatus = mSelfStatus;
	}

	public UserPlayInfo getmLastUserPlayInfo() {
		return this.mLastUserPlayInfo;
	}

	public void setmLastUserPlayInfo(UserPlayInfo mLastUserPlayInfo) {
		this.mLastUserPlayInfo = mLastUserPlayInfo;
	}

	public Vector<Card> getmSeaCards() {
		return this.mSeaCards;
	}

	public Vector<Card> getmLaiziCards() {
		if (mLaiziCards == null) {
			mLaiziCards = new Vector<Card>();
		}
		return this.mLaiziCards;
	}

	/**
	 * Null cards are not added; duplicates are, since nothing checks for them.
	 */
	public void addLaizi(Card card) {
		if (mLaiziCards == null || card == null) {
			return;
		}
		synchronized (mLaiziCards) {
			mLaiziCards.add(card);
		}
	}

	/**
	 * Counts non-null entries, which can be fewer than size() if a vector with nulls came in
	 * through setmLaiziCards.
	 */
	public int getLaiziCnt() {
		int iLaiziCnt = 0;
		if (mLaiziCards == null) {
			return iLaiziCnt;
		}

		synchronized (mLaiziCards) {
			Card laizi = null;
			for (int i = 0; i < mLaiziCards.size(); i++) {
				laizi = mLaiziCards.get(i);
				if (laizi != null) {
					iLaiziCnt++;
				}
			}
		}
		return iLaiziCnt;
	}

	/**
	 * Same counting as getLaiziCnt, applied to the sea cards.
	 */
	public int getSeaCardCnt() {
		int iSeaCnt = 0;
		if (mSeaCards == null) {
			return iSeaCnt;
		}

		synchronized (mSeaCards) {
			Card laizi = null;
			for (int i = 0; i < mSeaCards.size(); i++) {
				laizi = mSeaCards.get(i);
				if (laizi != null) {
					iSeaCnt++;
				}
			}
		}
		return iSeaCnt;
	}

	/**
	 * Returns the live array, not a copy; writes through it change the room's seats directly.
	 */
	public Player[] getmPlayers() {
		return this.mPlayers;
	}

	/**
	 * 重置各玩家剩余牌数
	 */
	public void resetPlayerRemainCard() {
		// Gives every occupied seat 17 cards, looking each one up through getPlayer with seat ids
		// 1 to 3.
		if (mPlayers != null) {
			Player player = null;
			for (int i = 0; i < mPlayers.length; i++) {
				player = getPlayer(i + 1);
				if (player != null) {
					synchronized (player) {
						player.setmRemainCardCnt(17);
					}
				}
			}
		}
	}

	/**
	 * Sets the laizi type of each sea card that isLaizi accepts to DaLaizi, changing the Card
	 * objects in place, so any other vector holding the same cards sees the change; null entries
	 * are skipped.
	 */
	public void updateSeaCards() {

		// 首先把海底牌中的赖子牌转为大赖子
		if (mSeaCards == null) {
			return;
		}
		Card card = null;
		Card laiziCard = null;
		for (int i = 0; i < mSeaCards.size(); i++) {
			laiziCard = mSeaCards.get(i);
			if (laiziCard == null) {

				continue;
			}
			// 判断是否是赖子
			if (isLaizi(laiziCard)) {
				card = laiziCard;
				card.laiziType = LaiziType.DaLaizi;
			}
		}
	}

	/**
	 * Reads the disposit flag of the own player; false when the own seat is unset or empty.
	 */
	public boolean isRobot() {
		boolean bRet = false;
		Player selfPlalyer = getPlayer(mSelfSeatID);
		if (selfPlalyer != null) {
			bRet = selfPlalyer.ismIsDisposit();
		}
		return bRet;

	}

	/**
	 * Does nothing when the own seat is empty, so a value set before the own player is added is
	 * not kept.
	 */
	public void setIsRobot(boolean isRobot) {
		Player selfPlalyer = getPlayer(mSelfSeatID);
		if (selfPlalyer != null) {
			selfPlalyer.setmIsDisposit(isRobot);
		}

	}

	/**
	 * 根据座位获得uid
	 * 
	 * @param seatId
	 * @return
	 */
	public long getUid(int seatId) {
		// Searches by the seat id stored in each Player instead of indexing the array, and returns
		// 0 when no player has that seat.
		long luid = 0L;
		if (mPlayers != null) {
			for (Player player : mPlayers) {
				if (player != null) {
					if (seatId == player.getmSeatId()) {
						luid = player.getmUserId();
						break;
					}
				}
			}
		}
		return luid;
	}

	/**
	 * Seat before the own one: own seat 1 gives 3, 2 gives 1, 3 gives 2.
	 */
	public int getmUpperSeatID() {
		return RoomInfo.getPreSeatId(mSelfSeatID);
	}

	public boolean isShowLimitBuy() {
		return isShowLimitBuy;
	}

	public void setShowLimitBuy(boolean isShowLimitBuy) {
		this.isShowLimitBuy = isShowLimitBuy;
	}

	/**
	 * Seat after the own one: 1 gives 2, 2 gives 3, and 3 wraps to 1.
	 */
	public int getmLowerSeatID() {
		return RoomInfo.getNextSeatId(mSelfSeatID);
	}

	/**
	 * 上手剩余牌
	 * 
	 * @return int 返回类型
	 */
	public int getmUpperRemainCnt() {
		// 0 when that seat is empty or the own seat is unset, since seat 0 has no previous seat.
		Player player = getPlayer(getmUpperSeatID());
		return player != null ? player.getmRemainCardCnt() : 0;
	}

	/**
	 * 下手剩余牌
	 * 
	 * @return int 返回类型
	 */
	public int getM_LowerRemainCnt() {
		// 0 when the next seat is empty.
		Player player = getPlayer(getmLowerSeatID());
		return player != null ? player.getmRemainCardCnt() : 0;
	}

	/**
	 * 删除手牌
	 * 
	 * @param playCards
	 */
	public void deletePlayCards(Vector<Card> playCards) {
		// Removes each played card from the hand by face and suit; playCards must not be null, and
		// cards not found in the hand change nothing.
		Card card = null;
		for (int i = 0; i < playCards.size(); i++) {
			card = playCards.get(i);
			removeOneHandCard(card);
		}

	}

	/**
	 * 判断指定座位是否为新一轮首个出牌的玩家
	 * 
	 * @param seatId
	 * @return
	 */
	public boolean isNewFirstSelfPlay(int seatId) {
		// True in two cases: play has come back to the seat that played last (last out seat,
		// acting seat and seatId all equal), or nobody has played yet and seatId is the acting
		// seat. Last out 2, acting 2, seatId 2 gives true; last out 2, acting 3, seatId 3 gives
		// false.
		Log.i("RoomInfo", "--->isNewFirstPlay:seatId=" + seatId);
		Log.i("RoomInfo", "lastOutCardSeatId=" + mLastOutCardSeatId
				+ ",actionSeatId=" + this.mActionSeatID);
		return (mLastOutCardSeatId == mActionSeatID && mLastOutCardSeatId == seatId)
				|| (this.mActionSeatID == seatId && mLastOutCardSeatId == 0);
	}

	/**
	 * 更新提示列表
	 */
	public void updatePromptCard() {
		// Passes PKLogic the own hand, the last played cards, whether laizi rules apply and the
		// prompt vector of mLastUserPlayInfo as the list to work on; mLastUserPlayInfo must not be
		// null here.
		Vector<Card> handCards = getmHandCards();
		Vector<Card> lastOutCards = getLastPlayCards();
		UserPlayInfo lastUserPlayInfo = getLastUserPlayInfo();

		PKLogic.updatePromptCardsList(isLaiziType(), handCards, lastOutCards,
				lastUserPlayInfo.vPromptCards);
	}

	/**
	 * 是否有提示牌
	 * 
	 * @return boolean 返回类型
	 */
	public boolean hasPrompt() {
		return mLastUserPlayInfo != null
				&& mLastUserPlayInfo.vPromptCards != null
				&& mLastUserPlayInfo.vPromptCards.size() > 0;
	}

	/**
	 * 是否是新一轮
	 * 
	 * @return boolean
	 */
	public boolean isNewRound() {
		return mLastUserPlayInfo != null ? mLastUserPlayInfo.bIsNewRound
				: false;
	}

	/**
	 * 获取选择过的角色列表
	 * 
	 * @return
	 */
	public ArrayList<Integer> getmChooseAvatarList() {
		return this.mChooseAvatarList;
	}

	/**
	 * 将角色列表数据拷贝到本地进行管理
	 * 
	 * @param chooseAvatarList
	 */
	public void setmChooseAvatarList(List<Integer> chooseAvatarList) {
		// A null argument leaves the current list as it is; otherwise a fresh copy is stored, so
		// later changes to the argument do not show here.
		if (chooseAvatarList != null) {
			ArrayList<Integer> cpyList = RoomInfo.copyList(chooseAvatarList);
			if (cpyList != null) {
				this.mChooseAvatarList = cpyList;
			}
		}
	}

	/**
	 * 重置所有用户状态
	 */
	public void resetPlayerActStatus() {
		// Sets the act status of every seated player to 1, holding the array lock and then each
		// player's lock.
		if (mPlayers == null) {
			return;
		}
		Player player = null;
		synchronized (mPlayers) {
			for (int i = 0; i < mPlayers.length; i++) {
				player = mPlayers[i];
				if (player != null) {
					synchronized (player) {
						player.setmActStatus(1);
					}
				}
			}
		}
	}

	/**
	 * 是否是比赛场--系统自动选地主
	 * 
	 * @return
	 */
	public boolean isAutoLord() {
		return RoomInfo.MATCH_TYPE == this.mRoomType;
	}

	/**
	 * 是否是自己操作
	 * 
	 * @return
	 */
	public boolean isSelfAct() {
		// The non-zero check keeps an unset own seat and an unset acting seat, both 0, from
		// counting as the own turn.
		return this.mSelfSeatID == this.mActionSeatID && this.mSelfSeatID != 0;
	}

	/**
	 * 获取上次出牌座位Id
	 * 
	 * @return
	 */
	public int getmLastOutCardSeatId() {
		return this.mLastOutCardSeatId;
	}

	public void setmLastOutCardSeatId(int mLastOutCardSeatId) {
		this.mLastOutCardSeatId = mLastOutCardSeatId;
	}

	/**
	 * 获取当前客户端在角色选择列表的位置索引
	 * 
	 * @return
	 */
	public int getmChooseAvatarIdx() {
		return mChooseAvatarIdx;
	}

	public void setmChooseAvatarIdx(int mChooseAvatarIdx) {
		this.mChooseAvatarIdx = mChooseAvatarIdx;
	}

	/**
	 * 当前房间是否已经坐满用户
	 * 
	 * @return 返回类型
	 */
	public boolean isSitFull() {
		// True only when all three slots hold a player and each one reports itself occupied; a
		// single empty or unoccupied slot gives false.
		if (mPlayers == null) {
			return false;
		}
		Player player = null;
		for (int i = 0; i < mPlayers.length; i++) {
			player = mPlayers[i];
			if (player == null || !player.ismIsOccupied()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return the mFirstBidSeatID
	 */
	public int getmFirstBidSeatID() {
		return mFirstBidSeatID;
	}

	/**
	 * @param mFirstBidSeatID
	 *            the mFirstBidSeatID to set
	 */
	public void setmFirstBidSeatID(int mFirstBidSeatID) {
		this.mFirstBidSeatID = mFirstBidSeatID;
	}

	/**
	 * 按赖子牌标记手牌中的赖子
	 * 
	 * @param laizi
	 * @param handCards
	 */
	public void updateHandCard(Card laizi, Vector<Card> handCards) {

		// Marks cards in the given vector with the laizi card's type: for DaLaizi every card
		// accepted by isSameFace, for XiaoLaizi only cards accepted by isSame. Cards already
		// marked are never unmarked, and the vector's own lock is held while iterating.
		if (laizi == null || handCards == null) {
			return;
		}
		synchronized (handCards) {
			for (Card card : handCards) {
				if (card == null) {
					continue;
				}
				if (laizi.laiziType == LaiziType.DaLaizi) {
					if (card.isSameFace(laizi)) { // 比较牌点
						card.laiziType = LaiziType.DaLaizi;
					}

				} else if (laizi.laiziType == LaiziType.XiaoLaizi) {
					if (card.isSame(laizi)) {
						card.laiziType = LaiziType.XiaoLaizi;
					}

				}
			}
		}
	}

	public PlayerSimlpeInfo getmPlayerSimpleInfo() {
		return m_PlayerSimpleInfo;
	}

	public void setM_PlayerSimpleInfo(PlayerSimlpeInfo m_PlayerSimpleInfo) {
		this.m_PlayerSimpleInfo = m_PlayerSimpleInfo;
	}

	public PlayerDetailInfo getM_PlayerDetailInfo() {
		return m_PlayerDetailInfo;
	}

	public void setM_PlayerDetailInfo(PlayerDetailInfo m_PlayerDetailInfo) {
		this.m_PlayerDetailInfo = m_PlayerDetailInfo;
	}

	/**
	 * Copies the own player's money into the points of the stored detail info; nothing happens
	 * without an own player or without detail info.
	 */
	public void updateUserInfo() {

		Player player = getSelfPlayer();
		if (null != player) {
			if (null != m_PlayerDetailInfo) {
				m_PlayerDetailInfo.points = player.getmMoney();
			}
		}

	}

	/**
	 * Writes the stored profile nick onto the given player; skipped when either the player or the
	 * detail info is null.
	 */
	public void updateSelfUserInfo(Player player) {
		if (null != player) {
			if (null != m_PlayerDetailInfo) {

				player.setmNick(m_PlayerDetailInfo.nick);
			}
		}
	}

	public int getmLevel() {
		return mLevel;
	}

	public void setmLevel(int mLevel) {
		this.mLevel = mLevel;
	}

	/**
	 * 创建新列表（加锁）并复制元素
	 * 
	 * @param list
	 * @return
	 */
	public static ArrayList<Integer> copyList(List<Integer> list) {
		// Returns null for null input. The source stays locked while it is sized and copied, so a
		// writer that synchronizes on it cannot change its size between the two steps.
		ArrayList<Integer> arrayList = null;
		if (list == null) {
			return arrayList;
		}

		synchronized (list) {
			arrayList = new ArrayList<Integer>(Arrays.asList(new Integer[list
					.size()]));
			Collections.copy(arrayList, list); // 复制元素（必须先分配空间）
		}

		return arrayList;

	}

	public int getmRefightTimeout() {
		return mRefightTimeout;
	}

	public void setmRefightTimeout(int mRefightTimeout) {
		this.mRefightTimeout = mRefightTimeout;
	}

	/**
	 * Clears the pending-request flag only when the given seat is the own one, so events about
	 * other seats leave it set.
	 */
	public void resetIsSending(int seatId) {
		if (seatId == mSelfSeatID) {
			mIsSendReqing = false;
		}
	}

	public boolean isRebind() {
		return isRebind;
	}

	public void setRebind(boolean isRebind) {
		this.isRebind = isRebind;
	}

	public int getmWaitTimeout() {
		return mWaitTimeout;
	}

	public void setmWaitTimeout(int mWaitTimeout) {
		this.mWaitTimeout = mWaitTimeout;
	}

}
