// Stand-in for the Huafubao SMS billing SDK: no payment is ever made; every request fails.
package com.umpay.huafubao;

import android.app.Activity;

import java.util.Map;

public class Huafubao {

	private final HuafubaoListener listener;

	public Huafubao(Activity activity, HuafubaoListener listener) {
		this.listener = listener;
	}

	/** Answers unpaid at once: the result is "fail", never "succ". */
	public void setRequest(Activity activity, Map<String, String> params) {
		listener.onResult("fail");
	}
}
