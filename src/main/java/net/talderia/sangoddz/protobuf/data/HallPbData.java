/*
 * Converts lobby-server protobuf responses from ClientLobby into plain holder objects with public,
 * mutable fields that the rest of the client reads directly. Almost every nested class has a
 * static parse method. It returns null for a null message and otherwise copies the message getters
 * into a fresh holder. Nested messages and repeated fields are converted by calling another
 * holder's parse method: PlayerAllPoint for balances, and RankRow, MarketBagItem,
 * MarketExchangeItem and similar types for list entries. The holders share no state; copyList is
 * the one shared helper, used for repeated integer fields. Two list holders offer concat to append
 * a later response onto an earlier one.
 */
package net.talderia.sangoddz.protobuf.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import net.talderia.sangoddz.protobuf.ClientLobby;
import net.talderia.sangoddz.protobuf.ClientLobby.BagItemClickRes;
import net.talderia.sangoddz.protobuf.ClientLobby.BaicaishenListRes;
import net.talderia.sangoddz.protobuf.ClientLobby.BankruptRes;
import net.talderia.sangoddz.protobuf.ClientLobby.EverydayGiftRes;
import net.talderia.sangoddz.protobuf.ClientLobby.ExchangeItem;
import net.talderia.sangoddz.protobuf.ClientLobby.ExchangeItemClickRes;
import net.talderia.sangoddz.protobuf.ClientLobby.GambleListRes;
import net.talderia.sangoddz.protobuf.ClientLobby.GambleListRes.GambleItem;
import net.talderia.sangoddz.protobuf.ClientLobby.GambleRes;
import net.talderia.sangoddz.protobuf.ClientLobby.GodListRes;
import net.talderia.sangoddz.protobuf.ClientLobby.GodRes;
import net.talderia.sangoddz.protobuf.ClientLobby.HandPlayGiftRes;
import net.talderia.sangoddz.protobuf.ClientLobby.HandWonGiftRes;
import net.talderia.sangoddz.protobuf.ClientLobby.Item;
import net.talderia.sangoddz.protobuf.ClientLobby.LandlordGiftRes;
import net.talderia.sangoddz.protobuf.ClientLobby.LoginAwardGetRes;
import net.talderia.sangoddz.protobuf.ClientLobby.LoginAwardQueryRes;
import net.talderia.sangoddz.protobuf.ClientLobby.ModifyPlayerInfoRes;
import net.talderia.sangoddz.protobuf.ClientLobby.PlayerAllPointRes;
import net.talderia.sangoddz.protobuf.ClientLobby.PlayerHeroListRes;
import net.talderia.sangoddz.protobuf.ClientLobby.PlayerNewHeroRes;
import net.talderia.sangoddz.protobuf.ClientLobby.PresentListRes;
import net.talderia.sangoddz.protobuf.ClientLobby.PresentOpenRes;
import net.talderia.sangoddz.protobuf.ClientLobby.RankListRes;
import net.talderia.sangoddz.protobuf.ClientLobby.RankRes;
import net.talderia.sangoddz.protobuf.ClientLobby.RankRes.Row;
import net.talderia.sangoddz.protobuf.ClientLobby.RewardCaishenRes;
import net.talderia.sangoddz.protobuf.ClientLobby.RoomListRes;
import net.talderia.sangoddz.protobuf.ClientLobby.RoomListRes.Room;
import net.talderia.sangoddz.protobuf.ClientLobby.RouletteRes;
import net.talderia.sangoddz.protobuf.ClientLobby.RoulettePrize;
import net.talderia.sangoddz.protobuf.ClientLobby.TextRes;
import net.talderia.sangoddz.protobuf.ClientLobby.UserMissionRes;
import net.talderia.sangoddz.protobuf.ClientLobby.UserMissionRewardRes;
import net.talderia.sangoddz.protobuf.ClientLobby.WorshipGodRes;

/**
 * Acts only as a namespace: it holds static nested holder types and the copyList helper, and has
 * no instance state of its own.
 */
public class HallPbData {
	private static final String TAG = HallPbData.class.getSimpleName();
	/**
	 * Result of a text request: the status triple plus the text lines, kept in the order the
	 * response lists them.
	 */
	public static class HallText
	{
		/**
		 * Status fields are copied unchanged from the response; no check on their values is done
		 * anywhere in this file.
		 */
		public int iRet;
		public int iRetCode;
		public String iRetMsg;
		public Vector<String> iTextList;
		
		public static HallText parseFromRes(TextRes res)
		{
			HallText result = null;
			
			if (res != null)
			{
				result = new HallText();
				
				result.iRet = res.getRet();
				result.iRetCode = res.getRetCode();
				result.iRetMsg = res.getRetMsg();
				
				// Copies into a new Vector, so the holder owns its own list rather than the
				// message's list.
				result.iTextList =  new Vector<String>(res.getTextList());
			}
			
			return result;
		}
	}
	
	/**
	 * Reward result for a won hand: status, lucky points, remaining count, active flag, points and
	 * the player's balance as a nested PlayerAllPoint.
	 */
	public static class HallHandWonGift
	{
		public int iRet;
		public int iRetCode;
		public String iRetMsg;
		public int iLuckyPoint;
		public int iRemainCount;
		public boolean iIsActive;
		public long iPoint;
		public PlayerAllPoint iPlayerAllPoint;
		
		public static HallHandWonGift parseFromRes(HandWonGiftRes res)
		{
			HallHandWonGift result = null;
			
			if (res != null)
			{
				result = new HallHandWonGift();
				
				result.iRet = res.getRet();
				result.iRetCode = res.getRetCode();
				result.iRetMsg = res.getRetMsg();
				
				result.iLuckyPoint = res.getLuckyPoint();
				result.iRemainCount = res.getRemainCount();
				result.iIsActive = res.getIsActive();
				result.iPoint = res.getPoint();
				// PlayerAllPoint.parseFromRes returns null only for a null nested message, so
				// readers of iPlayerAllPoint should allow for null.
				result.iPlayerAllPoint = PlayerAllPoint.parseFromRes(res.getAllPoints());
			}
			
			return result;
		}
	}
	
	/**
	 * Same fields and same parsing steps as HallHandWonGift, mapped from LandlordGiftRes instead.
	 */
	public static class HallLandlordGift
	{
		public int iRet;
		public int iRetCode;
		public String iRetMsg;
		public int iLuckyPoint;
		public int iRemainCount;
		public boolean iIsActive;
		public long iPoint;
		public PlayerAllPoint iPlayerAllPoint;
		
