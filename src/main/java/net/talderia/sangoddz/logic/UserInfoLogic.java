/*
 * Fetches a player's detail info: getUserInfo builds a PlayerInfoReq from the caller's id, session
 * and target id, posts it via BaseLogic.getHttpInfo and parses the reply. run() hands the result,
 * possibly null, to the UserInfoEvent callback so the blocking call can run on another thread.
 */
package net.talderia.sangoddz.logic;

import net.talderia.frame.net.Android_HttpManager;
import net.talderia.sangoddz.common.SangoConfig;
import net.talderia.sangoddz.protobuf.ClientLobby;
import net.talderia.sangoddz.protobuf.data.PlayerDetailInfo;

public class UserInfoLogic extends BaseLogic implements Runnable {
	
	public static interface UserInfoEvent
	{
		void onGetInfo(PlayerDetailInfo detail);
	}
	
	private Android_HttpManager m_Http = null;
	private SangoConfig m_Config = null;
	private UserInfoEvent m_Event = null;
	private long m_iUserID = 0;
	private long m_iDestUserID = 0;
	private String m_sSession = "";
	
	public UserInfoLogic(UserInfoEvent event, long userID, String sSession, long iDestUserID)
	{
		m_Event = event;
		m_iUserID = userID;
		m_sSession = sSession;
		m_iDestUserID = iDestUserID;
	}
	public PlayerDetailInfo getUserInfo()
	{
		// A caller id of zero or less means no request is made and null is returned.
		if(m_iUserID <= 0) return null;
		
		if(m_Http == null) m_Http = Android_HttpManager.getInstance();
		if(m_Config == null) m_Config = SangoConfig.getInstance();
		
		ClientLobby.PlayerInfoReq.Builder PlayInfoReq = ClientLobby.PlayerInfoReq.newBuilder();
		PlayInfoReq.setUserId(m_iUserID);
		PlayInfoReq.setSession(m_sSession);
		PlayInfoReq.setOopUserId(m_iDestUserID);
		// App id 1 is set only when SangoConfig.getInstance returned an object.
		if(m_Config != null)
		{
			PlayInfoReq.setAppId((int)1);
		}
		
		ClientLobby.PlayerInfoReq infoReq = PlayInfoReq.build();
		Android_HttpManager.HttpInfo custom;
		// Looking up oneself uses the "player" service; any other target uses "otherPlayer", e.g.
		// user 5 viewing user 9 posts to otherPlayer.
		if(m_iUserID == m_iDestUserID){
			custom = getHttpInfo(infoReq, "player");
		}else{
			custom = getHttpInfo(infoReq, "otherPlayer");
		}
		PlayerDetailInfo info = null;
		// A missing body or any parse exception leaves the result null.
		if(custom != null && custom.HttpBody != null)
		{
			try
			{
				ClientLobby.PlayerInfoRes resMess = ClientLobby.PlayerInfoRes.parseFrom(custom.HttpBody);
				info = PlayerDetailInfo.parsePb(resMess);
			}catch(Exception e)
			{
				info = null;
			}
		}
		return info;
	}
	
	@Override
	public void run() {
		if(m_Event != null)
		{
			m_Event.onGetInfo(getUserInfo());
		}

	}

}
