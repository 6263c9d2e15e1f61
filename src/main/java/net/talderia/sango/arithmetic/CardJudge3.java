/*
 * Classifies a played set of cards as one card type and records the type, card count and head card
 * in a CardReturn. judgeCardType sorts the list in place and stores it and its size in mCardVec
 * and mCardNum. It then runs only the checks that fit that size. Each check reads those shared
 * fields and, on a match, overwrites mCardReturn, so when several match, the last one called wins.
 * The plane checks share judgeAirplaneHead and find to locate the highest run of triples and count
 * the cards of a point.
 */
package net.talderia.sango.arithmetic;

import java.util.ArrayList;
import java.util.Collections;

public class CardJudge3 extends CardJudge
{
	public CardJudge3(){
		mCardReturn = new CardReturn();
	}

	/*
	 * 牌型判断
	 * @param myCard : 扑克牌
	 */
	public CardReturn judgeCardType(ArrayList<PCard> myCard)
	{
		// A fresh result per call means an empty list, or a size with no case such as 13, returns
		// CARD_TYPE_ERROR with count 0.
		mCardReturn = new CardReturn();	

		// 牌排序！！！
		Collections.sort(myCard, new CardAssist.Desc());

		// The sort reorders the caller's own list; every check indexes cards by position and
		// expects the highest point first, e.g. isBombBoss needs the big joker at index 0.
		if (!myCard.isEmpty()){
			mCardNum = myCard.size();
			mCardVec = myCard;
			// A failing check leaves mCardReturn as it was, and a matching one replaces whatever
			// an earlier check in the same case stored.
			switch (mCardNum) {
			case 1:
				isSolo();
				break;
			case 2:
				isPair();
				isBombBoss();
				break;
			case 3:
				isTrio();
				break;
			case 4:
				isTrioWith1();
				isBomb();
				break;
			case 5:
				isChain();
				isTrioWith2();
				break;
			case 6:
				isChain();
				isPairChain();
				isPlane(null);
				isFourWith2();
				break;
			case 7:
				isChain();
				break;
			case 8:
				isChain();
				isPlaneWith1();
				isPairChain();
				isFourWith4();
				break;
			case 9:
				isChain();
				isPlane(null);
				break;
			case 10:
				isChain();
				isPlaneWith2();
				isPairChain();
				break;
			case 11:
				isChain();
				break;
			case 12:
				isChain();
				isPlaneWith1();
				isPairChain();
				isPlane(null);
				break;
			case 14:
				isPairChain();
				break;
			case 15:
				isPlaneWith2();
				isPlane(null);
				break;
			case 16:
				isPlaneWith1();
				isPairChain();
				break;
			case 18:
				isPlane(null);
				isPairChain();
				break;
			case 20:
				isPlaneWith2();
				isPlaneWith1();
				isPairChain();
				break;
			default:
				break;
			}
		}

		return mCardReturn;
	}


	// public: 这些函数是为了检测牌型

	/*
	 * 单牌检查
	 */
	public boolean isSolo()
	{
		if(mCardVec == null || mCardVec.size() == 0)
			return true;

		mCardReturn.copy(CardType.CARD_TYPE_SOLO, mCardVec.get(0), mCardVec.size());
		return true;
	}


	/*
	 * 对牌检查
	 * 大小王不能组成对牌
	 */
	public boolean isPair()
	{
		// Either joker rejects the pair, leaving big joker plus small joker to isBombBoss, which
		// runs next.
		if (mCardVec.get(0).getPoint() == Point.PointBigJoker || mCardVec.get(0).getPoint() == Point.PointSmallJoker
				||mCardVec.get(1).getPoint() == Point.PointBigJoker || mCardVec.get(1).getPoint() == Point.PointSmallJoker)
			return false;
		else if (isAllSame(mCardVec))
		{
			mCardReturn.copy(CardType.CARD_TYPE_PAIR, mCardVec.get(0), mCardVec.size());
			return true;
		}

		return false;
	}

	/*
	 * 炸弹王检查
	 * 只有大小王才能组成炸弹王
	 */
	public boolean isBombBoss()
	{
		if (mCardVec.get(0).getPoint() == Point.PointBigJoker && mCardVec.get(1).getPoint() == Point.PointSmallJoker)
		{
			mCardReturn.copy(CardType.CARD_TYPE_BOMB_BOSS, mCardVec.get(0), mCardVec.size());
			return true;
		}
		return false;
	}

