package com.dornero.android.online.service.model;

/**
 * One customer-service issue in the list, or one message of an issue's thread.
 */
public class Issue {

	public final String id;
	/** In milliseconds. */
	public final long time;
	public final String content;
	/** The issue type (the feedback form's type position); list rows only. */
	public final int type;
	/** 0 while unanswered; list rows only. */
	public final int status;
	/** In a thread: true for the player's own messages, false for customer service replies. */
	public final boolean isMine;

	public Issue(String id, long time, String content, int type, int status) {
		this.id = id;
		this.time = time;
		this.content = content;
		this.type = type;
		this.status = status;
		this.isMine = false;
	}

	public Issue(String id, long time, String content, boolean isMine) {
		this.id = id;
		this.time = time;
		this.content = content;
		this.type = 0;
		this.status = 0;
		this.isMine = isMine;
	}
}
