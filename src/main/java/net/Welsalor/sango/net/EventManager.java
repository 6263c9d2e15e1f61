/*
 * Turns numbered server commands into typed game events and hands them to registered listeners. A
 * command number maps to an EventName by its 1-based position in the enum, so getEventByID and
 * getEventIDByName are inverses for IDs 1 to 46. distributeEvent decodes the body with the
 * matching PKLogic parser and stores the result with its class. For replies and some pushes it
 * also clears RoomInfo's sending flag. It then calls every listener that registEvent stored for
 * that event, in insertion order. The listener map lives in the one instance returned by
 * getInstance, so registration and dispatch share it.
 */
package net.Welsalor.sango.net;

import android.util.Log;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import net.Welsalor.sango.room.data.Player;
import net.Welsalor.sango.room.data.RoomInfo;
import net.talderia.sangoddz.logic.PKLogic;

public class EventManager {
	/**
	 * Created on the first getInstance call; the private constructor leaves no other way to make
	 * one.
	 */
	private static EventManager m_cThis = null;
	
	/**
	 * Lets each switch case in distributeEvent fill in the decoded name, payload and payload
	 * class, which are then passed together to onEvent. Cases that decode nothing leave payload
	 * and class null.
	 */
	public class EventContent {
		public EventName eEventName;
		public Object    oEventInfo;
		public Class     cEventClass;
	}
	
	/**
	 * Listeners per event, each Vector holding a given listener at most once because registEvent
	 * checks contains before adding.
	 */
	private Map<EventName, Vector<EventListener>> m_cListenerMap = null;
	
	private EventManager() {
		m_cListenerMap = new HashMap<EventManager.EventName, Vector<EventListener>>();
	}
	
	/**
	 * Declaration order fixes the wire command numbers: the constant at ordinal n has ID n+1, so
	 * inserting or reordering constants changes the ID of every later constant.
	 */
	public enum EventName {
		kBindReq,             //请求帐号绑定
		kSitReq,              //请求坐下
		kStandReq,            //请求站起
		kBidReq,              //请求抢地主
		kBidPassReq,          //请求不抢地主
		kPlayReq,             //请求出牌
		kPlayPassReq,         //要不起
		kRobotPlayReq,        //开始自动出牌
		kCancelRobotPlayReq,  //取消自动出牌
		kChatReq,			//聊天
		kBindRes,             //账号绑定响应
		kSitRes,              //坐下响应
		kStandRes,            //站起响应
		kBidRes,              //抢地主响应
		kBidPassRes,          //不抢地主响应
		kPlayRes,             //出牌响应
		kPlayPassRes,         //要不起响应
		kRobotPlayRes,        //开始自动出牌响应
		kCancelRobotPlayRes,  //取消自动出牌响应
		kChatRes,			//聊天回应
		kUserSitPush,         //有用户坐下推送
		kUserStandPush,       //有用户站起推送
		kDealtPush,           //发牌推送
		kUserBidPush,         //有用户抢地主推送
		kUserBidPassPush,     //有用户不抢地主推送
		kPlayStartPush,       //开始出牌推送
		kUserPlayPush,        //有用户出牌推送
		kMagicCardPush,       //有癞子牌弹出推送
		kUserPlayPassPush,    //有用户要不起推送
			
		kUserRobotPlayPush,        //有用户开始托管推送
		kUserCancelRobotPlayPush,  //有用户取消托管推送
		kChatPush,                 //有用户聊天推送
		kEndPushAll,                 //结算推送
		kLoginReq,		//登录
		kLoginRes,		//登录回应
		kBuffReq,		//购买道具
		kBuffRes,		//购买道具回应
		kReadyReq,		//准备
		kReadyRes,		//准备回应
		kReadyPush,		//有用户准备
		kReadyStartPush,		//有用户准备开始
		kChoiceRoleReq,		//选择对手
		KChoiceRoleRes,		//选择对手回应
		kChoiceRolePush,	//有用户选择对手
		kBidStartPush,		//开始竞选地主
		KUserSkillPush		//有用户释放技能
		
		
	}
	
	/**
	 * Maps a 1-based command ID to its constant, e.g. 11 gives values()[10], which is kBindRes.
	 * Zero, negative IDs and IDs past the 46 constants give null, which distributeEvent treats as
	 * unknown.
	 */
	static public EventName getEventByID(short iCmd) {
		if(iCmd > 0 && iCmd <= EventName.values().length){
			return EventName.values()[iCmd - 1];
		}
		else{
			return null;
		}
	}
	
