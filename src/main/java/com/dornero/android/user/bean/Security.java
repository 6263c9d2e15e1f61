/*
 * Holds a phone number and separate flags for sending achievements to the sina, tencent and renren
 * weibo.
 */
package com.dornero.android.user.bean;

import com.s1.lib.internal.Entity;

public class Security extends Entity {
	public String phone;
	public boolean allow_achivement_send_weibo_sina;
	public boolean allow_achivement_send_weibo_tencent;
	public boolean allow_achivement_send_weibo_renren;
}
