/*
 * Classifies a hand of PCard objects into a CardType, a head card and a card count, and lets cards
 * for which isLaiZi is true fill in for whatever cards a pattern lacks. judgeCardType sorts the
 * hand in descending point order and splits it into natural and laizi lists that keep that order.
 * A hand without laizi goes to CardJudge3. Otherwise judgeCardForLaiZi picks the candidate shapes
 * for the hand size and runs their checks in sequence against one shared CardReturn, so a later
 * check that matches overwrites an earlier one. The checks rely on the descending order for their
 * adjacent-equality tests, and several build on the helpers judgeDifference, isTrioAndPair,
 * unitsParts and removeCard.
 */
package net.talderia.sango.arithmetic;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Uses the mCardNum field and the isAllSame helper from CardJudge. Many checks reject a hand whose
 * top natural has point 16 or 17, and the chain and plane checks also reject 15; 14 is the highest
 * head a chain may reach.
 */
public class CardJudge3_Laizi extends CardJudge
{
    /**
     * Sorts myCard in place, so the caller's list is reordered. Both split lists keep the
     * descending order that every check depends on. An empty hand skips all work and returns a
     * CardReturn with no fields set here.
     */
    @Override
    public CardReturn judgeCardType(ArrayList<PCard> myCard)
    {
        CardJudge3 cardJundge3 = null;
        CardReturn myReturn = null;
        CardReturn pCardReturn_Laizi = new CardReturn();
        ArrayList<PCard> pCardWithNoLaizi = new ArrayList<PCard>();
        ArrayList<PCard> pCardIsLaizi = new ArrayList<PCard>();

        // Descending order puts the highest natural at index 0, which the point tests in the
        // checks read directly.
        Collections.sort(myCard,new CardAssist.Desc());

        if (!myCard.isEmpty())
        {
            // The inherited count is set only for a non-empty hand.
            mCardNum = myCard.size();

            boolean bIsHaveLaiZi = false;

            for (int i = 0;i < myCard.size();i++)
            {
                if (myCard.get(i).isLaiZi())
                {
                    bIsHaveLaiZi = true;
                    pCardIsLaizi.add(myCard.get(i));
                }
                else
                {
                    pCardWithNoLaizi.add(myCard.get(i));
                }
            }

            // With no laizi, the plain judge decides and its type, head and count are copied into
            // the CardReturn built above.
            if (!bIsHaveLaiZi)
            {
                cardJundge3 = new CardJudge3();
                myReturn = cardJundge3.judgeCardType(myCard);
                pCardReturn_Laizi.copy(myReturn.mCardType,myReturn.mCardHead,myReturn.mCardNum);
                return pCardReturn_Laizi;
            }
            else
            {
                // From here on at least one laizi is present, which the checks rely on when they
                // read index 0 of the laizi list.
                pCardReturn_Laizi = judgeCardForLaiZi(pCardWithNoLaizi, pCardIsLaizi);
            }
        }

        return pCardReturn_Laizi;
    }


    /**
     * Starts from CARD_TYPE_ERROR and runs the checks listed for the total size in order on one
     * shared CardReturn. Their boolean results are ignored, so the final state is whatever the
     * last check to write left. Example: four cards run isTrioWith1 and then isBomb, so 7,7 with
     * two laizi is first taken as a trio with one and then rewritten as a mixed bomb headed by the
     * 7. Sizes 13, 17 and 19, and any size above 20, have no case and stay CARD_TYPE_ERROR.
     */
    public CardReturn judgeCardForLaiZi(ArrayList<PCard> pCardWithNoLaizi,ArrayList<PCard> pCardIsLaizi)
    {
        int iSize = pCardWithNoLaizi.size()+pCardIsLaizi.size() ;
        CardReturn pCardReturn_Laizi = new CardReturn();
        // isTrioWith1 and isTrioWith2 detect their own match by comparing mCardType with their
        // type, so this reset has to come before them.
        pCardReturn_Laizi.mCardType = CardType.CARD_TYPE_ERROR;


        switch (iSize) {
            case 1:
                //单张
                isSolo(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi);
                break;
            case 2:
                //一对、对王
                isPair(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi);
                break;
            case 3:
                //三张
                isTrio(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi);
                break;
            case 4:
                //3带1 或者 炸弹
                isTrioWith1(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi);
                isBomb(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi);
                break;
            case 5:
                //顺子（5）、三带对
                isChain(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi);
                isTrioWith2(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi);
                break;
            case 6:
                //顺子、连对、飞机、四带二
                isChain(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi);
                isPairChain(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi);
                isPlane(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi);
                isFourWith2(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi);
                break;
            case 7:
                //顺子（7）
                isChain(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi);
                break;
            case 8:
                //顺子、飞机带单张、连对、四带两对
                isChain(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi);
                isPlaneWith1(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi);
                isPairChain(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi);
                isFourWith4(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi);
                break;
            case 9:
                //顺子、3连张
                isChain(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi);
                isPlane(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi);
                break;
            case 10:
                //顺子、飞机带两对、连对
                isChain(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi);
                isPlaneWith2(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi);
                isPairChain(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi);
                break;
            case 11:
                //顺子（11）
                isChain(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi);
                break;
            case 12:
                //顺子、连对、大飞机、3连张带单张
                isChain(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi);
                isPlaneWith1(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi);
                isPairChain(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi);
                isPlane(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi);
                break;
            case 14:
                //连对
                isPairChain(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi);
                break;
            case 15:
                //飞机
                isPlaneWith2(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi);
                isPlane(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi);
                break;
            case 16:
                //飞机、连对
                isPlaneWith1(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi);
                isPairChain(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi);
                break;
            case 18:
                //飞机、连对
                isPlane(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi);
                isPairChain(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi);
                break;
            case 20:
                //飞机、连对
                isPlaneWith2(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi);
                isPlaneWith1(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi);
                isPairChain(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi);
                break;
            default:
                break;
        }

        return pCardReturn_Laizi;
    }

