package net.Welsalor.sango.Interface;

/**
 * 回调接口，用来实现一些点击操作
 */
public interface IClickListener {
	
	/**
	 * 发包
	 */
   public void sendMsg(int msgid);
}