	/*
	 * 三张检查
	 */
	public boolean isTrio()
	{
		if (isAllSame(mCardVec))
		{
			mCardReturn.copy(CardType.CARD_TYPE_TRIO, mCardVec.get(0), mCardVec.size());
			return true;
		}
		return false;
	}

	/*
	 * 四张（炸弹）检查
	 */
	public boolean isBomb()
	{
		if (isAllSame(mCardVec))
		{
			mCardReturn.copy(CardType.CARD_TYPE_BOMB, mCardVec.get(0), mCardVec.size());
			return true;
		}
		return false;
	}

	/*
	 * 三带二检查
	 */
	public boolean isTrioWith2()
	{
		if (isAllSame(mCardVec)){
			return false;
		}else if(CardCompare.judgeEqual(mCardVec.get(0),mCardVec.get(1)) && CardCompare.judgeEqual(mCardVec.get(2), mCardVec.get(4))){
			mCardReturn.copy(CardType.CARD_TYPE_TRIO_WITH_2, mCardVec.get(2), mCardVec.size());
			return true;		
		}else if(CardCompare.judgeEqual(mCardVec.get(0),mCardVec.get(2)) && CardCompare.judgeEqual(mCardVec.get(3), mCardVec.get(4))){
			mCardReturn.copy(CardType.CARD_TYPE_TRIO_WITH_2, mCardVec.get(0), mCardVec.size());
			return true;	
		}
		return false;
	}

	/*
	 * 单连检查
	 * 单连不能包含2和大小王
	 */
	public boolean isChain()
	{
		if (mCardNum < 5) {
			return false;
		}

		// 必须检查是否有2和大小王
		if (mCardVec.get(0).getPoint() >= Point.Point2) // 最大只能到A
			return false;

		// 单牌不能出现重复
		for (int i = 0; i < mCardNum - 1; i++)
		{
			// Each neighbour must be exactly one point lower, which also rules out duplicates: 14
			// 13 12 11 10 (A down to 10) passes, while 9 8 8 7 6 fails at the 8 8 step.
			if (mCardVec.get(i).getPoint() - mCardVec.get(i+1).getPoint() != 1)
				return false;
		}

		mCardReturn.copy(CardType.CARD_TYPE_CHAIN, mCardVec.get(0), mCardVec.size());
		return true;
	}

	/*
	 * 双连检查
	 */
	public boolean isPairChain()
	{
		if (mCardNum < 6)
			return false;

		if (mCardNum % 2 !=0)
			return false;;


		// 必须检查是否有2和大小王
		if (mCardVec.get(0).getPoint() >= Point.Point2)
			return false;

		// 每两张必须是对牌
		int i;
		// Cards 2i and 2i+1 must match for every one of the mCardNum/2 pairs.
		for (i = 0; i < mCardNum/2; i++)
			if (!CardCompare.judgeEqual(mCardVec.get(i*2), mCardVec.get(i*2+1)))
				return false;

		// Compares the first card of neighbouring pairs, so 8 8 7 7 6 6 passes and 8 8 7 7 5 5
		// fails.
		for (i = 0; i < mCardNum/2 - 1; i++)
			if (mCardVec.get(i*2).getPoint() - mCardVec.get((i+1)*2).getPoint() != 1)
				return false;

		mCardReturn.copy(CardType.CARD_TYPE_CHAIN_PAIR, mCardVec.get(0), mCardVec.size());
		return true;
	}

	/*
	 * 三连检查
	 */
	public boolean isPlane(ArrayList<PCard> myCard)
	{
		if (isAllSame(mCardVec))
			return false;

		// 传入牌组时检查传入的牌组
		ArrayList<PCard> myCardTest = mCardVec;
		// A non-null argument replaces both the tested list and mCardNum, so mCardNum keeps the
		// argument's size afterwards.
		if (myCard != null) {
			mCardNum = myCard.size();
			myCardTest = myCard;
		}

		if (mCardNum < 6) 
			return false;

		if (mCardNum % 3 !=0)
			return false;

		// 必须检查是否有2和大小王
		if (myCardTest.get(0).getPoint() >= Point.Point2)
			return false;

		// 每三张必须点数相同
		int i;
		// With the cards sorted, equal points at 3i and 3i+2 mean all three cards of that group
		// share the point.
		for (i = 0; i < mCardNum/3; i++)
			if (!CardCompare.judgeEqual(myCardTest.get(i*3), myCardTest.get(i*3+2)))
				return false;

		for (i = 0; i < mCardNum/3 - 1; i++)
			if (myCardTest.get(i*3).getPoint() - myCardTest.get((i+1)*3).getPoint() != 1)
				return false;

		// The head comes from the tested list, but the count is the size of mCardVec even when
		// another list was tested.
		mCardReturn.copy(CardType.CARD_TYPE_PLANE, myCardTest.get(0), mCardVec.size()); //同样点的时候找最大的，目前无法区分
		return true;
	}

