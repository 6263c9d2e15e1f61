/*
 * Decides whether the first hand of cards beats the second in a game with laizi cards, reporting
 * the result as an integer code. compareCard first calls getReturnTypeDate. That method types the
 * second hand with CardJudge3_Laizi, then types the first hand to match the second hand's shape,
 * so the first hand's laizi cards are tried in that role. The results go into shared fields:
 * types, card counts and head cards. compareCard then checks these in a fixed order: empty hands,
 * invalid types, bomb ranks, card count, and finally a same-type comparison through compareSame.
 */
package net.talderia.sango.arithmetic;

import java.util.ArrayList;
import java.util.Collections;

public class CardCompare3_Laizi extends CardCompare {

	/**
	 * Written by getReturnTypeDate. compareCard resets mFirstCardType before each comparison, but
	 * mSecondCardType is only overwritten when the first hand gets a valid type.
	 */
	public CardJudge.CardType mFirstCardType = CardJudge.CardType.CARD_TYPE_ERROR;
	public CardJudge.CardType mSecondCardType = CardJudge.CardType.CARD_TYPE_ERROR;

	@Override
	public void clear() // 无用
	{
	}

	/*
	 * 返回值: return -2; 有牌为空 return -3; 有牌型不合法 return -4; 牌数不等
	 * return -5; 牌数相等但牌型不同 return 1/-1; 炸弹类比较结果, 其余为compareSame()的结果
	 */
	@Override
	public int compareCard(ArrayList<PCard> myCardFirst,
			ArrayList<PCard> myCardSecond) {
		// -5 survives only when the counts match but the types differ, because every other outcome
		// returns earlier.
		int CompareRtn = -5; // 默认牌型不同
		if (myCardFirst.isEmpty() || myCardSecond.isEmpty()) {
			CompareRtn = -2;
			return CompareRtn;
		}

		// 根据欲比较的两个卡牌，判断类型
		mFirstCardType = CardJudge.CardType.CARD_TYPE_ERROR;
		// This call sorts myCardFirst in place, so the caller's list comes back in descending
		// order.
		getReturnTypeDate(myCardFirst, myCardSecond);
		mCardVecFirst = myCardFirst;
		mCardVecSecond = myCardSecond;
		if (mFirstCardType == CardJudge.CardType.CARD_TYPE_ERROR // 有一个不合法
				|| mSecondCardType == CardJudge.CardType.CARD_TYPE_ERROR) {
			CompareRtn = -3;
			return CompareRtn;
		}

		// The bomb checks run from strongest to weakest, and the first one that matches decides
		// the result. For example, LAIZHI_BOMB against BOMB returns 1 at the laizi-bomb check,
		// while LAIZHI_BOMB against BOMB_BOSS returns -1 here. When both hands have the same bomb
		// kind below BOMB_BOSS, all four checks are passed and the hands go on to the count and
		// compareSame steps.
		if (mFirstCardType == CardJudge.CardType.CARD_TYPE_BOMB_BOSS
				|| mSecondCardType == CardJudge.CardType.CARD_TYPE_BOMB_BOSS) {
			CompareRtn = compareOneIsROCKETOrLAIZHI_BOMBOrBOMBOrMIX_BOMB(CardJudge.CardType.CARD_TYPE_BOMB_BOSS);
			return CompareRtn;
		}

		if ((mFirstCardType == CardJudge.CardType.CARD_TYPE_LAIZHI_BOMB && mSecondCardType != CardJudge.CardType.CARD_TYPE_LAIZHI_BOMB) // 一方为赖子炸弹
				|| (mFirstCardType != CardJudge.CardType.CARD_TYPE_LAIZHI_BOMB && mSecondCardType == CardJudge.CardType.CARD_TYPE_LAIZHI_BOMB))
		{
			CompareRtn = compareOneIsROCKETOrLAIZHI_BOMBOrBOMBOrMIX_BOMB(CardJudge.CardType.CARD_TYPE_LAIZHI_BOMB);
			return CompareRtn;
		}

		if ((mFirstCardType == CardJudge.CardType.CARD_TYPE_BOMB && mSecondCardType != CardJudge.CardType.CARD_TYPE_BOMB) // 一方为炸弹
				|| (mFirstCardType != CardJudge.CardType.CARD_TYPE_BOMB && mSecondCardType == CardJudge.CardType.CARD_TYPE_BOMB)) {
			CompareRtn = compareOneIsROCKETOrLAIZHI_BOMBOrBOMBOrMIX_BOMB(CardJudge.CardType.CARD_TYPE_BOMB);
			return CompareRtn;
		}

		if ((mFirstCardType == CardJudge.CardType.CARD_TYPE_MIX_BOMB && mSecondCardType != CardJudge.CardType.CARD_TYPE_MIX_BOMB) // 一方为混合炸弹
				|| (mFirstCardType != CardJudge.CardType.CARD_TYPE_MIX_BOMB && mSecondCardType == CardJudge.CardType.CARD_TYPE_MIX_BOMB)) {
			CompareRtn = compareOneIsROCKETOrLAIZHI_BOMBOrBOMBOrMIX_BOMB(CardJudge.CardType.CARD_TYPE_MIX_BOMB);
			return CompareRtn;
		}

		// Hands that are not bombs only compare when their card counts are equal. For example, a
		// 5-card chain against a 6-card chain gives -4.
		if (mFristNum != mSecondNum) {
			CompareRtn = -4;
			return CompareRtn;
		}

		if (mFirstCardType == mSecondCardType) {
			CompareRtn = compareSame();
			return CompareRtn;
		}

		return CompareRtn;
	}

