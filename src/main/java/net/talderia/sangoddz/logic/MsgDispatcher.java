/*
 * Handler tied to a PKScreen; messages whose what code is zero or negative are dropped, others go
 * to Handler's default handling.
 */
package net.talderia.sangoddz.logic;

import android.os.Handler;
import android.os.Message;

import net.talderia.sangoddz.screen.PKScreen;

public class MsgDispatcher extends Handler {
	
	PKScreen pkScreen = null;
	
	public MsgDispatcher(PKScreen screen) {
		pkScreen = screen;
	}

	public void handleMessage(Message msg) {
		int cmd = msg.what;
		if(cmd > 0)
		{
			super.handleMessage(msg);
		}
	}
}
