/*
 * Picks plays from a sorted hand that can beat an opponent's play, where cards flagged by isLaiZi
 * join non-laizi cards to complete pairs, trios, chains, planes and bombs. judgeCanBe sorts the
 * hand, classifies the opponent's cards with CardJudge3_Laizi and splits the hand into the two
 * field lists mCardIsLaizi and mCardWithNoLaizi, which every other method here reads. It then
 * collects bombs through autoBOMB and hands control to one auto method chosen by the opponent's
 * type; each one appends candidate card lists to the inherited mReturnCardVec, and the list is
 * reversed before it is returned. explainVec and the judge helpers group cards by repeated points
 * or build bombs for those methods. The two-kicker, four-with and plane methods also call
 * CardAuto3 or clear the list and rebuild the bombs with addBomb.
 */
package net.talderia.sango.arithmetic;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds the split of the current hand between method calls; the auto and judge methods read these
 * fields instead of their list parameters, so they only fit the current hand once judgeCanBe has
 * refilled both lists for it.
 */
public class CardAuto3_Laizi extends CardAuto{
    /**
     * Refilled by each judgeCanBe call; most methods take laizi cards from its end when completing
     * a group, while judgeMIX_BOMB and the laizi-only chains take them from its start, so
     * candidates built in different branches often share the same laizi cards.
     */
    public ArrayList<PCard> mCardIsLaizi = new ArrayList<>();// 手牌中的癞子牌
    /**
     * Every card of the hand for which isLaiZi is false, in the hand's sorted order; explainVec
     * and the range scans in the chain and plane methods depend on equal points sitting next to
     * each other here.
     */
    public ArrayList<PCard> mCardWithNoLaizi = new ArrayList<>();
    /**
     * Does nothing; judgeCanBe empties and refills both split lists itself before any other work
     * reads them.
     */
    @Override
    public void clear() {

    }

    /**
     * Returns candidate plays that can follow otherCard, each one a list of cards. The king bomb
     * and the bombs from autoBOMB go in first, then the candidates for the opponent's type, and
     * the whole list is reversed before it is returned.
     */
    @Override
    public ArrayList<ArrayList<PCard>> judgeCanBe(ArrayList<PCard> myCardVec, ArrayList<PCard> otherCard) {

        // The grouping code depends on this sort: explainVec, the iPoint checks in autoPAIR and
        // the duplicate filters in the chain methods all treat cards with equal points as
        // neighbours.
        Collections.sort(myCardVec, new CardAssist.Desc());// add bomb 要排序从大到小
        Collections.sort(mCardIsLaizi, new CardAssist.Desc());// add bomb 要排序从大到小
        // The king bomb is looked for in the whole hand before the opponent's type is known and
        // before the card-count check below.
        addKingBomb(myCardVec, mReturnCardVec);// add bomb
        CardJudge3_Laizi cardJudegeLazi = new CardJudge3_Laizi();// 对参数牌进行类型进行判断
        // Kept for autoTRIO_WITH_2 and autoFOUR_WITH_2, which pass the opponent's raw cards on to
        // CardAuto3.
        mOtherCardVec = otherCard;
        // mCardType picks the auto method below, mCardHead.getPoint() is the point a candidate has
        // to exceed, and mCardNum is the card count used by the size check and by the chain and
        // plane lengths.
        CardReturn mOtherReturn = cardJudegeLazi.judgeCardType(otherCard);

        // 将手牌中分成两种，一种是癞子牌，一种是不含有癞子的牌
        mCardWithNoLaizi.clear();
        mCardIsLaizi.clear();
        // The loop walks the sorted hand, so both lists take that sorted order, and this is the
        // order later code relies on for mCardIsLaizi.
        for(int i = 0; i < myCardVec.size(); ++i){
            if(myCardVec.get(i).isLaiZi()){
                mCardIsLaizi.add(myCardVec.get(i));
            }else{
                mCardWithNoLaizi.add(myCardVec.get(i));
            }
        }


        // 添加炸弹
        autoBOMB(mCardWithNoLaizi,mOtherReturn);

        // 添加剩下的
        if(myCardVec.size() < mOtherReturn.mCardNum){ // 手牌数量如果小于要压的牌数
            return mReturnCardVec;
        }

        switch (mOtherReturn.mCardType)  // 炸弹已在autoBOMB中处理
        {
            case CARD_TYPE_SOLO:
                autoSOLO(myCardVec,mOtherReturn);
                break;
            case CARD_TYPE_PAIR:
                autoPAIR(myCardVec,mOtherReturn);
                break;
            case CARD_TYPE_TRIO:
                autoTRIO(myCardVec,mOtherReturn);
                break;
            case CARD_TYPE_TRIO_WITH_1:
                autoTRIO_WITH_1(myCardVec,mOtherReturn);
                break;
            case CARD_TYPE_TRIO_WITH_2:
                autoTRIO_WITH_2(myCardVec,mOtherReturn);
                break;
            case CARD_TYPE_CHAIN:
                autoCHAIN(myCardVec,mOtherReturn);
                break;
            case CARD_TYPE_CHAIN_PAIR:
                autoPAIR_CHAIN(myCardVec,mOtherReturn);
                break;
            case CARD_TYPE_PLANE:
                autoPLANE(myCardVec,mOtherReturn);
                break;
            case CARD_TYPE_PLANE_WITH_1:
                autoPLANE_1(myCardVec,mOtherReturn);
                break;
            case CARD_TYPE_PLANE_WITH_2:
                autoPLANE_2(myCardVec,mOtherReturn);
                break;
            case CARD_TYPE_FOUR_WITH_2:
                autoFOUR_WITH_2(myCardVec,mOtherReturn);
                break;
            case CARD_TYPE_FOUR_WITH_4:
                autoFOUR_WITH_4(myCardVec,mOtherReturn);
                break;

            // Types with no case here, such as the bomb types, get only what addKingBomb and
            // autoBOMB already added.
            default:
                break;
        }
        // Reversal puts the last-appended candidates first. For most types that places the type
        // matches ahead of the bombs, and in autoPAIR, autoTRIO and autoCHAIN the final block,
        // which uses no laizi cards, comes out in front.
        Collections.reverse(mReturnCardVec);
        return mReturnCardVec;
    }