		public static HallLandlordGift parseFromRes(LandlordGiftRes res)
		{
			HallLandlordGift result = null;
			
			if (res != null)
			{
				result = new HallLandlordGift();
				
				result.iRet = res.getRet();
				result.iRetCode = res.getRetCode();
				result.iRetMsg = res.getRetMsg();
				
				result.iLuckyPoint = res.getLuckyPoint();
				result.iRemainCount = res.getRemainCount();
				result.iIsActive = res.getIsActive();
				result.iPoint = res.getPoint();
				result.iPlayerAllPoint = PlayerAllPoint.parseFromRes(res.getAllPoints());
			}
			
			return result;
		}
	}
	
	/**
	 * Same fields and same parsing steps as HallHandWonGift, mapped from HandPlayGiftRes instead.
	 */
	public static class HallHandPlayGift
	{
		public int iRet;
		public int iRetCode;
		public String iRetMsg;
		public int iLuckyPoint;
		public int iRemainCount;
		public boolean iIsActive;
		public long iPoint;
		public PlayerAllPoint iPlayerAllPoint;
		
		public static HallHandPlayGift parseFromRes(HandPlayGiftRes res)
		{
			HallHandPlayGift result = null;
			
			if (res != null)
			{
				result = new HallHandPlayGift();
				
				result.iRet = res.getRet();
				result.iRetCode = res.getRetCode();
				result.iRetMsg = res.getRetMsg();
				
				result.iLuckyPoint = res.getLuckyPoint();
				result.iRemainCount = res.getRemainCount();
				result.iIsActive = res.getIsActive();
				result.iPoint = res.getPoint();
				result.iPlayerAllPoint = PlayerAllPoint.parseFromRes(res.getAllPoints());
			}
			
			return result;
		}
	}
	
	/**
	 * Like the other gift holders, but it carries iMultiplierLimit where they carry a remaining
	 * count.
	 */
	public static class HallMultiplierGift
	{
		public int iRet;
		public int iRetCode;
		public String iRetMsg;
		public int iLuckyPoint;
		public int iMultiplierLimit;
		public boolean iIsActive;
		public long iPoint;
		public PlayerAllPoint iPlayerAllPoint;
		
		public static HallMultiplierGift parseFromRes(ClientLobby.MultiplierGiftRes res)
		{
			HallMultiplierGift result = null;
			
			if (res != null)
			{
				result = new HallMultiplierGift();
				
				result.iRet = res.getRet();
				result.iRetCode = res.getRetCode();
				result.iRetMsg = res.getRetMsg();
				
				result.iLuckyPoint = res.getLuckyPoint();
				result.iMultiplierLimit = res.getMultiplierLimit();
				result.iIsActive = res.getIsActive();
				result.iPoint = res.getPoint();
				result.iPlayerAllPoint = PlayerAllPoint.parseFromRes(res.getAllPoints());
			}
			
			return result;
		}
	}
	
	/**
	 * Like the other gift holders, but it carries iDayCount where they carry a remaining count.
	 */
	public static class HallEverydayGift
	{
		public int iRet;
		public int iRetCode;
		public String iRetMsg;
		public int iLuckyPoint;
		public int iDayCount;
		public boolean iIsActive;
		public long iPoint;
		public PlayerAllPoint iPlayerAllPoint;
		
		public static HallEverydayGift parseFromRes(EverydayGiftRes res)
		{
			HallEverydayGift result = null;
			
			if (res != null)
			{
				result = new HallEverydayGift();
				
				result.iRet = res.getRet();
				result.iRetCode = res.getRetCode();
				result.iRetMsg = res.getRetMsg();
				
				result.iLuckyPoint = res.getLuckyPoint();
				result.iDayCount = res.getDayCount();
				result.iIsActive = res.getIsActive();
				result.iPoint = res.getPoint();
				result.iPlayerAllPoint = PlayerAllPoint.parseFromRes(res.getAllPoints());
			}
			
			return result;
		}
	}
	
	/**
	 * Rank page: the list of rows, the caller's own row, and the update-time string exactly as the
	 * server sent it.
	 */
	public static class RankResult 
	{
		public RankRow iRankSelf;
		public ArrayList<RankRow> iRankList;
		public String iUpdateTime;
		
		public static RankResult parseFromRes(RankRes res)
		{
			RankResult result = null;
			
			if (res != null)
			{
				result = new RankResult();
				
				// The list overload of RankRow.parsePb drops null rows and returns null only when
				// given a null list.
				result.iRankList = RankRow.parsePb(res.getRankListList());
				// iRankSelf is filled only when the response has a self row; otherwise it stays
				// null, so callers must null-check it.
				if (res.hasRankSelf()) {
					result.iRankSelf = RankRow.parsePb(res.getRankSelf());
				}
				result.iUpdateTime = res.getUpdateTime(); 
			}
			
			return result;
		}
	}
	
	public static class RankRow
	{
		public int iRanking;
		public String iNick;
		public long iPoint;
		
		/**
		 * Maps one row's nick, point and ranking; a null row gives null.
		 */
		public static RankRow parsePb(Row rowPb)
		{
			RankRow result = null;
			
			if(rowPb != null)
			{
				result = new RankRow();
				
				result.iNick = rowPb.getNick();
				result.iPoint = rowPb.getPoint();
				result.iRanking = rowPb.getRanking();
			}
			
			return result;
		}
		
		/**
		 * Converts the rows in order and skips any that convert to null. For example, a 3-row list
		 * gives 3 entries, an empty list gives an empty ArrayList, and a null list gives null
		 * rather than an empty list.
		 */
		public static ArrayList<RankRow> parsePb(List<Row> list)
		{
			ArrayList<RankRow> result = null;
			
			if (list != null)
			{
				result = new ArrayList<RankRow>();
				
				for (int i = 0; i < list.size(); i++)
				{
					RankRow row = RankRow.parsePb(list.get(i));
					if (row != null)
					{
						result.add(row);
					}
				}
			}
			
			return result;
		}
	}
	
	/**
	 * Outcome of a gamble: status, the prize id (stored in iPriceId) and name, the points, and the
	 * balance holder.
	 */
	public static class Gamble
	{
		public int iRet;
		public int iRetCode;
		public String iRetMsg;
		public int iPriceId;
		public String iPrizeName;
		public long iPoints;
		public PlayerAllPoint iPlayerAllPoint;
		