    /*********************************************************************************
    	@描述	： 判定是否是单张
      *********************************************************************************/
    public boolean isSolo(ArrayList<PCard> pCardWithNoLaizi, ArrayList<PCard> pCardIsLaizi, CardReturn pCardReturn_Laizi)
    {
        //必然是当做1来看
        pCardReturn_Laizi.copy(CardType.CARD_TYPE_SOLO,pCardIsLaizi.get(0),1);
        // A one-card hand reaches this class only when that card is a laizi, so index 0 of the
        // laizi list exists and the natural list is empty.
        return true;
    }

    /*********************************************************************************
    	@描述	：判断是否是一对
      *********************************************************************************/
    public boolean isPair(ArrayList<PCard> pCardWithNoLaizi,ArrayList<PCard> pCardIsLaizi,CardReturn pCardReturn_Laizi )
    {
        //自己都有王了.....
        if(!pCardWithNoLaizi.isEmpty()&&(pCardWithNoLaizi.get(0).getPoint()==17 || pCardWithNoLaizi.get(0).getPoint()==16) )
            return false;

        //2个癞子肯定一对，否则是1个癞子 或者2个相同的牌;
        if(pCardIsLaizi.size() == 2)
            pCardReturn_Laizi.copy(CardType.CARD_TYPE_PAIR,pCardIsLaizi.get(0),2);
        else if(pCardWithNoLaizi.isEmpty())
            return false;
        else
            pCardReturn_Laizi.copy(CardType.CARD_TYPE_PAIR,pCardWithNoLaizi.get(0),2);

        // With two cards and at least one laizi, either both are laizi and a laizi heads the pair,
        // or one natural pairs with the laizi and heads it. A natural at 16 or 17 is refused
        // before either case.
        return true;
    }


    /*********************************************************************************
    	@描述	： 判定是否是三张
      *********************************************************************************/
    public boolean isTrio(ArrayList<PCard> pCardWithNoLaizi, ArrayList<PCard> pCardIsLaizi,CardReturn pCardReturn_Laizi )
    {

        // The result is carried only in pCardReturn_Laizi: every path returns false, and the
        // caller ignores the value. The natural heads when there is one, so 8 with two laizi gives
        // a trio of 8. Two naturals must share a point, as in 8,8 with one laizi.
        if(pCardWithNoLaizi.isEmpty()||(pCardWithNoLaizi.get(0).getPoint()!=17&&pCardWithNoLaizi.get(0).getPoint()!=16) )
        {
            if(pCardIsLaizi.size() == 3 )
            {
                pCardReturn_Laizi.copy(CardType.CARD_TYPE_TRIO,pCardIsLaizi.get(0),3);
            }
            else if(pCardIsLaizi.size()==2)
            {
                if(pCardWithNoLaizi.size()==1)
                {
                    pCardReturn_Laizi.copy(CardType.CARD_TYPE_TRIO,pCardWithNoLaizi.get(0),3);
                }
            }
            else if( pCardIsLaizi.size()==1)
            {
                if(pCardWithNoLaizi.size()==2)
                {
                    if(isAllSame(pCardWithNoLaizi))
                    {
                        pCardReturn_Laizi.copy(CardType.CARD_TYPE_TRIO,pCardWithNoLaizi.get(0),3);
                    }
                }
            }
        }
        return false;
    }



    /*********************************************************************************
    	@描述	：三带1
      *********************************************************************************/
    public boolean isTrioWith1(ArrayList<PCard> pCardWithNoLaizi, ArrayList<PCard> pCardIsLaizi,CardReturn pCardReturn_Laizi)
    {
        // Four cards with at least one laizi, so the natural count here is 1 to 3. Four laizi fall
        // to the default case and are left for isBomb. The natural count decides which cards make
        // the trio and which card is the single.
        int iNum = pCardWithNoLaizi.size();
        PCard card = pCardIsLaizi.get(0);

        switch (iNum)
        {
            // Three laizi and one natural: the laizi make the trio and head it, and the natural is
            // the single.
            case 1:
                pCardReturn_Laizi.mCardType = CardType.CARD_TYPE_TRIO_WITH_1;
                pCardReturn_Laizi.mCardHead = pCardIsLaizi.get(0);
                break;
            case 2:
                // In descending order, a point of 16 or 17 at index 1 means both naturals are at
                // 16 or 17, and no trio is recorded.
                if(pCardWithNoLaizi.get(1).getPoint()==17 || pCardWithNoLaizi.get(1).getPoint()==16)
                    break;
                pCardReturn_Laizi.mCardType = CardType.CARD_TYPE_TRIO_WITH_1;
                // Example: 9,5 with two laizi is headed by 9. If index 0 is at 16 or 17 it has to
                // be the single, so the other natural heads the trio.
                pCardReturn_Laizi.mCardHead = pCardWithNoLaizi.get(0); //存储当做最小的单张看
                if(pCardWithNoLaizi.get(0).getPoint()==17 || pCardWithNoLaizi.get(0).getPoint()==16)
                    pCardReturn_Laizi.mCardHead = pCardWithNoLaizi.get(1);
                break;
            case 3:

                // With one laizi, the three naturals may span at most two points, a pair plus a
                // single. For example, 8,8,4 is headed by 8 through the check below, while 8,4,4
                // keeps index 2, the 4.
                if(judgeDifference(pCardWithNoLaizi)<3  )
                {
                    pCardReturn_Laizi.mCardType = CardType.CARD_TYPE_TRIO_WITH_1;
                    pCardReturn_Laizi.mCardHead = pCardWithNoLaizi.get(2);
                    if(pCardWithNoLaizi.get(0).getPoint() == pCardWithNoLaizi.get(1).getPoint())
                    {
                        pCardReturn_Laizi.mCardHead = pCardWithNoLaizi.get(0);
                    }
                }
                break;
            default:
                break;
        }

        // A match is recognised only by the type written above, so this relies on mCardType not
        // already being CARD_TYPE_TRIO_WITH_1 on entry.
        if(pCardReturn_Laizi.mCardType != CardType.CARD_TYPE_TRIO_WITH_1)
            return false;
        else
            pCardReturn_Laizi.mCardNum = 4;

        return true;
    }