    // 普通炸弹 以下是有癞子的情况
    public void autoBOMB(ArrayList<PCard> pCard,CardReturn pCardReturn_LaiZi){

        // 参数为CARD_TYPE_BOMB_BOSS时不添加任何炸弹
        if(pCardReturn_LaiZi.mCardType == CardJudge.CardType.CARD_TYPE_BOMB_BOSS){
            return;
        }

        // 如果参数是癞子炸，则只出比他大的癞子炸
        if(pCardReturn_LaiZi.mCardType == CardJudge.CardType.CARD_TYPE_LAIZHI_BOMB){
            // Example: against a laizi bomb of point 7, only windows of four laizi cards whose
            // first point is from 8 to 15 are added.
            judgeLAIZHI_BOMB(mCardIsLaizi,pCardReturn_LaiZi.mCardHead.getPoint());
        }else if(pCardReturn_LaiZi.mCardType == CardJudge.CardType.CARD_TYPE_BOMB) // 如果参数是普通炸弹
        {
            // Any laizi bomb is offered against a normal bomb, whatever its point, while normal
            // bombs must beat the head point.
            judgeLAIZHI_BOMB(mCardIsLaizi,0); // 先检查是否有癞子炸弹
            judgeBOMB(mCardWithNoLaizi,pCardReturn_LaiZi.mCardHead.getPoint()); // 再检查手牌中是否有普通炸弹
        }else if(pCardReturn_LaiZi.mCardType == CardJudge.CardType.CARD_TYPE_MIX_BOMB)
        {
            // Against a mix bomb, laizi and normal bombs are offered at head 0 and only mix bombs
            // are compared with the opponent's point.
            judgeLAIZHI_BOMB(mCardIsLaizi,0);
            judgeBOMB(mCardWithNoLaizi,0);
            judgeMIX_BOMB(mCardWithNoLaizi,pCardReturn_LaiZi.mCardHead.getPoint());
        }else{
            // For a non-bomb play every kind of bomb is looked for with head 0.
            judgeLAIZHI_BOMB(mCardIsLaizi,0);
            judgeBOMB(mCardWithNoLaizi,0);
            judgeMIX_BOMB(mCardWithNoLaizi,0);
        }

    }
    /**
     * Offers single cards above the head point: one laizi card per distinct point first, then one
     * card from each non-laizi triple, pair and loose single, in that order. myFourVec is filled
     * but never read here, so cards in four-of-a-kind groups are never split into singles.
     */
    public void autoSOLO(ArrayList<PCard> myVec,CardReturn otherReturn){
        ArrayList<PCard> mySurplusLaiziCopy = CardAssist.copyList(mCardIsLaizi);
        deleteRepeat(mySurplusLaiziCopy);// 相同点数的癞子只取一张
        // Laizi singles are appended first, so after judgeCanBe's reverse they come after the
        // non-laizi singles.
        for(int i=0;i < mySurplusLaiziCopy.size();++i) {
            if (mySurplusLaiziCopy.get(i).getPoint() > otherReturn.mCardHead.getPoint())
            {
                ArrayList<PCard> myVec1 = new ArrayList<>();
                myVec1.add(mySurplusLaiziCopy.get(i));
                mReturnCardVec.add(myVec1);
            }
        }

        // 先将没有癞子的牌进行分解
        ArrayList<PCard> myFourVec = new ArrayList<>();
        ArrayList<PCard> myThreeVec = new ArrayList<>();
        ArrayList<PCard> myTwoVec = new ArrayList<>();
        ArrayList<PCard> myOneVec = new ArrayList<>();
        // The groups here come from splitAllCard, not explainVec, and only the three, two and one
        // groups are read below.
        splitAllCard(mCardWithNoLaizi,myFourVec,myThreeVec,myTwoVec,myOneVec);


        // The stride of 3 takes the first card of each consecutive group of three, so a triple of
        // 9s against a played 8 gives a single 9, not three candidates.
        for (int i=0;i < myThreeVec.size();i +=3)
        {
            if (myThreeVec.get(i).getPoint() > otherReturn.mCardHead.getPoint())
            {
                ArrayList<PCard> myVec1 = new ArrayList<>();
                myVec1.add(myThreeVec.get(i));
                mReturnCardVec.add(myVec1);
            }
        }

        // The stride of 2 offers one card per pair, the first of the two.
        for (int i=0;i < myTwoVec.size();i +=2)
        {
            if (myTwoVec.get(i).getPoint() > otherReturn.mCardHead.getPoint())
            {
                ArrayList<PCard> myVec1 = new ArrayList<>();
                myVec1.add(myTwoVec.get(i));
                mReturnCardVec.add(myVec1);
            }
        }

        for (int i=0;i < myOneVec.size();++i)
        {
            if (myOneVec.get(i).getPoint() > otherReturn.mCardHead.getPoint())
            {
                ArrayList<PCard> myVec1 = new ArrayList<>();
                myVec1.add(myOneVec.get(i));
                mReturnCardVec.add( myVec1);
            }
        }

    }
    /**
     * Builds pairs above the head point in three passes: two equal laizi cards, one non-laizi card
     * plus a laizi card, and non-laizi pairs taken from explainVec's groups. iPoint only remembers
     * the last point emitted in a pass, so it blocks repeats only because equal points are
     * adjacent in the sorted lists.
     */
    public void autoPAIR(ArrayList<PCard> pCard,CardReturn otherReturn){
        // With fewer than two cards in the hand no pair can be formed.
        if (pCard.size() < 2)
        {
            return;
        }

        // 两张癞子组成的对子
        int iPoint = 11111;
        // Example: laizi points 9, 9, 9 against a pair of 8s give one pair at i = 0; at i = 1 the
        // points still match but iPoint is already 9. The bound size - 1 leaves the loop empty
        // when there are no laizi cards.
        for (int i = 0; i < mCardIsLaizi.size() - 1; ++i)
        {

            if (mCardIsLaizi.get(i).getPoint() > otherReturn.mCardHead.getPoint() && (mCardIsLaizi.get(i).getPoint() == mCardIsLaizi.get(i + 1).getPoint()) && iPoint != mCardIsLaizi.get(i).getPoint())
            {
                iPoint = mCardIsLaizi.get(i).getPoint();
                ArrayList<PCard> myVec1 = new ArrayList<>();
                myVec1.add(mCardIsLaizi.get(i));
                myVec1.add(mCardIsLaizi.get(i+1));
                mReturnCardVec.add(myVec1);
            }
        }

        // 一张普通牌加一张癞子组成的对子，iPoint回复初值
        iPoint = 11111;
        if (!mCardIsLaizi.isEmpty())
        {
            for (int i = 0; i < mCardWithNoLaizi.size(); ++i)
            {
                if (mCardWithNoLaizi.get(i).getPoint() > otherReturn.mCardHead.getPoint())
                {
                    // Points of 16 and above never get a laizi partner here, and the same partner,
                    // the last card of mCardIsLaizi, is reused for every point.
                    if (mCardWithNoLaizi.get(i).getPoint() < 16 && mCardIsLaizi.size() > 0 && iPoint != mCardWithNoLaizi.get(i).getPoint())
                    {
                        iPoint = mCardWithNoLaizi.get(i).getPoint();
                        ArrayList<PCard> myVec1 = new ArrayList<>();
                        myVec1.add(mCardWithNoLaizi.get(i));
                        myVec1.add(mCardIsLaizi.get(mCardIsLaizi.size() - 1));
                        mReturnCardVec.add(myVec1);
                    }
                }
            }
        }

        // 普通对（不含有癞子），iPoint回复初值
        iPoint = 11111;
        ArrayList<PCard> myFourVec = new ArrayList<>();
        ArrayList<PCard> myThreeVec = new ArrayList<>();
        ArrayList<PCard> myTwoVec = new ArrayList<>();
        ArrayList<PCard> myOneVec = new ArrayList<>();
        explainVec(mCardWithNoLaizi,myFourVec,myThreeVec,myTwoVec,myOneVec);
        // Natural pairs are also cut from four-of-a-kind and triple groups: each group gives its
        // first two cards, so a four of 9s yields the pair 9, 9. These come before the real pairs.
        for (int i = 0; i < myFourVec.size(); i+=4)
        {
            if (i + 1 < myFourVec.size())
            {
                if (myFourVec.get(i).getPoint() > otherReturn.mCardHead.getPoint())
                {
                    ArrayList<PCard> myTmpVec = new ArrayList<>();
                    myTmpVec.add(myFourVec.get(i));
                    myTmpVec.add(myFourVec.get(i+1));
                    mReturnCardVec.add(myTmpVec);
                }
            }
        }

        for (int i = 0; i < myThreeVec.size(); i += 3)
        {
            if (i + 1 < myThreeVec.size())
            {
                if (myThreeVec.get(i).getPoint() > otherReturn.mCardHead.getPoint())
                {
                    ArrayList<PCard> myTmpVec = new ArrayList<>();
                    myTmpVec.add(myThreeVec.get(i));
                    myTmpVec.add(myThreeVec.get(i + 1));
                    mReturnCardVec.add(myTmpVec);
                }
            }
        }

        if (myTwoVec.size() >= 2)
        {
            // Given sorted input, pairs in myTwoVec sit in consecutive twos with distinct points,
            // so the equality test only passes at the start of a pair; iPoint blocks a repeat all
            // the same.
            for (int i = 0; i < myTwoVec.size() - 1; ++i)
            {
                if (i + 1 < myTwoVec.size())
                {
                    if (myTwoVec.get(i).getPoint() > otherReturn.mCardHead.getPoint() && myTwoVec.get(i).getPoint() == myTwoVec.get(i + 1).getPoint()  && iPoint != myTwoVec.get(i).getPoint())
                    {
                        iPoint = myTwoVec.get(i).getPoint();
                        ArrayList<PCard> myTmpVec = new ArrayList<>();
                        myTmpVec.add(myTwoVec.get(i));
                        myTmpVec.add(myTwoVec.get(i + 1));
                        mReturnCardVec.add(myTmpVec);
                    }
                }
            }
        }
    }
    /**
     * Builds three-card groups above the head point, in this order: three cards from each
     * four-of-a-kind, three laizi cards, one single plus two laizi, one pair plus one laizi, and
     * last the natural triples, which judgeCanBe's reverse then brings to the front.
     */
    public void autoTRIO(ArrayList<PCard> pCard,CardReturn otherReturn){
        ArrayList<PCard> myFourVec = new ArrayList<>();
        ArrayList<PCard> myThreeVec = new ArrayList<>();
        ArrayList<PCard> myTwoVec = new ArrayList<>();
        ArrayList<PCard> myOneVec = new ArrayList<>();
        explainVec(mCardWithNoLaizi,myFourVec,myThreeVec,myTwoVec,myOneVec);

        // 普通的三个——不加癞子
        for (int i = 0; i < myFourVec.size() - 3; i += 4)
        {
            if (myFourVec.get(i).getPoint() > otherReturn.mCardHead.getPoint())
            {
                ArrayList<PCard> myTmpVec = new ArrayList<>();
                myTmpVec.add(myFourVec.get(i));
                myTmpVec.add(myFourVec.get(i+1));
                myTmpVec.add(myFourVec.get(i+2));
                mReturnCardVec.add(myTmpVec);
            }
        }

        // 有癞子的三个,首先连成三个癞子
        if (mCardIsLaizi.size() >= 3)
        {
            // Only the first laizi card's point is tested. The triple is that card plus the last
            // two, so with exactly three laizi cards it holds all of them.
            if(mCardIsLaizi.get(0).getPoint() > otherReturn.mCardHead.getPoint())
            {
                ArrayList<PCard> myTmpVec = new ArrayList<>();
                int iSize = mCardIsLaizi.size();
                myTmpVec.add(mCardIsLaizi.get(0));
                myTmpVec.add(mCardIsLaizi.get(iSize-1));
                myTmpVec.add(mCardIsLaizi.get(iSize-2));
                mReturnCardVec.add(myTmpVec);
            }
        }

        // 之后用一张单牌和两个癞子连成三个
        if (mCardIsLaizi.size() >= 2)
        {
            for (int i = 0; i < myOneVec.size(); ++i)
            {
                // Points of 16 and above are excluded, and every qualifying single reuses the same
                // last two laizi cards, so these candidates are alternatives to one another.
                if (myOneVec.get(i).getPoint() > otherReturn.mCardHead.getPoint() && myOneVec.get(i).getPoint() < 16)
                {
                    ArrayList<PCard> myTmpVec = new ArrayList<>();
                    int iSize = mCardIsLaizi.size();
                    myTmpVec.add(myOneVec.get(i));
                    myTmpVec.add(mCardIsLaizi.get(iSize - 1));
                    myTmpVec.add(mCardIsLaizi.get(iSize - 2));
                    mReturnCardVec.add(myTmpVec);
                }
            }
        }

        // 之后用一个对子和一个癞子连成三个
        if (mCardIsLaizi.size() >= 1)
        {
            // Reading i + 1 is in range because explainVec fills myTwoVec in whole pairs.
            for (int i = 0; i < myTwoVec.size(); i += 2)
            {
                if (myTwoVec.get(i).getPoint() > otherReturn.mCardHead.getPoint())
                {
                    ArrayList<PCard> myTmpVec = new ArrayList<>();
                    myTmpVec.add(myTwoVec.get(i));
                    myTmpVec.add(myTwoVec.get(i + 1));
                    myTmpVec.add(mCardIsLaizi.get(mCardIsLaizi.size() - 1));
                    mReturnCardVec.add(myTmpVec);
                }
            }
        }

        // 最后是手牌中普通的三个
        for (int i = 0; i < myThreeVec.size(); i += 3)
        {
            if (myThreeVec.get(i).getPoint() > otherReturn.mCardHead.getPoint())
            {
                ArrayList<PCard> myTmpVec = new ArrayList<>();
                myTmpVec.add(myThreeVec.get(i));
                myTmpVec.add(myThreeVec.get(i + 1));
                myTmpVec.add(myThreeVec.get(i + 2));
                mReturnCardVec.add(myTmpVec);
            }
        }

    }
    /**
     * Builds trio-plus-one plays above the head point: two laizi cards with a single, one laizi
     * card with a pair, then the natural triples. Only the trio's point is compared with the head;
     * the kicker is taken from whatever group is left and is never compared. Four-of-a-kind groups
     * are not used.
     */
    public void autoTRIO_WITH_1(ArrayList<PCard> pCard,CardReturn otherReturn){

        // 将无癞子的手牌分解
        ArrayList<PCard> myFourVec = new ArrayList<>();
        ArrayList<PCard> myThreeVec = new ArrayList<>();
        ArrayList<PCard> myTwoVec = new ArrayList<>();
        ArrayList<PCard> myOneVec = new ArrayList<>();
        explainVec(mCardWithNoLaizi,myFourVec,myThreeVec,myTwoVec,myOneVec);

        // 两个癞子 + 一张单牌组成三个，再带另一张单牌
        if (mCardIsLaizi.size() >= 2)
        {
            // At least two singles are needed so that the kicker can differ from the single inside
            // the trio.
            if (myOneVec.size() >= 2)
            {
                for (int i = 0; i < myOneVec.size(); ++i)
                {
                    if (myOneVec.get(i).getPoint() < 16 && myOneVec.get(i).getPoint() > otherReturn.mCardHead.getPoint())
                    {
                        ArrayList<PCard> myTmpVec = new ArrayList<>();
                        myTmpVec.add(myOneVec.get(i));
                        myTmpVec.add(mCardIsLaizi.get(mCardIsLaizi.size() - 1));
                        myTmpVec.add(mCardIsLaizi.get(mCardIsLaizi.size() - 2));
                        // The kicker is the last single unless that single is the trio's own card,
                        // in which case the one before it is used. Example: singles with points
                        // 13, 9, 5 and i = 2 put the 5 in the trio and take the 9 as kicker.
                        if (i != myOneVec.size() - 1)
                        {
                            myTmpVec.add(myOneVec.get(myOneVec.size() - 1));
                        }
                        else
                        {
                            myTmpVec.add(myOneVec.get(myOneVec.size() - 2));
                        }
                        mReturnCardVec.add(myTmpVec);
                    }
                }
            }
        }

        // 一个癞子 + 手牌中一个对子
        if (mCardIsLaizi.size() >= 1)
        {
            if (!myTwoVec.isEmpty())
            {
                for (int i = 0; i < myTwoVec.size(); i += 2)
                {
                    if (myTwoVec.get(i).getPoint() > otherReturn.mCardHead.getPoint())
                    {
                        ArrayList<PCard> myTmpVec = new ArrayList<>();
                        myTmpVec.add(myTwoVec.get(i));
                        myTmpVec.add(myTwoVec.get(i + 1));
                        myTmpVec.add(mCardIsLaizi.get(mCardIsLaizi.size() - 1));
                        // 判断是否有单牌
                        if (!myOneVec.isEmpty())
                        {
                            myTmpVec.add(myOneVec.get(myOneVec.size() - 1));
                            mReturnCardVec.add(myTmpVec);
                        }
                        // 如果没有单牌
                        else
                        {
                            // With no singles the kicker comes from a neighbouring pair: the last
                            // card of the pair before when i >= 2, or else the first card of the
                            // next pair. A lone pair with no singles gives no candidate.
                            if (i - 1 > 0)
                            {
                                myTmpVec.add(myTwoVec.get(i - 1));
                                mReturnCardVec.add(myTmpVec);
                            }
                            else
                            {
                                if (i + 2 < myTwoVec.size())
                                {
                                    myTmpVec.add(myTwoVec.get(i + 2));
                                    mReturnCardVec.add(myTmpVec);
                                }
                            }
                        }
                    }
                }
            }
        }

        // 接着看手中的三个
        if (!myThreeVec.isEmpty())
        {
            for (int i = 0; i < myThreeVec.size(); i += 3)
            {
                if (myThreeVec.get(i).getPoint() > otherReturn.mCardHead.getPoint())
                {
                    ArrayList<PCard> myTmpVec = new ArrayList<>();
                    myTmpVec.add(myThreeVec.get(i));
                    myTmpVec.add(myThreeVec.get(i + 1));
                    myTmpVec.add(myThreeVec.get(i + 2));
                    // Kicker preference: the last single, then the last card of myTwoVec, then a
                    // card of a neighbouring triple.
                    if (!myOneVec.isEmpty())
                    {
                        myTmpVec.add(myOneVec.get(myOneVec.size() - 1));
                        mReturnCardVec.add(myTmpVec);
                    }
                    else if (!myTwoVec.isEmpty())
                    {
                        myTmpVec.add(myTwoVec.get(myTwoVec.size() - 1));
                        mReturnCardVec.add(myTmpVec);
                    }
                    else
                    {
                        // i - 1 > 0 holds from the second triple on (i >= 3), taking the last card
                        // of the triple before; the first triple uses the next triple's first card
                        // at i + 3, if there is one.
                        if (i - 1 > 0)
                        {
                            myTmpVec.add(myThreeVec.get(i - 1));
                            mReturnCardVec.add(myTmpVec);
                        }
                        else
                        {
                            if (i + 3 < myThreeVec.size())
                            {
                                myTmpVec.add(myThreeVec.get(i + 3));
                                mReturnCardVec.add(myTmpVec);
                            }
                        }
                    }

                }
            }
        }
    }
    /**
     * Builds trio-plus-pair plays, starting with the branch that uses the most laizi cards and
     * going down to one, then appends the non-laizi answers from CardAuto3. In each laizi branch
     * only one chosen card (the first laizi, a pair, a single or a triple) is compared with the
     * head; the remaining cards come from the ends of the lists with no point check.
     */
    public void autoTRIO_WITH_2(ArrayList<PCard> pCard,CardReturn otherReturn){

        // 将无癞子的手牌分解
        ArrayList<PCard> myFourVec = new ArrayList<>();
        ArrayList<PCard> myThreeVec = new ArrayList<>();
        ArrayList<PCard> myTwoVec = new ArrayList<>();
        ArrayList<PCard> myOneVec = new ArrayList<>();
        explainVec(mCardWithNoLaizi,myFourVec,myThreeVec,myTwoVec,myOneVec);

        // Each branch below takes its laizi cards from the end of mCardIsLaizi, so candidates from
        // different branches reuse the same laizi cards.
        int iSize = mCardIsLaizi.size();
        // 0.五张癞子的处理
        if (iSize >= 5)
        {
            // With exactly five laizi cards, index 0 together with iSize - 4 up to iSize - 1
            // covers all five.
            if (mCardIsLaizi.get(0).getPoint() > otherReturn.mCardHead.getPoint())
            {
                ArrayList<PCard> myTmpVec = new ArrayList<>();
                myTmpVec.add(mCardIsLaizi.get(0));
                myTmpVec.add(mCardIsLaizi.get(iSize - 4));
                myTmpVec.add(mCardIsLaizi.get(iSize - 3));
                myTmpVec.add(mCardIsLaizi.get(iSize - 2));
                myTmpVec.add(mCardIsLaizi.get(iSize - 1));
                mReturnCardVec.add(myTmpVec);
            }
        }

        // 1.四张癞子的处理(四个中去拿)
        if (iSize >= 4)
        {
            // 首先从对子中拿
            for (int i = 0; i < myTwoVec.size(); i += 2)
            {
                // The stride of 2 puts only the first card of each pair into the play, next to
                // four laizi cards.
                if (myTwoVec.get(i).getPoint() > otherReturn.mCardHead.getPoint())
                {
                    ArrayList<PCard> myTmpVec = new ArrayList<>();
                    myTmpVec.add(myTwoVec.get(i));
                    myTmpVec.add(mCardIsLaizi.get(iSize - 4));
                    myTmpVec.add(mCardIsLaizi.get(iSize - 3));
                    myTmpVec.add(mCardIsLaizi.get(iSize - 2));
                    myTmpVec.add(mCardIsLaizi.get(iSize - 1));
                    mReturnCardVec.add(myTmpVec);
                }
            }
            // 再从单张中拿
            for (int i = 0; i < myOneVec.size(); ++i)
            {
                if (myOneVec.get(i).getPoint() > otherReturn.mCardHead.getPoint())
                {
                    ArrayList<PCard> myTmpVec = new ArrayList<>();
                    myTmpVec.add(myOneVec.get(i));
                    myTmpVec.add(mCardIsLaizi.get(iSize - 4));
                    myTmpVec.add(mCardIsLaizi.get(iSize - 3));
                    myTmpVec.add(mCardIsLaizi.get(iSize - 2));
                    myTmpVec.add(mCardIsLaizi.get(iSize - 1));
                    mReturnCardVec.add(myTmpVec);
                }
            }
        }

        // 2.三张癞子的处理
        if (iSize >= 3)
        {
            // 首先检查两个单张
            if (myOneVec.size() >= 2)
            {
                // Uses two neighbouring singles, i and i + 1, with three laizi cards; only the
                // first single is compared with the head.
                for (int i = 0; i < myOneVec.size() - 1; ++i)
                {
                    if (myOneVec.get(i).getPoint() > otherReturn.mCardHead.getPoint())
                    {
                        ArrayList<PCard> myTmpVec = new ArrayList<>();
                        myTmpVec.add(myOneVec.get(i));
                        myTmpVec.add(myOneVec.get(i + 1));
                        myTmpVec.add(mCardIsLaizi.get(iSize - 3));
                        myTmpVec.add(mCardIsLaizi.get(iSize - 2));
                        myTmpVec.add(mCardIsLaizi.get(iSize - 1));
                        mReturnCardVec.add(myTmpVec);
                    }
                }
            }
            // 其次检查对子
            for (int i = 0; i < myTwoVec.size(); i += 2)
            {
                if (myTwoVec.get(i).getPoint() > otherReturn.mCardHead.getPoint())
                {
                    ArrayList<PCard> myTmpVec = new ArrayList<>();
                    myTmpVec.add(myTwoVec.get(i));
                    myTmpVec.add(myTwoVec.get(i + 1));
                    myTmpVec.add(mCardIsLaizi.get(iSize - 3));
                    myTmpVec.add(mCardIsLaizi.get(iSize - 2));
                    myTmpVec.add(mCardIsLaizi.get(iSize - 1));
                    mReturnCardVec.add(myTmpVec);
                }
            }

        }


        // 3.两个癞子
        if (iSize >= 2)
        {
            // 检查单张
            if (!myOneVec.isEmpty())
            {
                for (int i = 0; i < myOneVec.size(); ++i)
                {
                    // The single and two laizi cards make the trio and the last pair in myTwoVec
                    // is the pair; the size check keeps both index reads valid.
                    if (myOneVec.get(i).getPoint() > otherReturn.mCardHead.getPoint() && myOneVec.get(i).getPoint() < 16 && myTwoVec.size() >= 2)
                    {
                        ArrayList<PCard> myTmpVec = new ArrayList<>();
                        myTmpVec.add(myOneVec.get(i));
                        myTmpVec.add(mCardIsLaizi.get(iSize - 2));
                        myTmpVec.add(mCardIsLaizi.get(iSize - 1));
                        myTmpVec.add(myTwoVec.get(myTwoVec.size() - 1));
                        myTmpVec.add(myTwoVec.get(myTwoVec.size() - 2));
                        mReturnCardVec.add(myTmpVec);
                    }
                }

                // 检查对子
                for (int i = 0; i < myTwoVec.size(); i += 2)
                {
                    // This loop sits inside the non-empty singles check, so the trio of pair plus
                    // one laizi card always takes the last single joined with the second laizi
                    // card as its pair.
                    if (myTwoVec.get(i).getPoint() > otherReturn.mCardHead.getPoint() && myOneVec.get(myOneVec.size() - 1).getPoint() < 16 && myTwoVec.size() >= 2)
                    {
                        ArrayList<PCard> myTmpVec = new ArrayList<>();
                        myTmpVec.add(myTwoVec.get(i));
                        myTmpVec.add(myTwoVec.get(i + 1));
                        myTmpVec.add(mCardIsLaizi.get(iSize - 1));
                        myTmpVec.add(myOneVec.get(myOneVec.size() - 1));
                        myTmpVec.add(mCardIsLaizi.get(iSize - 2));
                        mReturnCardVec.add(myTmpVec);
                    }
                }

            }
            // 检查三个
            for (int i = 0; i < myThreeVec.size(); i += 3)
            {
                // Natural triples take two laizi cards as the pair; this loop runs whether or not
                // there are singles.
                if (myThreeVec.get(i).getPoint() > otherReturn.mCardHead.getPoint())
                {
                    ArrayList<PCard> myTmpVec = new ArrayList<>();
                    myTmpVec.add(myThreeVec.get(i));
                    myTmpVec.add(myThreeVec.get(i + 1));
                    myTmpVec.add(myThreeVec.get(i + 2));
                    myTmpVec.add(mCardIsLaizi.get(iSize - 2));
                    myTmpVec.add(mCardIsLaizi.get(iSize - 1));
                    mReturnCardVec.add(myTmpVec);
                }
            }
        }


        // 4.一张癞子
        if (iSize >= 1)
        {
            // 检查三张无癞子
            if (!myThreeVec.isEmpty())
            {
                // 检查单个
                if (!myOneVec.isEmpty())
                {
                    for (int i = 0; i < myThreeVec.size(); i += 3)
                    {
                        // A triple takes the last single joined with one laizi card as its pair.
                        if (myThreeVec.get(i).getPoint() > otherReturn.mCardHead.getPoint() && i + 2 < myThreeVec.size())
                        {
                            ArrayList<PCard> myTmpVec = new ArrayList<>();
                            myTmpVec.add(myThreeVec.get(i));
                            myTmpVec.add(myThreeVec.get(i + 1));
                            myTmpVec.add(myThreeVec.get(i + 2));
                            myTmpVec.add(myOneVec.get(myOneVec.size() - 1));
                            myTmpVec.add(mCardIsLaizi.get(mCardIsLaizi.size() - 1));
                            mReturnCardVec.add(myTmpVec);
                        }
                    }
                }
                else if (!myTwoVec.isEmpty())// 检查对子
                {
                    if (myTwoVec.size() >= 2)
                    {
                        for (int i = 0; i < myThreeVec.size(); i += 3)
                        {
                            // Without singles a triple takes the last pair; no laizi card goes
                            // into the play in this branch even though it sits under the one-laizi
                            // check.
                            if (myThreeVec.get(i).getPoint() > otherReturn.mCardHead.getPoint() && i + 2 < myThreeVec.size())
                            {
                                ArrayList<PCard> myTmpVec = new ArrayList<>();
                                myTmpVec.add(myThreeVec.get(i));
                                myTmpVec.add(myThreeVec.get(i + 1));
                                myTmpVec.add(myThreeVec.get(i + 2));
                                myTmpVec.add(myTwoVec.get(myTwoVec.size() - 1));
                                myTmpVec.add(myTwoVec.get(myTwoVec.size() - 2));
                                mReturnCardVec.add(myTmpVec);
                            }
                        }

                    }
                }
            }
            // 对子加一张癞子组成三个，再带最后一个对子
            for (int i = 0; i <= myTwoVec.size() - 4; i += 2)
            {
                // The loop bound size - 4 needs at least two pairs, and (i + 1) < size - 2 keeps
                // the current pair from being the last one, which serves as the carried pair.
                // Example: three pairs (size 6) run i = 0 and i = 2, each taking the pair at 4 and
                // 5.
                if (myTwoVec.get(i).getPoint() > otherReturn.mCardHead.getPoint())
                {
                    if ((i + 1) < myTwoVec.size() - 2)
                    {
                        ArrayList<PCard> myTmpVec = new ArrayList<>();
                        myTmpVec.add(myTwoVec.get(i));
                        myTmpVec.add(myTwoVec.get(i + 1));
                        myTmpVec.add(myTwoVec.get(myTwoVec.size() - 1));
                        myTmpVec.add(myTwoVec.get(myTwoVec.size() - 2));
                        myTmpVec.add(mCardIsLaizi.get(mCardIsLaizi.size() - 1));
                        mReturnCardVec.add(myTmpVec);
                    }
                }
            }

        }


        // 从手牌中拿
        if (mCardWithNoLaizi.size() >= 5)
        {
            // CardAuto3 searches the non-laizi cards alone against the opponent's raw cards kept
            // in mOtherCardVec.
            CardAuto3 myAuto3 = new CardAuto3();
            ArrayList<ArrayList<PCard>> myReturn = myAuto3.judgeCanBe(mCardWithNoLaizi, mOtherCardVec,false);

            // Reversing here and again at the end of judgeCanBe leaves CardAuto3's answers at the
            // front in their own order. Example: laizi candidates A, B and answers X, Y become A,
            // B, Y, X here and X, Y, B, A after the final reverse.
            Collections.reverse(myReturn);
            for (int i = 0; i < myReturn.size();++i)
            {
                mReturnCardVec.add(myReturn.get(i));
            }
            return;
        }
    }