		public static Gamble parseFromRes(GambleRes res)
		{
			Gamble result = null;
			
			if (res != null)
			{
				result = new Gamble();
				
				result.iRet = res.getRet();
				result.iRetCode = res.getRetCode();
				result.iRetMsg = res.getRetMsg();
				result.iPriceId = res.getPrizeId();
				result.iPrizeName = res.getPrizeName();
				result.iPoints = res.getPoints();
				result.iPlayerAllPoint = PlayerAllPoint.parseFromRes(res.getAllPoints());
			}
			
			return result;
		}
	}
	
	public static class HallGambleItem
	{
		public int iPrizeId;
		public String iPrizeName;
		public String iPrizeDesc;
		public int iIcon;
		
		/**
		 * Maps one prize entry; a null entry gives null.
		 */
		public static HallGambleItem parseFromRes(GambleItem gambleItem)
		{
			HallGambleItem result = null;
			
			if (gambleItem != null)
			{
				result = new HallGambleItem();
				
				result.iPrizeDesc = gambleItem.getPrizeDesc();
				result.iPrizeId = gambleItem.getPrizeId();
				result.iPrizeName = gambleItem.getPrizeName();
				result.iIcon = gambleItem.getIcon();
			}
			
			return result;
		}
		
		/**
		 * Builds one HallGambleItem per prize, in response order. Entries are added without a null
		 * check, and a null response gives null rather than an empty list.
		 */
		public static ArrayList<HallGambleItem> parseFromRes(GambleListRes res)
		{
			ArrayList<HallGambleItem> result = null;
			
			if (res != null)
			{
				List<GambleItem> list = res.getPrizesList();
				result = new ArrayList<HallPbData.HallGambleItem>();
				
				for (int i = 0; i < list.size(); i++)
				{
					GambleItem item =  list.get(i);
					HallGambleItem gambleItem = HallGambleItem.parseFromRes(item);
					result.add(gambleItem);
				}
			}
			
			return result;
		}
	}
	
	/**
	 * Player balance: lucky points and points, plus the status triple of the message it came from.
	 */
	public static class PlayerAllPoint
	{
		public int iRet;
		public int iRetCode;
		public String iRetMsg;
		public int iLuckyPoints;
		public long iPoints;
		
		public static PlayerAllPoint parseFromRes(PlayerAllPointRes res)
		{
			PlayerAllPoint result = null;
			
			if (res != null)
			{
				result = new PlayerAllPoint();
				
				result.iRet = res.getRet();
				result.iRetCode = res.getRetCode();
				result.iRetMsg = res.getRetMsg();
				
				result.iLuckyPoints = res.getLuckyPoints();
				result.iPoints = res.getPoints();
			}
			
			return result;
		}
		
