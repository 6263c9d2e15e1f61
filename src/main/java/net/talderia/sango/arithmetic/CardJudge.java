/*
 * Abstract base for classifiers that turn a list of cards into a CardReturn through judgeCardType.
 * It provides the CardType enum, the integer constants N_0 to N_20, a cached result field and two
 * helpers: one for exact size and one for equal points.
 */
package net.talderia.sango.arithmetic;

import java.util.ArrayList;

public abstract class CardJudge {

	public CardReturn mCardReturn;

	/**
	 * CardCompare3_Laizi ranks the four bomb kinds with explicit checks rather than by the order
	 * of these constants.
	 */
	public enum CardType {
		CARD_TYPE_SOLO, /* 单牌 */
		CARD_TYPE_PAIR, /* 对子 */
		CARD_TYPE_TRIO, /* 三张牌 */
		CARD_TYPE_TRIO_WITH_1, /* 三带1 */
		CARD_TYPE_TRIO_WITH_2, /* 三带2 */
		CARD_TYPE_CHAIN, /* 连子 */
		CARD_TYPE_CHAIN_PAIR, /* 连对 */
		CARD_TYPE_PLANE, /* 飞机 */
		CARD_TYPE_PLANE_WITH_1, /* 飞机带翅膀 */
		CARD_TYPE_PLANE_WITH_2, /* 飞机带翅膀 */
		CARD_TYPE_FOUR_WITH_2, /* 四带2 */
		CARD_TYPE_FOUR_WITH_4, /* 四带4 */
		CARD_TYPE_MIX_BOMB, /* 混合炸弹 */
		CARD_TYPE_BOMB, /* 4个的硬炸 */
		CARD_TYPE_LAIZHI_BOMB, /* 赖子炸弹 */
		CARD_TYPE_BOMB_BOSS, /* 王炸 */
		CARD_TYPE_ERROR /* 无效牌型 */
	}
	public static final int N_0 = 0;
	public static final int N_1 = 1;
	public static final int N_2 = 2;
	public static final int N_3 = 3;
	public static final int N_4 = 4;
	public static final int N_5 = 5;
	public static final int N_6 = 6;
	public static final int N_7 = 7;
	public static final int N_8 = 8;
	public static final int N_9 = 9;
	public static final int N_10 = 10;
	public static final int N_11 = 11;
	public static final int N_12 = 12;
	public static final int N_13 = 13;
	public static final int N_14 = 14;
	public static final int N_15 = 15;
	public static final int N_16 = 16;
	public static final int N_17 = 17;
	public static final int N_18 = 18;
	public static final int N_19 = 19;
	public static final int N_20 = 20;

	public int mCardNum = 0;
	public ArrayList<PCard> mCardVec = new ArrayList<PCard>();

	/* 需要完成的功能 */
	public abstract CardReturn judgeCardType(final ArrayList<PCard> myCard);

	/**
	 * Drops the cached result. mCardNum and mCardVec are left as they are.
	 */
	public void clear() {
		mCardReturn = null;
	}

	/**********************************************************************************/
	/* 公共的方法 */
	/**********************************************************************************/

	public static boolean isValid(ArrayList<PCard> myCard, int num) {
		boolean flag = false;
		if (myCard.size() == num) {
			flag = true;
		}
		return flag;
	}

	/**
	 * False for an empty list. Only the first and last points are compared, so the result holds
	 * for a list sorted by point. For example, points 9, 9, 9 give true.
	 */
	public boolean isAllSame(final ArrayList<PCard> myCard) {
		boolean flag = false;

		if (myCard.isEmpty()) {
			return flag;
		}

		// Despite its name, point holds the list size, used here to index the last card.
		int point = myCard.size();

		if (myCard.get(0).getPoint() == myCard.get(point - 1).getPoint()) {
			flag = true;
		}

		return flag;
	}
}
