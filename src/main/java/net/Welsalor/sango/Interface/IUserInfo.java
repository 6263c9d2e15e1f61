/*
 * Callback delivering user info as an integer type and an untyped message.
 */
package net.Welsalor.sango.Interface;

public interface IUserInfo {
	public void userInfoCallback(int type,Object message);
}
