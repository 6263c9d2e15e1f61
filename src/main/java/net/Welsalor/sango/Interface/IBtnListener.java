/*
 * Click callback that receives an integer naming the button type pressed.
 */
package net.Welsalor.sango.Interface;

public interface IBtnListener {
	public void onClick(int btnType);
	
}
