package com.s1.lib.internal;

import com.s1.data.json.JsonMapper;

/**
 * Base of the beans that server replies are mapped onto.
 */
public class BaseBean {
	@Override
	public String toString() {
		return new JsonMapper().toJson(this);
	}
}
