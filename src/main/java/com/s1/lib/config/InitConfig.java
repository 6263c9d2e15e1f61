package com.s1.lib.config;

import com.s1.lib.internal.BaseBean;

/**
 * Reply of app/init: whether this build is not the genuine one (fake), and where the genuine one
 * is downloaded.
 */
public class InitConfig extends BaseBean {
	public boolean fake;
	public String down_url;
}
