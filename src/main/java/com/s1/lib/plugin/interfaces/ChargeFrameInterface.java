package com.s1.lib.plugin.interfaces;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;

import com.s1.lib.plugin.ResultCallback;

/**
 * Charge UI plugin contract. The string, color and drawable getters look resources up by name
 * rather than by id.
 */
public interface ChargeFrameInterface extends PluginBridge{
	//显示充值界面
	public void showChargeView(String configId, String chargeChannel, ResultCallback callback);
	public void showChargeView(float amount, String productName, String initChannel, String configId, ResultCallback callback);

	public boolean getCharegeSuccess();
	public void setCharegeSuccess(boolean b);

	public boolean getCharegeOnce();

	public void setCharegeOnce(boolean b);
	

	/**
	 * 获取res下的字符串
	 */
	public String getString(String name);

	/**
	 * 获取res下的颜色
	 */
	public int getColor(String name);

	/**
	 * 获取res下的图片
	 */
	public Drawable getDrawable(String name);

	/**
	 * 弹出无支付有效购买方式提示对话框
	 * @param haveFrameTip			有相关的客服提示
	 */
	public void showHelpDialog(FragmentActivity context, int haveFrameTip);
	
	public void orderCreated(String orderId);
	
	public void onChargePageFinished();
}
