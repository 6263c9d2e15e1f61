package com.dornero.android.notice.bean;

import java.util.List;

/**
 * The ol_notice/getNotice reply: the notices of one location.
 */
public class NoticeContent {

	public List<Notice> result;

	public static class Notice {
		public String id;
		/** HTML put into the notice page. */
		public String content;
		/** 1: shown once a day, 3: shown once, else every time. */
		public int notice_quantity;
		/** The player's "never show again" flag from the saved notice settings; not sent by the server. */
		public boolean neverDisplay;
	}
}
