/*
 * Keeps the per-seat state of one player at the card table: identity and money, hand and played
 * cards, game and action status, and end-of-round settlement values. Private fields go through
 * get/set pairs, while the settlement fields are public and written directly. reset clears what a
 * round changes and keeps who sits in the seat; clearAll also wipes identity, money and action
 * status, emptying the seat. Both card vectors are made once in the constructor and cleared in
 * place, so references returned by the getters stay live.
 */
package net.Welsalor.sango.room.data;

import java.util.List;
import java.util.Vector;

import net.talderia.sango.arithmetic.CardJudge;
import net.talderia.sangoddz.logic.PKLogic;
import net.talderia.sangoddz.protobuf.ClientLobby;

public class Player {
	private boolean mIsOccupied = false;
	private int mRemainCardCnt = 0;
	private String mNick = "";
	private int mAvatar = 0;
	private boolean mIsLord = false;
	private boolean mIsDisposit = false;
	private long mUserId = 0L;
	private Vector<PKLogic.Card> mHandCards = null;
	/**
	 * A new Player starts with seat 9 and title 10, but clearAll sets both to 0, so a fresh object
	 * and a cleared one differ.
	 */
	private int mSeatId = 9;
	private int mTitleId = 10;
	private CardJudge.CardType mPlayType = CardJudge.CardType.CARD_TYPE_ERROR;
	private Vector<PKLogic.Card> mPlayCards = null;
	/**
	 * Left at its default of 0 until set.
	 */
	private int mStatus;				//game status USER_NEED_GRAB etc. this field shall be set to 0 when settl accounts
	/**
	 * Starts at 1, the value of State.ActionState.ACT_NONE, which clearAll also restores.
	 */
	private int mActStatus = 1;             		//action status, see State.ActionState
	private long mMoney = 0L;
	private int  mVip = 0;
	private int mRoleId = 0;
	private boolean mPending = false;
	
	public long     winAmount      =  0;     //输赢的金币数目,负数为输，0平，正数输赢
	public int      grabMultip     =  0;     //加倍的倍数
	public int      spring         =  0;     //算否春天
	public int      bomb           =  0;     //炸弹数目
	public int      comboWin       =  0;     //连胜数目
	
	public boolean   isLandlord  =  false;    //是否是地主
	public boolean   isBankrupt  =  false;    //当前用户是否破产
	public ClientLobby.Item bankruptItem  =  null;     //补助物品
	public ClientLobby.Item       gift  =  null;
	public boolean   isForceLogout  =  false;     //当前用户是否有人为操作
	public float    commission    =  0.0f;    //结算时服务费
	public boolean  isLimit = false;          //是否为vip封号 
	public Player(){
		// Both vectors exist from construction on, so reset and clearAll can call clear() without
		// a null check.
		mHandCards=new Vector<PKLogic.Card>();
		mPlayCards=new Vector<PKLogic.Card>();
	}
	
	/**
	 * Keeps occupancy, nick, avatar, user id, seat, title, money, vip and action status, so the
	 * same player can start another round in the seat.
	 */
	public void reset(){
		mRemainCardCnt=0;
		mIsLord=false;
		mIsDisposit=false;
		// clear() rather than a new Vector keeps earlier references from getmHandCards pointing at
		// this player's cards.
		mHandCards.clear();
		mPlayType=CardJudge.CardType.CARD_TYPE_ERROR;
		mPlayCards.clear();
		mStatus = 0;                //game status USER_NEED_GRAB etc.
		mPending = false;         //flag of whether layout removes or not
		mRoleId = 0;              //设置角色ID
		winAmount			 =  0;     //赢的金币数目
		grabMultip 			=  0;     //抢地主的倍数
		spring				=  0;     //是否一方全部出完
		bomb				=  0;     //炸弹的数目
		comboWin			=  0;     //连赢的数目
		
		isLandlord			=	false; //是否是地主
		isBankrupt			=	false; //是否破产
		bankruptItem        =   null;
		gift                =   null;
		isForceLogout       =   false; 
		commission			=	0.0f;
		isLimit             =   false;
	}
	
	public void clearAll(){
		mIsOccupied=false;
		mRemainCardCnt=0;
		mNick="";
		mAvatar=0;
		mIsLord=false;
		mIsDisposit=false;
		mUserId=0L;
		mHandCards.clear();
		mSeatId=0;
		mTitleId=0;
		mPlayType=CardJudge.CardType.CARD_TYPE_ERROR;
		mPlayCards.clear();
		mPending = false;         //wether remove cards
		mStatus = 0;                //game status USER_NEED_GRAB etc.
		mActStatus = State.ActionState.ACT_NONE; 
		mMoney=0L;
		mVip=0;
		mRoleId = 0;              //设置角色ID
		winAmount			 =  0;     //赢的金币数目
		grabMultip 			=  0;     //抢地主的倍数
		spring				=  0;     //是否一方全部出完
		bomb				=  0;     //炸弹的数目
		comboWin			=  0;     //连赢的数目
		
		isLandlord			=	false; //是否是地主
		isBankrupt			=	false; //是否破产
		bankruptItem        =   null;
		gift                =   null;
		isForceLogout       =   false;
		commission			=	0.0f;
		isLimit             =   false;
	}
	