	/**
	 * Inverse of getEventByID: kBindRes has ordinal 10 and yields 11. Null yields 0, an ID that
	 * getEventByID rejects.
	 */
	static public short getEventIDByName(EventName eName) {
		return (eName == null) ? 0 : ((short)(eName.ordinal() + 1));
	}
	
	/**
	 * Builds the shared instance on the first call and returns that same object afterwards.
	 */
	public static EventManager getInstance() {
		if (m_cThis == null)
			m_cThis = new EventManager();
		
		return m_cThis;
	}
	
	/**
	 * Registering the same listener twice keeps a single entry and still returns true; only a null
	 * listener returns false. The entry is first put as null and then replaced with a new Vector,
	 * so after a successful call the event maps to a non-null Vector.
	 */
	public boolean registEvent(EventName eventName, EventListener event){
		if (event==null || m_cListenerMap==null)
			return false;
		
		if (!m_cListenerMap.containsKey(eventName))
			m_cListenerMap.put(eventName, null);
		
		Vector<EventListener> aTmp = m_cListenerMap.get(eventName);
		if(aTmp == null)
			aTmp = new Vector<EventListener>();
		
		if(!aTmp.contains(event)){
			aTmp.add(event);
			m_cListenerMap.put(eventName, aTmp);
		}
		
		return true;
	}
	
	/**
	 * Unknown events and unregistered listeners are ignored. A Vector emptied here stays in the
	 * map, so later dispatch finds it and calls nobody.
	 */
	public void unregistEvent(EventName eventName, EventListener event) {
		if(event == null || m_cListenerMap == null)
			return;
		
		if(!m_cListenerMap.containsKey(eventName))
			return;
		
		Vector<EventListener> aTmp = m_cListenerMap.get(eventName);
		if(aTmp != null && aTmp.contains(event))
			aTmp.remove(event);
	}
	
	/**
	 * Returning true lets the remaining listeners for the same event run; returning false stops
	 * dispatch of that event at this listener.
	 */
	public interface EventListener {
		boolean onEvent(EventName eventName, Object objInfo, Class objClass);
	}