	/**
	 * Returns 1 if the first hand has the given type, otherwise -1. When both hands are BOMB_BOSS,
	 * the first hand's type matches, so the result is 1.
	 */
	public int compareOneIsROCKETOrLAIZHI_BOMBOrBOMBOrMIX_BOMB(
			CardJudge.CardType type) {
		int CompareRtn = 0;
		if (mFirstCardType == type) {
			CompareRtn = 1;
		} else {
			CompareRtn = -1;
		}
		return CompareRtn;
	}

	public void getReturnTypeDate(ArrayList<PCard> typeFirst, ArrayList<PCard> typeSecond)
	{
		// 先对要判断类型的送入的卡牌进行排序

		CardJudge3_Laizi  cardJudgeLazi = new CardJudge3_Laizi();


		// The descending sort puts the higher point first, which the two-card check below depends
		// on.
		Collections.sort(typeFirst, new CardAssist.Desc());

		// 再获取类型

		CardReturn myReturnSecond = cardJudgeLazi.judgeCardType(typeSecond); // second的只有一个类型
		


		CardReturn myReturnFirst = new CardReturn();

		// 先处理赖子
		ArrayList<PCard> pCardWithNoLaizi = new ArrayList<PCard>();
		ArrayList<PCard> pCardIsLaizi = new ArrayList<PCard>();
		// The first hand is split into laizi and non-laizi cards, working from a copy of the
		// sorted list.
		ArrayList<PCard> pCoyp = CardAssist.copyList(typeFirst);
		for (int i = 0; i < pCoyp.size(); i++) {
			if (pCoyp.get(i).isLaiZi()) {
				pCardIsLaizi.add(pCoyp.get(i));
			} else {
				pCardWithNoLaizi.add(pCoyp.get(i));
			}
		}
		// With no laizi cards the hand has one fixed reading, so the plain CardJudge3 types it
		// without looking at the second hand.
		if (pCardIsLaizi.isEmpty()) {
			CardJudge3 myJundge= new CardJudge3();
			CardReturn myReturn =  myJundge.judgeCardType(pCoyp); // 直接判断
			myReturnFirst.copy(myReturn.mCardType, myReturn.mCardHead, myReturn.mCardNum);

		} else {
		
			
			// The second hand's type picks which laizi test to try, and each test only runs at the
			// card count that shape allows. For example, if the second hand is TRIO_WITH_1 and the
			// first hand has 4 cards, isTrioWith1 fills myReturnFirst. Any other count leaves it
			// at its default.
			switch (myReturnSecond.mCardType) {
			case CARD_TYPE_SOLO:
				if (pCoyp.size() == 1) {

					cardJudgeLazi.isSolo(pCardWithNoLaizi,pCardIsLaizi, myReturnFirst);
				}
				break;
			case CARD_TYPE_PAIR:
				if (pCoyp.size() == 2) {
				
					cardJudgeLazi.isPair(pCardWithNoLaizi,pCardIsLaizi,myReturnFirst);
				}
				break;
			case CARD_TYPE_TRIO:
				if (pCoyp.size() == 3) {
			
					cardJudgeLazi.isTrio(pCardWithNoLaizi,pCardIsLaizi,myReturnFirst);
				}
				break;
			case CARD_TYPE_TRIO_WITH_1:
				if (pCoyp.size() == 4) {
			
					cardJudgeLazi.isTrioWith1(pCardWithNoLaizi,pCardIsLaizi,myReturnFirst);
				}
				break;
			case CARD_TYPE_TRIO_WITH_2:
				if (pCoyp.size() == 5) {
			
					cardJudgeLazi.isTrioWith2(pCardWithNoLaizi,pCardIsLaizi,myReturnFirst);
				}
				break;
			case CARD_TYPE_CHAIN:
				if (pCoyp.size() >= 5) {
				
					cardJudgeLazi.isChain(pCardWithNoLaizi,  pCardIsLaizi,myReturnFirst);
				}
				break;
			case CARD_TYPE_CHAIN_PAIR:
				if (pCoyp.size() >= 6) {
				
					cardJudgeLazi.isPairChain(pCardWithNoLaizi,pCardIsLaizi, myReturnFirst);
				}
				break;
			case CARD_TYPE_PLANE:
				if (pCoyp.size() >= 6) {
				
					cardJudgeLazi.isPlane(pCardWithNoLaizi,pCardIsLaizi, myReturnFirst);
				}
				break;
			case CARD_TYPE_PLANE_WITH_1:
				if (pCoyp.size() >= 8) {
		
					cardJudgeLazi.isPlaneWith1(pCardWithNoLaizi,pCardIsLaizi, myReturnFirst);
				}
				break;
			case CARD_TYPE_PLANE_WITH_2:
				if (pCoyp.size() >= 10) {
			
					cardJudgeLazi.isPlaneWith2(pCardWithNoLaizi,pCardIsLaizi, myReturnFirst);
				}
				break;
			case CARD_TYPE_FOUR_WITH_2:
				if (pCoyp.size() == 6) {
		
					cardJudgeLazi.isFourWith2(pCardWithNoLaizi,pCardIsLaizi, myReturnFirst);
				}
				break;
			case CARD_TYPE_FOUR_WITH_4:
				if (pCoyp.size() == 8) {
		
					cardJudgeLazi.isFourWith4(pCardWithNoLaizi,pCardIsLaizi, myReturnFirst);
				}
				break;
			case CARD_TYPE_MIX_BOMB:
				if (pCoyp.size() == 4) {
		
					cardJudgeLazi.isBomb( pCardWithNoLaizi, pCardIsLaizi,myReturnFirst);
				}
				break;
			case CARD_TYPE_BOMB:
				if (pCoyp.size() == 4) {
			
					cardJudgeLazi.isBomb(pCardWithNoLaizi, pCardIsLaizi,myReturnFirst);
				}
				break;
			case CARD_TYPE_LAIZHI_BOMB:
				if (pCoyp.size() == 4) {
			
					cardJudgeLazi.isBomb(pCardWithNoLaizi, pCardIsLaizi,myReturnFirst);
				}
				break;
			default:
				break;
			}
			// Every 4-card first hand is also passed to isBomb after the switch, whatever type the
			// second hand has.
			if (pCoyp.size() == 4)
				cardJudgeLazi.isBomb(pCardWithNoLaizi,pCardIsLaizi, myReturnFirst);

			// With two cards, points 17 then 16 (in sorted order) are set as BOMB_BOSS, with the
			// first card as head.
			if (pCoyp.size() == 2) {

				if (pCoyp.get(0).getPoint() == 17
						&& pCoyp.get(1).getPoint() == 16) {
					myReturnFirst.copy(CardJudge.CardType.CARD_TYPE_BOMB_BOSS, pCoyp.get(0), 2);
				}
			}
		}

		// If the first hand stays at ERROR, none of these fields change, and compareCard returns
		// -3 because of its earlier reset.
		if (myReturnFirst.mCardType != CardJudge.CardType.CARD_TYPE_ERROR) {
			mFirstCardType = myReturnFirst.mCardType;
			mFristNum = myReturnFirst.mCardNum;
			if (mFirstCard != null)
				mFirstCard = null;
			// A fresh PCard is built from each head card, so these fields do not share the
			// CardReturn's head object.
			mFirstCard = new PCard(myReturnFirst.mCardHead);

			mSecondCardType = myReturnSecond.mCardType;
			mSecondNum = myReturnSecond.mCardNum;
			if (mSecondCard != null)
				mSecondCard = null;
			mSecondCard = new PCard(myReturnSecond.mCardHead);
		}
	}

	@Override
	public String toString() {
		return "CardCompare3_Laizi [\n m_firstCardType=" + mFirstCardType + ", m_pFirstCard=" + mFirstCard
				+ ", m_iFristNum=" + mFristNum + ",\n m_secondCardType=" + mSecondCardType + ", m_pSecondCard="
				+ mSecondCard + ", m_iSecondNum=" + mSecondNum + "]";
	}
}
