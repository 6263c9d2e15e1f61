/*
 * Holds two public int bounds, hight and low, which toString prints together.
 */
package net.talderia.sango.arithmetic;

class SRange
{
	public int hight;
	public int low;

	public String toString(){
		return "SRange [hight=" + hight + ", low=" + low + "]";
	}
}
