package net.Welsalor.sango.Interface;

/**
 * 设置avatar的static接口
 */
public interface IAvatarOperater {
	/**
	 * 设置Avatar的按钮状态
	 */
	public void setAvatarStatus(int way, int reason, int value);
}
