/*
 * Encodes card ranks as integers rising from 3 to 17, with 2 above A and the jokers above 2, so
 * plain numeric comparison orders cards by rank. PointError lies far outside that range and marks
 * a card with no valid point.
 */
package net.talderia.sango.arithmetic;

interface Point
{
	public static final int PointError = 11111;
	public static final int Point0 = 0;
	public static final int Point3 = 3;
	public static final int Point4 = 4;
	public static final int Point5 = 5;
	public static final int Point6 = 6;
	public static final int Point7 = 7;
	public static final int Point8 = 8;
	public static final int Point9 = 9;
	public static final int Point10 = 10;
	public static final int PointJ = 11;
	public static final int PointQ = 12;
	public static final int PointK = 13;
	public static final int PointA = 14;
	public static final int Point2 = 15;
	public static final int PointSmallJoker = 16;
	public static final int PointBigJoker = 17;
}
