package net.talderia.sangoddz.protobuf.data;

import net.talderia.sangoddz.protobuf.ClientLobby;

public class PlayerSimlpeInfo {
	public long user_id = 0;
	public String session = "";
	/**
	 * 首次登录
	 */
	public boolean isFirstLogin = false;

	public static PlayerSimlpeInfo parsePb(ClientLobby.LoginRes loginRes) {
		PlayerSimlpeInfo info = null;
		if (loginRes != null) {
			info = new PlayerSimlpeInfo();
			info.user_id = loginRes.getUserId();
			info.session = loginRes.getSession();
			info.isFirstLogin = loginRes.getIsFirstLogin();
		}
		return info;
	}
}