	/*
	 * 飞机带对牌：每组三张带一对
	 */
	public boolean isPlaneWith2()
	{
		// Each group is a triple plus a pair, so mCardNum/5 is the number of triples: 10 cards
		// give 2 and 20 give 4.
		if (mCardNum < 10) 
			return false;

		if (mCardNum % 5 !=0)
			return false;

		int iCard = judgeAirplaneHead(mCardVec);
		if (iCard == 2)
			return false;
		else
		{	
			// 飞机的每一组都必须是三张
			for (int i = iCard; i > iCard - mCardNum / 5; i--)
			{
				if (find(PCard.changePoint(i), mCardVec) < 3) return false;
			}

			// 务必检查带的牌
			int iNum = 0;
			for (int i = 0; i < mCardNum; i ++)
			{
				// Outside the plane's point range, a card equal to its neighbour counts as one
				// pair, and the extra i++ skips its partner; the i != mCardNum - 1 test keeps i+1
				// in range. Example: 9 9 9 8 8 8 5 5 3 3 has range 8 to 9 and finds 5 5 and 3 3,
				// so iNum is 2, which equals 10/5.
				if ((mCardVec.get(i).getPoint() > PCard.changePoint(iCard) || mCardVec.get(i).getPoint() < PCard.changePoint(iCard - (mCardNum / 5 - 1))) && i != mCardNum - 1)
					if (mCardVec.get(i).getPoint() == mCardVec.get(i+1).getPoint())
					{
						i ++;
						iNum ++;
						continue;
					}
			}

			if (iNum != mCardNum / 5) 
				return false;

			// 返回飞机头
			PCard card = new PCard(3, PCard.changePoint(iCard));
			mCardReturn.copy(CardType.CARD_TYPE_PLANE_WITH_2, card, mCardVec.size());

			return true;
		}
	}

	public boolean isTrioWith1()
	{
		if (!isValid(mCardVec, 4)) return false;

		if (CardCompare.judgeEqual(mCardVec.get(0), mCardVec.get(3))) // 炸弹由isBomb判断
			return false;

		if (CardCompare.judgeEqual(mCardVec.get(0),mCardVec.get(1)) && CardCompare.judgeEqual(mCardVec.get(0), mCardVec.get(2)))
		{
			// AAAB
			mCardReturn.copy(CardType.CARD_TYPE_TRIO_WITH_1, mCardVec.get(0), mCardVec.size());
			return true;
		}
		else if (CardCompare.judgeEqual(mCardVec.get(1),mCardVec.get(2)) && CardCompare.judgeEqual(mCardVec.get(1), mCardVec.get(3)))
		{
			// ABBB
			mCardReturn.copy(CardType.CARD_TYPE_TRIO_WITH_1, mCardVec.get(1), mCardVec.size());
			return true;
		}
		return false;
	}

	public boolean isFourWith2()
	{
		if (!isValid(mCardVec, 6)) return false;

		if (isAllSame(mCardVec)) return false;

		if (CardCompare.judgeEqual(mCardVec.get(0), mCardVec.get(3)))	//AAAAKQ
		{
			mCardReturn.copy(CardType.CARD_TYPE_FOUR_WITH_2, mCardVec.get(0), mCardVec.size());
			return true;
		}
		else if (CardCompare.judgeEqual(mCardVec.get(1), mCardVec.get(4)))	//KAAAAQ
		{
			mCardReturn.copy(CardType.CARD_TYPE_FOUR_WITH_2, mCardVec.get(1), mCardVec.size());
			return true;
		}
		else if (CardCompare.judgeEqual(mCardVec.get(2), mCardVec.get(5)))	//KQAAAA
		{
			mCardReturn.copy(CardType.CARD_TYPE_FOUR_WITH_2, mCardVec.get(2), mCardVec.size());
			return true;
		}
		return false;
	}