    /**
     * Scans the nested lists in order and each innermost list from its last card backwards; the
     * first card whose point exceeds head is appended to cardTypeList and true is returned. With
     * no such card, or an empty outer list, nothing is added and false is returned.
     */
    public boolean findSingleMatchCardType(ArrayList<ArrayList<ArrayList<PCard>>> allSplitList, int head, ArrayList<PCard> cardTypeList, int count)
    {
        if (!allSplitList.isEmpty())
        {
            int size = allSplitList.size();
            for (int m = 0; m < size; ++ m)
            {
                for (int z = 0; z < allSplitList.get(m).size(); ++z)
                {
                    ArrayList<PCard> splitCards = allSplitList.get(m).get(z);
                    for (int y = splitCards.size() - 1; y >=0; --y){

                        if (y >= 0)
                        {
                            if (splitCards.get(y).getPoint() > head)
                            {
                                cardTypeList.add(splitCards.get(y));
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        }
        else
        {
            return false;
        }
    }

    /**
     * Finds chains of otherReturn.mCardNum cards above the head: first chains made only of laizi
     * cards, then, for each possible top point, a chain of non-laizi cards with distinct points
     * topped up with laizi cards where points are missing. Chains that need no laizi card are held
     * back and appended after the topped-up ones.
     */
    public void autoCHAIN(ArrayList<PCard> pCard,CardReturn otherReturn){

        // 首先检查癞子顺子
        if (mCardIsLaizi.size() >= otherReturn.mCardNum)
        {
            for (int i = 0; i < mCardIsLaizi.size(); ++i)
            {
                // An opponent head above 15 stops the laizi-only chains entirely.
                if (otherReturn.mCardHead.getPoint() > 15)
                {
                    break;
                }
                // Only mCardIsLaizi.get(0) is tested; each candidate is that card plus the cards
                // from i + 1 to mCardNum + i - 1, which is always mCardNum cards. Example: six
                // laizi cards and a five-card chain give only i = 0, cards 0 to 4, since at i = 1
                // mCardNum + i < size fails.
                if (mCardIsLaizi.get(0).getPoint() > otherReturn.mCardHead.getPoint())
                {
                    if (otherReturn.mCardNum + i < mCardIsLaizi.size())
                    {
                        ArrayList<PCard> myVec = new ArrayList<>();
                        myVec.add(mCardIsLaizi.get(0));
                        for (int n = i + 1; n < otherReturn.mCardNum + i; ++n)
                        {
                            myVec.add(mCardIsLaizi.get(n));
                        }
                        if (myVec.size() == otherReturn.mCardNum)
                        {
                            mReturnCardVec.add(myVec);
                        }
                    }
                }
            }
        }

        ArrayList<SRange> myRangeVec = new ArrayList<>();
        // 找出可以出的顺子
        for (int i = 0; i < mCardWithNoLaizi.size(); ++i)
        {
            if (mCardWithNoLaizi.get(i).getPoint() > otherReturn.mCardHead.getPoint())
            {
                // Each non-laizi point above the head and below 15 can top a range of mCardNum
                // consecutive points when iH - mCardNum >= 3. Example: head 7, a five-card chain
                // and a 10 give the range 6 to 10. Comparing with the last range's top skips
                // repeated points, which are adjacent in the sorted list.
                int iH = mCardWithNoLaizi.get(i).getPoint();
                if (iH < 15)
                {
                    if (iH - otherReturn.mCardNum >= 3)
                    {
                        if (myRangeVec.isEmpty())
                        {
                            SRange myRa = new SRange();
                            myRa.hight = iH;
                            myRa.low = iH - otherReturn.mCardNum + 1;
                            myRangeVec.add(myRa);
                        }
                        else
                        {
                            if (iH != myRangeVec.get(myRangeVec.size()-1).hight)
                            {
                                SRange myRa = new SRange();
                                myRa.hight = iH;
                                myRa.low = iH - otherReturn.mCardNum + 1;
                                myRangeVec.add(myRa);
                            }
                        }
                    }
                }
            }
        }

        ArrayList<ArrayList<PCard>> myTestForNoLaiZiVec = new ArrayList<>();// 用来检测有癞子，但是拼出来的是一个不带癞子的顺子

        for (int i = 0; i < myRangeVec.size(); ++ i)
        {
            ArrayList<PCard> myVec = new ArrayList<>();
            for (int j = 0; j < mCardWithNoLaizi.size(); ++j)
            {
                if (mCardWithNoLaizi.get(j).getPoint() <= myRangeVec.get(i).hight && mCardWithNoLaizi.get(j).getPoint() >= myRangeVec.get(i).low)
                {
                    // 用来过滤相同的牌，相同牌不能管
                    if (myVec.isEmpty())
                    {
                        myVec.add(mCardWithNoLaizi.get(j));
                    }
                    else
                    {
                        if (mCardWithNoLaizi.get(j).getPoint() != myVec.get(myVec.size()-1).getPoint())
                        {
                            myVec.add(mCardWithNoLaizi.get(j));
                        }
                    }
                }
            }

            // iNeed is the number of points in the range that no card covered. Example: range 6 to
            // 10 with non-laizi 10, 9, 9, 7, 6 collects 10, 9, 7, 6, so iNeed = 1 and one laizi
            // card from the end of mCardIsLaizi is appended after the collected cards.
            int iNeed = otherReturn.mCardNum - myVec.size();
            if(myVec.size() + mCardIsLaizi.size() >= otherReturn.mCardNum)
            {
                // With too few laizi cards nothing is appended, and the size check below then
                // drops the range.
                if (mCardIsLaizi.size() >= iNeed)
                {
                    for (int k = 0; k < iNeed; ++ k)
                    {
                        myVec.add(mCardIsLaizi.get(mCardIsLaizi.size() - 1 - k));
                    }
                }
            }

            // iNeed == 0 means the range was covered without laizi cards; such chains are kept
            // apart and appended after all topped-up chains, so after judgeCanBe's reverse they
            // come first.
            if (iNeed == 0)
            {
                myTestForNoLaiZiVec.add(myVec);
            }
            else
            {
                if (myVec.size() == otherReturn.mCardNum)
                {
                    mReturnCardVec.add(myVec);
                }
            }
        }

        for (int i = 0; i < myTestForNoLaiZiVec.size(); ++ i)
        {
            if (myTestForNoLaiZiVec.get(i).size() == otherReturn.mCardNum)
            {
                mReturnCardVec.add(myTestForNoLaiZiVec.get(i));
            }
        }
    }
    /**
     * Same scheme as autoCHAIN, with ranges of mCardNum / 2 consecutive points, up to two cards
     * per point, and laizi cards filling whatever count is missing.
     */
    public void autoPAIR_CHAIN(ArrayList<PCard> pCard,CardReturn otherReturn){

        if (mCardIsLaizi.size() >= otherReturn.mCardNum)
        {
            for (int i = 0; i < mCardIsLaizi.size(); ++i)
            {
                if (otherReturn.mCardHead.getPoint() > 15)
                {
                    break;
                }
                if (mCardIsLaizi.get(0).getPoint() > otherReturn.mCardHead.getPoint())
                {
                    if (otherReturn.mCardNum + i < mCardIsLaizi.size())
                    {
                        ArrayList<PCard> myVec = new ArrayList<>();
                        myVec.add(mCardIsLaizi.get(0));
                        for (int n = i + 1; n < otherReturn.mCardNum + i; ++n)
                        {
                            myVec.add(mCardIsLaizi.get(n));
                        }
                        if (myVec.size() == otherReturn.mCardNum)
                        {
                            mReturnCardVec.add(myVec);
                        }
                    }
                }
            }
        }

        ArrayList<SRange> myRangeVec = new ArrayList<>();
        // 找出可以出的连对
        for (int i = 0; i < mCardWithNoLaizi.size(); ++i)
        {
            if (mCardWithNoLaizi.get(i).getPoint() > otherReturn.mCardHead.getPoint())
            {
                int iH = mCardWithNoLaizi.get(i).getPoint();
                if (iH < 15)
                {
                    // Example: head 6, a six-card pair chain (three points) and a 10 give the
                    // range 8 to 10, since 10 - 3 >= 3 and the low end is 10 - 3 + 1.
                    if (iH - otherReturn.mCardNum / 2 >= 3)
                    {
                        if (myRangeVec.isEmpty())
                        {
                            SRange myRa = new SRange();
                            myRa.hight = iH;
                            myRa.low = iH - otherReturn.mCardNum / 2 + 1;
                            myRangeVec.add(myRa);
                        }
                        else
                        {
                            if (iH != myRangeVec.get(myRangeVec.size()-1).hight)
                            {
                                SRange myRa = new SRange();
                                myRa.hight = iH;
                                myRa.low = iH - otherReturn.mCardNum / 2 + 1;
                                myRangeVec.add(myRa);
                            }
                        }
                    }
                }
            }
        }

        ArrayList<ArrayList<PCard>> myTestForNoLaiZiVec = new ArrayList<>();// 用来检测有癞子，但是拼出来的是一个不带癞子的连对
        for (int i = 0; i < myRangeVec.size(); ++ i)
        {
            ArrayList<PCard> myVec = new ArrayList<>();
            for (int j = 0; j < mCardWithNoLaizi.size(); ++j)
            {
                if (mCardWithNoLaizi.get(j).getPoint() <= myRangeVec.get(i).hight && mCardWithNoLaizi.get(j).getPoint() >= myRangeVec.get(i).low)
                {
                    // 用来过滤相同的牌，相同牌不能管
                    if (myVec.size() < 2)
                    {
                        myVec.add(mCardWithNoLaizi.get(j));
                    }
                    else
                    {
                        // A card is kept when its point differs from the card two places back, so
                        // at most two cards per point get in. Example: 9, 9, 9, 8 keeps 9, 9 and
                        // 8, since the third 9 matches the first. A point held once still adds one
                        // card, and the laizi cards only make up the total count.
                        if (mCardWithNoLaizi.get(j).getPoint() != myVec.get(myVec.size()-2).getPoint())
                        {
                            myVec.add(mCardWithNoLaizi.get(j));
                        }
                    }
                }
            }

            // Laizi cards fill the count, not particular points, so iNeed is simply mCardNum minus
            // the cards collected.
            int iNeed = otherReturn.mCardNum - myVec.size();
            if(myVec.size() + mCardIsLaizi.size() >= otherReturn.mCardNum)
            {
                if (mCardIsLaizi.size() >= iNeed)
                {
                    for (int k = 0; k < iNeed; ++ k)
                    {
                        myVec.add(mCardIsLaizi.get(mCardIsLaizi.size() - 1 - k));
                    }
                }
            }

            if (iNeed == 0)
            {
                myTestForNoLaiZiVec.add(myVec);
            }
            else
            {
                if (myVec.size() == otherReturn.mCardNum)
                {
                    mReturnCardVec.add(myVec);
                }
            }
        }

        for (int i = 0; i < myTestForNoLaiZiVec.size(); ++ i)
        {
            if (myTestForNoLaiZiVec.get(i).size() == otherReturn.mCardNum)
            {
                mReturnCardVec.add(myTestForNoLaiZiVec.get(i));
            }
        }
    }
    /**
     * Same scheme as autoCHAIN, with ranges of mCardNum / 3 consecutive points and up to three
     * cards per point; autoPLANE_1 and autoPLANE_2 call it with a CardReturn that describes only
     * the plane's trios.
     */
    public void autoPLANE(ArrayList<PCard> pCard,CardReturn otherReturn){
        if (mCardIsLaizi.size() >= otherReturn.mCardNum)
        {
            for (int i = 0; i < mCardIsLaizi.size(); ++i)
            {
                if (otherReturn.mCardHead.getPoint() > 15)
                {
                    break;
                }
                if (mCardIsLaizi.get(0).getPoint() > otherReturn.mCardHead.getPoint())
                {
                    if (otherReturn.mCardNum + i < mCardIsLaizi.size())
                    {
                        ArrayList<PCard> myVec = new ArrayList<>();
                        myVec.add(mCardIsLaizi.get(0));
                        for (int n = i + 1; n < otherReturn.mCardNum + i; ++n)
                        {
                            myVec.add(mCardIsLaizi.get(n));
                        }
                        if (myVec.size() == otherReturn.mCardNum)
                        {
                            mReturnCardVec.add(myVec);
                        }
                    }
                }
            }
        }

        ArrayList<SRange> myRangeVec = new ArrayList<>();
        // 找出可以出的飞机
        for (int i = 0; i < mCardWithNoLaizi.size(); ++i)
        {
            if (mCardWithNoLaizi.get(i).getPoint() > otherReturn.mCardHead.getPoint())
            {
                int iH = mCardWithNoLaizi.get(i).getPoint();
                if (iH < 15)
                {
                    // Example: head 5, a six-card plane (two points) and a 9 give the range 8 to
                    // 9, since 9 - 2 >= 3.
                    if (iH - otherReturn.mCardNum / 3 >= 3)
                    {
                        if (myRangeVec.isEmpty())
                        {
                            SRange myRa = new SRange();
                            myRa.hight = iH;
                            myRa.low = iH - otherReturn.mCardNum / 3 + 1;
                            myRangeVec.add(myRa);
                        }
                        else
                        {
                            if (iH != myRangeVec.get(myRangeVec.size()-1).hight)
                            {
                                SRange myRa = new SRange();
                                myRa.hight = iH;
                                myRa.low = iH - otherReturn.mCardNum / 3 + 1;
                                myRangeVec.add(myRa);
                            }
                        }
                    }
                }
            }
        }

        ArrayList<ArrayList<PCard>> myTestForNoLaiZiVec = new ArrayList<>();// 用来检测有癞子，但是拼出来的是一个不带癞子的飞机

        for (int i = 0; i < myRangeVec.size(); ++ i)
        {
            ArrayList<PCard> myVec = new ArrayList<>();
            for (int j = 0; j < mCardWithNoLaizi.size(); ++j)
            {
                if (mCardWithNoLaizi.get(j).getPoint() <= myRangeVec.get(i).hight && mCardWithNoLaizi.get(j).getPoint() >= myRangeVec.get(i).low)
                {
                    // 用来过滤相同的牌，相同牌不能管
                    if (myVec.size() < 3)
                    {
                        myVec.add(mCardWithNoLaizi.get(j));
                    }
                    else
                    {
                        // The card three places back is the comparison here, allowing up to three
                        // cards per point.
                        if (mCardWithNoLaizi.get(j).getPoint() != myVec.get(myVec.size()-3).getPoint())
                        {
                            myVec.add(mCardWithNoLaizi.get(j));
                        }
                    }
                }
            }

            int iNeed = otherReturn.mCardNum - myVec.size();
            if(myVec.size() + mCardIsLaizi.size() >= otherReturn.mCardNum)
            {
                if (mCardIsLaizi.size() >= iNeed)
                {
                    for (int k = 0; k < iNeed; ++ k)
                    {
                        myVec.add(mCardIsLaizi.get(mCardIsLaizi.size() - 1 - k));
                    }
                }
            }

            if (iNeed == 0)
            {
                myTestForNoLaiZiVec.add(myVec);
            }
            else
            {
                if (myVec.size() == otherReturn.mCardNum)
                {
                    mReturnCardVec.add(myVec);
                }
            }
        }

        // iNeed == 0 already means mCardNum cards and no laizi, so these are added without a size
        // check.
        for (int i = 0; i < myTestForNoLaiZiVec.size(); ++ i)
        {
            mReturnCardVec.add(myTestForNoLaiZiVec.get(i));
        }
    }

    /**
     * Finds trio-plus-single planes: autoPLANE finds the trio bodies, each body then receives
     * mCardNum / 4 single kickers from the rest of the hand, bombs are re-added with addBomb, and
     * only planes that reach mCardNum cards are kept.
     */
    public void autoPLANE_1(ArrayList<PCard> pCard,CardReturn otherReturn){
        // 第一步：按不带牌的飞机主干查找
        CardReturn myReturn_LaiziCopy = new CardReturn();
        // Example: an eight-card plane with singles holds 8 / 4 = 2 trios, so the body search uses
        // mCardNum 6 and two kickers are added afterwards.
        myReturn_LaiziCopy.copy(CardJudge.CardType.CARD_TYPE_PLANE,otherReturn.mCardHead,(otherReturn.mCardNum/4)*3);
        autoPLANE(pCard,myReturn_LaiziCopy);// 将可出的飞机放入mReturnCardVec中

        // 第二步：保留第一步找出的飞机
        ArrayList<ArrayList<PCard>> myReturnCardCopy = new ArrayList<>();

        for(int i = 0 ; i < mReturnCardVec.size(); ++i){
            // autoPLANE appended its bodies after the bombs already in the list; keeping only
            // lists longer than five cards drops the four-card bombs from judgeLAIZHI_BOMB and
            // judgeMIX_BOMB, and the list is then cleared so addBomb can put bombs back ahead of
            // the planes.
            if(mReturnCardVec.get(i).size() <= 5)
            {
                continue;
            }
            myReturnCardCopy.add(CardAssist.copyList(mReturnCardVec.get(i)));
        }
        mReturnCardVec.clear();


        // 第三步：为每个飞机带上单牌
        int i;
        for ( i = 0; i < myReturnCardCopy.size(); ++i)
        {
            // Each body starts from its own CardAssist.copyList of the hand; the body's cards go
            // through myEarseVec and then myEarseKillBomb before kickers are picked.
            ArrayList<PCard> myMainCardCopy = CardAssist.copyList(pCard);


            // 在手牌中排除飞机主干
            myEarseVec(myMainCardCopy,myReturnCardCopy.get(i));
            myEarseKillBomb(myMainCardCopy);

            // 在手牌中取单
            int iNeed = otherReturn.mCardNum / 4;
            if (myMainCardCopy.size() < iNeed)
            {
                // A shortfall ends the whole loop, so this body and every later one keep only
                // their trio cards and fail the size test below.
                break;
            }
            else
            {
                for(int j = 0; j < otherReturn.mCardNum / 4; ++j){
                    ArrayList<PCard> myOne = myAddOne(myMainCardCopy);

                    // When myAddOne finds nothing, the body stays short and the size test below
                    // drops it.
                    if (myOne.isEmpty())
                        break;
                    myReturnCardCopy.get(i).add(myOne.get(0));
                    iNeed--;

                    myEarseVec(myMainCardCopy,myOne,true);
                }

            }

        }
        // 将属于自己的炸弹先push进来
        addBomb(mCardWithNoLaizi,mCardIsLaizi,otherReturn,mReturnCardVec);
        // Complete planes are appended after the bombs, so after judgeCanBe's reverse they come
        // before them.
        for (i = 0; i < myReturnCardCopy.size(); ++i)
        {
            if (myReturnCardCopy.get(i).size() == otherReturn.mCardNum)
            {
                mReturnCardVec.add(myReturnCardCopy.get(i));
            }
        }
    }
    /**
     * Same steps as autoPLANE_1 but with pair kickers. Example: a ten-card plane holds 10 / 5 = 2
     * trios, so the body has six cards, two pairs are needed and iNeed starts at 4.
     */
    public void autoPLANE_2(ArrayList<PCard> myVec,CardReturn otherReturn){
        // 第一步：按不带牌的飞机主干查找
        CardReturn myReturn_LaiziCopy = new CardReturn();
        myReturn_LaiziCopy.copy(CardJudge.CardType.CARD_TYPE_PLANE,otherReturn.mCardHead,(otherReturn.mCardNum/5)*3);
        autoPLANE(myVec,myReturn_LaiziCopy);// 将可出的飞机放入mReturnCardVec中

        // 第二步：保留第一步找出的飞机
        ArrayList<ArrayList<PCard>> myReturnCardCopy = new ArrayList<>();

        for(int i = 0 ; i < mReturnCardVec.size(); ++i){
            if(mReturnCardVec.get(i).size() <= 5)
            {
                continue;
            }
            myReturnCardCopy.add(CardAssist.copyList(mReturnCardVec.get(i)));
        }
        mReturnCardVec.clear();


        // 第三步：为每个飞机带上对子
        int i;
        for ( i = 0; i < myReturnCardCopy.size(); ++i)
        {
            ArrayList<PCard> pCardVec = CardAssist.copyList(myVec);


            // 在手牌中排除飞机主干
            myEarseVec(pCardVec,myReturnCardCopy.get(i));
            myEarseKillBomb(pCardVec);

            // 在手牌中取对子
            int iNeed = otherReturn.mCardNum / 5 * 2;
            // Fewer remaining cards than the kicker cards needed ends the loop for this body and
            // every later one, and they fail the size test.
            if (pCardVec.size() < iNeed)
            {
                break;
            }
            else
            {
                for(int j = 0; j < otherReturn.mCardNum / 5; ++j){
                    ArrayList<PCard> myPair = myAddPair(pCardVec);

                    if (myPair.isEmpty())
                        break;
                    myReturnCardCopy.get(i).add(myPair.get(0));
                    myReturnCardCopy.get(i).add(myPair.get(1));
                    iNeed -= 2;

                    myEarseVec(pCardVec,myPair,true);
                }

            }

        }
        addBomb(mCardWithNoLaizi,mCardIsLaizi,otherReturn,mReturnCardVec);
        for (i = 0; i < myReturnCardCopy.size(); ++i)
        {
            if (myReturnCardCopy.get(i).size() == otherReturn.mCardNum)
            {
                mReturnCardVec.add(myReturnCardCopy.get(i));
            }
        }
    }
    /**
     * Builds four-plus-two plays, from six laizi cards down to one, then adds CardAuto3's
     * non-laizi answers. The six- and five-laizi branches compare the first laizi card or the
     * natural card with the head; the other branches ask myAddTwo for the two extra cards from a
     * hand copy with the four's cards passed to myEarseVec.
     */
    public void autoFOUR_WITH_2(ArrayList<PCard> pCard,CardReturn otherReturn){

        ArrayList<PCard> myFourVec = new ArrayList<>();
        ArrayList<PCard> myThreeVec = new ArrayList<>();
        ArrayList<PCard> myTwoVec = new ArrayList<>();
        ArrayList<PCard> myOneVec = new ArrayList<>();
        explainVec(mCardWithNoLaizi,myFourVec,myThreeVec,myTwoVec,myOneVec);

        // 1.癞子拼接
        if (mCardIsLaizi.size() >= 6)
        {
            if (mCardIsLaizi.get(0).getPoint() > otherReturn.mCardHead.getPoint())
            {
                ArrayList<PCard> myVec = new ArrayList<>();
                myVec.add(mCardIsLaizi.get(mCardIsLaizi.size() - 1));
                myVec.add(mCardIsLaizi.get(mCardIsLaizi.size() - 2));
                myVec.add(mCardIsLaizi.get(mCardIsLaizi.size() - 3));
                myVec.add(mCardIsLaizi.get(mCardIsLaizi.size() - 4));
                myVec.add(mCardIsLaizi.get(mCardIsLaizi.size() - 5));
                myVec.add(mCardIsLaizi.get(mCardIsLaizi.size() - 6));
                mReturnCardVec.add(myVec);
            }
        }

        // 2.5张癞子的情况
        if (mCardIsLaizi.size() >= 5)
        {
            // 首先看对子，条件不满足时停止
            if (!myTwoVec.isEmpty())
            {
                // The loop condition is also the stop: it ends at the first pair that fails the
                // test unless the first laizi card already beats the head, in which case every
                // pair is used. Only the first card of each pair joins the five laizi cards.
                for (int i = 0; i < myTwoVec.size() && (myTwoVec.get(i).getPoint() > otherReturn.mCardHead.getPoint() || mCardIsLaizi.get(0).getPoint() > otherReturn.mCardHead.getPoint()); i += 2)
                {
                    ArrayList<PCard> myVec = new ArrayList<>();
                    myVec.add(myTwoVec.get(i));
                    myVec.add(mCardIsLaizi.get(mCardIsLaizi.size() - 1));
                    myVec.add(mCardIsLaizi.get(mCardIsLaizi.size() - 2));
                    myVec.add(mCardIsLaizi.get(mCardIsLaizi.size() - 3));
                    myVec.add(mCardIsLaizi.get(mCardIsLaizi.size() - 4));
                    myVec.add(mCardIsLaizi.get(mCardIsLaizi.size() - 5));
                    mReturnCardVec.add(myVec);
                }
            }

            // 其次检查单个，条件不满足时停止
            if (!myOneVec.isEmpty())
            {
                for (int i = 0; i < myOneVec.size() && (myOneVec.get(i).getPoint() > otherReturn.mCardHead.getPoint() || mCardIsLaizi.get(0).getPoint() > otherReturn.mCardHead.getPoint()); ++i)
                {
                    ArrayList<PCard> myVec = new ArrayList<>();
                    myVec.add(myOneVec.get(i));
                    myVec.add(mCardIsLaizi.get(mCardIsLaizi.size() - 1));
                    myVec.add(mCardIsLaizi.get(mCardIsLaizi.size() - 2));
                    myVec.add(mCardIsLaizi.get(mCardIsLaizi.size() - 3));
                    myVec.add(mCardIsLaizi.get(mCardIsLaizi.size() - 4));
                    myVec.add(mCardIsLaizi.get(mCardIsLaizi.size() - 5));
                    mReturnCardVec.add(myVec);
                }
            }

        }


        // 3.4张癞子的情况
        if (mCardIsLaizi.size() >= 4)
        {
            // Each window of four consecutive laizi cards is tried as the four; the copy is sorted
            // with CardAssist.Asc before myAddTwo picks the extras, and the first shortfall stops
            // all further windows.
            for (int i = 0; i + 3 < mCardIsLaizi.size(); ++i)
            {
                ArrayList<PCard> myCardSurplusCopy = CardAssist.copyList(pCard);
                ArrayList<PCard> tmpBomb = new ArrayList<>();
                tmpBomb.add(mCardIsLaizi.get(i));
                tmpBomb.add(mCardIsLaizi.get(i + 1));
                tmpBomb.add(mCardIsLaizi.get(i + 2));
                tmpBomb.add(mCardIsLaizi.get(i + 3));
                myEarseVec(myCardSurplusCopy, tmpBomb,false,true);
                Collections.sort(myCardSurplusCopy, new CardAssist.Asc());
                ArrayList<PCard> myCardForOne = myAddTwo(myCardSurplusCopy);

                if (myCardForOne.size() < 2)
                {
                    break;
                }
                // The play is kept when either the four's first laizi point or the first extra
                // card beats the head.
                if (mCardIsLaizi.get(i).getPoint() > otherReturn.mCardHead.getPoint() || myCardForOne.get(0).getPoint() > otherReturn.mCardHead.getPoint())
                {
                    ArrayList<PCard> myVec = new ArrayList<>();
                    myVec.add(mCardIsLaizi.get(i));
                    myVec.add(mCardIsLaizi.get(i + 1));
                    myVec.add(mCardIsLaizi.get(i + 2));
                    myVec.add(mCardIsLaizi.get(i + 3));
                    myVec.add(myCardForOne.get(0));
                    myVec.add(myCardForOne.get(1));
                    mReturnCardVec.add(myVec);
                }
            }
        }

        // 4.3张癞子的情况
        if (mCardIsLaizi.size() >= 3)
        {
            // 首先检查单个
            if (myOneVec.size() >= 1)
            {
                for (int i = 0; i < myOneVec.size(); ++i)
                {
                    ArrayList<PCard> myCardSurplusCopy = CardAssist.copyList(pCard);
                    ArrayList<PCard> tmpBomb = new ArrayList<>();
                    tmpBomb.add(myOneVec.get(i));
                    tmpBomb.add(mCardIsLaizi.get(mCardIsLaizi.size() - 1));
                    tmpBomb.add(mCardIsLaizi.get(mCardIsLaizi.size() - 2));
                    tmpBomb.add(mCardIsLaizi.get(mCardIsLaizi.size() - 3));
                    myEarseVec(myCardSurplusCopy, tmpBomb);
                    ArrayList<PCard> myCardForOne = myAddTwo(myCardSurplusCopy);
                    if (myCardForOne.size() < 2)
                    {
                        break;
                    }
                    // Only the natural single's point is compared here; a shortfall of extra cards
                    // ends the loop for all later singles.
                    if (myOneVec.get(i).getPoint() > otherReturn.mCardHead.getPoint())
                    {
                        ArrayList<PCard> myVec = new ArrayList<>();
                        myVec.add(myOneVec.get(i));
                        myVec.add(mCardIsLaizi.get(mCardIsLaizi.size() - 1));
                        myVec.add(mCardIsLaizi.get(mCardIsLaizi.size() - 2));
                        myVec.add(mCardIsLaizi.get(mCardIsLaizi.size() - 3));
                        myVec.add(myCardForOne.get(0));
                        myVec.add(myCardForOne.get(1));
                        mReturnCardVec.add(myVec);
                    }
                }
            }
        }

        // 5.2张癞子的情况
        if (mCardIsLaizi.size() >= 2 && myTwoVec.size() >= 2)
        {
            // 首先收集对子带牌
            for (int i = 0; i < myTwoVec.size(); i += 2)
            {
                ArrayList<PCard> myCardSurplusCopy = CardAssist.copyList(pCard);
                ArrayList<PCard> tmpBomb = new ArrayList<>();
                if ((i + 1) < myTwoVec.size())
                {
                    tmpBomb.add(myTwoVec.get(i));
                    tmpBomb.add(myTwoVec.get(i + 1));
                    tmpBomb.add(mCardIsLaizi.get(mCardIsLaizi.size() - 1));
                    tmpBomb.add(mCardIsLaizi.get(mCardIsLaizi.size() - 2));
                }
                myEarseVec(myCardSurplusCopy, tmpBomb);
                ArrayList<PCard> myCardForOne = myAddTwo(myCardSurplusCopy);
                // As in the other branches, the first time myAddTwo returns fewer than two cards
                // the loop ends for all later pairs.
                if (myCardForOne.size() < 2)
                {
                    break;
                }
                if (myTwoVec.get(i).getPoint() > otherReturn.mCardHead.getPoint() && (i + 1) < myTwoVec.size())
                {
                    ArrayList<PCard> myVec = new ArrayList<>();
                    myVec.add(myTwoVec.get(i));
                    myVec.add(myTwoVec.get(i + 1));
                    myVec.add(mCardIsLaizi.get(mCardIsLaizi.size() - 1));
                    myVec.add(mCardIsLaizi.get(mCardIsLaizi.size() - 2));
                    myVec.add(myCardForOne.get(0));
                    myVec.add(myCardForOne.get(1));
                    mReturnCardVec.add(myVec);
                }
            }
        }

        // 6.1张癞子的情况
        if (mCardIsLaizi.size() >= 1 && myThreeVec.size() >= 3)
        {
            // 首先将三个带牌
            for (int i = 0; i < myThreeVec.size(); i += 3)
            {
                ArrayList<PCard> myCardSurplusCopy = CardAssist.copyList(pCard);
                ArrayList<PCard> tmpBomb = new ArrayList<>();
                if ((i + 2) < myThreeVec.size())
                {
                    tmpBomb.add(myThreeVec.get(i));
                    tmpBomb.add(myThreeVec.get(i + 1));
                    tmpBomb.add(myThreeVec.get(i + 2));
                    tmpBomb.add(mCardIsLaizi.get(mCardIsLaizi.size() - 1));
                }
                myEarseVec(myCardSurplusCopy, tmpBomb);
                ArrayList<PCard> myCardForOne = myAddTwo(myCardSurplusCopy);
                if (myCardForOne.size() < 2)
                {
                    break;
                }
                if (myThreeVec.get(i).getPoint() > otherReturn.mCardHead.getPoint() && (i + 2) < myThreeVec.size())
                {
                    ArrayList<PCard> myVec = new ArrayList<>();
                    myVec.add(myThreeVec.get(i));
                    myVec.add(myThreeVec.get(i + 1));
                    myVec.add(myThreeVec.get(i + 2));
                    myVec.add(mCardIsLaizi.get(mCardIsLaizi.size() - 1));
                    myVec.add(myCardForOne.get(0));
                    myVec.add(myCardForOne.get(1));

                    mReturnCardVec.add(myVec);
                }
            }
        }

        // 7.用不含癞子的牌查找
        if (mCardWithNoLaizi.size() >= 5)
        {
            // Answers of exactly two or four cards are skipped; the rest are reversed and appended
            // as in autoTRIO_WITH_2, so they end up first after judgeCanBe's reverse.
            CardAuto3 myAuto = new CardAuto3();
            ArrayList<ArrayList<PCard>> myReturn = myAuto.judgeCanBe(mCardWithNoLaizi, mOtherCardVec);
            Collections.reverse(myReturn);
            for (int i = 0; i < myReturn.size(); ++i){
                if (2 == myReturn.get(i).size())
                {
                    continue;
                }
                if (4 == myReturn.get(i).size())
                {
                    continue;
                }
                mReturnCardVec.add(myReturn.get(i));
            }
            return;
        }
    }

    /**
     * Treats every candidate already in mReturnCardVec, that is what addKingBomb and autoBOMB
     * produced, as a possible four. It gives each two pairs from the rest of the hand, re-adds the
     * bombs through addBomb, and appends the four-plus-four plays after them.
     */
    public void autoFOUR_WITH_4(ArrayList<PCard> pCard,CardReturn otherReturn){

        // 第一步：先取出已找到的炸弹
        ArrayList<ArrayList<PCard>> myRetrunCard = new ArrayList<>();
        if (!mReturnCardVec.isEmpty())
        {
            for (int i = 0; i < mReturnCardVec.size(); ++i)
            {
                myRetrunCard.add(CardAssist.copyList(mReturnCardVec.get(i)));
            }
        }
        // addBomb below fills the list with bombs again, so the old entries are cleared first.
        mReturnCardVec.clear();


        // 第二步：为每个炸弹带上两个对子
        ArrayList<ArrayList<PCard>> returnCardVecForSawp = new ArrayList<>();
        if (!myRetrunCard.isEmpty())
        {
            for (int i = 0; i < myRetrunCard.size(); ++i)
            {
                // Each base starts from a fresh CardAssist.copyList of the hand, and the first
                // pair goes through myEarseVec before the second myAddPair call.
                ArrayList<PCard> pCardCopy =  CardAssist.copyList(pCard);
                myEarseVec(pCardCopy, myRetrunCard.get(i));
                ArrayList<PCard> myRA_1 = myAddPair(pCardCopy);
                myEarseVec(pCardCopy, myRA_1);
                ArrayList<PCard> myRA_2 = myAddPair(pCardCopy);
                // A base needs at least four cards and both lookups must return two cards; the
                // play is the two pairs followed by the base's first four cards, kept only when
                // the base's first card beats the head point.
                if (myRetrunCard.get(i).size() >= 4 && myRA_1.size() >= 2 && myRA_2.size() >= 2)
                {
                    myRA_1.add(myRA_2.get(0));
                    myRA_1.add(myRA_2.get(1));
                    myRA_1.add(myRetrunCard.get(i).get(0));
                    myRA_1.add(myRetrunCard.get(i).get(1));
                    myRA_1.add(myRetrunCard.get(i).get(2));
                    myRA_1.add(myRetrunCard.get(i).get(3));
                    if (myRetrunCard.get(i).get(0).getPoint() > otherReturn.mCardHead.getPoint())
                    {
                        returnCardVecForSawp.add(myRA_1);
                    }
                }
            }
        }
        addBomb(mCardWithNoLaizi,mCardIsLaizi,otherReturn,mReturnCardVec);

        // 将四带四的牌放在炸弹之后
        if (!returnCardVecForSawp.isEmpty())
        {
            for (int i = 0; i < returnCardVecForSawp.size(); ++i)
            {
                mReturnCardVec.add(returnCardVecForSawp.get(i));
            }
            return;
        }
    }



    // 将牌分解为四张、三张、对子和单张，找到一组后从头重新查找
    public void explainVec(ArrayList<PCard> mainVec, ArrayList<PCard> fourVec, ArrayList<PCard> threeVec,
                            ArrayList<PCard> twoVec, ArrayList<PCard> oneVec) {
        // Equal points must be adjacent: the test on i and i + 3 only proves a group of four when
        // the cards between share the point. After each group is found the scan restarts at 0.
        // Example: points 9, 7, 7, 7, 7, 5, 5, 5, 3, 3 give four [7, 7, 7, 7], three [5, 5, 5],
        // two [3, 3] and one [9].
        ArrayList<PCard> myMain = CardAssist.copyList(mainVec);
        int i = 0;
        while (i < myMain.size() - 3 && i + 3 < myMain.size()){
            if (myMain.get(i).getPoint() == myMain.get(i+3).getPoint()){
                // Groups are appended whole, which is what lets callers step through fourVec,
                // threeVec and twoVec in strides of 4, 3 and 2.
                fourVec.add(myMain.get(i));
                fourVec.add(myMain.get(i+1));
                fourVec.add(myMain.get(i+2));
                fourVec.add(myMain.get(i+3));
                myMain.remove( myMain.get(i));
                myMain.remove( myMain.get(i));
                myMain.remove( myMain.get(i));
                myMain.remove( myMain.get(i));
                i = 0;
                continue;
            }
            ++i;
        }

        i = 0;
        while (i < myMain.size() - 2 && i + 2 < myMain.size()){
            if (myMain.get(i).getPoint() == myMain.get(i+2).getPoint()){
                threeVec.add(myMain.get(i));
                threeVec.add(myMain.get(i+1));
                threeVec.add(myMain.get(i+2));
                myMain.remove( myMain.get(i));
                myMain.remove( myMain.get(i));
                myMain.remove( myMain.get(i));
                i = 0;
                continue;
            }
            ++i;
        }

        i = 0;
        while (i < myMain.size() - 1 && i + 1 < myMain.size()){
            if (myMain.get(i).getPoint() == myMain.get(i+1).getPoint()){
                twoVec.add(myMain.get(i));
                twoVec.add(myMain.get(i+1));
                myMain.remove( myMain.get(i));
                myMain.remove( myMain.get(i));
                i = 0;
                continue;
            }
            ++i;
        }

        for (i =0;i<myMain.size();++i){
            oneVec.add(myMain.get(i));
        }
    }


    /**
     * Adds each window of four consecutive cards of myVec whose first card's point is above cHead
     * and below 16; the other three cards' points are not compared. Windows overlap, so five laizi
     * cards give windows 0 to 3 and 1 to 4 as two candidates, and fewer than four cards give a
     * negative bound and nothing.
     */
    public void judgeLAIZHI_BOMB(ArrayList<PCard> myVec, int cHead){
        for (int i = 0; i < myVec.size() - 3; ++i){
            if (i + 3 < myVec.size() && (myVec.get(i).getPoint() > cHead && myVec.get(i).getPoint() < 16))
            {
                ArrayList<PCard> myTest = new ArrayList<>();
                myTest.add(myVec.get(i));
                myTest.add(myVec.get(i + 1));
                myTest.add(myVec.get(i + 2));
                myTest.add(myVec.get(i + 3));
                mReturnCardVec.add(myTest);
            }
        }
    }
    /**
     * Builds four-card bombs from splitAllCard's non-laizi groups plus laizi cards: a single plus
     * three, a pair plus two, a triple plus one, with the natural point above cHead and below 16.
     * The sorted copy is consulted only for its size; the laizi cards come from the start of
     * mCardIsLaizi, so every candidate uses the same first laizi cards. Four-of-a-kind groups are
     * not used.
     */
    public void judgeMIX_BOMB(ArrayList<PCard> myCardNoLaiziVec, int cHead){
        ArrayList<PCard> mySurplusNoLaiziCopy = CardAssist.copyList(myCardNoLaiziVec);
        ArrayList<PCard> myFourVec = new ArrayList<>();
        ArrayList<PCard> myThreeVec = new ArrayList<>();
        ArrayList<PCard> myTwoVec = new ArrayList<>();
        ArrayList<PCard> myOneVec = new ArrayList<>();
        splitAllCard(mySurplusNoLaiziCopy,myFourVec,myThreeVec,myTwoVec,myOneVec);

        ArrayList<PCard> mySurplusLaiziCopy = CardAssist.copyList(mCardIsLaizi);
        Collections.sort(mySurplusLaiziCopy,new CardAssist.Asc());
        // 首先判断单张+3个癞子
        for (int i = 0; i < myOneVec.size(); ++i)
        {
            PCard card = myOneVec.get(i);
            if (card != null)
            {
                if (card.getPoint() > cHead && card.getPoint() < 16)
                {
                    if (mySurplusLaiziCopy.size() >= 3)
                    {
                        ArrayList<PCard> mixBomb = new ArrayList<>();
                        mixBomb.add(card);
                        mixBomb.add(mCardIsLaizi.get(0));
                        mixBomb.add(mCardIsLaizi.get(1));
                        mixBomb.add(mCardIsLaizi.get(2));
                        mReturnCardVec.add(mixBomb);
                    }
                }
            }
        }

        // 其次判断一对+2癞子
        if (myTwoVec.size() >= 2)
        {
            for (int i = 0; i < myTwoVec.size(); i +=2)
            {
                PCard card = myTwoVec.get(i);
                if (card != null){
                    if (card.getPoint() > cHead && myTwoVec.get(i).getPoint() < 16)
                    {
                        if (mySurplusLaiziCopy.size() >= 2)
                        {
                            ArrayList<PCard> mixBomb = new ArrayList<>();
                            mixBomb.add(myTwoVec.get(i));
                            mixBomb.add(myTwoVec.get(i + 1));
                            mixBomb.add(mCardIsLaizi.get(0));
                            mixBomb.add(mCardIsLaizi.get(1));
                            mReturnCardVec.add(mixBomb);
                        }
                    }
                }
            }
        }

        // 最后判断三个+1癞子
        if (myThreeVec.size() >= 3)
        {
            for (int i = 0; i < myThreeVec.size(); i +=3)
            {
                PCard card = myThreeVec.get(i);
                if (card != null) {
                    if (card.getPoint() > cHead && myThreeVec.get(i).getPoint() < 16) {
                        if (mySurplusLaiziCopy.size() > 0)
                        {
                            ArrayList<PCard> mixBomb = new ArrayList<>();
                            mixBomb.add(myThreeVec.get(i));
                            mixBomb.add(myThreeVec.get(i + 1));
                            mixBomb.add(myThreeVec.get(i + 2));
                            mixBomb.add(mCardIsLaizi.get(0));
                            mReturnCardVec.add(mixBomb);
                        }
                    }
                }
            }
        }
    }
    /**
     * Puts the king bomb and the laizi, normal and mix bombs back after a caller has cleared
     * mReturnCardVec. Only addKingBomb receives the list parameter; the judge methods append to
     * the field, which is the same list at every call in this class. Laizi and normal bombs are
     * searched with head 0, while mix bombs must beat the opponent's point.
     */
    public void addBomb(ArrayList<PCard> myCardNoLaiziVec,ArrayList<PCard> myCardIsLaizi ,
                        CardReturn pOtherCardReturn, ArrayList<ArrayList<PCard>> mReturnCardVec)
    {
        addKingBomb(myCardNoLaiziVec,mReturnCardVec);
        judgeLAIZHI_BOMB(myCardIsLaizi,0);

        judgeBOMB(myCardNoLaiziVec,0);
        judgeMIX_BOMB(myCardNoLaiziVec,pOtherCardReturn.mCardHead.getPoint());

    }

}
