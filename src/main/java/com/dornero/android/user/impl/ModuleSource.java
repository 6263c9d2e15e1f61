package com.dornero.android.user.impl;

import com.dornero.android.user.bean.LoginModuleInfo;

import java.util.List;

/**
 * The login modules the app offers, in the order of their buttons.
 */
interface ModuleSource {
	List<LoginModuleInfo> getModules();
}
