/*
 * Holds the outcome of a card type check: the type, how many cards were played, and a head card
 * giving the hand's rank. The head is one PCard owned here; copy writes the given card's color and
 * point into it instead of keeping that card.
 */
package net.talderia.sango.arithmetic;

public class CardReturn
{
	public CardJudge.CardType mCardType;
	public int mCardNum;
	public PCard mCardHead; // 主牌

	public CardReturn()
	{
		// This error state is what callers get back when no check matches.
		mCardType = CardJudge.CardType.CARD_TYPE_ERROR;
		mCardNum = 0;
		mCardHead = new PCard(Color.Club, Point.PointError);
	}

	public void clear()
	{
	}

	public String toString(){
		return "CardReturn [mCardType=***" + mCardType + "***,mCardHead=" + mCardHead.toString() + ", mCardNum=***"+mCardNum+"***]";
	}

	public void setmCardNum(int mCardNum) {
		this.mCardNum = mCardNum;
	}

	public void copy(CardJudge.CardType type, PCard pCard)
	{
		mCardHead.setColor(pCard.getColor());
		mCardHead.setPoint(pCard.getPoint());
		mCardType = type;
	}

	public void copy(CardJudge.CardType type, PCard pCard, int iNum)
	{
		mCardNum = iNum;
		mCardHead.setColor(pCard.getColor());
		mCardHead.setPoint(pCard.getPoint());
		mCardType = type;
	}


};
