package com.s1.lib.plugin.interfaces;

import com.s1.lib.plugin.Plugin;

import java.util.HashMap;

public abstract class AbstractQuickChargePlugin extends Plugin implements QuickChargeInterface {
	@Override
	public boolean checkArgs(HashMap<String, Object> data) {
		if(data!=null) {
			if(!data.containsKey("context") || !data.containsKey("orderId")){
				throw new RuntimeException("缺少必要的key context 或者 orderId");
			}
			return true;
		}
		return false;
	}
	
	@Override
	public boolean isEnabled() {
		return true;
	}
}
