/*
 * Fields of the version-check reply, which HttpHelper maps into this class.
 */
package com.dornero.android.impl.bean;

import com.s1.lib.internal.BaseBean;

public class UpdateInfo extends BaseBean {
	public String msg;
	public String url;
	public boolean is_force;
	public boolean is_latest;
	public boolean is_force_download;
	public boolean is_install;
	public String version;
}
