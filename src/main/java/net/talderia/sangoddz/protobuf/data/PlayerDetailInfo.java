/*
 * Turns a lobby player-info protobuf reply into a plain object with public fields that screens
 * read directly. parsePb is the only constructor path shown: it copies scalar fields one to one,
 * runs the hall gift and point sub-parsers, and fills optional market items only when the reply
 * carries them. The instance is handed to LoginScreen.onGetInfo, which stores it in shared state
 * before the hall screen opens.
 */
package net.talderia.sangoddz.protobuf.data;

import net.talderia.sangoddz.protobuf.ClientLobby;
import net.talderia.sangoddz.protobuf.data.HallPbData.HallEverydayGift;
import net.talderia.sangoddz.protobuf.data.HallPbData.HallHandPlayGift;
import net.talderia.sangoddz.protobuf.data.HallPbData.HallHandWonGift;
import net.talderia.sangoddz.protobuf.data.HallPbData.HallLandlordGift;
import net.talderia.sangoddz.protobuf.data.HallPbData.HallMultiplierGift;
import net.talderia.sangoddz.protobuf.data.HallPbData.MarketItem;
import net.talderia.sangoddz.protobuf.data.HallPbData.PlayerAllPoint;

/**
 * Mutable holder with no synchronization; whoever stores it in shared state owns later writes to
 * it.
 */
public class PlayerDetailInfo {
	
	/**
	 * Keeps this default only when built outside parsePb, because parsePb overwrites it from the
	 * reply.
	 */
	public long user_id = 0;
	/**
	 * 头像
	 */
	public int avatar = 0;
	public int sex = 0;
	public int age = 0;
	public String nick = "";
	/**
	 * Copied straight from the reply's points and kept apart from grand_total, which is filled
	 * from a separate getter.
	 */
	public long points = 0;
	/**
	 * 金币总量
	 */
	public long grand_total = 0;
	
	public int hands_played = 0;
	public int hands_won = 0;
	public long history_max_point = 0;
	/**
	 * 当前连胜
	 */
	public int combo_won = 0;
	/**
	 * 历史最好连胜
	 */
	public int best_combo_won = 0;
	/**
	 * Filled from the reply like the other counters; intelligence just below is never set by
	 * parsePb and stays 0.
	 */
	public int shark = 0;
	public int slowplay = 0;
	public int intelligence = 0;
	
	/**
	 * The five gift fields and playerAllPoint are always assigned by parsePb through each type's
	 * parseFromRes, whatever the reply holds.
	 */
	public HallEverydayGift hallEverydayGift;
	public HallHandPlayGift hallHandPlayGift;
	public HallHandWonGift hallHandWonGift;
	public HallLandlordGift hallLandlordGift;
	public HallMultiplierGift hallMultiplierGift;
	
	public PlayerAllPoint playerAllPoint;
	
	/**
	 * Set from the reply's default item only when hasDefaultItem is true, otherwise null; the same
	 * presence rule holds for vipItem, periodItem and oneCentItem.
	 */
	public MarketItem item;
	/**
	 * 当前头像等级
	 */
	public int iAvatarLevel;
	
	/**
	 * VIP标示
	 */
	public int isVip;
	
	public MarketItem vipItem;
	
	/**
	 * 当前消费
	 */
	public int expenses;
	/**
	 * 今日消耗
	 */
	public int expensesToday;
	/**
	 * 免费转运盘的券
	 */
	public int rouletteCoupon;
	
	/**
	 * Filled from the reply's remaining-bankrupt count; toString includes it.
	 */
	public int iRemainBankrupt = 0;
	/**
	 * 是否可以领取财神
	 */
	public int isRewardCaishen;
	public String lastPayTime;     //上次充值的时间
	public MarketItem oneCentItem;
	
	public MarketItem periodItem;
	
