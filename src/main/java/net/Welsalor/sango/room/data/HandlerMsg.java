/*
 * Declares 29 distinct int message codes, numbered 1 to 29, with no behaviour of their own; code
 * that switches on them depends on each value staying unique.
 */
package net.Welsalor.sango.room.data;

public class HandlerMsg {
	/**
	 * Numbering starts at 1, so 0 is not any message code here.
	 */
	public static final int MSG_EXIT			= 1;
	public static final int MSG_READY			= 2;
	public static final int MSG_CHOICE			= 3;
	public static final int MSG_LEAVE			= 4;
	public static final int MSG_ONE				= 5;
	public static final int MSG_TWO				= 6;
	public static final int MSG_THREE			= 7;
	public static final int MSG_GRAB			= 8;
	public static final int MSG_NO_GRAB			= 9;
	public static final int MSG_PASS			= 10;
	public static final int MSG_RE_SELECT		= 11;
	public static final int MSG_PROMPT			= 12;
	public static final int MSG_PLAY			= 13;
	public static final int MSG_DISPOSIT		= 14;
	public static final int MSG_TOOLS			= 15;
	public static final int MSG_CHAT			= 16;
	public static final int MSG_FACE			= 17;
	public static final int MSG_SET				= 18;
	public static final int MSG_ADD_VCOIN		= 19;
	public static final int MSG_RECHARGE		= 20;
	public static final int MSG_CENTER_LEAVE	= 21;
	public static final int MSG_CANCEL_DISPOSITE	= 22;
	public static final int MSG_SETTLE_ACCOUNT_DETAIL    = 23;
	public static final int MSG_SETTLE_ACCOUNT_EXIT      = 24;
	public static final int MSG_SETTLE_ACCOUNT_REFIGHT   = 25;
	/**
	 * The three info codes follow the same self, upper, lower order as
	 * ConfigCenter.PlayerPosition.
	 */
	public static final int MSG_INFOS_SELF   = 26;
	public static final int MSG_INFOS_UPPER  = 27;
	public static final int MSG_INFOS_LOWER  = 28;
	public static final int MSG_MISSION_REWARD  = 29;
}
