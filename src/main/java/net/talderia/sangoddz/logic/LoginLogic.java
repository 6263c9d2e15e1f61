/*
 * Builds a lobby login request from device identifiers and optional user login data, posts it
 * through BaseLogic.getHttpInfo to the service given at construction, and parses the reply into a
 * PlayerSimlpeInfo. login() does the work synchronously and blocks on the HTTP call; run() wraps
 * it so a thread can execute it and hand the result, which may be null, to the LoginEvent
 * callback.
 */
package net.talderia.sangoddz.logic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import net.talderia.frame.net.Android_HttpManager;
import net.talderia.frame.util.SystemCommonUtils;
import net.talderia.sangoddz.common.SangoConfig;
import net.talderia.sangoddz.protobuf.ClientLobby;
import net.talderia.sangoddz.protobuf.data.PlayerSimlpeInfo;

public class LoginLogic extends BaseLogic implements Runnable {
	public static interface LoginEvent
	{
		void onLogin(PlayerSimlpeInfo detail);
	}
	
	/**
	 * These private fields shadow BaseLogic's fields of the same names; getHttpInfo reads the
	 * base-class copies, not these.
	 */
	private SangoConfig m_Config = null;
	private Android_HttpManager m_Http = null;
	private LoginEvent m_Event = null;
	private Context m_Ctxt;
	/**
	 * Optional Bundle; when null only device fields are sent and game id, open id, session, nick
	 * and version stay unset.
	 */
	private Bundle b_LoginInfo = null;
	private String service;
	
	public LoginLogic(Context ctxt, LoginEvent event, Bundle userLoginInfo, String urlService)
	{
		m_Ctxt = ctxt;
		m_Event = event;
		b_LoginInfo = userLoginInfo;
		service = urlService;
	}
	
	public PlayerSimlpeInfo login()
	{
		// Without a context no device data can be read, so the login yields null and no request is
		// sent.
		if(m_Ctxt == null) return null;
		
		if(m_Http == null) m_Http = Android_HttpManager.getInstance();
		if(m_Config == null) m_Config = SangoConfig.getInstance();
		
		ClientLobby.LoginReq.Builder LoginReqBuild = ClientLobby.LoginReq.newBuilder();
		LoginReqBuild.setAppId((int)1);
		LoginReqBuild.setPhoneNumber("");
		LoginReqBuild.setPhoneSn(SystemCommonUtils.getIMEI(m_Ctxt));
		LoginReqBuild.setPhoneMac(SystemCommonUtils.getMacID(m_Ctxt));
		LoginReqBuild.setEmail("");
		LoginReqBuild.setPhoneName(Build.MODEL);
		// Device UUID is the default; when login info is present it is replaced by the open_id
		// value.
		LoginReqBuild.setGenSn(SystemCommonUtils.getUUID(m_Ctxt, null));
		if(b_LoginInfo != null)
		{
			LoginReqBuild.setGameId(b_LoginInfo.getString("game_id"));
			LoginReqBuild.setOpenId(b_LoginInfo.getString("open_id"));
			LoginReqBuild.setSessionId(b_LoginInfo.getString("session_id"));
			LoginReqBuild.setGenSn(b_LoginInfo.getString("open_id"));
			LoginReqBuild.setNick(b_LoginInfo.getString("nick_name"));
			
			if(m_Ctxt != null)
			{
				String phoneNumber = SystemCommonUtils.getNativePhoneNumber(m_Ctxt);
				String phoneProvid = SystemCommonUtils.getProvidersName(m_Ctxt);
				String phoneIMEI = SystemCommonUtils.getIMEI(m_Ctxt);
				// The phone number field falls back to the provider name when no number is
				// available; if both are empty the blank default set earlier stays.
				if(phoneNumber != null && !"".equals(phoneNumber))
				{
					LoginReqBuild.setPhoneNumber(phoneNumber);
				}else if(phoneProvid != null && !"".equals(phoneProvid))
				{
					LoginReqBuild.setPhoneNumber(phoneProvid);
				}
				if(phoneIMEI != null && !"".equals(phoneIMEI))
				{
					LoginReqBuild.setPhoneSn(phoneIMEI);
				}
			}
			
			try {
				// Version is set only here, so it is absent when there is no login info or the
				// package lookup fails.
				PackageInfo info = m_Ctxt.getPackageManager().getPackageInfo(m_Ctxt.getPackageName(), 0);
				if(info != null)
				{
					LoginReqBuild.setVersion(String.valueOf(info.versionName));
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}	
		}
		
		ClientLobby.LoginReq LoginReq = LoginReqBuild.build();
		PlayerSimlpeInfo info = null;
		Android_HttpManager.HttpInfo custom =getHttpInfo(LoginReq, service);
		// Null when there is no response or no body; any exception while parsing also yields null
		// instead of propagating.
		if(custom != null && custom.HttpBody != null)
		{
			info = new PlayerSimlpeInfo();
			try
			{
				ClientLobby.LoginRes resMess = ClientLobby.LoginRes.parseFrom(custom.HttpBody);
				info = PlayerSimlpeInfo.parsePb(resMess);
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
			m_Event.onLogin(login());
		}

	}

}
