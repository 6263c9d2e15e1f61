/*
 * Single-method callback asking the implementer to refresh its base data.
 */
package net.Welsalor.sango.Interface;

public interface IUpdateBaseData {
	public void updateBaseData();
}
