/*
 * Models a single playing card with a color, a point, and flags marking it as a laizi or small
 * laizi; the card it stood for is kept in mOriginalCard. Points follow the Point scale, so cards
 * order by plain integer comparison. isSamePoint compares points only, while isEqualTo also
 * compares color and both flags. Static helpers map a 0 to 15 index to a point and pass a point
 * through unchanged.
 */
package net.talderia.sango.arithmetic;

public class PCard implements Color, Point,Cloneable
{
	private int mColor;  //扑克花色，同样点的可以不同花色
	private int mPoint;  //扑克牌点数
	private PCard mOriginalCard;
	private boolean mIsLaiZi;

	private int mValue;
	
	public int getReplacePoint() {
		return mReplacePoint;
	}

	public void setReplacePoint(int mReplacePoint) {
		this.mReplacePoint = mReplacePoint;
	}

	private boolean mIsSmallLaizi;
	private int mReplacePoint;

	public PCard(){
		
	}
	
	public PCard(int color, int point)
	{
		mColor = color;
		mPoint = point;
		mOriginalCard = null;
		mIsLaiZi = false;
		mIsSmallLaizi = false;
	}
	
	public PCard(int color, int point, boolean isLaizi)
	{
		mColor = color;
		mPoint = point;
		mOriginalCard = null;
		mIsLaiZi = isLaizi;
		mIsSmallLaizi = false;
	}

	/**
	 * Copies color, point, both flags and the mOriginalCard reference itself, so the copy and its
	 * source share that card; mValue and mReplacePoint start at 0.
	 */
	public PCard(final PCard other)
	{
		mColor = other.getColor();
		mPoint = other.getPoint();
		mIsLaiZi = other.isLaiZi();
		mIsSmallLaizi = other.isSmallLaizi();
		mOriginalCard = other.getOriginalCard();
	}
	
	public String toString(){
		String laizi = mIsLaiZi||mIsSmallLaizi ? "&":"";
		return "["+mPoint+laizi+"]";
	}
	
	// 大于就1小于就-1  等于就0
	public int comparePoint(final PCard other)
	{
		// Compares points only. The same point in any color gives 0.
		return mPoint == other.getPoint() ? 0 : mPoint > other.getPoint() ? 1 : -1;
	}


	public boolean isEqualTo(final PCard other)
	{
		// Unlike isSamePoint, two cards of the same point differ here if their color or either
		// laizi flag differs.
		return mColor == other.getColor() && mPoint == other.getPoint() && mIsLaiZi == other.mIsLaiZi && mIsSmallLaizi == other.mIsSmallLaizi;
	}

	public boolean isSamePoint(final PCard other)
	{
		return mPoint == other.getPoint();
	}

	public String description()
	{
		String strColor = null;
		switch (mColor)
		{
		case Dimond:strColor = "Dimond ";break;
		case Club:strColor = "Club ";break;
		case Heart:strColor = "Heart ";break;
		case Spade:strColor = "Spade ";break;
		default:strColor = "Invalid Color:[%d]" + mColor;break;
		}

		String strPoint = null;
		// Points 3 to 10 print as digits and 11 to 17 as names; the small joker also drops its
		// color text.
		if (mPoint >= Point3 && mPoint < PointJ)
			strPoint = "" + mPoint;
		else if (mPoint >= PointJ && mPoint <= PointBigJoker)
		{
			switch (mPoint)
			{
			case PointJ:{strPoint = "J";break;}
			case PointQ:{strPoint = "Q";break;}
			case PointK:{strPoint = "K";break;}
			case PointA:{strPoint = "A";break;}
			case Point2:{strPoint = "2";break;}
			case PointSmallJoker:{strPoint = "Joker S"; strColor = "";break;}
			case PointBigJoker:{strPoint = "Joker B";break;}
			}
		}
		else
			strPoint = "Invalid Point:["+mPoint+"]";

		return ""+ strColor + strPoint;
	}
	
	public void setSmallLaizi(boolean b){
		mIsSmallLaizi = b;
	}

	public boolean isSmallLaizi() {
		return mIsSmallLaizi;
	}
	
	/**
	 * True only for J, Q and K; A and both jokers give false.
	 */
	public boolean isFlower()
	{
		boolean isFlower = false;
		switch (mPoint)
		{
		case PointJ:
		case PointQ:
		case PointK:
			isFlower = true;
			break;
		default:
			break;
		}
		return isFlower;
	}

	public void setIsLaiZi(boolean bIsLaiZi)
	{
		mIsLaiZi = bIsLaiZi;
		// Snapshots the current color and point, so a 5 marked as laizi keeps a plain 5 in
		// mOriginalCard.
		mOriginalCard = new PCard(mColor, mPoint);
	}

	public void setIsLaiZi(boolean isLaiZi, PCard LaiZiCard)
	{
		mIsLaiZi = isLaiZi;
		mOriginalCard = new PCard(LaiZiCard);
	}

	public boolean isLaiZi() { return mIsLaiZi; }

	public int getColor()
	{
		return mColor;
	}

	public void setColor(int color)
	{
		this.mColor = color;
	}

	public int getPoint()
	{
		return mPoint;
	}

	public void setPoint(int point)
	{
		this.mPoint = point;
	}

	public PCard getOriginalCard() {
		return mOriginalCard;
	}

	public void setOriginalCard(PCard originalCard) {
		this.mOriginalCard = originalCard;
	}

	public void setLaiZi(boolean isLaiZi) {
		this.mIsLaiZi = isLaiZi;
	}
	
	/**
	 * Index 1 to 12 maps to points 3 through A, 13 to 2, and 14 and 15 to the jokers; 0 gives 0,
	 * and any other index gives PointError.
	 */
	public static int getPoint(int idx){
		switch (idx)
		{
		case 0 : return 0;
		case 1 : return Point.Point3;
		case 2 : return Point.Point4;
		case 3 : return Point.Point5;
		case 4 : return Point.Point6;
		case 5 : return Point.Point7;
		case 6 : return Point.Point8;
		case 7 : return Point.Point9;
		case 8 : return Point.Point10;
		case 9 : return Point.PointJ;
		case 10 : return Point.PointQ;
		case 11 : return Point.PointK;
		case 12 : return Point.PointA;
		case 13 : return Point.Point2;
		case 14 : return Point.PointSmallJoker;
		case 15 : return Point.PointBigJoker;
		}
		return Point.PointError;
	}
	
	public static int changePoint(int point)
	{
		// Returns its argument unchanged, so CardJudge3 loops use point values directly.
		int iCard = point;
		return iCard;
	}

	public int getValue() {
		return mValue;
	}

	public void setValue(int mValue) {
		this.mValue = mValue;
	}
}