    /*********************************************************************************
    	@描述	： 三带2
      *********************************************************************************/
    public boolean isTrioWith2(ArrayList<PCard> pCardWithNoLaizi, ArrayList<PCard> pCardIsLaizi,CardReturn pCardReturn_Laizi)
    {
        // Five cards form a trio plus a pair. The head names the trio's point and prefers a
        // natural over the laizi point when the natural is higher.
        if(!pCardWithNoLaizi.isEmpty()&&(pCardWithNoLaizi.get(0).getPoint()==17 || pCardWithNoLaizi.get(0).getPoint()==16) )
            return false;

        int iNum = pCardWithNoLaizi.size();
        PCard card = pCardIsLaizi.get(0);

        switch (iNum)
        {
            case 0:  //全是癞子
                pCardReturn_Laizi.mCardType = CardType.CARD_TYPE_TRIO_WITH_2;
                pCardReturn_Laizi.mCardHead = pCardIsLaizi.get(0);
                break;
            case 1: //认为是 3带2
                pCardReturn_Laizi.mCardType = CardType.CARD_TYPE_TRIO_WITH_2;
                pCardReturn_Laizi.mCardHead = pCardIsLaizi.get(0);
                // Four laizi and one natural: the higher of the natural and the laizi point heads,
                // so a natural 9 with laizi at 6 heads with 9.
                if(pCardWithNoLaizi.get(0).getPoint() > pCardIsLaizi.get(0).getPoint() )
                {
                    pCardReturn_Laizi.mCardHead = pCardWithNoLaizi.get(0); //1  当做小癞子
                }
                break;
            case 2:
                pCardReturn_Laizi.mCardType = CardType.CARD_TYPE_TRIO_WITH_2;
                // Three laizi and two naturals: a natural pair is weighed against the laizi point
                // as above. Two different naturals take the higher one as the trio, so 9,5 gives 9
                // with two laizi and 5 with one laizi.
                if(isAllSame(pCardWithNoLaizi))
                {
                    pCardReturn_Laizi.mCardHead = pCardIsLaizi.get(0); //两个一样就看是不是癞子了
                    if(pCardWithNoLaizi.get(0).getPoint() > pCardIsLaizi.get(0).getPoint() )
                    {
                        pCardReturn_Laizi.mCardHead = pCardWithNoLaizi.get(0); //当做小癞子
                    }
                }
                else
                    pCardReturn_Laizi.mCardHead = pCardWithNoLaizi.get(0); //不一样都当然是组成对子 判断大小了
                break;
            case 3:
                // Two laizi and three naturals spanning at most two points: index 0 heads, so
                // 9,5,5 gives 9 with two laizi over the pair of 5s.
                if(judgeDifference(pCardWithNoLaizi)<3)
                {
                    pCardReturn_Laizi.mCardType = CardType.CARD_TYPE_TRIO_WITH_2;
                    pCardReturn_Laizi.mCardHead = pCardWithNoLaizi.get(0);
                }
                else
                    return false;
                break;
            case 4:
                if(judgeDifference(pCardWithNoLaizi)<3)
                {
                    pCardReturn_Laizi.mCardType = CardType.CARD_TYPE_TRIO_WITH_2;
                    pCardReturn_Laizi.mCardHead = pCardWithNoLaizi.get(0);

                    // One laizi and four naturals: if indexes 1 to 3 match, they already hold a
                    // trio, so 9,5,5,5 heads with 5 and the 9 pairs with the laizi. Otherwise
                    // index 0 heads, as in 9,9,5,5.
                    if (pCardWithNoLaizi.get(1).getPoint() == pCardWithNoLaizi.get(3).getPoint())
                    {
                        pCardReturn_Laizi.mCardHead = pCardWithNoLaizi.get(1);
                    }
                }
                else
                    return false;
                break;
            default:
                break;
        }

        if(pCardReturn_Laizi.mCardType != CardType.CARD_TYPE_TRIO_WITH_2)
            return false;
        else
            pCardReturn_Laizi.mCardNum = 5;

        return true;
    }

    /*********************************************************************************
    	@描述	： 炸弹
      *********************************************************************************/
    public boolean isBomb(ArrayList<PCard> pCardWithNoLaizi,  ArrayList<PCard> pCardIsLaizi,CardReturn pCardReturn_Laizi )
    {
        // Four cards with at least one laizi: all laizi gives the laizi bomb. Otherwise every
        // natural must share one point, and the bomb is mixed and headed by that natural.
        if(!pCardWithNoLaizi.isEmpty()&&(pCardWithNoLaizi.get(0).getPoint()==17 || pCardWithNoLaizi.get(0).getPoint()==16) )
            return false;

        //4张癞子
        if(pCardWithNoLaizi.isEmpty())
        {
            //癞子炸认为最大的
            pCardReturn_Laizi.mCardType = CardType.CARD_TYPE_LAIZHI_BOMB;
            pCardReturn_Laizi.mCardNum = 4;
            pCardReturn_Laizi.mCardHead = pCardIsLaizi.get(0);
        }
        else if(pCardWithNoLaizi.size()==1)
        {
            pCardReturn_Laizi.mCardType = CardType.CARD_TYPE_MIX_BOMB;
            pCardReturn_Laizi.mCardNum = 4;
            pCardReturn_Laizi.mCardHead = pCardWithNoLaizi.get(0);
        }
        else if (isAllSame(pCardWithNoLaizi))
        {
            pCardReturn_Laizi.mCardType = CardType.CARD_TYPE_MIX_BOMB;
            pCardReturn_Laizi.mCardNum = 4;
            pCardReturn_Laizi.mCardHead = pCardWithNoLaizi.get(0);
        }
        else
            return false;

        return true;
    }





    /**
     * True when each neighbour in the descending list is exactly one point lower, as in 9,8,7. A
     * list of zero or one card passes, and a repeated point fails.
     */
    public boolean isChain(ArrayList<PCard> myCard)
    {
        boolean myType = true;

        for(int i=0;i<myCard.size()-1;i++)
        {
            if( (myCard.get(i).getPoint() - myCard.get(i+1).getPoint()) != 1)
            {
                myType = false;
                break;
            }
        }

        return myType;
    }

