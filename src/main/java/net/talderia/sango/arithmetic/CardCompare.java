/*
 * Base for ranking two card plays. Subclasses implement compareCard, store each play's cards, type
 * head and card count in the shared fields, and return one of the CompareValue codes. compareSame
 * then ranks the two head cards by point.
 */
package net.talderia.sango.arithmetic;

import java.util.ArrayList;
import java.util.Collections;

public abstract class CardCompare {
    /**
     * Lessthan, Equal and MoreThan rank the first play against the second; every other code means
     * the plays could not be compared.
     */
    public class CompareValue
    {
        public static final int ErrorCardAll = -3;
        public static final int ErrorEmpty = -2;
        public static final int ErrorNum = -4;
        public static final int Error = -5;
        public static final int Lessthan = -1;
        public static final int Equal = 0;
        public static final int MoreThan = 1;
    }
    public  ArrayList<PCard> mCardVecFirst =new ArrayList<PCard>();
    public  ArrayList<PCard> mCardVecSecond =new ArrayList<PCard>();
    public PCard mFirstCard=new PCard();
    public PCard mSecondCard=new PCard();
    public int mFristNum=0;
    public int  mSecondNum=0;

    public void clear() {}

    abstract public  int compareCard(ArrayList<PCard> myCardFirst,ArrayList<PCard> myCardSecond);

    public static boolean judgeEqual(PCard dThis, PCard dOther) {
            return dThis.isSamePoint(dOther);
        }




    /**
     * Reads mFirstCard and mSecondCard, so a subclass must set them before calling.
     */
    public int compareSame()
        {
            return mFirstCard.getPoint() > mSecondCard.getPoint() ? CompareValue.MoreThan : (mFirstCard.getPoint() < mSecondCard.getPoint() ? CompareValue.Lessthan : CompareValue.Equal);
        }

    /**
     * Sorts both lists in place and then requires isEqualTo at every position, so the input card
     * order does not matter. The same reference, including two nulls, counts as equal; one null or
     * differing sizes gives false.
     */
    public static boolean isEqualCards(ArrayList<PCard> cards1, ArrayList<PCard> cards2) {
        boolean result = false;
        if (cards1 == cards2) {
            result = true;
        } else if (cards1 == null || cards2 == null || cards1.size() != cards2.size()) {
            //do nothing.
        } else {

            Collections.sort(cards1, new CardAssist.Desc());
            Collections.sort(cards2, new CardAssist.Desc());
            boolean isEqual = true;
            for (int i = 0; i < cards1.size(); i++) {
                PCard card1 = cards1.get(i);
                PCard card2 = cards2.get(i);
                if (card1 == null || card2 == null || !card1.isEqualTo(card2)) {
                    isEqual = false;
                    break;
                }
            }
            if (isEqual) {
                result = isEqual;
            }
        }
        return result;
    }
}
