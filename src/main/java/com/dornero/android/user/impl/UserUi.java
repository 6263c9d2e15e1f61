package com.dornero.android.user.impl;

import com.dornero.android.user.bean.LoginModuleInfo;
import com.s1.lib.internal.ResourceProvider;

import java.util.List;

/**
 * A login panel that UiManager creates from skynet/user/user_ui.txt; the class is also a Dialog.
 */
public interface UserUi {
	void setParams(ResourceProvider resources, List<LoginModuleInfo> modules, String extraInfo);
}
