package com.s1.data.json;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named values handed back as a plugin result's payload.
 */
public class ParamMap extends LinkedHashMap<String, ParamValue> {

	public ParamValue put(String key, Object value) {
		return super.put(key, value instanceof ParamValue ? (ParamValue) value : new ParamValue(value));
	}

	Map<String, Object> toPlainMap() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, ParamValue> entry : entrySet()) {
			map.put(entry.getKey(), entry.getValue().value);
		}
		return map;
	}
}
