package com.s1.data.json;

import com.google.gson.Gson;

/**
 * JSON to objects and back, by field name.
 */
public class JsonMapper {

	private static final Gson gson = new Gson();

	public String toJson(Object object) {
		return gson.toJson(object instanceof ParamMap ? ((ParamMap) object).toPlainMap() : object);
	}

	public <T> T fromJson(String json, Class<T> type) {
		return gson.fromJson(json, type);
	}
}