    /*********************************************************************************
  	@描述	： 判定是否是顺子
  	@参数	：  如果存在大癞子 肯定不能组成顺子 因为带2肯定也是和后面的带1什么的一样 不存在单顺一说
  *********************************************************************************/
    public boolean isChain(ArrayList<PCard> pCardWithNoLaizi, ArrayList<PCard> pCardIsLaizi,CardReturn pCardReturn_Laizi )
    {
        // Accepts runs of 5 to 12 cards. Laizi first fill the gaps between naturals, and any left
        // over extend the run upward, capped at point 14. A top natural of 15, 16 or 17 ends the
        // check at once.
        if(!pCardWithNoLaizi.isEmpty())
        {
            if(pCardWithNoLaizi.get(0).getPoint()==17 || pCardWithNoLaizi.get(0).getPoint()==16)
                return false;
            else if(pCardWithNoLaizi.get(0).getPoint() == 15)   //封顶A
                return false;
        }


        // card_A is the head used whenever the run would reach or pass point 14.
        PCard card_A = new PCard(1,14);
        PCard card_2 = new PCard(1,3);


        int iLaziNum = pCardIsLaizi.size();

        int iCardWithNoLaiziNum = pCardWithNoLaizi.size();

        int iSize = iCardWithNoLaiziNum + iLaziNum;
        int iDifference = 0;

        if(iSize >=5 && iSize <= 12 )
        {
            if(iCardWithNoLaiziNum==0) //全是癞子
            {
                // All laizi: the head is the laizi point plus size minus one, so a laizi point of
                // 6 in five cards gives 10.
                int iCardAddHead = pCardIsLaizi.get(0).getPoint() + iSize - 1;//如10 9 x,x   6 8 x x x
                if(iCardAddHead >= 14) //认为是A
                {
                    pCardReturn_Laizi.copy(CardType.CARD_TYPE_CHAIN,card_A, iSize);
                }
                else
                {
                    PCard cardHead = new PCard(1,PCard.changePoint(iCardAddHead));
                    pCardReturn_Laizi.copy(CardType.CARD_TYPE_CHAIN,cardHead, iSize);
                }
            }
            else
            {
                if(!isChain(pCardWithNoLaizi))// 存在两个单牌点数差值是2的
                {
                    for(int i=0;i<iCardWithNoLaiziNum-1;i++)
                    {
                        iDifference = pCardWithNoLaizi.get(i).getPoint()-pCardWithNoLaizi.get(i+1).getPoint();
                        if(iDifference == 0)   //存在两张相同的 不是顺子
                            return false;
                        else
                        {
                            // A gap of g points between neighbours uses g-1 laizi; for example,
                            // 9,7,6 with two laizi spends one on the 8 and keeps one.
                            iLaziNum = iLaziNum-(iDifference-1);  //差值  1 0   内部变成 -1 0， -1 就是这一对需要癞子替换的牌数 0就是
                            if(iLaziNum < 0)   //癞子不够填补空缺
                                return false;
                        }
                    }
                    // No laizi are left, so the top natural heads the run.
                    if(iLaziNum == 0)
                    {
                        pCardReturn_Laizi.copy(CardType.CARD_TYPE_CHAIN,pCardWithNoLaizi.get(0), iSize);
                    }
                    else
                    {
                        // Leftover laizi go above the top natural: in the example above, 9 plus
                        // one gives head 10 for 10-9-8-7-6. A head above 14 becomes card_A.
                        int iCardAddHead = pCardWithNoLaizi.get(0).getPoint() + iLaziNum;  //当做首张是最小的
                        if(iCardAddHead >14)
                        {
                            pCardReturn_Laizi.copy(CardType.CARD_TYPE_CHAIN,card_A, iSize);
                        }
                        else
                        {
                            PCard cardHead = new PCard(1,PCard.changePoint(iCardAddHead));
                            pCardReturn_Laizi.copy(CardType.CARD_TYPE_CHAIN,cardHead, iSize);
                        }
                    }
                }
                else //全为单张
                {
                    // The naturals are already consecutive. A top natural at 14 heads at once;
                    // otherwise every laizi is added above, so 8,7,6 with two laizi gives head 10.
                    if(pCardWithNoLaizi.get(0).getPoint() == 14)
                    {
                        pCardReturn_Laizi.copy(CardType.CARD_TYPE_CHAIN,card_A, iSize);
                    }
                    else
                    {
                        int iCardAddHead = pCardWithNoLaizi.get(0).getPoint() + iLaziNum;
                        if(iCardAddHead >= 14)
                        {
                            pCardReturn_Laizi.copy(CardType.CARD_TYPE_CHAIN,card_A, iSize);
                        }
                        else
                        {
                            PCard cardHead = new PCard(1,PCard.changePoint(iCardAddHead));
                            pCardReturn_Laizi.copy(CardType.CARD_TYPE_CHAIN,cardHead, iSize);
                        }
                    }
                }
            }
        }
        else
            return false;

        return true;
    }


