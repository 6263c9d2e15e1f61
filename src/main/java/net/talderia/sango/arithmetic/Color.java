/*
 * Suit constants for a card's color, numbered 0 to 3.
 */
package net.talderia.sango.arithmetic;

interface Color
{
	public static final int Dimond = 0x00;
	public static final int Club = 0x01;
	public static final int Heart = 0x02;
	public static final int Spade = 0x03;
}
