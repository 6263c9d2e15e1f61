package com.s1.data.json;

/**
 * One value of a ParamMap.
 */
public final class ParamValue {
	final Object value;

	ParamValue(Object value) {
		this.value = value;
	}

	public String asString() {
		return value == null ? null : value.toString();
	}
}
