package com.s1.lib.plugin;

import com.s1.data.json.JsonMapper;

/**
 * Result of a plugin call: a status and an optional payload (a String, usually JSON, or a map).
 */
public class PlayerInfo {

	public enum Status {
		OK, ERROR, CANCEL
	}

	private final Status status;
	private final Object payload;

	public PlayerInfo(Status status) {
		this(status, null);
	}

	public PlayerInfo(Status status, Object payload) {
		this.status = status;
		this.payload = payload;
	}

	public Status getStatus() {
		return status;
	}

	public Object getPayload() {
		return payload;
	}

	public Object getData() {
		return payload;
	}

	public String getMessage() {
		return payload == null ? null : payload.toString();
	}

	/** Maps the payload (JSON text or a map) onto the given type. */
	public Object parsePayload(Class<?> type) {
		if (payload == null) {
			return null;
		}
		JsonMapper mapper = new JsonMapper();
		String json = payload instanceof String ? (String) payload : mapper.toJson(payload);
		return mapper.fromJson(json, type);
	}
}
