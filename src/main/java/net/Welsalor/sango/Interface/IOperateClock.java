/*
 * Callback that passes a new timeout value to a clock.
 */
package net.Welsalor.sango.Interface;

public interface IOperateClock {
	public void updateTimeout(int timeout);
}
