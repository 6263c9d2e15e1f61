package com.dornero.android.payment.frame.bean;

/**
 * One payment method as the payment method config describes it (PaymentMethodConfig): the plugin
 * that pays, what it needs before paying (login, an order), the filters it goes through, and its
 * limits.
 */
public class PaymentMethod {
	public int methodId;
	public String pluginName;
	public String description;
	public String methodLabelStringId;
	public String payConfigKey;
	public boolean needUserLogin;
	public boolean needGenerateOrder;
	public boolean needCreateOrderFromServer;
	public boolean needCreateOrderAfterPaid;
	public boolean needRelatedApk;
	public String relatedApkPackage;
	public boolean needSimFilter;
	public boolean needNetworkFilter;
	public boolean needInitedFilter;
	public boolean needSmsFilter;
	public boolean needLoginFilter;
	public String supportedSimType;
	public boolean addIfNoMethods;
	public int priority;
	public int flag;
	public boolean showPaidNotify;
	public Float limitDay;
	public Float limitMonth;
	public Float testLimitDay;
	public Float testLimitMonth;
	public String iconNormal;
	public String iconOnClick;
	public boolean isEnabled = true;

	@Override
	public String toString() {
		return "method " + methodId + " (" + pluginName + ")";
	}
}