	// 四张带两对
	public boolean isFourWith4()
	{
		// Needs four of a kind plus two pairs in one of three sorted layouts; the head is the
		// first card of the four.
		if (isAllSame(mCardVec)) return false;

		if (mCardVec.size() != 8) return false;

		if (CardCompare.judgeEqual(mCardVec.get(0), mCardVec.get(3)) && CardCompare.judgeEqual(mCardVec.get(4), mCardVec.get(5)) && CardCompare.judgeEqual(mCardVec.get(6), mCardVec.get(7)))
		{
			// AAAABBCC
			mCardReturn.copy(CardType.CARD_TYPE_FOUR_WITH_4, mCardVec.get(0), mCardVec.size());
			return true;
		}
		else if (CardCompare.judgeEqual(mCardVec.get(0), mCardVec.get(1)) && CardCompare.judgeEqual(mCardVec.get(2), mCardVec.get(5)) && CardCompare.judgeEqual(mCardVec.get(6), mCardVec.get(7)))
		{
			//AABBBBCC
			mCardReturn.copy(CardType.CARD_TYPE_FOUR_WITH_4, mCardVec.get(2), mCardVec.size());
			return true;
		}
		else if (CardCompare.judgeEqual(mCardVec.get(0), mCardVec.get(1)) && CardCompare.judgeEqual(mCardVec.get(2), mCardVec.get(3)) && CardCompare.judgeEqual(mCardVec.get(4), mCardVec.get(7)))
		{
			//AABBCCCC
			mCardReturn.copy(CardType.CARD_TYPE_FOUR_WITH_4, mCardVec.get(4), mCardVec.size());
			return true;
		}
		return false;
	}

	public boolean isPlaneWith1()
	{
		// Each group is a triple plus one single, so mCardNum/4 triples are needed: 8 cards give
		// 2, 12 give 3. Once the triples are found, the remaining cards are accepted without
		// further checks.
		if (isAllSame(mCardVec) || mCardNum < 8 || mCardNum % 4 != 0)
			return false;

		int iHead = judgeAirplaneHead(mCardVec);
		if (iHead == 2)
			return false;

		// 飞机的每一组都必须是三张
		for (int i = iHead; i > iHead - mCardNum / 4; i--)
			if (find(PCard.changePoint(i), mCardVec) < 3)
				return false;

		// 检测飞机带翅膀，返回飞机头
		PCard card = new PCard(3, PCard.changePoint(iHead));
		mCardReturn.copy(CardType.CARD_TYPE_PLANE_WITH_1, card, mCardVec.size());
		return true;
	}

	/*
	 * 判断飞机头
	 * @param myCard 扑克牌组
	 * 找不到时返回2
	 */
	public int judgeAirplaneHead(ArrayList<PCard> myCard)
	{
		// 从A开始向下找连续的三张
		int iCard;
		// Scans from A (14) down to 3. If no point and the one below it both hold three or more
		// cards, the loop ends at 3 - 1 = 2, which callers read as not found. At 20 or more cards,
		// a third consecutive triple is also required.
		for (iCard = Point.PointA; iCard >= Point.Point3; iCard--)
		{			
			if (find(PCard.changePoint(iCard), myCard, myCard.size()) >= 3 && find(PCard.changePoint(iCard-1), myCard, myCard.size()) >= 3
					&& (mCardNum < 20 || find(PCard.changePoint(iCard-2), myCard, myCard.size()) >= 3))
				break;
		}
		return iCard;
	}

	public int find(int myPoint, ArrayList<PCard> myCard)
	{
		int iNum = 0;
		// Counts only the first mCardNum entries, so the shared count must suit the list being
		// searched.
		for(int i=0;i<mCardNum;i++){
			if(myCard.get(i).getPoint()==myPoint)
				iNum++;
		}
		return iNum;
	}

	public int find(int myPoint, ArrayList<PCard> myCard, int iSize)
	{
		int iNum = 0;
		for(int i=0;i<iSize;i++){
			if(myCard.get(i).getPoint()==myPoint)
				iNum++;
		}
		return iNum;
	}

}