	/**
	 * Returns null when the reply is null, so callers must null-check. Otherwise it builds a new
	 * instance field by field, and the order only matters for nick, whose fallback reads user_id
	 * after user_id is copied.
	 */
	public static PlayerDetailInfo parsePb(ClientLobby.PlayerInfoRes playerInfoRes) {
		PlayerDetailInfo userInfo = null;
        if (playerInfoRes != null) {
        	userInfo = new PlayerDetailInfo();
        	userInfo.nick = playerInfoRes.getNick();
        	userInfo.age = playerInfoRes.getAge();
        	userInfo.avatar = playerInfoRes.getAvatar();
        	userInfo.sex = playerInfoRes.getSex();
        	userInfo.user_id = playerInfoRes.getUserId();
        	userInfo.points = playerInfoRes.getPoints();
        	userInfo.grand_total = playerInfoRes.getGrandTotal();
        	userInfo.hands_played = playerInfoRes.getHandsPlayed();
        	userInfo.hands_won = playerInfoRes.getHandsWon();
        	userInfo.history_max_point = playerInfoRes.getHistoryMaxPoint();
        	userInfo.combo_won = playerInfoRes.getComboWon();
        	userInfo.best_combo_won = playerInfoRes.getBestComboWon();
        	userInfo.shark = playerInfoRes.getShark();
        	userInfo.slowplay = playerInfoRes.getSlowplay();
        	userInfo.iRemainBankrupt =playerInfoRes.getRemainBankrupt();
        	userInfo.isVip = playerInfoRes.getIsVip();
			// Checks presence first so an absent VIP item leaves the field null instead of parsing
			// the message default.
			if(playerInfoRes.hasVipItem()) {
				userInfo.vipItem = MarketItem.parseFromItem(playerInfoRes.getVipItem());
			}
			userInfo.expensesToday = playerInfoRes.getExpensesToday();
        			
        	userInfo.hallEverydayGift = HallEverydayGift.parseFromRes(playerInfoRes.getEverydayGift());
        	userInfo.hallHandPlayGift = HallHandPlayGift.parseFromRes(playerInfoRes.getHandplayGift());
        	userInfo.hallHandWonGift = HallHandWonGift.parseFromRes(playerInfoRes.getHandwonGift());
        	userInfo.hallLandlordGift = HallLandlordGift.parseFromRes(playerInfoRes.getLandlordGift());
        	userInfo.hallMultiplierGift = HallMultiplierGift.parseFromRes(playerInfoRes.getMultiplierGift());

        	userInfo.playerAllPoint = PlayerAllPoint.parseFromRes(playerInfoRes.getAllPoints());
        	if (playerInfoRes.hasDefaultItem()) {
        		userInfo.item = MarketItem.parseFromItem(playerInfoRes.getDefaultItem());
        	}
        	userInfo.iAvatarLevel = playerInfoRes.getAvatarLevel();
			userInfo.expenses = playerInfoRes.getExpenses(); 
			
			userInfo.isRewardCaishen = playerInfoRes.getIsRewardCaishen();
			if(playerInfoRes.hasPeriodItem()) {
				userInfo.periodItem = MarketItem.parseFromItem(playerInfoRes.getPeriodItem());
			}
			// An empty nick gets a fallback built from the id, for example user_id 123 becomes
			// "G123", so screens always have text to show.
			if (userInfo.nick == null || userInfo.nick.length() <= 0) {
				userInfo.nick = "G" + userInfo.user_id;
			}
			userInfo.rouletteCoupon = playerInfoRes.getRouletteCoupon();
			userInfo.lastPayTime = playerInfoRes.getLastPayTime();

			if(playerInfoRes.hasOneCentItem()) {
				userInfo.oneCentItem = MarketItem.parseFromItem(playerInfoRes.getOneCentItem());
			}
        }
        return userInfo;
	}

	/**
	 * Covers identity, counters, gifts, points, the default item, avatar level and bankrupt count.
	 * It leaves out the VIP flag and item, spending, coupon, reward flag, last pay time and the
	 * period and one-cent items, so logs do not show those fields.
	 */
	@Override
	public String toString() {
		return "PlayerDetailInfo [user_id=" + user_id + ", avatar=" + avatar
				+ ", sex=" + sex + ", age=" + age + ", nick=" + nick
				+ ", points=" + points + ", grand_total=" + grand_total
				+ ", hands_played=" + hands_played + ", hands_won=" + hands_won
				+ ", history_max_point=" + history_max_point + ", combo_won="
				+ combo_won + ", best_combo_won=" + best_combo_won + ", shark="
				+ shark + ", slowplay=" + slowplay + ", intelligence="
				+ intelligence + ", hallEverydayGift=" + hallEverydayGift
				+ ", hallHandPlayGift=" + hallHandPlayGift
				+ ", hallHandWonGift=" + hallHandWonGift
				+ ", hallLandlordGift=" + hallLandlordGift
				+ ", hallMultiplierGift=" + hallMultiplierGift
				+ ", playerAllPoint=" + playerAllPoint + ", item=" + item
				+ ", iAvatarLevel=" + iAvatarLevel + ", iRemainBankrupt=" + iRemainBankrupt + "]";
	}


	
}
