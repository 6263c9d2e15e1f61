package com.dornero.android.user.bean;

/**
 * One login module of skynet/user/usermodule_config.xml: its id (the login type it reports), the
 * class that shows its login view, and the icons of its button on the login panel.
 */
public class LoginModuleInfo {
	public int moduleId;
	public String description;
	public boolean init;
	public int flag;
	public String className;
	public int snsType;
	public String fullClassName;
	public String resourcePath;
	public String iconNormal;
	public String iconOnClick;
}