	/**
	 * Request-type events such as kSitReq have no case and fall to default, so no listener is
	 * called. Every path through this method returns false, including the one where all listeners
	 * accept, so the result does not show whether anything was delivered.
	 */
	public boolean distributeEvent(short iCmd, byte[] bEventBody) {
		EventContent eContent = new EventContent();
		eContent.eEventName = getEventByID(iCmd);

		if (eContent.eEventName != null) {
			Log.i("ReceiveRpy:","<--------["+eContent.eEventName+"]----------");
			switch (eContent.eEventName) {
			case kBindRes:             //账号绑定响应
			{
				Boolean rc = PKLogic.getBindResp(bEventBody);
				
				eContent.oEventInfo = rc;
				eContent.cEventClass = Boolean.class;
			}
				break;
			case kSitRes:              //坐下响应
			{
				RoomInfo roomInfo = PKLogic.getSitResp(bEventBody);

				// The sending flag is cleared here, and in several later cases, before any
				// listener runs, so listeners already see it false.
				RoomInfo.getInstance().setmIsSendReqing(false);
				eContent.oEventInfo = roomInfo;
				eContent.cEventClass = RoomInfo.class;
			}
				break;
			// Stand, bid and bid-pass replies decode no body, so listeners receive null info and
			// null class.
			case kStandRes:            //站起响应
			{
				RoomInfo.getInstance().setmIsSendReqing(false);
			}
				break;
			case kBidRes:              //抢地主响应
			{
				RoomInfo.getInstance().setmIsSendReqing(false);
			}
				break;
			case kBidPassRes:          //不抢地主响应
			{
				RoomInfo.getInstance().setmIsSendReqing(false);
			}
				break;
			case kPlayRes:   //出牌响应
			{
				Boolean bPlayRes = PKLogic.getPlayResp(bEventBody);
				RoomInfo.getInstance().setmIsSendReqing(false);
				eContent.oEventInfo = bPlayRes;
				eContent.cEventClass = Boolean.class;
			}
				break;
			case kPlayPassRes:         //要不起响应
				RoomInfo.getInstance().setmIsSendReqing(false);
				break;
			// Automatic-play and chat replies also reach listeners with null info and null class.
			case kRobotPlayRes:        //开始自动出牌响应
				break;
			case kCancelRobotPlayRes:  //取消自动出牌响应
			{
				Integer seatId = PKLogic.getCancelRobotPlayResp(bEventBody);
				eContent.oEventInfo = seatId;
				eContent.cEventClass = Integer.class;
			}
				break;
			case kChatRes:			//聊天回应
				break;
			case kUserSitPush:         //有用户坐下推送
			{
				Player player = PKLogic.getUserSitPush(bEventBody);
				
				eContent.oEventInfo = player;
				eContent.cEventClass = PKLogic.PlayerSimpleInfo.class;
			}
				break;
			case kUserStandPush:       //有用户站起推送
			{
				Integer iPlayerStandSeatID = PKLogic.getUserStandPush(bEventBody);
				
				eContent.oEventInfo = iPlayerStandSeatID;
				eContent.cEventClass = Integer.class;
			}
				break;
			case kDealtPush:           //发牌推送
			{
				PKLogic.PlayerStartInfo playStartInfo = PKLogic.getDealtPush(bEventBody);

				RoomInfo.getInstance().setmIsSendReqing(false);
				eContent.oEventInfo = playStartInfo;
				eContent.cEventClass = PKLogic.PlayerStartInfo.class;
			}
				break;
			// Both pushes use one decoder and one payload type; listeners can tell them apart only
			// by the event name passed to onEvent.
			case kUserBidPush:         //有用户抢地主推送
			case kUserBidPassPush:     //有用户不抢地主推送
			{
				PKLogic.PlayerBidInfo playBidInfo = PKLogic.getUserBidPush(bEventBody);

				eContent.oEventInfo = playBidInfo;
				eContent.cEventClass = PKLogic.PlayerBidInfo.class;
			}
				break;
			case kPlayStartPush:       //开始出牌推送
			{
				Boolean gameStartInfo = PKLogic.getPlayStartPush(bEventBody);


				RoomInfo.getInstance().setmIsSendReqing(false);
				eContent.oEventInfo = gameStartInfo;
				eContent.cEventClass = Boolean.class;
			}
				break;
			// Play and pass pushes likewise share getUserPlayPush and RoomInfo.UserPlayInfo.
			case kUserPlayPush:        //有用户出牌推送
			case kUserPlayPassPush:    //有用户要不起推送
			{
				RoomInfo.UserPlayInfo userPlayInfo = PKLogic.getUserPlayPush(bEventBody);
				
				eContent.oEventInfo = userPlayInfo;
				eContent.cEventClass = RoomInfo.UserPlayInfo.class;
			}
				break;
			case kMagicCardPush:       //有癞子牌弹出推送
			{
				PKLogic.Card card = PKLogic.getMagicCardPush(bEventBody);
										
				eContent.oEventInfo = card;
				eContent.cEventClass = PKLogic.Card.class;
			}
				break;
			case kUserRobotPlayPush:        //有用户开始托管推送
			{
				Integer iSeatID = PKLogic.getUserRobotPlayPush(bEventBody);
				
				eContent.oEventInfo = iSeatID;
				eContent.cEventClass = Integer.class;
			}
				break;
			case kUserCancelRobotPlayPush:  //有用户取消托管推送
			{
				Integer iCancelSeatID = PKLogic.getUserCancelRobotPush(bEventBody);
				
				eContent.oEventInfo = iCancelSeatID;
				eContent.cEventClass = Integer.class;
			}
				break;
			case kChatPush:                 //有用户聊天推送
			{
				PKLogic.ChatInfo chatinfo = PKLogic.getChatPush(bEventBody);

				eContent.oEventInfo = chatinfo;
				eContent.cEventClass = PKLogic.ChatInfo.class;
			}
				break;
			case kEndPushAll:                 //结算推送
			{
				Boolean banBalanceInfo = PKLogic.getEndPushAll(bEventBody);

				RoomInfo.getInstance().setmIsSendReqing(false);
				eContent.oEventInfo = banBalanceInfo;
				eContent.cEventClass = Boolean.class;
			}
				break;
			case kLoginRes:		//登录回应
			{
				PKLogic.LoginInfo loginInfo = PKLogic.getLoginResp(bEventBody);
				eContent.oEventInfo = loginInfo;
				eContent.cEventClass = PKLogic.LoginInfo.class;
			}
			break;
			case kBuffRes:		//购买道具回应
			{
				PKLogic.LoginInfo buffInfo = PKLogic.getBuffResp(bEventBody);
				eContent.oEventInfo = buffInfo;
				eContent.cEventClass = PKLogic.LoginInfo.class;

			}
			break;
			case kReadyRes:
			{
                PKLogic.ReadyInfoRpy isReadySucceed = PKLogic.getReadyResp(bEventBody);
                RoomInfo.getInstance().setmIsSendReqing(false);
				eContent.oEventInfo = isReadySucceed;
				eContent.cEventClass = PKLogic.ReadyInfoRpy.class;

				//准备回应
			}
			break;
			case kReadyPush:		//有用户准备
			{
				PKLogic.ReadyInfo readyInfo = PKLogic.getReadyPush(bEventBody);
				eContent.oEventInfo = readyInfo;
				eContent.cEventClass = PKLogic.ReadyInfo.class;
			}
			break;
			case kReadyStartPush:		//准备开始
			{
				Integer timeOut = PKLogic.getReadyStartPush(bEventBody);
				RoomInfo.getInstance().setmIsSendReqing(false);
				eContent.oEventInfo = timeOut;
				eContent.cEventClass = Integer.class;
			}
			break;
			case KChoiceRoleRes:		//选择对手回应
			{
				PKLogic.ChoiceRoleInfo choiceRoleInfo = PKLogic.getChoiceRoleResp(bEventBody);
				RoomInfo.getInstance().setmIsSendReqing(false);
				eContent.oEventInfo = choiceRoleInfo;
				eContent.cEventClass = PKLogic.ChoiceRoleInfo.class;
			}
			break;
			case kChoiceRolePush:	//有用户选择对手
			{
				PKLogic.ChoiceRoleSelect choiceRoleSelect = PKLogic.getChoiceRolePush(bEventBody);
				eContent.oEventInfo = choiceRoleSelect;
				eContent.cEventClass = PKLogic.ChoiceRoleSelect.class;
			}
			break;
			case kBidStartPush:		//开始竞选地主
			{
				PKLogic.BidStartInfo bidStartInfo = PKLogic.bidStartPush(bEventBody);
				RoomInfo.getInstance().setmIsSendReqing(false);
				eContent.oEventInfo = bidStartInfo;
				eContent.cEventClass = PKLogic.BidStartInfo.class;
			}
			break;
			case KUserSkillPush:		//使用技能
			{
				PKLogic.UserPlaySkill userPlaySkill = PKLogic.getUserPlaySkill(bEventBody);
				eContent.oEventInfo = userPlaySkill;
				eContent.cEventClass = PKLogic.UserPlaySkill.class;
			}
			break;
			default:
				return false;
			}

			// Listeners run on the caller's thread in registration order, and the size is re-read
			// on each pass. An event with no map entry returns false without calling anyone.
			Vector<EventListener> aTmp = m_cListenerMap.get(eContent.eEventName);
			if(aTmp != null){
				for(int i = 0; i < aTmp.size(); ++ i){
					EventListener el = aTmp.get(i);
					if (el != null) {
						boolean bContinue = el.onEvent(eContent.eEventName, eContent.oEventInfo, eContent.cEventClass);
						if (!bContinue)
							return false;	//若要终止后续响应，则必须返回false!
					}
				}
			}
			else
				return false;
		}
		else
			return false;

		return false;
	}

	//解析reponse的消息
	public boolean distributeEvent(String sOriginContent, InputStream input) {
		if (sOriginContent==null || sOriginContent.length()<=0 || m_cListenerMap==null)
			return false;
		
		EventContent sEventContent = getEventInfoFromContent(sOriginContent);
		Vector<EventListener> aTmp = m_cListenerMap.get(sEventContent.eEventName);
		if(aTmp != null){
			for(int i = 0; i < aTmp.size(); ++ i){
				EventListener el = aTmp.get(i);
			}
			return true;
		}
		
		return false;
	}
	
	private EventContent getEventInfoFromContent(String sOriginContent) {
		
		return null;
	}
}