    /*********************************************************************************
    @描述	：  四带二，数目都是6
    *********************************************************************************/
    public boolean isFourWith2(  ArrayList<PCard> pCardWithNoLaizi, ArrayList<PCard> pCardIsLaizi, CardReturn pCardReturn_Laizi )
    {
        // Reads six cards as four of one point plus two kickers, with at most three distinct
        // natural points. Each case picks the point that the laizi complete into the four. Every
        // path past the point-count test returns true, and the match lives only in
        // pCardReturn_Laizi.
        int iDifference = 0;
        int iNum = pCardWithNoLaizi.size();

        iDifference = judgeDifference(pCardWithNoLaizi);
        if(iDifference > 3)
            return false;

        switch (iNum)
        {
            case 0: //全是癞子
                pCardReturn_Laizi.copy(CardType.CARD_TYPE_FOUR_WITH_2, pCardIsLaizi.get(0), 6);
                break;
            case 1:  //第一绝对大
            case 2:
                // Four or five laizi: the first natural below 16 that beats the laizi point heads,
                // otherwise the laizi heads. For example, naturals 9,4 with laizi at 6 give 9.
                if(pCardWithNoLaizi.get(0).getPoint()<16 && pCardWithNoLaizi.get(0).getPoint()>pCardIsLaizi.get(0).getPoint())
                    pCardReturn_Laizi.copy(CardType.CARD_TYPE_FOUR_WITH_2, pCardWithNoLaizi.get(0), 6);
                else if(iNum==2 && pCardWithNoLaizi.get(1).getPoint()<16 && pCardWithNoLaizi.get(1).getPoint()>pCardIsLaizi.get(0).getPoint())
                    pCardReturn_Laizi.copy(CardType.CARD_TYPE_FOUR_WITH_2, pCardWithNoLaizi.get(1), 6);
                else
                    pCardReturn_Laizi.copy(CardType.CARD_TYPE_FOUR_WITH_2, pCardIsLaizi.get(0), 6);
                break;
            case 3:
                // Jokers cannot make the four, so the head is the top natural below them.
                int iHead = 0;
                while (pCardWithNoLaizi.get(iHead).getPoint() >= 16)
                    iHead++;
                pCardReturn_Laizi.copy(CardType.CARD_TYPE_FOUR_WITH_2, pCardWithNoLaizi.get(iHead), 6);
                break;
            case 4:
                // Two laizi and four naturals: a natural three (indexes 1-3 or 0-2) takes one
                // laizi, and a natural pair takes both. The three-of-a-point tests run first, so
                // they win over pairs.
                if(pCardWithNoLaizi.get(1).getPoint()==pCardWithNoLaizi.get(3).getPoint() )  //取两边
                {
                    pCardReturn_Laizi.copy(CardType.CARD_TYPE_FOUR_WITH_2, pCardWithNoLaizi.get(1), 6);
                }
                else if(pCardWithNoLaizi.get(0).getPoint()==pCardWithNoLaizi.get(2).getPoint() )
                {
                    pCardReturn_Laizi.copy(CardType.CARD_TYPE_FOUR_WITH_2, pCardWithNoLaizi.get(0), 6);
                }
                else if(pCardWithNoLaizi.get(2).getPoint()==pCardWithNoLaizi.get(3).getPoint() )
                {
                    pCardReturn_Laizi.copy(CardType.CARD_TYPE_FOUR_WITH_2, pCardWithNoLaizi.get(2), 6);
                }
                else if(pCardWithNoLaizi.get(1).getPoint()==pCardWithNoLaizi.get(2).getPoint() )
                {
                    pCardReturn_Laizi.copy(CardType.CARD_TYPE_FOUR_WITH_2, pCardWithNoLaizi.get(1), 6);
                }
                else
                {
                    if(pCardWithNoLaizi.get(0).getPoint()==pCardWithNoLaizi.get(1).getPoint() )
                        pCardReturn_Laizi.copy(CardType.CARD_TYPE_FOUR_WITH_2, pCardWithNoLaizi.get(0), 6);
                }
                break;
            case 5:
                // One laizi and five naturals: a natural four (indexes 1-4 or 0-3) is tried first,
                // then a natural three (2-4, 1-3, 0-2) that the laizi completes. If none of these
                // match, nothing is written.
                if(pCardWithNoLaizi.get(1).getPoint()==pCardWithNoLaizi.get(4).getPoint() )  //取两边
                {
                    pCardReturn_Laizi.copy(CardType.CARD_TYPE_FOUR_WITH_2, pCardWithNoLaizi.get(1), 6);
                }
                else if(pCardWithNoLaizi.get(0).getPoint()==pCardWithNoLaizi.get(3).getPoint() )  //取两边
                {
                    pCardReturn_Laizi.copy(CardType.CARD_TYPE_FOUR_WITH_2, pCardWithNoLaizi.get(0), 6);
                }
                else if(pCardWithNoLaizi.get(2).getPoint()==pCardWithNoLaizi.get(4).getPoint() )  //取两边
                {
                    pCardReturn_Laizi.copy(CardType.CARD_TYPE_FOUR_WITH_2, pCardWithNoLaizi.get(2), 6);
                }
                else if(pCardWithNoLaizi.get(1).getPoint()==pCardWithNoLaizi.get(3).getPoint() )
                {
                    pCardReturn_Laizi.copy(CardType.CARD_TYPE_FOUR_WITH_2, pCardWithNoLaizi.get(1), 6);
                }
                else if(pCardWithNoLaizi.get(0).getPoint()==pCardWithNoLaizi.get(2).getPoint() )
                {
                    pCardReturn_Laizi.copy(CardType.CARD_TYPE_FOUR_WITH_2, pCardWithNoLaizi.get(0), 6);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /*********************************************************************************
    @描述	：四带二对
    *********************************************************************************/
    public boolean isFourWith4( ArrayList<PCard> pCardWithNoLaizi, ArrayList<PCard> pCardIsLaizi, CardReturn pCardReturn_Laizi)
    {
        // Reads eight cards as a four plus two pairs. unitsParts looks for one group of four among
        // the naturals and laizi and writes its head. All naturals of that point are then removed,
        // and the rest may span at most two points. The count is set to the full size only on
        // success.
        int iSize = pCardWithNoLaizi.size()+pCardIsLaizi.size() ;
        if(!pCardWithNoLaizi.isEmpty()&&(pCardWithNoLaizi.get(0).getPoint()==17 || pCardWithNoLaizi.get(0).getPoint()==16) )
            return false;

        if( judgeDifference(pCardWithNoLaizi) > 3 )
            return false;

        boolean tmpGatherFour = false;

        for(int i=0;i<pCardWithNoLaizi.size();i++)
        {
            // The removal below is applied to the list returned by CardAssist.copyList.
            ArrayList<PCard> tmpCardWithNoLaizi = CardAssist.copyList(pCardWithNoLaizi);

            tmpGatherFour = unitsParts(tmpCardWithNoLaizi, pCardIsLaizi, pCardReturn_Laizi, CardType.CARD_TYPE_FOUR_WITH_4, 1, 4);
            if(tmpGatherFour)
            {
                PCard tmpCard = pCardReturn_Laizi.mCardHead;
                removeCard(tmpCard, tmpCardWithNoLaizi);
                // Example: 9,9,9,6,6,4,4 with one laizi gives a four of 9. After the 9s are
                // removed, the 6s and 4s span two points, so the hand passes.
                if (judgeDifference(tmpCardWithNoLaizi) <= 2)
                {
                    pCardReturn_Laizi.setmCardNum(iSize);
                    return true;
                }
                else
                    return false;
            }
        }

        return false;
    }

    /*********************************************************************************
    @描述	： 判定是否是连对
              解决  单独张    4444 555 666  破对？的问题
     *********************************************************************************/
    public boolean isPairChain( ArrayList<PCard> pCardWithNoLaizi, ArrayList<PCard> pCardIsLaizi ,CardReturn pCardReturn_Laizi)
    {
        // Checks for consecutive pairs. It rejects a top natural of 15, 16 or 17, an odd size, and
        // more distinct natural points than there are pairs. isTrioAndPair then places the pairs.
        int iDifference = 0;

        if(!pCardWithNoLaizi.isEmpty())
        {
            if(pCardWithNoLaizi.get(0).getPoint()==17 || pCardWithNoLaizi.get(0).getPoint()==16)
                return false;
            else if(pCardWithNoLaizi.get(0).getPoint() == 15)
                return false;
        }


        // The size is held as a float so that halving it can be compared with integer division:
        // for 7 cards, 3.5 differs from 3.
        float iSize = pCardWithNoLaizi.size()+pCardIsLaizi.size() ;


        //2的倍数
        if((float)(iSize/2.0) != (int)iSize/2)
        {
            return false;
        }
        //不同点数的个数不能超过对数
        iDifference = judgeDifference(pCardWithNoLaizi);
        // For example, eight cards allow at most four distinct natural points.
        if(iDifference > iSize/2.0)
        {
                return false;
        }

        if( !isTrioAndPair(pCardWithNoLaizi,pCardIsLaizi,pCardReturn_Laizi,2))
        {
            return false;
        }
        else
            return true;
    }


    /*********************************************************************************
    	@描述	： 判定是否是飞机
      *********************************************************************************/
    public boolean isPlane(ArrayList<PCard> pCardWithNoLaizi, ArrayList<PCard> pCardIsLaizi,CardReturn pCardReturn_Laizi  )
    {
        // Checks for consecutive trios without kickers. Once the size, top-card, point-count and
        // no-four tests pass, it returns true whatever the later steps find.
        int iDifference = 0;
        // The size is held as a float for the divisibility test: 9 gives 3.0 against 3 and passes,
        // while 8 gives about 2.67 against 2 and fails.
        float iSize = pCardWithNoLaizi.size() + pCardIsLaizi.size() ;

        //3的倍数
        if((float)(iSize/3.0) != (int)iSize/3)
        {
            return false;
        }

        if(!pCardWithNoLaizi.isEmpty())
        {
            if(pCardWithNoLaizi.get(0).getPoint()==17 || pCardWithNoLaizi.get(0).getPoint()==16)
                return false;
            else if(pCardWithNoLaizi.get(0).getPoint() == 15)
                return false;
        }

        //不同点数的个数不能超过三张的组数

        iDifference = judgeDifference(pCardWithNoLaizi);

        if(iDifference > iSize/3.0)
        {
            return false;
        }
        else if(pCardWithNoLaizi.size()>3)
        {
            //因为是iSize是3的倍数 所以不存在整数倍问题
            for(int i=0;i<pCardWithNoLaizi.size()-3;i++)
            {
                // In a descending list, equal cards three places apart mean four of one point,
                // which cannot sit in trios.
                if( pCardWithNoLaizi.get(i).getPoint() == pCardWithNoLaizi.get(i+3).getPoint() )
                    return false;
            }
        }

        // This head card is reused: each case sets its color and point before copying it into the
        // result.
        PCard myCard_LaiZi = new PCard(1,3); //3

        int iCardWithNoLaiziNum = pCardWithNoLaizi.size();
        switch (iCardWithNoLaiziNum) {
            case 0:
                //全是癞子
                for(int i=0;i<pCardIsLaizi.size();i++)
                {
                    // All laizi: a laizi at point 15 is skipped. Otherwise the head is one above
                    // the laizi point, held at 14 for point 14, with count 6. Each laizi
                    // overwrites the previous head, so the last one counted wins.
                    if(pCardIsLaizi.get(i).getPoint() == 15)
                        continue;

                    int iPoint = pCardIsLaizi.get(i).getPoint() + 1;  //当做头部的单牌
                    if( pCardIsLaizi.get(i).getPoint() == 14)
                    {
                        iPoint -= 1;
                    }

                    myCard_LaiZi.setColor(pCardIsLaizi.get(i).getColor());
                    myCard_LaiZi.setPoint(PCard.changePoint(iPoint));
                    pCardReturn_Laizi.copy(CardType.CARD_TYPE_PLANE, myCard_LaiZi, 6);
                }
                break;
            case 1:
            {
                // One natural: the head is one above it, held at 14 for point 14. This case has no
                // break, so the default branch runs next and isTrioAndPair rewrites the result.
                int iPoint = pCardWithNoLaizi.get(0).getPoint() + 1;  //还是当做三张的
                if (pCardWithNoLaizi.get(0).getPoint() == 14)
                {
                    iPoint -= 1;
                }

                myCard_LaiZi.setColor(pCardWithNoLaizi.get(0).getColor());
                myCard_LaiZi.setPoint(PCard.changePoint(iPoint));
                pCardReturn_Laizi.copy(CardType.CARD_TYPE_PLANE, myCard_LaiZi, (int) iSize);
            }
            // isTrioAndPair's boolean result is not consulted here.
            default:
                //共享机翼
                isTrioAndPair(pCardWithNoLaizi, pCardIsLaizi, pCardReturn_Laizi, 3);
                break;
        }
        return true;
    }


    /*********************************************************************************
    @描述	：三顺带单张
    *********************************************************************************/
    public boolean isPlaneWith1( ArrayList<PCard> pCardWithNoLaizi, ArrayList<PCard> pCardIsLaizi , CardReturn pCardReturn_Laizi)
    {
        // Trios that each carry one single, so the trio count is size / 4; for example, 8 cards
        // give 2. Only naturals below 15 are passed to unitsParts, which places the trios. Cards
        // left over after the trios are not examined, and on success the count is the full size.
        int iSize = pCardWithNoLaizi.size()+pCardIsLaizi.size() ;
        int iPlAneLong = iSize/4 ;

        //癞子就是不能确定的 所以无法判定  放宽  不可确定他就不在里面 对isTrioAndPair 稍作调整
        // 2s and jokers cannot join the trios, so only the lower naturals are scanned.
        ArrayList<PCard> pCardBelow2 = new ArrayList<PCard>();
        for(int i=0;i<pCardWithNoLaizi.size();i++)
        {
            if(pCardWithNoLaizi.get(i).getPoint() < 15)
                pCardBelow2.add(pCardWithNoLaizi.get(i));
        }
        if(pCardBelow2.isEmpty())
            return false;
        boolean result = unitsParts(pCardBelow2, pCardIsLaizi, pCardReturn_Laizi, CardType.CARD_TYPE_PLANE_WITH_1,iPlAneLong,3);
        if(result)
        {
            pCardReturn_Laizi.setmCardNum(pCardWithNoLaizi.size()+pCardIsLaizi.size());
            return true;
        }

        return false;
    }

    /*********************************************************************************
    	@描述	： 飞机带对子
      *********************************************************************************/
    public boolean isPlaneWith2(  ArrayList<PCard> pCardWithNoLaizi, ArrayList<PCard> pCardIsLaizi ,CardReturn pCardReturn_Laizi)
    {
        // Trios that each carry one pair, so the trio count L is size / 5. It lists candidate trio
        // runs near each natural and counts the naturals each run can use. The first run is
        // accepted whose laizi suffice and whose remaining cards span no more points than there
        // are pairs.
        int iSize = 0;
        int iPlAneLong = 0;
        int iDifference = 0;
        int hight = 0;
        int low = 0;
        int high_max= 0;					//能组成的顺子的最高点
        int low_min  = 0;					//能组成的顺子的最低点
        int iHave = 0;


        if(!pCardWithNoLaizi.isEmpty()&&(pCardWithNoLaizi.get(0).getPoint()==17 || pCardWithNoLaizi.get(0).getPoint()==16) )
            return false;


        iSize = pCardWithNoLaizi.size()+pCardIsLaizi.size() ;
        iPlAneLong = iSize/5;

        if((float)iPlAneLong != (int)iPlAneLong)
        {
            return false;
        }
        else
        {
            //列出所有可能的三张连张范围
            ArrayList<SRange> myRangeVec = new ArrayList<SRange>();
            // For a natural at point p, the runs have low point p+1-j for j from 0 to L. With p 9
            // and L 2 this gives 10-11, 9-10 and 8-9. Runs that reach 15 or go below 3 are
            // dropped.
            for(int i=0;i<pCardWithNoLaizi.size();i++)
            {
                high_max = pCardWithNoLaizi.get(i).getPoint();
                for(int j=0;j<=iPlAneLong;j++)
                {
                    low_min = (high_max + 1) - j;	//底部
                    hight = low_min + iPlAneLong - 1;	//顶部

                    SRange myRange = new SRange();
                    myRange.hight = hight;
                    myRange.low = low_min;
                    if(myRange.hight<15 && myRange.low>=3 )
                        myRangeVec.add(myRange);
                }
            }
            for(int i=0;i<myRangeVec.size();i++)
            {
                iHave = 0;
                ArrayList<PCard> surplusVec = new ArrayList<PCard>();
                hight = myRangeVec.get(i).hight;
                low = myRangeVec.get(i).low ;
                int iSame = 0;
                // iSame counts how long the current point has run in the descending list. At most
                // three cards of each point count toward the trios; the rest, and every card
                // outside the run, go to surplusVec.
                for(int j=0;j<pCardWithNoLaizi.size();j++)  //一张一张比对
                {
                    if(pCardWithNoLaizi.get(j).getPoint()<=myRangeVec.get(i).hight && pCardWithNoLaizi.get(j).getPoint()>=myRangeVec.get(i).low )
                    {
                        if(j>0 && pCardWithNoLaizi.get(j).getPoint()==pCardWithNoLaizi.get(j-1).getPoint())
                            iSame++;
                        else
                            iSame = 1;
                        if(iSame <= 3)
                            iHave++;
                        else
                            surplusVec.add(pCardWithNoLaizi.get(j));
                    }
                    else
                    {
                        surplusVec.add(pCardWithNoLaizi.get(j));
                    }
                }

                //多少癞子
                int iSurplus = pCardIsLaizi.size() - (3*iPlAneLong - iHave);
                // These are the laizi left after filling the 3*L trio slots; a negative value
                // means this run cannot be finished.
                if(iSurplus>=0)
                {
                    //去掉3个顺子点数 后 没有多余3张连张 可能会在5带2中计算一遍
                    iDifference = judgeDifference(surplusVec);
                    // Three equal surplus cards cannot form a single pair, so each such triple
                    // adds one more needed pair and is skipped past.
                    for(int j=0;j<surplusVec.size()-2;j++)
                    {
                        if(surplusVec.get(j).getPoint() == surplusVec.get(j+2).getPoint())
                        {
                            iDifference++;
                            j = j+2;
                        }
                    }

                    // Example: 9,9,9,8,8,5,5,4 with two laizi and L 2. Run 8-9 uses five naturals
                    // and one laizi, and the surplus 5,5,4 spans two points, so it matches with
                    // head 9.
                    if(iDifference > iPlAneLong)
                        continue;
                    else
                    {
                        //匹配成功了....
                        //保证开始有顺子的
                        for(int j=0;j<pCardWithNoLaizi.size();j++)
                        {
                            if(pCardWithNoLaizi.get(j).getPoint() == myRangeVec.get(i).hight)
                            {
                                pCardReturn_Laizi.copy(CardType.CARD_TYPE_PLANE_WITH_2,pCardWithNoLaizi.get(j),iPlAneLong*5);
                            }
                        }

                        // The head written in the loop above is replaced here by a new card at the
                        // run's top point.
                        PCard myTestCard = new PCard(0,myRangeVec.get(i).hight);
                        //这个带什么无所谓
                        pCardReturn_Laizi.copy(CardType.CARD_TYPE_PLANE_WITH_2,myTestCard,iPlAneLong*5);

                        return true;
                    }
                }

            }
            return false;
        }
    }

    /*********************************************************************************
    	@描述	： 统计不同点数的个数
      *********************************************************************************/
    public  int judgeDifference(ArrayList<PCard> myCard)
    {
        // Counts distinct points by counting changes between neighbours, so equal points must sit
        // next to each other. An empty list gives 0 and a single card gives 1; 9,9,5,4 gives 3.
        int iDifference = 0;
        if(myCard.size()<=1)
        {
            iDifference = myCard.size();
        }
        else
        {
            iDifference = 1;
            for(int i=0;i<myCard.size()-1;i++)
            {
                if(myCard.get(i).getPoint()!=myCard.get(i+1).getPoint())
                    iDifference++;
            }
        }
        return iDifference;
    }


    /*********************************************************************************
    @描述	：连对和飞机的内部函数 所有的带牌只能是2和1  123张组合
    共享机翼
    *********************************************************************************/
    public boolean isTrioAndPair( ArrayList<PCard> pCardWithNoLaizi, ArrayList<PCard> pCardIsLaizi, CardReturn pCardReturn_Laizi, int iSize )
    {
        // Shared by isPairChain (iSize 2) and isPlane (iSize 3). The chain length is the total
        // size divided by iSize, unitsParts places the groups, and then the count is set to the
        // total. Index 0 of the natural list is read before the emptiness test, so at least one
        // natural is required.
        int iCHAINNum = 0;

        CardType myType = CardType.CARD_TYPE_ERROR;
        boolean result = true;
        int iA = 14;

        iCHAINNum = (pCardWithNoLaizi.size() + pCardIsLaizi.size()) / iSize;

        if (iSize == 2)
        {
            myType = CardType.CARD_TYPE_CHAIN_PAIR;
        }
        else if (iSize == 3)
        {
            myType = CardType.CARD_TYPE_PLANE;
        }

        PCard myCard = new PCard(pCardWithNoLaizi.get(0));
        if (!pCardWithNoLaizi.isEmpty())
        {
            if (pCardIsLaizi.size() == iCHAINNum*iSize)//纯癞子
            {
                // When every card is a laizi, the head is the laizi point raised by chain length
                // minus one, capped at 14.
                int iHead = pCardIsLaizi.get(0).getPoint() + (iCHAINNum - 1);//若1 1      2 2  3 3
                if (iHead > iA)
                    iHead = iA;

                myCard.setPoint(PCard.changePoint(iHead));//point=1..14 然后转化成CardPoint
                pCardReturn_Laizi.copy(myType, myCard, iSize*iCHAINNum);
            }
            else
            {
                result = unitsParts(pCardWithNoLaizi, pCardIsLaizi, pCardReturn_Laizi, myType,iCHAINNum,iSize);
                if(result)
                   pCardReturn_Laizi.setmCardNum(pCardWithNoLaizi.size()+pCardIsLaizi.size());
            }
        }

        return result;
    }


    /*********************************************************************************
    @描述	： 飞机带单张    连对
    iSize 每个group的长度
    iChainNum  群的数量
    *********************************************************************************/

    public boolean unitsParts(ArrayList<PCard> pCardWithNoLaizi, ArrayList<PCard> pCardIsLaizi,
                              CardReturn pCardReturn_Laizi, CardType myType, int iChainNum, int iSize  )
    {
        // Looks for iChainNum consecutive groups of iSize cards, going down one point per group
        // from the top natural. A natural that does not match the current point spends one laizi
        // in its place. When the laizi run out, the search restarts from the next natural. Groups
        // still missing at the end are paid for with laizi, and spare laizi raise the head. Only
        // the type and head are written; callers set the count.
        int     count = 0;
        int     laiziCnt = 0;
        int     head = pCardWithNoLaizi.get(0).getPoint();
        laiziCnt = pCardIsLaizi.size();

        PCard myCard = new PCard(0,head); //黑桃当做顶看吧
        int i = 0,j = 0;
        int oldHead = 0,total = iSize;
        while( i < pCardWithNoLaizi.size())
        {
            if(pCardWithNoLaizi.get(i).getPoint() != head)
            {
                // i does not move here, so the same natural is tested again against the next slot
                // or the next lower point.
                laiziCnt--;
                if(laiziCnt<0)
                {
                    //癞子不够，从下一张牌重新开始
                    j = j+1;
                    // Restarting at card j counts it as the first card of a new group: i skips
                    // past it, and the total-- below takes its slot.
                    i = j+1;
                    head = pCardWithNoLaizi.get(j).getPoint();
                    oldHead = head;
                    laiziCnt = pCardIsLaizi.size();

                    total = iSize;
                    count = 0;
                }
            }
            else
            {
                i++;
            }
            total--;
            // Example: pairs from 9,8,8 with one laizi. The 9 and the laizi make the 9 pair, then
            // 8,8 complete the second group, giving count 2 and head 9.
            if(total == 0)
            {
                if(oldHead == 0)
                {
                    oldHead = head;
                }
                head--;
                total = iSize;
                count++;
                if(count >= iChainNum)
                {
                    break;
                }
            }
        }

        if(count<iChainNum)
        {
            //剩下的组全用癞子补
            int twoJump = iChainNum - count -1;
            // The remaining laizi must cover twoJump whole groups plus the slots still open in the
            // current group.
            if(laiziCnt < twoJump*iSize + total)
            {
                return false;
            }
            if(total != iSize)
            {
                laiziCnt -= total;
            }
            if(oldHead == 0)
            {
                oldHead = head;
            }
            count += (twoJump+1);
        }

        if(count == iChainNum)
        {
            myCard.setPoint(oldHead);
            if(laiziCnt > 0)
            {
                // Spare laizi build whole groups above the top. For example, three pairs from
                // 8,8,7,7 with two laizi give head 8 + 2/2 = 9.
                oldHead = oldHead+(laiziCnt/(iSize));
                if(oldHead > 14)
                {
                    myCard.setPoint(PCard.changePoint(14));
                }
                else
                {
                    myCard.setPoint(oldHead);
                }
            }
            pCardReturn_Laizi.copy(myType, myCard);
            return true;
        }
        else
        {
            return false;
        }
    }

    /*********************************************************************************
    @描述	：移除所有同点数的牌
    *********************************************************************************/
    public void removeCard(PCard card, ArrayList<PCard> cards)
    {
        // Removes every card whose point equals that of card. The index advances only when nothing
        // was removed, because a removal shifts the next card into the current slot.
        int i = 0;
        while( i < cards.size())
        {
            if(cards.get(i).getPoint() == card.getPoint())
            {
                cards.remove(i);
            }
            else
            {
                i++;
            }
        }
    }

}