		/**
		 * Equality looks only at iLuckyPoints and iPoints. For example, 5 lucky and 1000 points
		 * equals any other 5 and 1000, whatever the status fields hold. A null or a
		 * non-PlayerAllPoint argument gives false.
		 */
		@Override
		public boolean equals(Object o) {
			if (o == null || (!(o instanceof PlayerAllPoint))) {
				return false;
			}
			
			PlayerAllPoint other = (PlayerAllPoint) o;
			if (this.iLuckyPoints == other.iLuckyPoints 
					&& this.iPoints == other.iPoints) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	/**
	 * One bag entry: id, name, description, amount, expiry, usable flag and icon, copied
	 * unchanged.
	 */
	public static class MarketBagItem
	{
		public long iItemId;
		public String iName;
		public String iDescription;
		public int iAmount;
		public long iExpire;
		public boolean iUseable;
		public int iIcon;
		
		/**
		 * A null entry gives null; otherwise every declared field is copied.
		 */
		public static MarketBagItem parseFromPb(ClientLobby.BagItem bi)
		{
			MarketBagItem result = null;
			
			if (bi != null)
			{
				result = new MarketBagItem();
				
				result.iItemId = bi.getItemId();
				result.iName = bi.getName();
				result.iDescription = bi.getDescription();
				result.iAmount = bi.getAmount();
				result.iExpire = bi.getExpire();
				result.iUseable = bi.getUseable();
				result.iIcon = bi.getIcon();
			}
			
			return result;
		}
		
		/**
		 * Same conversion rule as RankRow's list overload: null entries are skipped and a null
		 * list gives null.
		 */
		public static ArrayList<MarketBagItem> parseFromPb(List<ClientLobby.BagItem> bis)
		{
			ArrayList<MarketBagItem> result = null;
			
			if (bis != null)
			{
				result = new ArrayList<MarketBagItem>();
				
				for (int i = 0; i < bis.size(); i++)
				{
					MarketBagItem item = MarketBagItem.parseFromPb(bis.get(i));
					if (item != null)
					{
						result.add(item);
					}
				}
			}
			
			return result;
		}
	}
	
	/**
	 * Profile fields returned after a modify request, together with the status triple.
	 */
	public static class ModifyUserInfo
	{
		public int iRet;
		public int iRetCode;
		public String iRetMsg;
		public String iEmail;
		public String iNick;
		public String iPhoneNumber;
		public int iavatar;
		
		public static ModifyUserInfo parseFromRes(ModifyPlayerInfoRes res)
		{
			ModifyUserInfo result = null;
			
			if (res != null)
			{
				result = new ModifyUserInfo();
				
				result.iRet = res.getRet();
				result.iRetCode = res.getRetCode();
				result.iRetMsg = res.getRetMsg();
				result.iEmail = res.getEmail();
				result.iNick = res.getNick();
				result.iPhoneNumber = res.getPhoneNumber();
				result.iavatar = res.getAvatar();
			}
			
			return result;
		}
	}
	
	/**
	 * Shop item description; RouletteResData also uses it for the roulette's optional item.
	 */
	public static class MarketItem
	{
		public int iIcon;
		public int iPrice;
		public long iItemId;
		public String iName;
		public String iDescription;
		public int iListWeight;
		public int iLabel;
		public int iRealPrice;
		public long iPoints;
		public String iPayId;
		public String iPayId2;
		public int iType;
		public int iHeroId;
		public int iHeroCount;
		public String iMecrId;
		
		/**
		 * Sets only id, price, name, description, weight and label. All other fields keep Java
		 * defaults (0 or null) until parseFromItem fills them.
		 */
		public MarketItem()
		{
			iItemId = 0;
			iPrice = 0;
			iName = "";
			iDescription = "";
			iListWeight = 0;
			iLabel = 0;
		}
		
		/**
		 * A null item gives null; otherwise every declared field is copied, including iPayId2 and
		 * iMecrId.
		 */
		public static MarketItem parseFromItem(Item item)
		{
			MarketItem result = null;
			
			if (item != null)
			{
				result = new MarketItem();
				
				result.iItemId = item.getItemId();
				result.iPrice = item.getPrice();
				result.iName = item.getName();
				result.iDescription = item.getDescription();
				result.iListWeight = item.getListWeight();
				result.iLabel = item.getLabel();
				result.iRealPrice = item.getRealPrice();
				result.iPoints = item.getPoints();
				result.iPayId = item.getPayId();
				result.iIcon = item.getIcon();
				result.iType = item.getType();
				result.iHeroId = item.getHeroId();
				result.iHeroCount = item.getHeroCount();
				result.iMecrId = item.getMecrId();
				result.iPayId2 = item.getPayId2();
			}
			
			return result;
		}
	}
	
	/**
	 * One exchange offer: id, text, usable flag, the amount needed, the amount owned, and an icon.
	 */
	public static class MarketExchangeItem
	{
		public long iEexchangeId;
		public String iName;
		public String iDescription;
		public boolean iUseable;
		public int iAmountNeed;
		public int iAmountOwn;
		public int iIcon;
		
		/**
		 * A null entry gives null; otherwise all seven fields are copied.
		 */
		public static MarketExchangeItem parseFromPB(ExchangeItem ei)
		{
			MarketExchangeItem result = null;
			
			if (ei != null)
			{
				result = new MarketExchangeItem();
				
				result.iEexchangeId = ei.getExchangeId();
				result.iName = ei.getName();
				result.iDescription = ei.getDescription();
				result.iUseable = ei.getUseable();
				result.iAmountNeed = ei.getAmountNeed();
				result.iAmountOwn = ei.getAmountOwn();
				result.iIcon = ei.getIcon();
			}
			
			return result;
		}
		
		/**
		 * Null entries are skipped; a null list gives null rather than an empty list.
		 */
		public static ArrayList<MarketExchangeItem> parseFromRes(List<ExchangeItem> resList)
		{
			ArrayList<MarketExchangeItem> result = null;
			
			if (resList != null)
			{
				result = new ArrayList<MarketExchangeItem>();
				
				for (int i = 0; i < resList.size(); i++)
				{
					MarketExchangeItem item = MarketExchangeItem.parseFromPB(resList.get(i));
					
					if (item != null)
					{
						result.add(item);
					}
				}
			}
			
			return result;
		}
	}
	
	/**
	 * Result of clicking an exchange item: status, the balance holder, and the exchange list
	 * carried in the response.
	 */
	public static class HallExchangeItemClick
	{
		public int iRet;
		public int iRetCode;
		public String iRetMsg;
		public PlayerAllPoint iAllPotints;
		public List<MarketExchangeItem> iExchangeItem;
		
		public static HallExchangeItemClick parseFromRes(ExchangeItemClickRes res)
		{
			HallExchangeItemClick result = null;
			
			if (res != null)
			{
				result = new HallExchangeItemClick();
				
				result.iRet = res.getRet();
				result.iRetCode = res.getRetCode();
				result.iRetMsg = res.getRetMsg();
				// Both nested conversions can yield null: the balance for a null message, and the
				// list for a null list.
				result.iAllPotints = PlayerAllPoint.parseFromRes(res.getAllPoints());
				result.iExchangeItem = MarketExchangeItem.parseFromRes(res.getExchangeItemList());
			}
			
			return result;
		}
	}
	
	/**
	 * Room entry from the room list: the connection host and port, buy-in ranges, stakes,
	 * multiplier, limits, level and room id.
	 */
	public static class HallRoom
	{
		public long iAppId;
		public int iRoomType;
		public long iMinJuniorBuyIn;
		public long iMaxJuniorBuyIn;
		public long iMinSeniorBuyIn;
		public long iMaxSeniorBuyIn;
		public int iStakes;
		public int multiplier;
		public String iHost;
		public int iPort;
		public int iType;
		public int roomId;
		
		public int iPointLimit;
		public long maxBuyIn;
		public long minBuyIn;
		public int level;
		
		/**
		 * Leaves roomId, iPointLimit, maxBuyIn, minBuyIn and level at Java's default 0; iHost
		 * starts as the empty string rather than null.
		 */
		public HallRoom()
		{
			iAppId = 0;
			iRoomType = 0;
			iMinJuniorBuyIn = 0;
			iMaxJuniorBuyIn = 0;
			iMinSeniorBuyIn = 0;
			iMaxSeniorBuyIn = 0;
			iStakes = 0;
			multiplier = 0;
			iHost = "";
			iPort = 0;
			iType = 0;
		}
		
		/**
		 * Copies all sixteen fields one by one; hr must not be null, or a NullPointerException is
		 * thrown. iHost refers to the same String object, which cannot change.
		 */
		public HallRoom(HallRoom hr) {
			iAppId = hr.iAppId;
			iRoomType = hr.iRoomType;
			iMinJuniorBuyIn = hr.iMinJuniorBuyIn;
			iMaxJuniorBuyIn = hr.iMaxJuniorBuyIn;
			iMinSeniorBuyIn = hr.iMinSeniorBuyIn;
			iMaxSeniorBuyIn = hr.iMaxSeniorBuyIn;
			iStakes = hr.iStakes;
			multiplier = hr.multiplier;
			iHost = hr.iHost;
			iPort = hr.iPort;
			iType = hr.iType;
			roomId = hr.roomId;
			this.iPointLimit = hr.iPointLimit;
			this.maxBuyIn = hr.maxBuyIn;
			this.minBuyIn = hr.minBuyIn;
			this.level = hr.level;
		}

		/**
		 * Produces one HallRoom per room, in response order, each built by parseHallRoom and added
		 * unfiltered; a null response gives null.
		 */
		public static ArrayList<HallRoom> parsePb(RoomListRes res)
		{
			ArrayList<HallRoom> result = null;
			
			if (res != null)
			{
				result = new ArrayList<HallRoom>();
				
				for (int i = 0; i < res.getRoomsList().size(); i++)
				{
					HallRoom hr = HallRoom.parseHallRoom(res.getRoomsList().get(i));
					result.add(hr);
				}
			}
			
			return result;
		}
		
		/**
		 * Builds a one-line log text of every field except roomId.
		 */
		@Override
		public String toString() {
			
			return "HallRoom [iAppId=" + iAppId + ", iRoomType=" + iRoomType
					+ ", iMinJuniorBuyIn=" + iMinJuniorBuyIn + ", iMaxJuniorBuyIn="
					+ iMaxJuniorBuyIn + ", iMinSeniorBuyIn=" + iMinSeniorBuyIn
					+ ", iMaxSeniorBuyIn=" + iMaxSeniorBuyIn + ", iStakes=" + iStakes
					+ ", multiplier=" + multiplier + ", iHost=" + iHost + ", iPort="
					+ iPort + ", iType=" + iType + 
					", iPointLimit=" + iPointLimit+
					", maxBuyIn=" + maxBuyIn+
					", minBuyIn=" + minBuyIn+
					", level=" + level+
					"]";
		}

		/**
		 * iType is never read from the message, so it keeps the 0 set by the constructor. A null
		 * room gives null.
		 */
		public static HallRoom parseHallRoom(Room room)
		{
			HallRoom result = null;
			if (room != null)
			{
				result = new HallRoom();
				
				result.iAppId = room.getAppId();
				result.iRoomType = room.getRoomType();
				result.iMinJuniorBuyIn = room.getMinJuniorBuyIn();
				result.iMaxJuniorBuyIn = room.getMaxJuniorBuyIn();
				result.iMinSeniorBuyIn = room.getMinSeniorBuyIn();
				result.iMaxSeniorBuyIn = room.getMaxSeniorBuyIn();
				// getStakes is narrowed by an int cast; a value outside int range keeps only its
				// low 32 bits.
				result.iStakes = (int)room.getStakes();
				result.iHost = room.getHost();
				result.iPort = room.getPort();
				
				result.iPointLimit = room.getPointLimit();
				result.maxBuyIn = room.getMaxBuyIn();
				result.minBuyIn = room.getMinBuyIn();
				result.level =room.getLevel();
				result.multiplier = room.getMultiplier();
				result.roomId = room.getRoomId();
			}
			return result;
		}
		
		/**
		 * Two rooms are equal when the host (compared null-aware) and the app id, buy-in,
		 * point-limit, port, room-type, type, stake and level fields all match. multiplier and
		 * roomId are not compared, so rooms that differ only in those count as equal.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj == null || (!(obj instanceof HallRoom))) {
				return false;
			}
			HallRoom hr = (HallRoom) obj;
			if (iAppId == hr.iAppId
					&& (iHost == null ? hr.iHost == null : iHost.equals(hr.iHost))
					&& iMaxJuniorBuyIn == hr.iMaxJuniorBuyIn 
					&& iMaxSeniorBuyIn == hr.iMaxSeniorBuyIn 
					&& iMinJuniorBuyIn == hr.iMinJuniorBuyIn 
					&& iMinSeniorBuyIn == hr.iMinSeniorBuyIn 
					&& iPointLimit == hr.iPointLimit 
					&& iPort == hr.iPort 
					&& iRoomType == hr.iRoomType 
					&& iStakes == hr.iStakes 
					&& iType == hr.iType 
					&& maxBuyIn == hr.maxBuyIn 
					&& minBuyIn == hr.minBuyIn 
					&& level == hr.level 
					) {
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Present-list status: the status triple, a state code and a free-form text.
	 */
	public static class PresentList
	{
		public int iRet; // 0 - ok other - error
		public int iRetCode;
		public String iRetMsg;
		// 本次请求发放状态
		public int iState;
		public String iOther;
		
		/**
		 * A null response gives null; otherwise all five fields are copied.
		 */
		public static PresentList parseFromPb(PresentListRes res)
		{
			PresentList result = null;
			
			if (res != null)
			{
				result = new PresentList();
				
				result.iState = res.getState();
				result.iOther = res.getOther();
				result.iRet = res.getRet();
				result.iRetCode = res.getRetCode();
				result.iRetMsg = res.getRetMsg();
			}
			
			return result;
		}
	}
	
	/**
	 * Result of opening a present: the item id and count given, plus a free-form text.
	 */
	public static class PresentOpen
	{
		public int iRet; // 0 - ok other - error
		public int iRetCode;
		public String iRetMsg;
		public long iItmeId;
		public int iItemCount;
		public String iOther;
		
		public static PresentOpen parseFromPb(PresentOpenRes res)
		{
			PresentOpen result = null;
			
			if (res != null)
			{
				result = new PresentOpen();

				result.iItmeId = res.getItemId();
				result.iItemCount = res.getItemCount();
				result.iOther = res.getOther();
				result.iRet = res.getRet();
				result.iRetCode = res.getRetCode();
				result.iRetMsg = res.getRetMsg();
			}
			
			return result;
		}
	}
	
	/**
	 * Result of clicking a bag item: status, the balance holder, and the bag list carried in the
	 * response.
	 */
	public static class MarketBagItemClick
	{
		public int iRet;
		public int iRetCode;
		public String iRetMsg;
		public PlayerAllPoint iAllPoints;
		public List<MarketBagItem> iBagItem;
		
		public static MarketBagItemClick parseFromRes(BagItemClickRes res)
		{
			MarketBagItemClick result = null;
			
			if (res != null)
			{
				result = new MarketBagItemClick();
				
				result.iRet = res.getRet();
				result.iRetCode = res.getRetCode();
				result.iRetMsg = res.getRetMsg();
				result.iAllPoints = PlayerAllPoint.parseFromRes(res.getAllPoints());
				// MarketBagItem.parseFromPb skips null entries and gives null for a null list.
				result.iBagItem = MarketBagItem.parseFromPb(res.getBagItemList());
			}
			
			return result;
		}
	}
	
	/**
	 * Result of claiming a login award: the status, the award type, the day just claimed, and the
	 * list of days already claimed.
	 */
	public static class LoginAwardRes {
		public static int AWARD_COIN = 1; // 金币
		public static int AWARD_ROLE = 2;// 角色
		public int ret; // 0 - ok other - error
		public int retCode;
		public String retMsg;
		public int type = 0; // 奖励类型：1(金币), 2(角色)
		public int curGetDay = 0; // 本次领用是第几天的奖励
		public ArrayList<Integer> alreadyGetDay = null; // 已领用奖励的天数list

		public static LoginAwardRes parsePb(LoginAwardGetRes res) {
			LoginAwardRes result = null;

			if (res != null) {
				result = new LoginAwardRes();

				result.ret = res.getRet();
				result.retCode = res.getRetCode();
				result.retMsg = res.getRetMsg();
				result.type = res.getType();
				result.curGetDay = res.getCurrentDay();
				// copyList builds a new ArrayList from the repeated day field; it returns null
				// only for a null list.
				result.alreadyGetDay = copyList(res.getAlreadyGetDayList());
			}

			return result;
		}
		@Override
		public String toString() {
			return "LoginAwardRes [ret=" + ret + ", retCode=" + retCode + ", retMsg=" + retMsg + ", type=" + type + ", curGetDay=" + curGetDay + ", alreadyGetDay=" + alreadyGetDay + "]";
		}
	}

	/**
	 * Query counterpart of LoginAwardRes: the same day data but no award type.
	 */
	public static class LoginAwardResData {
		// 返回结果
		public int ret;
		public int retCode;
		public String retMsg;
		// 当前是第几天
		public int curGetDay = 0;
		// 已经领取过的天数
		public ArrayList<Integer> alreadyGetDay = null;

		/**
		 * A null response gives null; otherwise the status, current day and claimed days are
		 * copied.
		 */
		public static LoginAwardResData parsePb(LoginAwardQueryRes res) {
			LoginAwardResData result = null;
			if (res != null) {
				result = new LoginAwardResData();
				result.ret = res.getRet();
				result.retCode = res.getRetCode();
				result.retMsg = res.getRetMsg();
				result.curGetDay = res.getCurrentDay();
				result.alreadyGetDay = copyList(res.getAlreadyGetDayList());
			}
			return result;
		}

		@Override
		public String toString() {
			return "LoginAwardResData [ret=" + ret + ", retCode=" + retCode
					+ ", retMsg=" + retMsg + ", curGetDay=" + curGetDay
					+ ", alreadyGetDay=" + alreadyGetDay + "]";
		}
	}

	/**
	 * Result of a worship action: status, points, a flag and a double value, all copied unchanged.
	 */
	public static class WorshipGod {
		public int ret;
		public int retCode;
		public String retMsg;
		public long point;
		public int flag;
		public double value;
		public static WorshipGod parsePb(WorshipGodRes res) {
			WorshipGod result = null;
			if (res != null) {
				result = new WorshipGod();
				result.ret = res.getRet();
				result.retCode = res.getRetCode();
				result.retMsg = res.getRetMsg();
				result.point  = res.getPoint();
				result.value = res.getValue();
				result.flag = res.getFlag();
			}
			return result;
		}
	}
	/**
	 * A page of entries in itemList, plus the caller's own entry in item.
	 */
	public static class BaicaishenList {
		public int ret;
		public int retCode;
		public String retMsg;
		public ArrayList<BaicaishenItem> itemList;
		public BaicaishenItem item;
		/**
		 * Entries are added in order without null filtering, and item comes from getSelf. itemList
		 * is always a new list here, and a null response gives null.
		 */
		public static BaicaishenList parsePb(BaicaishenListRes res) {
			if (res != null) {
				BaicaishenList result = new BaicaishenList();
				result.ret = res.getRet();
				result.retCode = res.getRetCode();
				result.retMsg = res.getRetMsg();
				result.itemList = new ArrayList<BaicaishenItem>();

				for (int i = 0; i < res.getItemListList().size(); i++) {
					BaicaishenItem bi = BaicaishenItem.parsePb(res.getItemListList().get(i));
					result.itemList.add(bi);
				}
				result.item = BaicaishenItem.parsePb(res.getSelf());
				return result;
			}
			return null;
		}

		/**
		 * Appends the entries parsed from res onto gl and overwrites gl's status with res's
		 * status. gl.item keeps its old value, and the object this is called on is not touched.
		 * gl.itemList must be non-null, which parsePb always ensures. Nothing happens if either
		 * argument is null.
		 */
		public void concat(BaicaishenList gl, BaicaishenListRes res) {
			if (res != null && gl != null) {
				BaicaishenList newGl = parsePb(res);
				gl.ret = newGl.ret;
				gl.retCode = newGl.retCode;
				gl.retMsg = newGl.retMsg;
				for (int i = 0; i < newGl.itemList.size(); i++) {
					gl.itemList.add(newGl.itemList.get(i));
				}
			}
		}
	}

	public static class BaicaishenItem {
		public int flag;
		public String nick;
		public double value;
		/**
		 * Copies nick and value only; flag is not set here and stays 0. A null entry gives null.
		 */
		public static BaicaishenItem parsePb(BaicaishenListRes.Item pb) {
			BaicaishenItem result = null;
			if (pb != null) {
				result = new BaicaishenItem();
				result.nick = pb.getNick();
				result.value = pb.getValue();
			}
			return result;
		}
	}
	/**
	 * Mission progress: type, id, total and current counts, description, point reward and roulette
	 * coupon; the status fields come from ResData.
	 */
	public static class UserMissionResData extends ResData {
		public static final int MISSION_TYPE_AGAIN = 1; // 再来一局 type
		public static final int MISSION_TYPE_WIN = 2;// 获胜 type
		public int missionType; // missionType 类型
		public int id;
		public int sum_cnt; // cnt 完成次数
		public int cur_cnt; // cnt 完成次数
		public int rouletteCoupon; // 转盘积分
		/**
		 * The log text leaves out point and rouletteCoupon.
		 */
		@Override
		public String toString() {
			return "UserMissionResData [missionType=" + missionType + ", id=" + id + ", sum_cnt=" + sum_cnt + ", cur_cnt=" + cur_cnt + ", desc=" + desc + "]";
		}

		public String desc;
		public long point; // 任务奖励 point
		/**
		 * A null response gives null; otherwise every declared field and the inherited status
		 * fields are filled.
		 */
		public static UserMissionResData parsePb(UserMissionRes res) {
			if (res != null) {
				UserMissionResData result = new UserMissionResData();
				result.ret = res.getRet();
				result.retCode = res.getRetCode();
				result.retMsg = res.getRetMsg();

				result.missionType = res.getMissionType();
				result.id = res.getId();
				result.sum_cnt = res.getSumCnt();
				result.cur_cnt = res.getCurCnt();
				result.desc = res.getDesc();
				result.point = res.getPoint();
				result.rouletteCoupon = res.getRouletteCoupon();
				return result;
			} else {
				return null;
			}
		}
	}

	/**
	 * Result of claiming a mission reward: the reward type and points, with the status fields
	 * inherited from ResData.
	 */
	public static class UserMissionRewardResData extends ResData {
		public static final int REWARD_TYPE_MONEY = 1;// 领取的是金币
		public static final int REWARD_TYPE_ROLE = 2;// 领取的是武将
		public static final int REWARD_TYPE_OTHER = 3;// 领取的是其他
		public int rewardType; // type 领取类型：1 - 领取的是金币，2 - 领取的是武将
		public long point;

		@Override
		public String toString() {
			return "UserMissionRewardResData [type=" + rewardType + ", point=" + point
					+ "]";
		}

		/**
		 * A null response gives null; otherwise the status, type and points are copied.
		 */
		public static UserMissionRewardResData parsePb(UserMissionRewardRes res) {
			if (res != null) {
				UserMissionRewardResData result = new UserMissionRewardResData();
				result.ret = res.getRet();
				result.retCode = res.getRetCode();
				result.retMsg = res.getRetMsg();
				result.rewardType = res.getRewardType();
				result.point = res.getPoint();

				return result;
			} else {
				return null;
			}
		}
	}

	/**
	 * Leaderboard whose entries carry win rate, multiplier and combo data; myRank stays null
	 * unless the response has a self rank.
	 */
	public static class RankListResData {
		public int ret;
		public int retCode;
		public String retMsg;
		public ArrayList<RankData> ranks;
		public RankData myRank;

		public static RankListResData parsePb(RankListRes res) {
			if (res != null) {
				RankListResData result = new RankListResData();
				result.ret = res.getRet();
				result.retMsg = res.getRetMsg();
				result.retCode = res.getRetCode();
				result.ranks = new ArrayList<RankData>();

				// Entries are added in response order, without null filtering.
				for (int i = 0; i < res.getRanksList().size(); i++) {
					RankData d = RankData.parsePb(res.getRanksList().get(i));
					result.ranks.add(d);
				}
				if (res.hasSelfRank()) {
					result.myRank = RankData.parsePb(res.getSelfRank());
				}
				return result;
			}
			return null;
		}
	}

	/**
	 * One leaderboard entry; a null entry gives null. Note that point is an int here, while other
	 * holders keep points as long.
	 */
	public static class RankData {
		public String nick;
		public float winPercentage;
		public int point;
		public String other;
		public int multiplier;
		public int combonWon;
		public int rank;
		public static RankData parsePb(RankListRes.Rank pb) {
			RankData result = null;
			if (pb != null) {
				result = new RankData();
				result.nick = pb.getNick();
				result.winPercentage = pb.getWinPercentage();
				result.point = pb.getPoint();
				result.other = pb.getOther();
				result.multiplier = pb.getMultiplier();
				result.combonWon = pb.getComboWon();
				result.rank = pb.getRank();
			}
			return result;
		}
	}

	/**
	 * Roulette state: the prize list, coupon and limit counters, spend totals, and an optional
	 * shop item.
	 */
	public static class RouletteResData {
		public int ret;
		public int retCode;
		public String retMsg;
		public ArrayList<RoulettePrizeData> prizes;
		public int rouletteCoupon;
		public int rouletteLimit;
		public int allSpend;
		public int nextSpend;
		public int allLimit;
		public MarketItem item;

		public static RouletteResData parsePb(RouletteRes res) {
			RouletteResData result = null;
			if (res != null) {
				result = new RouletteResData();
				result.ret = res.getRet();
				result.retCode = res.getRetCode();
				result.retMsg = res.getRetMsg();
				// prizes stays null only if the getter returns null; prizes that convert to null
				// are skipped.
				if (res.getPrizesList() != null) {
					result.prizes = new ArrayList<RoulettePrizeData>();
					for (int i = 0; i < res.getPrizesList().size(); i++) {
						RoulettePrizeData rpd = RoulettePrizeData.parsePb(res
								.getPrizesList().get(i));
						if (rpd != null) {
							result.prizes.add(rpd);
						}
					}
				}

				result.rouletteCoupon = res.getRouletteCoupon();
				result.rouletteLimit = res.getRouletteLimit();
				result.nextSpend = res.getNextSpend();
				result.allSpend = res.getAllSpend();
				result.allLimit = res.getAllLimit();
				// item is set only when the response carries one, so null means the response had
				// no item.
				if (res.hasItem()) {
					result.item = MarketItem.parseFromItem(res.getItem());
				}
			}
			return result;
		}
	}

	/**
	 * One roulette slot: prize id, icon id and state; a null entry gives null.
	 */
	public static class RoulettePrizeData {
		public int prizeId;
		public int iconId;
		public int state;
		public static RoulettePrizeData parsePb(RoulettePrize pb) {
			RoulettePrizeData result = null;
			if (pb != null) {
				result = new RoulettePrizeData();
				result.prizeId = pb.getPrizeId();
				result.iconId = pb.getIconId();
				result.state = pb.getState();
			}
			return result;
		}
	}

	/**
	 * Holds only the status triple of the reward response.
	 */
	public static class RewardCaishenResData {
		public int ret;
		public int retCode;
		public String retMsg;

		public static RewardCaishenResData parsePb(RewardCaishenRes res) {
			RewardCaishenResData result = null;
			if (res != null) {
				result = new RewardCaishenResData();
				result.ret = res.getRet();
				result.retCode = res.getRetCode();
				result.retMsg = res.getRetMsg();
			}
			return result;
		}
	}

	/**
	 * The player's hero list: heros is a new list whenever the response is non-null, and null
	 * entries are skipped.
	 */
	public static class PlayerHeroListResData {
		public int ret;
		public int retCode;
		public String retMsg;
		public ArrayList<HeroItemData> heros;

		public static PlayerHeroListResData parsePb(PlayerHeroListRes res) {
			PlayerHeroListResData result = null;
			if (res != null) {
				result = new PlayerHeroListResData();
				result.ret = res.getRet();
				result.retCode = res.getRetCode();
				result.retMsg = res.getRetMsg();
				result.heros = new ArrayList<HeroItemData>();
				for (int i = 0; i < res.getHerosList().size(); i++) {
					HeroItemData item = HeroItemData.parsePb(res.getHerosList()
							.get(i));
					if (item != null) {
						result.heros.add(item);
					}
				}
			}
			return result;
		}
	}

	/**
	 * One hero entry: id, amount, new flag and exchange flag; a null entry gives null.
	 */
	public static class HeroItemData {
		public int heroId;
		public int amount;
		public boolean isNew;
		public boolean exchangeAble;

		public static HeroItemData parsePb(
				PlayerHeroListRes.HeroItem heroitem) {
			HeroItemData result = null;
			if (heroitem != null) {
				result = new HeroItemData();
				result.heroId = heroitem.getHeroId();
				result.amount = heroitem.getAmount();
				result.isNew = heroitem.getIsNew();
				result.exchangeAble = heroitem.getExchangeAble();
			}
			return result;
		}
	}

	/**
	 * isNew is kept as the int the response returns, not converted to a boolean.
	 */
	public static class PlayerNewHeroResData {
		public int ret;
		public int retCode;
		public String retMsg;
		public int isNew;

		public static PlayerNewHeroResData parsePb(PlayerNewHeroRes res) {
			PlayerNewHeroResData result = null;
			if (res != null) {
				result = new PlayerNewHeroResData();
				result.ret = res.getRet();
				result.retMsg = res.getRetMsg();
				result.retCode = res.getRetCode();
				result.isNew = res.getIsNew();
			}
			return result;
		}
	}

	/**
	 * One entry of the god list: rank, nick, an int value and long points.
	 */
	public static class GodItem {
		public int rank;
		public String nick;
		public int value;
		public long points;

		public static GodItem parsePb(GodListRes.Item pb) {
			GodItem result = null;
			if (pb != null) {
				result = new GodItem();
				result.rank = pb.getRank();
				result.nick = pb.getNick();
				result.value = pb.getValue();
				result.points = pb.getPoints();
			}
			return result;
		}
	}

	/**
	 * A page of god-list entries plus the status triple.
	 */
	public static class GodList {
		public int ret;
		public int retCode;
		public String retMsg;
		public ArrayList<GodItem> itemList;

		public static GodList parsePb(GodListRes res) {
			GodList result = null;
			if (res != null) {
				result = new GodList();
				result.ret = res.getRet();
				result.retCode = res.getRetCode();
				result.retMsg = res.getRetMsg();
				result.itemList = new ArrayList<GodItem>();

				// Reads each entry with the indexed getter getItemList(i), up to the size of the
				// repeated field, and adds it unfiltered.
				for (int i = 0; i < res.getItemListList().size(); i++) {
					GodItem item = GodItem.parsePb(res.getItemList(i));
					result.itemList.add(item);
				}
			}
			return result;
		}

		/**
		 * Merges the same way as BaicaishenList.concat: status taken from res, entries appended to
		 * gl, the receiver itself unused, and nothing done on a null argument.
		 */
		public void concat(GodList gl, GodListRes res) {
			if (res != null && gl != null) {
				GodList newGl = parsePb(res);
				gl.ret = newGl.ret;
				gl.retCode = newGl.retCode;
				gl.retMsg = newGl.retMsg;
				for (int i = 0; i < newGl.itemList.size(); i++) {
					gl.itemList.add(newGl.itemList.get(i));
				}
			}
		}
	}

	/**
	 * Status plus two point totals, copied unchanged; a null response gives null.
	 */
	public static class God {
		public int ret;
		public int retCode;
		public String retMsg;
		public long points;
		public long currentPoints;

		public static God parsePb(GodRes res) {
			God result = null;
			if (res != null) {
				result = new God();
				result.ret = res.getRet();
				result.retCode = res.getRetCode();
				result.retMsg = res.getRetMsg();
				result.points = res.getPoints();
				result.currentPoints = res.getCurrentPoints();
			}
			return result;

		}
	}

	/**
	 * Drawn hero id plus the ids that were not picked; this holder has no status fields.
	 */
	public static class DrawHeroResData {
		public int heroId;
		public ArrayList<Integer> unPickHeroId;

		public static DrawHeroResData parsePb(ClientLobby.DrawHeroRes res) {
			DrawHeroResData result = null;
			if (res != null) {
				result = new DrawHeroResData();
				result.heroId = res.getHeroId();
				// copyList gives a separate ArrayList, or null for a null list.
				result.unPickHeroId = copyList(res.getUnPickHeroIdList());
			}
			return result;
		}
	}

	// 领取救济金后的数据
	public static class BankruptResData {
		public int ret;
		public int retCode;
		public String retMsg;
		/** 本次领取点数 */
		public long point;
		public int bankruptCount; // 已经领了多少次
		public int remainCount; // 还能领多少次
		public long currentPoint; // 用户现有点数 point

		/**
		 * A null response gives null; otherwise it copies the status, the amount granted, the
		 * count already used, the count remaining, and the current point total.
		 */
		public static BankruptResData parsePb(BankruptRes res) {
			BankruptResData result = null;
			if (res != null) {
				result = new BankruptResData();

				result.ret = res.getRet();
				result.retCode = res.getRetCode();
				result.retMsg = res.getRetMsg();

				result.point = res.getPoint();
				result.bankruptCount = res.getBankruptCount();
				result.remainCount = res.getRemainCount();
				result.currentPoint = res.getCurrentPoint();
			}
			return result;
		}
	}

	/**
	 * Base holding the status triple shared by UserMissionResData and UserMissionRewardResData;
	 * the other holders declare their own copies of these fields.
	 */
	public static class ResData {
		public int ret;
		public int retCode;
		public String retMsg;

	}

	/**
	 * Returns a new ArrayList with the same Integer objects in the same order, or null for null
	 * input. The list is first filled with ci.size() nulls, because Collections.copy needs a
	 * destination at least as long as the source. For a 3-element source, the list starts as
	 * [null, null, null] and each slot is then overwritten in order.
	 */
	public static ArrayList<Integer> copyList(List<Integer> ci) {
		ArrayList<Integer> result = null;
		if (ci == null) {
			result = null;
		} else {
			// Locking on ci keeps the size read and the copy together only against other code that
			// also synchronizes on that same list.
			synchronized (ci) {
				result = new ArrayList<Integer>(Arrays.asList(new Integer[ci.size()]));
				Collections.copy(result, ci);
			}
		}
		return result;

	}
}