	/**
	 * Builds a log string of the seat, money and settlement fields only, unlike toString, which
	 * also prints cards and status.
	 */
	public String toBalance()
	 {
		 
		 return "Player Balance" + 
	            "[seatId="+ mSeatId+",money="+mMoney+ ",winAmount="+ 
	            winAmount+",grabMultip="+grabMultip+",spring="+spring+ ",bomb="+bomb+
	            ",comboWin="+comboWin+",isLandlord="+isLandlord+",isBankrupt="+isBankrupt+
	            ",bankruptItem="+bankruptItem+",gift="+gift+",isForceLogout="+isForceLogout+ 
	            ",commission="+commission+",isLimit="+isLimit+
	            "]"; 
	 }

	@Override
	public String toString() {
		return "Player [mIsOccupied=" + mIsOccupied + ", mRemainCardCnt="
				+ mRemainCardCnt + ", mNick=" + mNick + ", mAvatar=" + mAvatar
				+ ", mIsLord=" + mIsLord + ", mIsDisposit=" + mIsDisposit
				+ ", mUserId=" + mUserId + ", mHandCards=" + mHandCards
				+ ", mSeatId=" + mSeatId + ", mTitleId=" + mTitleId
				+ ", mPlayType=" + mPlayType + ", mPlayCards=" + mPlayCards
				+  ", mPending=" + mPending
				+ ", mStatus=" + mStatus  + ", mActStatus="  + mActStatus
				+ ", mMoney=" + mMoney
				+ ", mRoleId=" + mRoleId
				+ ", winAmount=" + winAmount + ", grabMultip="
				+ grabMultip + ", spring=" + spring + ", bomb=" + bomb
				+ ", comboWin=" + comboWin + ", isLandlord=" + isLandlord
				+ ", isBankrupt=" + isBankrupt + ", bankruptItem="
				+ bankruptItem + ", gift=" + gift + ", isForceLogout="
				+ isForceLogout + ", commission=" + commission + ", isLimit="
				+ isLimit + "]";
	}

	public boolean ismIsOccupied() {
		return mIsOccupied;
	}

	public void setmIsOccupied(boolean mIsOccupied) {
		this.mIsOccupied = mIsOccupied;
	}

	public int getmRemainCardCnt() {
		return mRemainCardCnt;
	}

	public void setmRemainCardCnt(int mRemainCardCnt) {
		this.mRemainCardCnt = mRemainCardCnt;
	}

	public String getmNick() {
		return mNick;
	}

	public void setmNick(String mNick) {
		this.mNick = mNick;
	}

	public int getmAvatar() {
		return mAvatar;
	}

	public void setmAvatar(int mAvatar) {
		this.mAvatar = mAvatar;
	}

	public boolean ismIsLord() {
		return mIsLord;
	}

	public void setmIsLord(boolean mIsLord) {
		this.mIsLord = mIsLord;
	}

	public boolean ismIsDisposit() {
		return mIsDisposit;
	}

	public void setmIsDisposit(boolean mIsDisposit) {
		this.mIsDisposit = mIsDisposit;
	}

	public long getmUserId() {
		return mUserId;
	}

	public void setmUserId(long mUserId) {
		this.mUserId = mUserId;
	}

	/**
	 * Returns the live vector, so changes made by the caller change this player's hand.
	 */
	public Vector<PKLogic.Card> getmHandCards() {
		return mHandCards;
	}

    /**
     * Hands the id list and the existing vector to PKLogic.addCards; this method does not clear
     * the vector itself.
     */
    public void setmHandCards(List<Integer> mHandCardIDs){
    	PKLogic.addCards(mHandCardIDs,mHandCards);
    }
    
	public int getmSeatId() {
		return mSeatId;
	}

	public void setmSeatId(int mSeatId) {
		this.mSeatId = mSeatId;
	}

	public int getmTitleId() {
		return mTitleId;
	}

	public void setmTitleId(int mTitleId) {
		this.mTitleId = mTitleId;
	}

	public Vector<PKLogic.Card> getmPlayCards() {
		return mPlayCards;
	}

	/**
	 * Replaces the vector with the caller's, which the player then shares; passing null makes a
	 * later reset or clearAll throw at mPlayCards.clear().
	 */
	public void setmPlayCards(Vector<PKLogic.Card> playCards) {
		mPlayCards = playCards;
	}
	
	/**
	 * Unlike the Vector overload, this keeps the current vector and passes it with the ids to
	 * PKLogic.addCards, without clearing it first.
	 */
	public void setmPlayCards(List<Integer> mPlayCardIDs){
		PKLogic.addCards(mPlayCardIDs,mPlayCards);
	}

	public boolean ismPending() {
		return mPending;
	}

	public void setmPending(boolean mPending) {
		this.mPending = mPending;
	}

	public long getmMoney() {
		return mMoney;
	}

	public void setmMoney(long mMoney) {
		this.mMoney = mMoney;
	}

	public int getmStatus() {
		return mStatus;
	}

	public void setmStatus(int mStatus) {
		this.mStatus = mStatus;
	}

	public int getmActStatus() {
		return mActStatus;
	}

	public void setmActStatus(int mActStatus) {
		this.mActStatus = mActStatus;
	}

	public CardJudge.CardType getmPlayType() {
		return mPlayType;
	}

	public void setmPlayType(CardJudge.CardType mPlayType) {
		this.mPlayType = mPlayType;
	}

	public int getmRoleId() {
		return mRoleId;
	}

	public void setmRoleId(int mRoleId) {
		this.mRoleId = mRoleId;
	}

	public int getmVip() {
		return mVip;
	}

	public void setmVip(int mVip) {
		this.mVip = mVip;
	}

}
