/*
 * Ranks two card plays using CardJudge3 typing. compareCard types each list, and getReturnTypeDate
 * copies each type, card count and head card into the inherited fields. The compare helpers then
 * read those fields, so they only give meaningful results after that step. Each call overwrites
 * what the previous call stored.
 */
package net.talderia.sango.arithmetic;

import java.util.ArrayList;

public class CardCompare3 extends CardCompare {
    @Override
    public void clear() {
        super.clear();
    }

    public CardJudge.CardType mFirstCardType=CardJudge.CardType.CARD_TYPE_ERROR;
    public CardJudge.CardType mSecondCardType =CardJudge.CardType.CARD_TYPE_ERROR;
@Override
    public int compareCard(ArrayList<PCard> myCardFirst,ArrayList<PCard> myCardSecond) {
        int value = CompareValue.Error;
        if (myCardFirst.isEmpty() || myCardSecond.isEmpty()) {
            value = CompareValue.ErrorEmpty;
        } else {
            CardJudge m_pCardJudgePointerFirst = new CardJudge3();
            CardJudge m_pCardJudgePointerSecond = new CardJudge3();
            CardReturn validateReturnFirst = m_pCardJudgePointerFirst.judgeCardType(myCardFirst);
            CardReturn validateReturnSecond = m_pCardJudgePointerSecond.judgeCardType(myCardSecond);
            getReturnTypeDate(validateReturnFirst, validateReturnSecond);
            mCardVecFirst = myCardFirst;
            mCardVecSecond = myCardSecond;

            if (mFirstCardType == CardJudge.CardType.CARD_TYPE_ERROR || mSecondCardType == CardJudge.CardType.CARD_TYPE_ERROR) {
                value = CompareValue.ErrorCardAll;
            } else {
                if (mFirstCardType == CardJudge.CardType.CARD_TYPE_BOMB_BOSS || mSecondCardType == CardJudge.CardType.CARD_TYPE_BOMB_BOSS) {
                    value = compareBombBoss();
                } else if (mFirstCardType == CardJudge.CardType.CARD_TYPE_BOMB || mSecondCardType == CardJudge.CardType.CARD_TYPE_BOMB) {
                    value = compareBomb();
                } else {
                    if (mFristNum != mSecondNum) {
                        value = CompareValue.ErrorNum;
                    } else {
                        if (mFirstCardType == mSecondCardType) {
                            value = compareSame();
                        }
                    }
                }
            }
        }
        return value;
    }

    /**
     * The first play wins whenever it is CARD_TYPE_BOMB_BOSS; otherwise the second one is, and the
     * first loses. Two such plays therefore give MoreThan.
     */
    public int compareBombBoss()
        {
            return mFirstCardType == CardJudge.CardType.CARD_TYPE_BOMB_BOSS?CompareValue.MoreThan:CompareValue.Lessthan;
        }
    /**
     * The same type compares heads. Different types are ranked by their position in the CardType
     * declaration, so a bomb against a non-bomb depends on that order.
     */
    public int compareBomb()
        {
            return mFirstCardType.ordinal() == mSecondCardType.ordinal() ? compareSame() : (mFirstCardType.ordinal() > mSecondCardType.ordinal() ? CompareValue.MoreThan : CompareValue.Lessthan);
        }
    /**
     * Stores each play's type, card count and a new PCard built from its head, for compareSame to
     * read.
     */
    public void getReturnTypeDate(CardReturn typeFirst, CardReturn typeSecond)
        {
            mFirstCardType = typeFirst.mCardType;
            mFristNum = typeFirst.mCardNum;
            if(mFirstCard!=null)
                mFirstCard=null;

            mFirstCard=new PCard(typeFirst.mCardHead);
            mSecondCardType = typeSecond.mCardType;
            mSecondNum = typeSecond.mCardNum;
            if (mSecondCard != null)
                mSecondCard = null;

            mSecondCard =new PCard( typeSecond.mCardHead);

        }
}
